package photo.piceditor.beautymaker.collage.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.pngFile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.io.FileInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.LongImageViewerActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.PhotoPickerActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.SaveShareActivity;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.rating.BitmapHolder;
import photo.piceditor.beautymaker.collage.grid.share.ShareViews.LongPicView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LongPicActivityTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    @After
    public void tearDown() {
        PhotoPickerActivity.selectedUris.clear();
        BitmapHolder.bitmap = null;
        LongPicActivity.isTall = false;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void assertStacked(Bitmap tall) {
        for (int i = 0; i < 3; i++) {
            int c = tall.getPixel(tall.getWidth() / 2, tall.getHeight() * (2 * i + 1) / 6);
            assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.red(COLORS[i])) + Math.abs(Color.green(c) - Color.green(COLORS[i]))
                    + Math.abs(Color.blue(c) - Color.blue(COLORS[i])) < 40);
        }
    }

    /** Starts the long-picture screen as the picker's long-picture mode does, with three 1:2 photos picked. */
    private static LongPicActivity startWithThreePhotos() throws Exception {
        // the picker's long-picture mode leaves the picked photos in its static selection
        for (int i = 0; i < 3; i++) {
            PhotoPickerActivity.selectedUris.add(Uri.fromFile(pngFile("long" + i + ".png", 300, 600, COLORS[i])));
        }
        LongPicActivity longPic = Robolectric.buildActivity(LongPicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LongPicActivity.class)).setup().get();
        LongPicView stack = longPic.findViewById(R.id.longpic);
        waitFor(() -> stack.getBitmaps().size() == 3 && stack.getHeight() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return longPic;
    }

    @Test
    public void threePhotosAreStitchedIntoOneTallSavedImage() throws Exception {
        LongPicActivity longPic = startWithThreePhotos();
        LongPicView stack = longPic.findViewById(R.id.longpic);
        longPic.findViewById(R.id.btn_share).performClick();
        Intent toShare = shadowOf(longPic).getNextStartedActivity();
        assertEquals(SaveShareActivity.class.getName(), toShare.getComponent().getClassName());
        Bitmap stitched = BitmapHolder.bitmap;
        assertEquals(stack.getWidth(), stitched.getWidth());
        assertEquals(3 * 2 * stitched.getWidth(), stitched.getHeight(), 2); // each 1:2 photo at the full width
        assertStacked(stitched);
        assertTrue(LongPicActivity.isTall);

        // the share screen saves it; its thumbnail opens the tall-image viewer with the saved file
        SaveShareActivity share = Robolectric.buildActivity(SaveShareActivity.class, toShare).setup().get();
        Intent[] viewer = new Intent[1];
        waitFor(() -> {
            share.findViewById(R.id.save_image).performClick();
            viewer[0] = shadowOf(share).getNextStartedActivity();
            return viewer[0] != null;
        });
        assertEquals(LongImageViewerActivity.class.getName(), viewer[0].getComponent().getClassName());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(viewer[0].getStringExtra("shareUri"))) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(stitched.getWidth(), saved.getWidth());
        assertEquals(stitched.getHeight(), saved.getHeight());
        assertStacked(saved);
    }

    @Test
    public void theBorderToolFramesThePhotosInWhite() throws Exception {
        LongPicActivity longPic = startWithThreePhotos();
        LongPicView stack = longPic.findViewById(R.id.longpic);
        int plain = stack.getHeight();
        longPic.findViewById(R.id.framerll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(stack.getHeight() != plain); // relaid out: photos narrowed inside the frame

        longPic.findViewById(R.id.btn_share).performClick();
        Bitmap framed = BitmapHolder.bitmap;
        assertEquals(Color.WHITE, framed.getPixel(1, framed.getHeight() / 2));
        assertEquals(Color.WHITE, framed.getPixel(framed.getWidth() / 2, 1));
        assertStacked(framed);
    }

    @Test
    public void aLongPictureOverTheSizeCapIsSharedWhole() throws Exception {
        // three 1:6 photos stack far past the 20 MB cap, so the shared picture is scaled down
        for (int i = 0; i < 3; i++) {
            PhotoPickerActivity.selectedUris.add(Uri.fromFile(pngFile("tall" + i + ".png", 100, 600, COLORS[i])));
        }
        LongPicActivity longPic = Robolectric.buildActivity(LongPicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LongPicActivity.class)).setup().get();
        LongPicView stack = longPic.findViewById(R.id.longpic);
        waitFor(() -> stack.getBitmaps().size() == 3 && stack.getHeight() > 0);
        shadowOf(Looper.getMainLooper()).idle();

        longPic.findViewById(R.id.btn_share).performClick();
        Bitmap shared = BitmapHolder.bitmap;
        assertTrue(shared.getWidth() < stack.getWidth());
        assertStacked(shared);
    }

    @Test
    public void aPhotoPickedWhileTheScreenWasRebuiltIsAdded() throws Exception {
        // a screen rebuilt while the picker was open has not built its photo bar yet
        LongPicActivity longPic = startWithThreePhotos();
        Uri picked = Uri.fromFile(pngFile("long3.png", 300, 600, Color.BLUE));
        longPic.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        LongPicView stack = longPic.findViewById(R.id.longpic);
        assertEquals(4, stack.getBitmaps().size());
    }
}
