/*
 * Starts the app's background setup on an IntentService worker thread, which GPCClientApp.onCreate
 * launches right after storing the application context in AppContextHolder. That context must be
 * set before onHandleIntent runs, because both steps read it from there.
 */
package cn.gov.brinevo.gpcclient.module.init;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import unnamed.AppContextHolder;
import unnamed.AppInitializer;
import unnamed.PushRegistrar;

public final class InitializationManager {

    /**
     * Runs the app's background initialization (push registration and other setup)
     * on the {@link IntentService} worker thread.
     */
    public static class InitializationService extends IntentService {

        /**
         * The system creates the service through this public no-argument constructor, which names
         * the worker thread.
         */
        public InitializationService() {
            this("InitializationService");
        }

        public InitializationService(String name) {
            super(name);
        }

        /**
         * The intent is ignored, so a null one does no harm.
         */
        @Override
        protected void onHandleIntent(@Nullable Intent intent) {
            // 初始化推送
            new PushRegistrar().register(AppContextHolder.INSTANCE.getContext());
            // 其他初始化动作
            new AppInitializer().initialize(AppContextHolder.INSTANCE.getContext());
        }
    }
}
