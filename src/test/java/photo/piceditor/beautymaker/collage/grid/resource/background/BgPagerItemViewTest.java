package photo.piceditor.beautymaker.collage.grid.resource.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import standin.StandInServer;

/** A downloadable background group: its page downloads the pack from the content server and shows the list. */
@RunWith(RobolectricTestRunner.class)
public class BgPagerItemViewTest {

    @After
    public void tearDown() {
        StandInServer.stop();
        System.clearProperty("standin.data");
        System.clearProperty("content.server");
        BackgroundType.DESSERT.setOnline(false);
        BackgroundType.SCRUB.setOnline(false);
    }

    private static void waitFor(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 100 && view.getVisibility() != visibility; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anOnlineGroupDownloadsFromTheContentServerAndShows() throws Exception {
        File data = new File("target/t7-standin");
        new File(data, "content").mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data, "content/dessert.zip")));
        for (int i = 1; i <= BackgroundType.DESSERT.getNumber(); i++) {
            zip.putNextEntry(new ZipEntry(i + ".jpg"));
            zip.write(new byte[]{(byte) i});
            zip.closeEntry();
        }
        zip.close();
        StandInServer.stop();
        System.setProperty("standin.data", data.getPath());
        StandInServer.start(0);
        System.setProperty("content.server", StandInServer.getAddress() + "/content");
        BackgroundType.DESSERT.setOnline(true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BgPagerItemView page = new BgPagerItemView(host);
        page.setType(BackgroundType.DESSERT);
        page.initAdapter();
        host.setContentView(page);
        View list = page.findViewById(R.id.list_second);
        assertEquals(View.GONE, list.getVisibility());

        page.findViewById(R.id.bg_down).performClick();
        waitFor(list, View.VISIBLE);
        assertTrue(StandInServer.requests().contains("GET /content/dessert.zip"));
        assertTrue(new File(DownloadManager.getFilePath("dessert/6.jpg")).isFile());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.downview).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A group the server does not have: the user is told to check the network, the list stays hidden.
        BackgroundType.SCRUB.setOnline(true);
        BgPagerItemView missing = new BgPagerItemView(host);
        missing.setType(BackgroundType.SCRUB);
        missing.initAdapter();
        host.setContentView(missing);
        missing.findViewById(R.id.bg_down).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(StandInServer.requests().contains("GET /content/scrub.zip"));
        assertEquals(host.getString(R.string.check_net), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, missing.findViewById(R.id.list_second).getVisibility());
    }
}
