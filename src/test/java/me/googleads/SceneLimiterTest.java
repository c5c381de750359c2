package me.googleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInForTests.idleUntil;

import android.app.Activity;
import android.content.Intent;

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

import ai.zenveno.adsdk.open.ZenvenoHybrid;
import ai.zenveno.adsdk.open.ZenvenoListener;
import photo.piceditor.beautymaker.collage.grid.sticker.LoadingAdActivity;
import standin.StandInForTests;
import standin.StandInServer;

/** The scene limits of the strategy (first requests/shows refused, request ceiling) on a real scene load. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.sdk-with-server")
public class SceneLimiterTest {
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInForTests.start(StandInForTests.scene("limited", "\"request_times_start\":2,\"request_max\":2,\"show_times_start\":2,",
                "\"source\":\"admob\",\"type\":\"interstitial\",\"ad_id\":\"standin-admob-limited-1\",\"cnt_id\":\"cnt_limited_1\"")
                + "," + StandInForTests.scene("unlock", "\"request_times_start\":2,",
                "\"source\":\"admob\",\"type\":\"reward_video\",\"ad_id\":\"standin-admob-unlock-1\",\"cnt_id\":\"cnt_unlock_1\""), "");
    }

    @AfterClass
    public static void stopServer() {
        StandInForTests.stop();
    }

    @Before
    public void fetchTheStrategy() throws Exception {
        StandInForTests.fetchStrategy("limited");
    }

    private String load(ZenvenoHybrid ad) throws InterruptedException {
        events.clear();
        ad.load();
        idleUntil(() -> !events.isEmpty());
        return events.get(0);
    }

    private static boolean uploaded(String action, String err) {
        for (String request : StandInServer.requests()) {
            if (request.startsWith("GET /zenveno?") && request.contains("scn_id=limited")
                    && request.contains("action=" + action + "&") && request.contains("err=" + err)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstRequestsAndShowsAreRefusedAndRequestsStopAtTheCeiling() throws Exception {
        ZenvenoHybrid ad = new ZenvenoHybrid();
        ad.setSceneId("limited");
        ad.setZenvenoListener(new ZenvenoListener() {
            @Override public void onLoaded() { events.add("loaded"); }
            @Override public void onError(String message) { events.add(message); }
        });
        assertEquals("This scene(limited) limited by request first time.", load(ad));
        assertEquals("loaded", load(ad));
        assertEquals("loaded", load(ad));
        assertEquals("This scene(limited) has reached the request ceiling.", load(ad));

        assertEquals(null, ad.show());
        assertTrue(ad.show() != null);
        idleUntil(() -> uploaded("request_fail", "1009") && uploaded("request_fail", "1010")
                && uploaded("impression_fail", "1012"));
    }

    /** The unlock screen's ad is refused by the first-request limit: the screen ends cancelled, nothing unlocked. */
    @Test
    public void aRefusedUnlockAdEndsTheUnlockScreenCancelled() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingAdActivity.class)
                .putExtra("brush_stickerkey", "brush_pack");
        LoadingAdActivity unlock = Robolectric.buildActivity(LoadingAdActivity.class, intent).setup().get();
        idleUntil(unlock::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unlock).getResultCode());
        assertTrue(unlock.getSharedPreferences("brush_pack", 0).getBoolean("brush_pack", true));
    }
}
