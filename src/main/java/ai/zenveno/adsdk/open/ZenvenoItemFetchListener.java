/*
 * Receives the result of an item query and clears the shared Zenveno loading flag on both
 * outcomes. Success also sets the static fetch flag, while failure schedules the instance's
 * runnable to run again after a delay.
 */
package ai.zenveno.adsdk.open;

import ai.zenveno.adsdk.framework.thread.ThreadExecutorProxy;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.iap.IPay;

import android.util.Log;

import java.util.List;

class ZenvenoItemFetchListener implements IPay.IQueryListener {
    final Zenveno zenveno;

    ZenvenoItemFetchListener(Zenveno zenveno) {
        this.zenveno = zenveno;
    }

    @Override
    public void onFail(int code, String error) {
        ALogUtils.iap_w("Fetch item fail. Automatic retry after 10 seconds.");
        zenveno.loading = false;
        // 10000L milliseconds matches the 10-second retry announced in the warning above.
        ThreadExecutorProxy.runOnAsyncThread(zenveno.mRunnable, 10000L);
    }

    @Override
    public void onSuccess(List items) {
        Log.i("TeamLog", "Fetch item success.");
        Zenveno.isFetch = true;
        zenveno.loading = false;
    }
}
