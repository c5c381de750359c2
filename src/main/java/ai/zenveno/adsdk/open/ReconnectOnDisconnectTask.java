/*
 * Runnable that calls Billing.reconnect; IapConnectCallback posts it to the main thread 5 seconds
 * after a disconnect.
 */
package ai.zenveno.adsdk.open;

import ai.zenveno.adsdk.iap.Billing;

class ReconnectOnDisconnectTask implements Runnable {
    final IapConnectCallback callback;

    ReconnectOnDisconnectTask(IapConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Billing.reconnect();
    }
}
