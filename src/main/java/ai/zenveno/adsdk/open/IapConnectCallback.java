/*
 * Reacts to billing connection events for one Zenveno instance. A failure or a disconnect posts a
 * reconnect task to the main thread after 5000 ms, and each further failure reported here posts
 * another, so retries have no limit in this class. A successful connection starts an item fetch
 * unless Zenveno.isFetch is already set.
 */
package ai.zenveno.adsdk.open;

import ai.zenveno.adsdk.framework.thread.ThreadExecutorProxy;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.iap.Billing;

class IapConnectCallback implements Billing.ConnectListener {
    final Zenveno zenveno;

    IapConnectCallback(Zenveno zenveno) {
        this.zenveno = zenveno;
    }

    // 连接失败，5秒后重新连接。
    @Override
    public void onConnectFail(int errCode) {
        ALogUtils.iap_i("Iap service connect fail. errCode : " + errCode);
        ThreadExecutorProxy.runOnMainThread(new ReconnectOnFailTask(this), 5000L);
    }

    // 连接成功
    @Override
    public void onConnectSuccess() {
        ALogUtils.iap_i("Iap service connected.");

        if (Zenveno.isFetch) return;
        zenveno.updateItem();
    }

    // 连接成功后断开连接，尝试重新连接。
    @Override
    public void onDisconnect() {
        ALogUtils.iap_i("Iap service disconnected.");
        ThreadExecutorProxy.runOnMainThread(new ReconnectOnDisconnectTask(this), 5000L);
    }
}
