package ai.zenveno.adsdk.mediation.handlers;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ai.zenveno.adsdk.open.BannerLayout;
import ai.zenveno.adsdk.open.ZenvenoHybrid;
import standin.StandInForTests;

/**
 * A scene's sources run in order: the first (an AdMob banner, which fails at once on a screen
 * narrower than 330dp) errors, so the next (a Facebook banner) loads and is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.sdk-with-server", qualifiers = "w320dp")
public class SequentialHandlerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInForTests.start(StandInForTests.scene("fallthrough", "",
                "\"source\":\"admob\",\"type\":\"banner\",\"ad_id\":\"standin-admob-fallthrough-1\"",
                "\"source\":\"facebook\",\"type\":\"banner\",\"ad_id\":\"standin-facebook-fallthrough-2\""), "");
    }

    @AfterClass
    public static void stopServer() {
        StandInForTests.stop();
    }

    @Before
    public void fetchTheStrategy() throws Exception {
        StandInForTests.fetchStrategy("fallthrough");
    }

    @Test
    public void aFailingSourceFallsThroughToTheNextOne() throws Exception {
        ZenvenoHybrid ad = StandInForTests.loadScene("fallthrough");
        BannerLayout banner = (BannerLayout) ad.show();
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }
}
