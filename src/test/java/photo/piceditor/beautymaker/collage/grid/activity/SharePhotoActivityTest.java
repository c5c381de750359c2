package photo.piceditor.beautymaker.collage.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import photo.piceditor.beautymaker.collage.grid.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SharePhotoActivityTest {

    @Test
    public void showsTheSavedImageGivenAsShareUri() throws Exception {
        Bitmap saved = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        new Canvas(saved).drawColor(Color.RED);
        for (int x = 300; x < 600; x++) {
            for (int y = 0; y < 300; y++) {
                saved.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // the share screen's thumbnail hands over the saved file's path
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePhotoActivity.class).putExtra("shareUri", file.getPath());
        SharePhotoActivity viewer = Robolectric.buildActivity(SharePhotoActivity.class, intent).setup().get();
        ImageView view = viewer.findViewById(R.id.SharePhoto);
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable shown = view.getDrawable();
        assertEquals(2.0, shown.getIntrinsicWidth() / (double) shown.getIntrinsicHeight(), 0.02);
        Bitmap drawn = Bitmap.createBitmap(shown.getIntrinsicWidth(), shown.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        shown.draw(new Canvas(drawn));
        assertTrue(near(Color.RED, drawn.getPixel(drawn.getWidth() / 4, drawn.getHeight() / 2)));
        assertTrue(near(Color.BLUE, drawn.getPixel(drawn.getWidth() * 3 / 4, drawn.getHeight() / 2)));

        viewer.findViewById(R.id.btn_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }
}
