/*
 * Launches a WeChat mini program from a Flutter method call. It reads userName, path and
 * miniProgramType from a map argument, builds a launch request, sends it through an IWXAPI
 * instance and reports whether the send succeeded.
 */
package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.gov.brinevo.gpcclient.module.channel.handler.ChannelHandler;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * 微信小程序处理器
 *
 * 处理微信小程序相关的方法调用
 */
public final class WeChatMiniProgramHandler implements ChannelHandler {
  
  @Override
  public void handle(Context context, String action, Object arguments, MethodChannel.Result result) {
    // Arguments that are not a Map send nothing and answer false.
    if (arguments instanceof Map) {
      String appId = "";
      IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId);
      
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      Object userName = ((Map<?, ?>) arguments).get("userName");
      // A missing key defaults to empty text, and a present value that is not a String throws
      // ClassCastException.
      req.userName = userName != null ? (String) userName : "";
      
      Object path = ((Map<?, ?>) arguments).get("path");
      req.path = path != null ? (String) path : "";
      
      Object miniProgramType = ((Map<?, ?>) arguments).get("miniProgramType");
      // miniProgramType must arrive as an Integer, and when it is absent it is 0.
      req.miniprogramType = miniProgramType != null ? (Integer) miniProgramType : 0;
      
      boolean sendResult = iwxapi.sendReq(req);
      // The request has already been sent even when there is no result to report to.
      if (result != null) {
        result.success(sendResult);
      }
    } else if (result != null) {
      result.success(false);
    }
  }
}
