/*
 * Keeps one shared boot receiver and one shared registry instance. register attaches that receiver
 * to the application context for the boot-completed action, so the log line in
 * BootCompleteReceiver comes from this registration.
 */
package ai.zenveno.adsdk.hold;

import ai.zenveno.adsdk.framework.ContextUtils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public class BootReceiverRegistry {

    private static BroadcastReceiver receiver = new BootCompleteReceiver();
    private static BootReceiverRegistry instance = new BootReceiverRegistry();

    public static BootReceiverRegistry getInstance() {
        return instance;
    }

    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        // ContextUtils.application must already be set. Each call registers the same receiver
        // object again.
        ContextUtils.application.registerReceiver(receiver, intentFilter);
    }

}
