package ai.zenveno.adsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ai.zenveno.adsdk.iap.Billing;
import ai.zenveno.adsdk.mediation.StrategyManager;
import standin.StandInForTests;
import standin.StandInServer;

/**
 * The Application starts the SDK (BeseApplication.onCreate), once per process (ContextUtils.init).
 * This class gets a sandbox of its own (a no-op instrumentation prefix, i.e. a fresh "process"),
 * so its Application starts the SDK against the stand-in server (@BeforeClass runs first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.sdk-start")
public class ZenvenoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInForTests.start("", "");
    }

    @AfterClass
    public static void stopServer() {
        StandInForTests.stop();
    }

    private static boolean logged(String prefix, String... parts) {
        for (String request : StandInServer.requests()) {
            if (request.startsWith(prefix)
                    && Arrays.stream(parts).allMatch(part -> request.matches(".*[?&]" + part + "(&.*|$)"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void applicationStartsTheSdkAgainstItsServer() throws Exception {
        for (int i = 0; i < 200 && !(logged("GET /install?") && Billing.getItem("sticker_pack_gold") != null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String log = StandInServer.requests().toString();
        assertTrue(log, logged("GET /active?", "type=1", "app_key=18", "channel=GP"));
        assertTrue(log, logged("GET /strategy?", "app_key=18"));
        assertTrue(log, logged("GET /install?"));
        assertTrue(log, logged("GET /iap/products?", "type=inapp") && logged("GET /iap/products?", "type=subs"));
        assertEquals(2, StrategyManager.getInstance().getScene("edit_back").getZenvenoInfo().size());
        assertEquals("$0.99", Billing.getItem("sticker_pack_gold").getPrice());
        assertEquals("subs", Billing.getItem("collage_pro_monthly").getType());
    }
}
