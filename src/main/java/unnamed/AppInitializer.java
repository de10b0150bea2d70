/*
 * Gathers app, device and user details into one JSON object and hands it to LogHelper.doInit. The
 * log server and the config server addresses are both the config's host with a trailing slash.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import cn.gov.brinevo.gpcclient.data.repository.file.Settings;
import cn.gov.brinevo.gpcclient.utils.AppUtils;
import cn.gov.brinevo.gpcclient.utils.DeviceIdUtils;

import com.brinevo.gov.log.LogHelper;
import com.example.config.APPConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's initialisation besides push: the log SDK, with the app's config and this device.
 */
public final class AppInitializer {

    public void initialize(Context context) {
        APPConfig.BuildConfig config = APPConfig.INSTANCE.getBuildConfig();
        // Null when no login is kept; otherwise it is parsed as JSON below for its districtCode.
        String loginInfo = Settings.INSTANCE.getLoginInfo(context);
        JSONObject params = new JSONObject();
        try {
            params.put("log_app_type", config.getBaseInfo().getAppType());
            params.put("log_app_os", "Android");
            params.put("log_app_device_id", DeviceIdUtils.getDeviceId(context));
            params.put("log_app_channel", AppUtils.Companion.getChannel(context));
            // JSONObject.put with a null value removes the key, so a missing version, user id or
            // login leaves that key out instead of storing null.
            params.put("lver", config.getBaseInfo().getVersion());
            params.put("phoneModel", Build.BRAND + "_" + Build.MODEL);
            params.put("sdk_app_log_enable", config.getBaseInfo().isDebug());
            params.put("sdk_app_um_key", config.getAndroid().getThirdSdkInfo().getUmengAppKey());
            params.put("log_user_userid", Settings.INSTANCE.getLoginOperatorId(context));
            // optString gives a default instead of throwing when the login has no districtCode.
            // Login text that is not JSON throws here, which skips the two server URL puts below,
            // and doInit still runs with the keys put so far.
            params.put("districtCode", loginInfo == null ? null : new JSONObject(loginInfo).optString("districtCode"));
            params.put("log_server_url", config.getHost() + "/");
            params.put("log_config_server_url", config.getHost() + "/");
        } catch (JSONException e) {
            LogUtil.e("AppInitializer", "login info is not JSON: " + e.getMessage());
        }
        LogHelper.getInstance().doInit(context, params);
    }
}
