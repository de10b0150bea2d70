// Stand-in for the class the Flutter tool generates (io.flutter.plugins.GeneratedPluginRegistrant):
// this app has no Flutter plugins, so there is nothing to register.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
