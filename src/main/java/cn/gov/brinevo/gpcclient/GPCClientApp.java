package cn.gov.brinevo.gpcclient;

import android.app.Application;
import android.content.Intent;

import cn.gov.brinevo.gpcclient.module.init.InitializationManager;
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity;

import com.brinevo.gov.log.LogHelper;
import com.netease.nimlib.sdk.NIMClient;

import unnamed.AppContextHolder;

public class GPCClientApp extends Application {
    private static GPCClientApp instance;

    public static GPCClientApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.INSTANCE.setContext(this);
        // LogHelper's Handler binds to the thread that first asks for LogHelper: make it this one.
        LogHelper.getInstance();
        startService(new Intent(this, InitializationManager.InitializationService.class));
    }

    /** Brings the main screen back to the front, closing the screens above it. */
    public void backToMainActivity() {
        Intent intent = new Intent(this, ZcyMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void initNim() {
        NIMClient.init(this);
    }
}
