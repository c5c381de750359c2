package ai.zenveno.adsdk.mediation.scenes.iaps.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInForTests.idleUntil;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ai.zenveno.adsdk.R;
import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.iap.Billing;
import ai.zenveno.adsdk.iap.model.PayResult;
import ai.zenveno.adsdk.iap.style.SimpleStyle1;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.open.ZenvenoHybrid;
import ai.zenveno.adsdk.open.ZenvenoListener;
import standin.StandInForTests;

/** The paywall: strategy scene "iap" (source iap) through IapTask to IapDialog with style 1. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.sdk-with-server")
public class IapDialogTest {
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInForTests.start("", "");
    }

    @AfterClass
    public static void stopServer() {
        StandInForTests.stop();
    }

    private static String text(IapDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void paywallSceneOpensItsStyledDialogWhichPaysAndCloses() throws Exception {
        // the SDK's start fetched the strategy and the products (this sandbox's first Application);
        // Robolectric makes an Application per test where a process has one: the SDK's is this one
        ContextUtils.application = RuntimeEnvironment.getApplication();
        idleUntil(() -> StrategyManager.getInstance().isStrategyReady() && Billing.getItem("collage_pro_monthly") != null);
        ZenvenoHybrid paywall = new ZenvenoHybrid();
        paywall.setSceneId("iap");
        paywall.setZenvenoListener(new ZenvenoListener() {
            @Override public void onLoaded() { events.add("loaded"); }
            @Override public void onImpression() { events.add("impression"); }
            @Override public void onPay(PayResult result) { events.add("pay " + result.getCode()); }
            @Override public void onClose() { events.add("close"); }
        });
        paywall.load();
        idleUntil(() -> events.contains("loaded"));

        assertEquals(true, paywall.show());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IapDialog.class.getName(), intent.getComponent().getClassName());
        ActivityController<IapDialog> controller = Robolectric.buildActivity(IapDialog.class, intent).setup();
        IapDialog dialog = controller.get();
        assertTrue(((android.view.ViewGroup) dialog.findViewById(R.id.rootView)).getChildAt(0) instanceof SimpleStyle1);
        assertEquals("Collage Maker Pro", text(dialog, R.id.titleTv));
        assertEquals("Continue", text(dialog, R.id.payBtn));
        assertEquals("$0.99", text(dialog, R.id.priceTv));
        assertEquals("Cancel anytime", text(dialog, R.id.tipsTv));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.featureTv3).getVisibility());

        // unpaid store: the purchase fails as cancelled and the paywall stays open
        dialog.findViewById(R.id.payBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isFinishing());

        dialog.findViewById(R.id.closeIv).performClick();
        assertTrue(dialog.isFinishing());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, impression, pay 1, close]", events.toString());
    }
}
