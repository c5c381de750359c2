package photo.piceditor.beautymaker.collage.grid.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.find;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.pngFile;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.scribble;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.settle;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.googleads.PackageRegistry;
import me.googleads.StickerRegistry2;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.diysticker.cutout.view.CutoutTouchView;

/**
 * A free-hand or shape cut-out of a photo becomes a PNG sticker in the app's diy folder,
 * handed back to the brush sticker screen through StickerRegistry2.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CutoutActivityTest {

    @After
    public void clearRegistry() {
        StickerRegistry2.stickerKeys = new ArrayList<>();
        StickerRegistry2.stickersByKey = new HashMap<>();
    }

    /** CutoutActivity as StickerBrushActivity starts it after a photo was picked. */
    static CutoutActivity openCutout(View[] touchView) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = pngFile("cut.png", 600, 600, Color.GREEN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutoutActivity.class)
                .putExtra("uri", Uri.fromFile(file).toString());
        CutoutActivity cutout = Robolectric.buildActivity(CutoutActivity.class, intent).setup().get();
        CutoutTouchView touch = find(cutout.findViewById(R.id.layout_cutout), CutoutTouchView.class, null);
        settle(() -> touch.getEditBitmap() != null && touch.getWidth() > 0);
        assertNotNull(touch.getEditBitmap());
        touchView[0] = touch;
        return cutout;
    }

    private static Bitmap nextWritesTheSticker(CutoutActivity cutout) {
        cutout.findViewById(R.id.btn_cutout).performClick();
        settle(cutout::isFinishing);
        assertEquals(StickerBrushActivity.REQUEST_CUTOUT, shadowOf(cutout).getResultCode());
        String key = StickerRegistry2.stickerKeys.get(0);
        String path = StickerRegistry2.stickersByKey.get(key).getImageFileName();
        File diy = new File(Environment.getExternalStorageDirectory(),
                PackageRegistry.toDisplayName(cutout.getPackageName()) + "/diy");
        assertEquals(new File(diy, key), new File(path));
        Bitmap sticker = BitmapFactory.decodeFile(path);
        assertNotNull(path, sticker);
        return sticker;
    }

    @Test
    public void freeHandCutWritesATransparentPngSticker() throws Exception {
        View[] view = new View[1];
        CutoutActivity cutout = openCutout(view);
        scribble(view[0]);
        Bitmap sticker = nextWritesTheSticker(cutout);
        assertTrue(sticker.getWidth() > 100 && sticker.getWidth() < 400);
        assertEquals(Color.GREEN, sticker.getPixel(5, 5));
        assertEquals(0, Color.alpha(sticker.getPixel(sticker.getWidth() - 5, sticker.getHeight() - 5)));
    }

    @Test
    public void shapeCutWritesAPngSticker() throws Exception {
        CutoutActivity cutout = openCutout(new View[1]);
        cutout.findViewById(R.id.btn_shape).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Bitmap sticker = nextWritesTheSticker(cutout);
        assertEquals(Color.GREEN, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
    }

    @Test
    public void unwritableDiyFolderReturnsNoSticker() throws Exception {
        View[] view = new View[1];
        CutoutActivity cutout = openCutout(view);
        File diy = new File(Environment.getExternalStorageDirectory(),
                PackageRegistry.toDisplayName(cutout.getPackageName()) + "/diy");
        deleteTree(diy);
        diy.getParentFile().mkdirs();
        assertTrue(diy.createNewFile()); // a file where the folder should be: nothing can be written
        try {
            scribble(view[0]);
            cutout.findViewById(R.id.btn_cutout).performClick();
            settle(1500L);
            assertFalse(cutout.isFinishing());
            assertTrue(StickerRegistry2.stickerKeys == null || StickerRegistry2.stickerKeys.isEmpty());
        } finally {
            diy.delete();
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    @Test
    public void drawTabTappedRightAfterShapeTabKeepsTheScreen() throws Exception {
        CutoutActivity cutout = openCutout(new View[1]);
        cutout.findViewById(R.id.btn_shape).performClick();
        cutout.findViewById(R.id.btn_draw).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(cutout.isFinishing());
    }
}
