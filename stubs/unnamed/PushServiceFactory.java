// Stand-in for the push SDK's entry point (unnamed.PushServiceFactory): no push server reaches this
// machine, so it keeps the callback that init registers, and a push is delivered by calling that
// callback (getCallback()).
package unnamed;

import android.content.Context;

import java.util.Map;

public final class PushServiceFactory {
    private static final PushServiceFactory INSTANCE = new PushServiceFactory();
    private volatile Callback callback;

    public static PushServiceFactory getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    /** The push events the SDK reports to the app. */
    public interface Callback {
        void onNotification(String title, String content, Map<String, String> extMap);

        void onNotificationOpened(String title, String content, String extra);

        void onNotificationRemoved(String messageId);

        void onNotificationReceivedInApp(String title, String content, Map<String, String> extra,
                                         int openType, String openActivity, String openUrl);

        void onMessage(String messageId, String title, String content, String extra);
    }
}
