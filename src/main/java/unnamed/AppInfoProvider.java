/*
 * A singleton over one private shared-preferences file that holds the log SDK's ints, longs and
 * the params of the last reported event. Each call looks the file up by name from the context it
 * is given.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The log SDK's kept settings, in shared preferences.
 */
public final class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("brinevo_log_info", Context.MODE_PRIVATE);
    }

    public void putInt(Context context, String key, int value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // getInt straight after this sees the new value.
        preferences(context).edit().putInt(key, value).apply();
    }

    public void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public long getLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    /** Keeps the params of the last reported event. */
    public void saveParams(Context context, JSONObject params) {
        // The params are kept under one key, so each call replaces those kept before.
        preferences(context).edit().putString("LOG_LAST_PARAMS", params.toString()).apply();
    }
}
