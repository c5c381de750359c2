package ai.zenveno.adsdk.mediation.handlers;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.tasks.ITask;
import ai.zenveno.adsdk.mediation.tasks.ITaskFactory;
import ai.zenveno.adsdk.mediation.tasks.TaskFactoryRegistry;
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
    @BeforeClass
    public static void startServer() throws Exception {
        StandInForTests.start(StandInForTests.scene("fallthrough", "",
                "\"source\":\"admob\",\"type\":\"banner\",\"ad_id\":\"standin-admob-fallthrough-1\"",
                "\"source\":\"facebook\",\"type\":\"banner\",\"ad_id\":\"standin-facebook-fallthrough-2\"")
                + "," + StandInForTests.scene("lastfailsfirst", "",
                "\"source\":\"slow\",\"type\":\"banner\",\"ad_id\":\"slow-1\"",
                "\"source\":\"admob\",\"type\":\"banner\",\"ad_id\":\"standin-admob-lastfailsfirst-2\"")
                + "," + StandInForTests.scene("queued", "",
                "\"source\":\"slow\",\"type\":\"banner\",\"ad_id\":\"slow-1\""), "");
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

    /** The last source fails while the first, silent for 10 s, still loads; then the first fails too. */
    @Test
    public void theRoundFailsWhenTheLastSourceFailsBeforeAnEarlierOne() throws Exception {
        ITask[] slow = {null};
        TaskListener[] slowListener = {null};
        registerSlowSource(slow, slowListener);
        boolean[] failed = {false};
        ZenvenoHybrid ad = new ZenvenoHybrid();
        ad.setSceneId("lastfailsfirst");
        ad.setZenvenoListener(new ZenvenoListener() {
            @Override public void onError(String msg) { failed[0] = true; }
        });
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(slow[0] != null && !failed[0]);

        slowListener[0].onError(slow[0], "no fill");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed[0]);
    }

    /** In a queue the last source fails on its SDK's background thread: the round's error reaches the listener on the main thread. */
    @Test
    public void aQueueReportsItsLastSourcesErrorOnTheMainThread() throws Exception {
        ITask[] slow = {null};
        TaskListener[] slowListener = {null};
        registerSlowSource(slow, slowListener);
        Thread[] errorThread = {null};
        QueueHandler queue = new QueueHandler("queued");
        queue.setListener(new ZenvenoListener() {
            @Override public void onError(String msg) { errorThread[0] = Thread.currentThread(); }
        });
        queue.start();
        Thread sdkThread = new Thread(() -> slowListener[0].onError(slow[0], "no fill"));
        sdkThread.start();
        sdkThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), errorThread[0]);
    }

    /** Source "slow": its task keeps silent once loading, handing itself and its listener to the caller. */
    private static void registerSlowSource(ITask[] slow, TaskListener[] slowListener) {
        TaskFactoryRegistry.getInstance().register(new ITaskFactory() {
            @Override public ITask createTask(ZenvenoInfo info) {
                return new ITask() {
                    @Override public String getId() { return "slow-1"; }
                    @Override public String getName() { return "slow"; }
                    @Override public String getSource() { return "slow"; }
                    @Override public void load() {
                        slow[0] = this;
                        slowListener[0] = info.getAdData().getTaskListener();
                    }
                    @Override public boolean isLoaded() { return false; }
                    @Override public Object show() { return null; }
                    @Override public String getLoadedInfo() { return ""; }
                };
            }
            @Override public IOP getIOP() { return null; }
            @Override public String getFactoryName() { return "slow"; }
        });
    }
}
