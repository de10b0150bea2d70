package cn.gov.brinevo.gpcclient.module.channel.handler;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import cn.gov.brinevo.gpcclient.utils.AppUtils;
import cn.gov.brinevo.gpcclient.utils.DeviceIdUtils;
import cn.gov.brinevo.gpcclient.utils.JsonEncoder;
import cn.gov.brinevo.gpcclient.utils.NetworkUtils;
import cn.gov.brinevo.gpcclient.utils.PairFactory;
import cn.gov.brinevo.gpcclient.utils.ScreenUtil;

import com.example.config.APPConfig;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * 获取应用信息处理器
 * 返回应用的各种配置信息和运行时信息
 */
public final class ApplicationInfoHandler implements ChannelHandler {
  
  @Override
  public void handle(Context context, String action, Object arguments, MethodChannel.Result result) {
    // With a null result nothing is collected, so none of the device, network or user agent
    // lookups run.
    if (result != null) {
      // Several entries repeat or fix values. "app_version" falls back to "5.0.0" when the version
      // is null, but "app_version_num" passes the raw version and can be null. "server_url" is the
      // host plus "/m", so host "h" gives "h/m". "deviceId" and "uniqueChanelId" hold the same id.
      // "channel" and "appMarket" hold the same channel. "lat" and "lng" are always 0.
      // "deviceType" holds the default WebView user agent.
      Map<String, Object> appMap = kotlin.collections.MapsKt.mapOf(
              PairFactory.of("base_server_url", APPConfig.INSTANCE.getBuildConfig().getHost()),
              PairFactory.of("server_url", APPConfig.INSTANCE.getBuildConfig().getHost() + "/m"),
              PairFactory.of("debug", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().isDebug()),
              PairFactory.of("application_id", "cn.gov.brinevo.integration.client"),
              PairFactory.of("ali_push_app_key", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getAliAppKey()),
              PairFactory.of("ali_push_app_secret", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getAliAppSecret()),
              PairFactory.of("umeng_app_key", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getUmengAppKey()),
              PairFactory.of("app_type", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAppType()),
              PairFactory.of("authorization", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAuthorization()),
              PairFactory.of("app_name", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAppName()),
              // 版本号为空时使用 5.0.0
              PairFactory.of("app_version", AppUtils.Companion.formatVersion(APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getVersion() != null ? APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getVersion() : "5.0.0")),
              PairFactory.of("app_version_num", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getVersion()),
              PairFactory.of("channel", AppUtils.Companion.getChannel(context)),
              PairFactory.of("ipAddress", NetworkUtils.getIpAddress(context)),
              PairFactory.of("lat", 0),
              PairFactory.of("lng", 0),
              PairFactory.of("phoneModel", Build.BRAND + "_" + Build.MODEL),
              PairFactory.of("carrier", NetworkUtils.getCarrier(context)),
              PairFactory.of("network", NetworkUtils.getNetworkInfo(context).get("type")),
              PairFactory.of("scr", ScreenUtil.getScreenSizeInfo(context)),
              PairFactory.of("b", AppUtils.Companion.getCode(context)),
              PairFactory.of("deviceId", DeviceIdUtils.getDeviceId(context)),
              PairFactory.of("app_log_biz", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getUtm_a()),
              PairFactory.of("env", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getEnv()),
              PairFactory.of("envTag", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getEnvTag()),
              PairFactory.of("uniqueChanelId", DeviceIdUtils.getDeviceId(context)),
              PairFactory.of("appMarket", AppUtils.Companion.getChannel(context)),
              PairFactory.of("deviceType", WebSettings.getDefaultUserAgent(context))
      );

      // The caller receives the JsonEncoder output of the map, not the map itself.
      result.success(new JsonEncoder().encode(appMap));
    }
  }
}
