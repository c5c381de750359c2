package me.googleads;

import static org.junit.Assert.assertEquals;
import static standin.StandInForTests.idleUntil;

import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Cropping photos by Uri, as the editor does for each change of a filter's strength. */
@RunWith(RobolectricTestRunner.class)
public class CropLauncherTest {

    private static Uri image(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aSecondCropBeforeTheFirstResultGivesEachCallerItsOwnBitmap() throws Exception {
        final List<Bitmap> first = new ArrayList<>();
        final List<Bitmap> second = new ArrayList<>();
        CropLauncher.cropUri(RuntimeEnvironment.getApplication(), image("wide.png", 40, 20), 100, first::add);
        CropLauncher.cropUri(RuntimeEnvironment.getApplication(), image("tall.png", 20, 40), 100, second::add);

        idleUntil(() -> first.size() + second.size() == 2);
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        assertEquals(40, first.get(0).getWidth());
        assertEquals(20, second.get(0).getWidth());
    }
}
