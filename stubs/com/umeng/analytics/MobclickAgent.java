// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent): Umeng's servers are not
// reachable here, so what would be uploaded is kept in memory, one line each, in getRecorded().
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MobclickAgent {
    private static final List<String> RECORDED = new CopyOnWriteArrayList<>();

    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        RECORDED.add("event " + eventId + " " + map);
    }

    public static void onPageStart(String pageName) {
        RECORDED.add("pageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        RECORDED.add("pageEnd " + pageName);
    }

    public static List<String> getRecorded() {
        return RECORDED;
    }
}
