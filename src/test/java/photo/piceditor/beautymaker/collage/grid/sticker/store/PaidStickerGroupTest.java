package photo.piceditor.beautymaker.collage.grid.sticker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInForTests.idleUntil;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.PaidBillingForTests;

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
import org.robolectric.shadows.ShadowToast;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.iap.Billing;
import me.googleads.PrefsHelper;
import me.googleads.StickerDataManager;
import me.googleads.StickerGroup;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerCallback;
import standin.StandInForTests;
import standin.StandInServer;

/**
 * The store catalogue's paid group on StickerDetailActivity; its price button buys it
 * through Billing. The sandbox is shared by the SDK tests that leave the SDK's process state behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.sdk-with-server")
public class PaidStickerGroupTest {
    private StickerGroup gold;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInForTests.start("", "");
    }

    @AfterClass
    public static void stopServer() {
        StandInForTests.stop();
    }

    @Before
    public void loadTheCatalogue() throws Exception {
        // Robolectric makes an Application per test where a process has one: the SDK's is this one
        ContextUtils.application = RuntimeEnvironment.getApplication();
        idleUntil(() -> Billing.getItem("sticker_pack_gold") != null);
        StickerDataManager store = new StickerDataManager(RuntimeEnvironment.getApplication());
        boolean[] loaded = {false};
        new Thread(() -> store.loadStickers(new StickerCallback() {
            @Override public void onIndexChanged(int index) { }
            @Override public void onLoaded() { loaded[0] = true; }
            @Override public void onFailed(Error error) { }
        }, StandInServer.getAddress() + "/content/stickers/store.json")).start();
        idleUntil(() -> loaded[0]);
        for (StickerGroup group : store.getStickers()) {
            if ("1".equals(group.getIs_paid())) {
                gold = group;
            }
        }
    }

    @After
    public void giveBackPurchases() {
        StandInForTests.giveBackPurchases("inapp");
    }

    /** Opens the group as the store's list does and presses its price, then the popup's pay button. */
    private StickerDetailActivity pressPay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerDetailActivity.class);
        intent.putExtra("GROUP", gold);
        intent.putExtra("NAME", gold.getName());
        intent.putExtra("COUNT", gold.getCount());
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, intent).setup().get();
        TextView download = detail.findViewById(R.id.download);
        assertEquals("$0.99", download.getText().toString());
        download.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView pay = popup.getContentView().findViewById(R.id.tv_pay_zf);
        assertEquals("$0.99", pay.getText().toString());
        pay.performClick();
        return detail;
    }

    @Test
    public void unpaidGroupStaysLockedWithTheFailureMessage() throws Exception {
        StickerDetailActivity detail = pressPay();
        idleUntil(() -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Billing.isPurchase("sticker_pack_gold"));
        assertEquals("$0.99", ((TextView) detail.findViewById(R.id.download)).getText().toString());
        assertFalse(PrefsHelper.getBoolean(detail, PrefsHelper.SettingKey.ISBUY_AD, false));
    }

    @Test
    public void paidGroupUnlocksDownloadsAndRemovesAds() throws Exception {
        PaidBillingForTests.setPaid(true);
        StandInForTests.setVerifyPurchases(true);
        StickerDetailActivity detail = pressPay();
        idleUntil(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Billing.isPurchase("sticker_pack_gold"));
        assertTrue(PrefsHelper.getBoolean(detail, PrefsHelper.SettingKey.ISBUY_AD, false));
        TextView download = detail.findViewById(R.id.download);
        idleUntil(() -> "Apply".equals(download.getText().toString()));
    }
}
