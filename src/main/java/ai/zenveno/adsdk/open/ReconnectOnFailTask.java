/*
 * Runnable that calls Billing.reconnect; IapConnectCallback posts it to the main thread 5 seconds
 * after a failed connect.
 */
package ai.zenveno.adsdk.open;

import ai.zenveno.adsdk.iap.Billing;

class ReconnectOnFailTask implements Runnable {
    final IapConnectCallback callback;

    ReconnectOnFailTask(IapConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Billing.reconnect();
    }
}
