package ai.zenveno.adsdk.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.PaidBillingForTests;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.iap.util.Product;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import standin.StandInForTests;
import standin.StandInServer;

/**
 * Billing.buy against the Play Billing stand-in and the stand-in server's /iap/verify. The sandbox
 * is shared by the SDK tests that leave the SDK's process state (products, purchases) behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.sdk-with-server")
public class BillingTest {
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // the served products plus a consumable (sub_type other than 2)
        StandInForTests.start("", "{\"product_id\":\"coins_100\",\"sub_type\":0,\"type\":\"inapp\",\"price\":\"0.99\"}");
    }

    @AfterClass
    public static void stopServer() {
        StandInForTests.stop();
    }

    @Before
    public void fetchProducts() throws Exception {
        // Robolectric makes an Application per test where a process has one: the SDK's is this one
        ContextUtils.application = RuntimeEnvironment.getApplication();
        Billing.fetchAllItemList(RuntimeEnvironment.getApplication(), new IPay.IQueryListener() {
            @Override public void onSuccess(List list) { results.add("products " + list.size()); }
            @Override public void onFail(int code, String message) { results.add("products fail " + code); }
        });
        idleUntilResults(1);
        assertEquals("[products 4]", results.toString());
        results.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void giveBackPurchases() {
        PrefUtils.setSubsSp(ContextUtils.application, "gp_subs_collage_pro_monthly", false);
        StandInForTests.giveBackPurchases("inapp", "subs");
    }

    private void idleUntilResults(int count) throws InterruptedException {
        for (int i = 0; i < 300 && results.size() < count; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String buy(String sku) throws InterruptedException {
        results.clear();
        Billing.buy(activity, sku, new IPay.IPayListener() {
            @Override public void success(Purchase purchase) { results.add("success " + purchase.getSku()); }
            @Override public void fail(int code, String message) { results.add("fail " + code + " " + message); }
        });
        idleUntilResults(1);
        assertEquals(1, results.size());
        return results.get(0);
    }

    private static int verifyRequests() {
        int count = 0;
        for (String request : StandInServer.requests()) {
            if (request.startsWith("POST /iap/verify")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void unpaidPurchaseFailsAsCancelledAndOwnsNothing() throws Exception {
        int verifies = verifyRequests();
        assertEquals("fail 1 pay fail, " + PayErrorCodes.getMessage(1), buy("sticker_pack_gold"));
        assertFalse(Billing.isPurchase("sticker_pack_gold"));
        assertEquals(verifies, verifyRequests());
        assertEquals("fail " + PayErrorCodes.skuNotFound + " " + PayErrorCodes.getMessage(PayErrorCodes.skuNotFound), buy("no_such_sku"));
    }

    @Test
    public void paidPurchaseCountsOnlyWhenTheServerVerifiesIt() throws Exception {
        PaidBillingForTests.setPaid(true);
        int verifies = verifyRequests();
        assertEquals("fail -10 " + PayErrorCodes.getMessage(-10), buy("iap_theme_01_1"));
        assertEquals(verifies + 1, verifyRequests());

        StandInForTests.setVerifyPurchases(true);
        assertEquals("success sticker_pack_gold", buy("sticker_pack_gold"));
        assertTrue(Billing.isPurchase("sticker_pack_gold"));
        assertEquals("fail 7 pay fail, " + PayErrorCodes.getMessage(7), buy("sticker_pack_gold"));

        assertFalse(Billing.isSubscription("collage_pro_monthly"));
        assertEquals("success collage_pro_monthly", buy("collage_pro_monthly"));
        assertTrue(Billing.isSubscription("collage_pro_monthly"));
    }

    @Test
    public void anOwnedConsumableIsConsumedBeforeItIsBoughtAgain() throws Exception {
        PaidBillingForTests.setPaid(true);
        StandInForTests.setVerifyPurchases(true);
        assertEquals("success coins_100", buy("coins_100"));
        String firstToken = ((Product) BillingManager.queryPurchases(null, "inapp").get(0)).getPurchase().getPurchaseToken();

        assertEquals("success coins_100", buy("coins_100"));
        List owned = BillingManager.queryPurchases(null, "inapp");
        assertEquals(1, owned.size());
        assertFalse(firstToken.equals(((Product) owned.get(0)).getPurchase().getPurchaseToken()));
    }

    @Test
    public void subscriptionSyncFollowsTheStore() throws Exception {
        PaidBillingForTests.setPaid(true);
        StandInForTests.setVerifyPurchases(true);
        assertFalse(BeseApplication.isProVersion());
        assertEquals("success collage_pro_monthly", buy("collage_pro_monthly"));
        assertTrue(Billing.isSubscription("collage_pro_monthly"));
        // the served subscription the application fetched at its start makes the pro version
        assertTrue(BeseApplication.isProVersion());
        // the subscription ends in the store; the next sync clears the flag
        Purchase subscription = ((Product) BillingManager.queryPurchases(null, "subs").get(0)).getPurchase();
        BillingManager.consume(subscription, new IPay.InConsumeListener() {
            @Override public void onConsumeSuccess() { results.add("ended"); }
            @Override public void onConsumeFail(int code, String message) { }
        });
        idleUntilResults(2);
        Billing.updateSubscription();
        for (int i = 0; i < 300 && Billing.isSubscription("collage_pro_monthly"); i++) {
            Thread.sleep(30);
        }
        assertFalse(Billing.isSubscription("collage_pro_monthly"));
        assertFalse(BeseApplication.isProVersion());
    }
}
