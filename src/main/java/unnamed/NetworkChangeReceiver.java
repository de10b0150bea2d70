package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinevo.gov.log.service.LogCheckService;

/**
 * When connectivity changes, LogCheckService sends what the new network allows.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogCheckService.enqueueWork(context, new Intent(context, LogCheckService.class));
    }
}
