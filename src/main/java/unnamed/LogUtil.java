package unnamed;

import android.util.Log;

/**
 * The log SDK's own logging, silent unless enabled. d and e are the same as debug and error.
 */
public final class LogUtil {
    public static volatile boolean enabled;

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
