/*
 * Answers a Flutter method-channel call with one JSON payload that describes the app and the
 * device. handle ignores action and arguments. It reads build settings from APPConfig, queries
 * device and network details through the utility classes, collects everything into one map and
 * encodes it with JsonEncoder for result.success. When result is null it returns at once, so no
 * device lookups run.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import cn.gov.brinevo.gpcclient.utils.AppUtils;
import cn.gov.brinevo.gpcclient.utils.DeviceIdUtils;
import cn.gov.brinevo.gpcclient.utils.JsonEncoder;
import cn.gov.brinevo.gpcclient.utils.NetworkUtils;
import cn.gov.brinevo.gpcclient.utils.ScreenUtil;

import com.example.config.APPConfig;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.TuplesKt;

/**
 * 获取应用信息处理器
 * 返回应用的各种配置信息和运行时信息
 */
public final class ApplicationInfoHandler implements ChannelHandler {
  
  /**
   * Every call returns the same fields whatever the action, and the config getters are called
   * afresh on each call.
   */
  @Override
  public void handle(Context context, String action, Object arguments, MethodChannel.Result result) {
    // With no result to answer, nothing is built, so the network, screen and device-id queries are
    // skipped entirely.
    if (result != null) {
      // Several keys share a source. server_url is the host with /m appended, so host h gives h/m.
      // deviceId and uniqueChanelId both come from getDeviceId, and channel and appMarket both
      // come from getChannel. app_version falls back before formatting, but app_version_num passes
      // the raw version, which may be null. phoneModel joins brand and model with an underscore,
      // so acme and X1 give acme_X1. network keeps only the type entry of the network info map.
      Map<String, Object> appMap = kotlin.collections.MapsKt.mapOf(
              TuplesKt.to("base_server_url", APPConfig.INSTANCE.getBuildConfig().getHost()),
              TuplesKt.to("server_url", APPConfig.INSTANCE.getBuildConfig().getHost() + "/m"),
              TuplesKt.to("debug", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().isDebug()),
              TuplesKt.to("application_id", "cn.gov.brinevo.integration.client"),
              TuplesKt.to("ali_push_app_key", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getAliAppKey()),
              TuplesKt.to("ali_push_app_secret", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getAliAppSecret()),
              TuplesKt.to("umeng_app_key", APPConfig.INSTANCE.getBuildConfig().getAndroid().getThirdSdkInfo().getUmengAppKey()),
              TuplesKt.to("app_type", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAppType()),
              TuplesKt.to("authorization", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAuthorization()),
              TuplesKt.to("app_name", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getAppName()),
              // 版本号为空时使用 5.0.0
              TuplesKt.to("app_version", AppUtils.Companion.formatVersion(APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getVersion() != null ? APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getVersion() : "5.0.0")),
              TuplesKt.to("app_version_num", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getVersion()),
              TuplesKt.to("channel", AppUtils.Companion.getChannel(context)),
              TuplesKt.to("ipAddress", NetworkUtils.getIpAddress(context)),
              TuplesKt.to("lat", 0),
              TuplesKt.to("lng", 0),
              TuplesKt.to("phoneModel", Build.BRAND + "_" + Build.MODEL),
              TuplesKt.to("carrier", NetworkUtils.getCarrier(context)),
              TuplesKt.to("network", NetworkUtils.getNetworkInfo(context).get("type")),
              TuplesKt.to("scr", ScreenUtil.getScreenSizeInfo(context)),
              TuplesKt.to("b", AppUtils.Companion.getCode(context)),
              TuplesKt.to("deviceId", DeviceIdUtils.getDeviceId(context)),
              TuplesKt.to("app_log_biz", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getUtm_a()),
              TuplesKt.to("env", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getEnv()),
              TuplesKt.to("envTag", APPConfig.INSTANCE.getBuildConfig().getBaseInfo().getEnvTag()),
              TuplesKt.to("uniqueChanelId", DeviceIdUtils.getDeviceId(context)),
              TuplesKt.to("appMarket", AppUtils.Companion.getChannel(context)),
              TuplesKt.to("deviceType", WebSettings.getDefaultUserAgent(context))
      );

      // Flutter receives the form produced by JsonEncoder, not the map itself.
      result.success(new JsonEncoder().encode(appMap));
    }
  }
}
