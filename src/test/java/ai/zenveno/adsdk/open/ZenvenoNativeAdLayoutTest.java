package ai.zenveno.adsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInForTests;

/** A native scene's ad rendered into the app's ZenvenoNativeAdLayout (Google's processor). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.sdk-with-server")
public class ZenvenoNativeAdLayoutTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInForTests.start(StandInForTests.scene("native", "",
                "\"source\":\"admob\",\"type\":\"native\",\"ad_id\":\"standin-admob-native-1\""), "");
    }

    @AfterClass
    public static void stopServer() {
        StandInForTests.stop();
    }

    @Before
    public void fetchTheStrategy() throws Exception {
        StandInForTests.fetchStrategy("native");
    }

    @Test
    public void nativeAdFillsTheLayoutsIconMediaAndCallToAction() throws Exception {
        ZenvenoHybrid scene = StandInForTests.loadScene("native");
        INativeAd ad = (INativeAd) scene.show();
        assertEquals("Ad", ad.getTitle());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZenvenoNativeAdLayout layout = new ZenvenoNativeAdLayout(activity);
        LinearLayout content = new LinearLayout(activity);
        ZenvenoAdIconView icon = new ZenvenoAdIconView(activity);
        ZenvenoMediaView media = new ZenvenoMediaView(activity);
        Button cta = new Button(activity);
        content.addView(icon);
        content.addView(media);
        content.addView(cta);
        layout.addView(content);
        layout.setAdIconView(icon).setZenvenoMediaView(media).setCallToActionView(cta);
        layout.setZenvenoNativeAd(ad);

        assertEquals(View.VISIBLE, layout.getVisibility());
        UnifiedNativeAdView google = (UnifiedNativeAdView) layout.getChildAt(0);
        assertEquals(content, google.getChildAt(0));
        assertTrue(icon.getChildAt(0) instanceof ImageView);
        assertTrue(media.getChildAt(0) instanceof MediaView);
    }
}
