package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.LongPicActivity;
import photo.piceditor.beautymaker.collage.grid.activity.SharePhotoActivity;
import photo.piceditor.beautymaker.collage.grid.rating.BitmapHolder;

/** The save & share screen and the viewers its thumbnail opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SaveShareActivityTest {
    private static final int COLOR = Color.rgb(200, 40, 90);

    @After
    public void resetEditorFlags() {
        CollageEditorActivity.restartFlag = false;
        LongPicActivity.isTall = false;
        BitmapHolder.bitmap = null;
        PhotoPickerActivity.selectedUris.clear();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Opens the screen as the editor does: its picture in BitmapHolder. */
    private static SaveShareActivity open(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(COLOR);
        BitmapHolder.bitmap = picture;
        return Robolectric.buildActivity(SaveShareActivity.class).setup().get();
    }

    private static File saved(SaveShareActivity share) {
        String toast = ShadowToast.getTextOfLatestToast().toString();
        String prefix = share.getString(R.string.save) + ":";
        assertTrue(toast, toast.startsWith(prefix));
        return new File(toast.substring(prefix.length()));
    }

    @Test
    public void openingSavesThePictureToTheAppFolder() throws Exception {
        SaveShareActivity share = open(400, 300);
        settle();
        File jpeg = saved(share);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PicCollageMaker"), jpeg.getParentFile());
        assertTrue(jpeg.getName().endsWith(".jpg"));
        Bitmap file = BitmapFactory.decodeFile(jpeg.getPath());
        assertEquals(400, file.getWidth());
        assertEquals(300, file.getHeight());
        assertEquals(200, Color.red(file.getPixel(200, 150)), 3);
        assertEquals(View.VISIBLE, share.findViewById(R.id.save_rl_2).getVisibility());
        assertEquals(View.INVISIBLE, share.findViewById(R.id.save_rl).getVisibility());
        assertNotNull(((ImageView) share.findViewById(R.id.save_image)).getDrawable());

        // A picture whose background the editor cleared (restartFlag) is kept as a PNG.
        CollageEditorActivity.restartFlag = true;
        share = open(400, 300);
        settle();
        File png = saved(share);
        assertTrue(png.getName().endsWith(".png"));
        assertEquals(COLOR, BitmapFactory.decodeFile(png.getPath()).getPixel(10, 10));
    }

    @Test
    public void otherShareHandsTheSavedFileToTheHost() throws Exception {
        SaveShareActivity share = open(400, 300);
        settle();
        File file = saved(share);

        share.findViewById(R.id.share_to_other).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void thumbnailOpensTheViewerThatShowsTheSavedPicture() throws Exception {
        SaveShareActivity share = open(400, 300);
        settle();
        String path = saved(share).getPath();
        share.findViewById(R.id.save_image).performClick();
        Intent viewer = shadowOf(share).getNextStartedActivity();
        assertEquals(SharePhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(path, viewer.getStringExtra("shareUri"));
        SharePhotoActivity photo = Robolectric.buildActivity(SharePhotoActivity.class, viewer).setup().get();
        settle();
        Bitmap shown = draw(photo.findViewById(R.id.SharePhoto));
        assertEquals(200, Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)), 3);

        // A long picture opens in the tall viewer, which fills its width from the top band.
        LongPicActivity.isTall = true;
        share = open(300, 4500);
        settle();
        path = saved(share).getPath();
        share.findViewById(R.id.save_image).performClick();
        viewer = shadowOf(share).getNextStartedActivity();
        assertEquals(LongImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(path, viewer.getStringExtra("shareUri"));
        LongImageViewerActivity tall = Robolectric.buildActivity(LongImageViewerActivity.class, viewer).setup().get();
        settle();
        shown = draw(tall.findViewById(R.id.SharePhoto));
        assertEquals(200, Color.red(shown.getPixel(shown.getWidth() / 2, 10)), 3);
        tall.findViewById(R.id.btn_back).performClick();
        assertTrue(tall.isFinishing());
    }

    private static Bitmap draw(View view) {
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void homeClosesThePickerAndEditorAndBackReturns() throws Exception {
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                new Intent().putExtra("start_activity_key", 1).putExtra("isMore", "Yes")).setup().get();
        File photo = new File(picker.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoPickerActivity.selectedUris.add(Uri.fromFile(photo));
        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(photo).toString());
        CollageEditorActivity editor = Robolectric.buildActivity(CollageEditorActivity.class, new Intent()
                .putExtra("isMore", "Yes").putStringArrayListExtra("uris", uris).putExtra("image_Number", 1)).setup().get();
        SaveShareActivity share = open(400, 300);
        settle();
        share.findViewById(R.id.save_back_home).performClick();
        assertTrue(picker.isFinishing());
        assertTrue(editor.isFinishing());
        assertTrue(share.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        share = open(400, 300);
        share.findViewById(R.id.save_back_ll).performClick();
        assertTrue(share.isFinishing());
        assertNull(shadowOf(share).getNextStartedActivity());
    }
}
