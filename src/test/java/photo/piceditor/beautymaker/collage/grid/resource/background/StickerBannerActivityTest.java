package photo.piceditor.beautymaker.collage.grid.resource.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import me.googleads.StickerItem;
import photo.piceditor.beautymaker.collage.grid.R;
import standin.StandInServer;

/** The shop page of a background pack: its download button. */
@RunWith(RobolectricTestRunner.class)
public class StickerBannerActivityTest {

    @After
    public void tearDown() {
        StandInServer.stop();
        System.clearProperty("standin.data");
        System.clearProperty("content.server");
    }

    @Test
    public void aFailedDownloadLeavesTheDownloadButtonForARetry() throws Exception {
        File data = new File("target/banner-standin");
        new File(data, "content").mkdirs();
        StandInServer.stop();
        System.setProperty("standin.data", data.getPath());
        StandInServer.start(0);
        System.setProperty("content.server", StandInServer.getAddress() + "/content");

        StickerItem.initStickers(RuntimeEnvironment.getApplication()); // as the home screen does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerBannerActivity.class)
                .putExtra("typeEnum", "scrub").putExtra("isBg", true);
        StickerBannerActivity banner = Robolectric.buildActivity(StickerBannerActivity.class, intent).setup().get();
        View button = banner.findViewById(R.id.bt_down);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(StandInServer.requests().contains("GET /content/scrub.zip"));
        assertEquals(banner.getString(R.string.check_net), ShadowToast.getTextOfLatestToast());
        assertTrue(button.isClickable());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.ll_down).getVisibility());
    }
}
