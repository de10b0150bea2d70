package cn.gov.brinevo.gpcclient.module.init;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;

/** Does the work of the init service that GPCClientApp started, as the system would on its worker thread. */
public final class InitServiceRunner {
    public static void runStartedService(Application app) {
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null || !InitializationManager.InitializationService.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the init service was not started: " + intent);
        }
        Robolectric.buildService(InitializationManager.InitializationService.class, intent).create().get().onHandleIntent(intent);
    }
}
