/*
 * Logs one info line for each broadcast it receives; BootReceiverRegistry registers it for the
 * boot-completed action.
 */
package ai.zenveno.adsdk.hold;

import ai.zenveno.adsdk.framework.util.ALogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ALogUtils.i("Phone boot complete.");
    }

}
