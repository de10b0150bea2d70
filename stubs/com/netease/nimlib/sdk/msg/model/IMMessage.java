// Stand-in for NetEase IM's message model (com.netease.nimlib.sdk.msg.model.IMMessage): the members
// the app reads from a message that arrives in a notification Intent.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getSessionId();

    Map<String, Object> getPushPayload();
}
