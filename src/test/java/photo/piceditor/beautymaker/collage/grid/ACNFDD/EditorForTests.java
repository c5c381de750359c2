package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.share.BgSelectorHost;

/** Test-only: the editor screens' shared set-up (opening the editor, its tools, waiting, touches). */
public final class EditorForTests {
    private EditorForTests() {
    }

    /** Runs the main looper (100 ms steps, a short real wait for background threads) until done holds (~18 s at most). */
    public static void settle(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks (AsyncTask, filter task) finish and runs the main looper. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (System.currentTimeMillis() < end);
    }

    /** The picture the editor hands its tool screens in the tests: 400x300, all rgb(120, 80, 40). */
    public static Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(120, 80, 40));
        return picture;
    }

    /** A photo file in the app's cache dir: a PNG of one colour. */
    public static File pngFile(String name, int width, int height, int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The editor as the picker starts it after two photos were chosen. */
    public static CollageEditorActivity openEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoPickerActivity.selectedUris.clear();
        ArrayList<String> uris = new ArrayList<>();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File f = pngFile("photo" + i + ".png", 600, 400, colors[i]);
            PhotoPickerActivity.selectedUris.add(Uri.fromFile(f));
            uris.add(Uri.fromFile(f).toString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageEditorActivity.class)
                .putExtra("isMore", "Yes").putStringArrayListExtra("uris", uris).putExtra("image_Number", uris.size())
                .putExtra(BeseApplication.onePicKey, false).putExtra(BeseApplication.diyKey, false);
        CollageEditorActivity editor = Robolectric.buildActivity(CollageEditorActivity.class, intent).setup().get();
        BgSelectorHost canvas = editor.findViewById(R.id.collage_operation);
        settle(() -> canvas.getWidth() > 0 && canvas.getSurfaceView().getWidth() > 0);
        return editor;
    }

    /** Taps the bottom tool whose label is the given string. */
    public static void tool(CollageEditorActivity editor, int label) {
        RecyclerView strip = find(editor.findViewById(R.id.bottommenu), RecyclerView.class, null);
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView found = find(strip, TextView.class, editor.getString(label));
        assertNotNull(editor.getString(label), found);
        ((View) found.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || (v instanceof TextView
                && text.equals(((TextView) v).getText().toString())))) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    public static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 3; i++) {
            touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 3, y0 + (y1 - y0) * i / 3);
        }
        touch(v, MotionEvent.ACTION_UP, x1, y1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A free-hand line over a view: down at 30%/30% of its size, on to 70%/30% and 30%/70%, up there. */
    public static void scribble(View v) {
        float w = v.getWidth(), h = v.getHeight();
        touch(v, MotionEvent.ACTION_DOWN, w * 0.3f, h * 0.3f);
        touch(v, MotionEvent.ACTION_MOVE, w * 0.7f, h * 0.3f);
        touch(v, MotionEvent.ACTION_MOVE, w * 0.3f, h * 0.7f);
        touch(v, MotionEvent.ACTION_UP, w * 0.3f, h * 0.7f);
    }
}
