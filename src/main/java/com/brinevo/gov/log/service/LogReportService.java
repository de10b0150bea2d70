package com.brinevo.gov.log.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.brinevo.gov.log.LogHelper;

/**
 * Takes each event that LogHelper has just stored. Priorities 10 and 20 wait until
 * LogHelper.checkSendNow finds a limit reached; any other priority is sent now.
 */
public class LogReportService extends SafeJobIntentService {
    public static final String INTENT_PARAM_LOGTYPE = "INTENT_PARAM_LOGTYPE";
    public static final String INTENT_PARAM_DBID = "INTENT_PARAM_DBID";
    public static final String INTENT_PARAM_PRIORITY = "INTENT_PARAM_PRIORITY";

    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, LogReportService.class, 1000, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        int priority = intent.getIntExtra(INTENT_PARAM_PRIORITY, 0);
        if (priority == 10 || priority == 20) {
            LogHelper.getInstance().checkSendNow(this, priority, false);
        } else {
            LogCheckService.enqueueWork(this, new Intent(this, LogCheckService.class));
        }
    }
}
