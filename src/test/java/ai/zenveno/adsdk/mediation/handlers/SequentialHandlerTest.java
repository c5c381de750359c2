package ai.zenveno.adsdk.mediation.handlers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.open.BannerLayout;
import ai.zenveno.adsdk.open.ZenvenoHybrid;
import ai.zenveno.adsdk.open.ZenvenoListener;
import standin.StandInForTests;

/**
 * A scene's sources run in order: the first (an AdMob banner, which fails at once on a screen
 * narrower than 330dp) errors, so the next (a Facebook banner) loads and is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.sdk-with-server", qualifiers = "w320dp")
public class SequentialHandlerTest {
    private boolean loaded;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInForTests.start("\"fallthrough\":{\"audg_id\":\"all\",\"pln_id\":\"plan_fallthrough\",\"config\":{\"exclude_organic_user\":0},"
                + "\"sources\":[{\"config\":{},\"ad\":{\"source\":\"admob\",\"type\":\"banner\",\"ad_id\":\"standin-admob-fallthrough-1\"}},"
                + "{\"config\":{},\"ad\":{\"source\":\"facebook\",\"type\":\"banner\",\"ad_id\":\"standin-facebook-fallthrough-2\"}}]}", "");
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
        idleUntil(() -> StrategyManager.getInstance().getScene("fallthrough") != null);
    }

    @Test
    public void aFailingSourceFallsThroughToTheNextOne() throws Exception {
        ZenvenoHybrid ad = new ZenvenoHybrid();
        ad.setSceneId("fallthrough");
        ad.setZenvenoListener(new ZenvenoListener() {
            @Override public void onLoaded() { loaded = true; }
        });
        ad.load();
        idleUntil(() -> loaded);
        BannerLayout banner = (BannerLayout) ad.show();
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }
}
