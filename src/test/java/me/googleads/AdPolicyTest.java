package me.googleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.open.ZenvenoHybrid;
import ai.zenveno.adsdk.open.ZenvenoListener;
import standin.StandInForTests;
import standin.StandInServer;

/** The click limit: a source clicked click_control_max (50) times is banned and its scenes use the next source. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.sdk-with-server")
public class AdPolicyTest {
    private boolean loaded;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInForTests.start("\"clicks\":{\"audg_id\":\"all\",\"pln_id\":\"plan_clicks\",\"config\":{\"exclude_organic_user\":0},"
                + "\"sources\":[{\"config\":{},\"ad\":{\"source\":\"facebook\",\"type\":\"interstitial\",\"ad_id\":\"standin-facebook-clicks-1\"}},"
                + "{\"config\":{},\"ad\":{\"source\":\"admob\",\"type\":\"interstitial\",\"ad_id\":\"standin-admob-clicks-2\"}}]}", "");
    }

    @AfterClass
    public static void stopServer() {
        StandInForTests.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void fetchTheStrategy() throws Exception {
        // Robolectric makes an Application per test where a process has one: the SDK's is this one
        ContextUtils.application = RuntimeEnvironment.getApplication();
        StrategyManager.getInstance().start();
        idleUntil(() -> StrategyManager.getInstance().getScene("clicks") != null);
    }

    @Test
    public void aSourceClickedToTheLimitIsBannedAndTheSceneFallsToTheNextSource() throws Exception {
        ZenvenoInfo facebook = StrategyManager.getInstance().getScene("clicks").getZenvenoInfo().get(0);
        for (int click = 1; click < 50; click++) {
            AdPolicy.recordAdClick(facebook.getAdData());
        }
        assertEquals("", AdPolicy.checkLimit(facebook));
        AdPolicy.recordAdClick(facebook.getAdData());
        assertEquals("facebook is banned.", AdPolicy.checkLimit(facebook));
        idleUntil(() -> StandInServer.requests().toString().contains("GET /click-control/collect?"));

        ZenvenoHybrid ad = new ZenvenoHybrid();
        ad.setSceneId("clicks");
        ad.setZenvenoListener(new ZenvenoListener() {
            @Override public void onLoaded() { loaded = true; }
        });
        ad.load();
        idleUntil(() -> loaded);
        assertTrue(ad.show() != null);
        // full-screen ads open at least 1 s apart (AdShowController)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AdActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
