/*
 * Callbacks for push events. PushCallback calls each method on every subscribed observer and
 * passes the context it was built with. Extras arrive as a map for notifications and in-app
 * notifications, but as one string when a notification is opened or a message arrives.
 */
package com.cai.android.push;

import android.content.Context;

import java.util.Map;

/**
 * Hears the push events that arrive while it is subscribed with PushServiceManager.
 */
public interface MessageObserver {
    void onNotification(Context context, String title, String content, Map<String, String> extMap);

    void onNotificationOpened(Context context, String title, String content, String extra);

    void onNotificationRemoved(Context context, String messageId);

    void onNotificationReceivedInApp(Context context, String title, String content, Map<String, String> extra,
                                     int openType, String openActivity, String openUrl);

    void onMessage(Context context, String messageId, String title, String content, String extra);
}
