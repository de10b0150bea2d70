// Stand-in for Flutter's engine (io.flutter.embedding.engine.dart.DartExecutor). There is no Dart VM:
// the Dart side is played through this messenger. deliver() hands a call to the handler registered on
// a channel and returns the Reply that the handler answers into; getSentCalls() lists each call that
// native code sent to Dart, in order.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final List<MethodCall> sentCalls = new CopyOnWriteArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call) {
        sentCalls.add(call);
    }

    /** Dart side: calls a native method on a channel. A channel with no handler leaves the reply unanswered. */
    public Reply deliver(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** Dart side: the calls native code has sent, oldest first. */
    public List<MethodCall> getSentCalls() {
        return sentCalls;
    }

    /** What Dart's Future would complete with; answered stays false until the handler answers. */
    public static final class Reply implements MethodChannel.Result {
        public volatile boolean answered;
        public volatile Object value;

        @Override
        public void success(Object result) {
            value = result;
            answered = true;
        }
    }
}
