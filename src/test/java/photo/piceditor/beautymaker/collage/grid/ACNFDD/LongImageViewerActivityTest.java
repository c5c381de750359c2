package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

/** The viewer the share screen opens for a tall (long picture) saved image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LongImageViewerActivityTest {

    @Test
    public void showsTheTallImageFromItsTopAndScrollsToItsEnd() throws Exception {
        Bitmap tall = Bitmap.createBitmap(300, 3000, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(tall);
        c.drawColor(Color.RED);
        c.clipRect(0, 1000, 300, 3000);
        c.drawColor(Color.GREEN);
        c.clipRect(0, 2000, 300, 3000);
        c.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "IMG_2.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            tall.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongImageViewerActivity.class).putExtra("shareUri", file.getPath());
        LongImageViewerActivity viewer = Robolectric.buildActivity(LongImageViewerActivity.class, intent).setup().get();
        View view = viewer.findViewById(R.id.SharePhoto);
        assertTrue(view.getHeight() > 0);

        Bitmap top = draw(view);
        assertTrue(near(Color.RED, top.getPixel(top.getWidth() / 2, 5)));
        assertTrue(near(Color.RED, top.getPixel(top.getWidth() / 2, top.getHeight() - 5)));

        // a long drag upwards shows the image's end at the bottom of the view
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 0, 0));
        Bitmap end = draw(view);
        assertTrue(near(Color.BLUE, end.getPixel(end.getWidth() / 2, end.getHeight() - 5)));

        viewer.findViewById(R.id.btn_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    private static Bitmap draw(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }
}
