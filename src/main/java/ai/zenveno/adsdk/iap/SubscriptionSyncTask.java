/*
 * Refreshes the stored subscription flags on a background thread. It waits for the billing client,
 * queries owned subscriptions, clears PrefUtils data, sets a "gp_subs_" flag for each active SKU,
 * and broadcasts Billing.ACTION_UPDATE on both the empty and the found path.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.iap.util.Product;

import android.content.Intent;

import java.util.List;

final class SubscriptionSyncTask implements Runnable {

    @Override
    public void run() {
        // wait until the billing client is connected
        while (!BillingManager.isReady()) {
            // Polls once a second; an interrupt is only printed and the wait goes on.
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        }


        ALogUtils.i("start update subscription status.");
        final List subscriptionList = BillingManager.queryPurchases(null, "subs");
        // The flag is cleared before results are written, so a startSync called now can launch a
        // second sync while this one is still writing flags.
        SubscriptionPrefs.updating = false;
        PrefUtils.clear(ContextUtils.application);
        if (subscriptionList == null) {
            ALogUtils.i("no subscription found.");
            ContextUtils.application.sendBroadcast(new Intent(Billing.ACTION_UPDATE));
            return;
        }

        for (Product product : (List<Product>) subscriptionList) {
            com.android.billingclient.api.Purchase purchase = product.getPurchase();
            if (purchase == null) { continue; }

            ALogUtils.i("subscription : " + purchase.getSku() + " is active.");
            PrefUtils.setSubsSp(ContextUtils.application, "gp_subs_" + purchase.getSku(), true);
        }
        ContextUtils.application.sendBroadcast(new Intent(Billing.ACTION_UPDATE));
    }
}
