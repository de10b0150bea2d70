// Stand-in for Flutter's engine (io.flutter.plugin.common.BinaryMessenger): carries method calls
// between native code and the Dart side as objects, with no binary codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Native side: the handler that receives Dart's calls on a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Native side: a call sent to Dart on a channel. */
    void send(String channel, MethodCall call);
}
