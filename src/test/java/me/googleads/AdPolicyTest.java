package me.googleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInForTests.idleUntil;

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

import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.open.ZenvenoHybrid;
import standin.StandInForTests;
import standin.StandInServer;

/** The click limit: a source clicked click_control_max (50) times is banned and its scenes use the next source. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.sdk-with-server")
public class AdPolicyTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInForTests.start(StandInForTests.scene("clicks", "",
                "\"source\":\"facebook\",\"type\":\"interstitial\",\"ad_id\":\"standin-facebook-clicks-1\"",
                "\"source\":\"admob\",\"type\":\"interstitial\",\"ad_id\":\"standin-admob-clicks-2\""), "");
    }

    @AfterClass
    public static void stopServer() {
        StandInForTests.stop();
    }

    @Before
    public void fetchTheStrategy() throws Exception {
        StandInForTests.fetchStrategy("clicks");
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

        ZenvenoHybrid ad = StandInForTests.loadScene("clicks");
        assertTrue(ad.show() != null);
        // full-screen ads open at least 1 s apart (AdShowController)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AdActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
