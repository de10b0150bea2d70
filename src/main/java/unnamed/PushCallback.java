/*
 * Bridges the PushServiceFactory callback to the app's observers. For each event it walks
 * PushServiceManager's list in subscription order and calls the MessageObserver method of the same
 * name, adding the context given to the constructor. With no observers subscribed, the event is
 * dropped.
 */
package unnamed;

import android.content.Context;

import com.cai.android.push.MessageObserver;
import com.cai.android.push.PushServiceManager;

import java.util.Map;

/**
 * Hands each push event on to the observers subscribed with PushServiceManager.
 */
public final class PushCallback implements PushServiceFactory.Callback {
    /**
     * The one context handed to every observer for every event, kept for the life of this
     * callback.
     */
    private final Context context;

    public PushCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onNotification(String title, String content, Map<String, String> extMap) {
        // The loop walks a copy-on-write snapshot, so an observer that subscribes or unsubscribes
        // during delivery changes only later events. An observer that throws stops delivery to the
        // observers after it.
        for (MessageObserver observer : PushServiceManager.getInstance().getObservers()) {
            observer.onNotification(context, title, content, extMap);
        }
    }

    @Override
    public void onNotificationOpened(String title, String content, String extra) {
        for (MessageObserver observer : PushServiceManager.getInstance().getObservers()) {
            observer.onNotificationOpened(context, title, content, extra);
        }
    }

    @Override
    public void onNotificationRemoved(String messageId) {
        for (MessageObserver observer : PushServiceManager.getInstance().getObservers()) {
            observer.onNotificationRemoved(context, messageId);
        }
    }

    @Override
    public void onNotificationReceivedInApp(String title, String content, Map<String, String> extra,
                                            int openType, String openActivity, String openUrl) {
        for (MessageObserver observer : PushServiceManager.getInstance().getObservers()) {
            observer.onNotificationReceivedInApp(context, title, content, extra, openType, openActivity, openUrl);
        }
    }

    @Override
    public void onMessage(String messageId, String title, String content, String extra) {
        for (MessageObserver observer : PushServiceManager.getInstance().getObservers()) {
            observer.onMessage(context, messageId, title, content, extra);
        }
    }
}
