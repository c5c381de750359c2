package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import me.googleads.StickerEntry;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerView;
import photo.piceditor.beautymaker.collage.grid.rating.color.ColorPalette;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.FontRepository;
import photo.piceditor.beautymaker.collage.grid.share.BgSelectorHost;
import photo.piceditor.beautymaker.collage.grid.share.StickerCanvasView;
import photo.piceditor.beautymaker.collage.grid.text.StickerTextView;
import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;

/**
 * Issue 7: stickers from the sticker bar and text from the text tool on the collage editor's canvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditorStickersAndTextTest {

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

    /** The editor as the picker starts it after two photos were chosen. */
    public static HCDSIOSAMNXOActivity openEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HUCIDSHDActivity.selectedUris.clear();
        ArrayList<String> uris = new ArrayList<>();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            HUCIDSHDActivity.selectedUris.add(Uri.fromFile(f));
            uris.add(Uri.fromFile(f).toString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HCDSIOSAMNXOActivity.class)
                .putExtra("isMore", "Yes").putStringArrayListExtra("uris", uris).putExtra("image_Number", uris.size())
                .putExtra(BeseApplication.onePicKey, false).putExtra(BeseApplication.diyKey, false);
        HCDSIOSAMNXOActivity editor = Robolectric.buildActivity(HCDSIOSAMNXOActivity.class, intent).setup().get();
        BgSelectorHost canvas = editor.findViewById(R.id.collage_operation);
        settle(() -> canvas.getWidth() > 0 && canvas.getSurfaceView().getWidth() > 0);
        return editor;
    }

    /** Taps the bottom tool whose label is the given string. */
    public static void tool(HCDSIOSAMNXOActivity editor, int label) {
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

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 3; i++) {
            touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 3, y0 + (y1 - y0) * i / 3);
        }
        touch(v, MotionEvent.ACTION_UP, x1, y1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void barStickerLandsOnTheCanvasMovesScalesAndIsDeleted() throws Exception {
        HCDSIOSAMNXOActivity editor = openEditor();
        StickerCanvasView surface = ((BgSelectorHost) editor.findViewById(R.id.collage_operation)).getSurfaceView();
        tool(editor, R.string.bottom_5sticker);
        StickerView bar = find(editor.getWindow().getDecorView(), StickerView.class, null);
        assertNotNull(bar);
        settle(() -> {
            RecyclerView grid = find(bar, RecyclerView.class, null);
            return grid != null && grid.getChildCount() > 0;
        });
        find(bar, RecyclerView.class, null).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, surface.getStickersCount());

        StickerEntry entry = surface.getStickers().get(0);
        PointF c = entry.getCenter();
        drag(surface, c.x, c.y, c.x + 150, c.y + 120);
        assertEquals(c.x + 150, entry.getCenter().x, 1);
        assertEquals(c.y + 120, entry.getCenter().y, 1);

        float width = entry.getBounds().width();
        float[] corners = entry.getCorners();
        PointF m = entry.getCenter();
        drag(surface, corners[4], corners[5], m.x + (corners[4] - m.x) * 1.5f, m.y + (corners[5] - m.y) * 1.5f);
        assertEquals(width * 1.5f, entry.getBounds().width(), width * 0.05f);

        corners = entry.getCorners();
        touch(surface, MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        touch(surface, MotionEvent.ACTION_UP, corners[0], corners[1]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, surface.getStickersCount());
    }

    private static FontRepository typeText(HCDSIOSAMNXOActivity editor, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FontRepository textEditor = find(editor.getWindow().getDecorView(), FontRepository.class, null);
        assertNotNull(textEditor);
        StickerTextView input = textEditor.findViewById(R.id.editText1);
        input.setText(text);
        textEditor.findViewById(R.id.bottom_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return textEditor;
    }

    @Test
    public void textToolTypesAColouredTextStickerThatTapEditsAndEmptyTextRemoves() throws Exception {
        HCDSIOSAMNXOActivity editor = openEditor();
        StickerCanvasView surface = ((BgSelectorHost) editor.findViewById(R.id.collage_operation)).getSurfaceView();
        tool(editor, R.string.bottom_6font);
        FontRepository textEditor = typeText(editor, "Hello");
        RecyclerView colors = textEditor.findViewById(R.id.recycler_view_textcolor);
        settle(() -> colors.getChildCount() > 3);
        int position = colors.getChildAdapterPosition(colors.getChildAt(3));
        colors.getChildAt(3).findViewById(R.id.tv_text_item).performClick();
        find(textEditor, TextView.class, editor.getString(R.string.text_tab_done)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, surface.getStickersCount());
        assertEquals(View.VISIBLE, surface.getVisibility());
        TextBitmapLayer layer = (TextBitmapLayer) surface.getStickers().get(0).getSticker();
        assertEquals("Hello", layer.getTextItem().getText());
        int color = Color.parseColor("#" + ColorPalette.colors[position]);
        Bitmap shown = layer.getNewBitmap();
        boolean coloured = false;
        for (int x = 0; x < shown.getWidth() && !coloured; x++) {
            for (int y = 0; y < shown.getHeight() && !coloured; y++) {
                coloured = shown.getPixel(x, y) == color;
            }
        }
        assertTrue("text drawn in the chosen colour", coloured);

        PointF c = surface.getStickers().get(0).getCenter();
        touch(surface, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(surface, MotionEvent.ACTION_UP, c.x, c.y);
        shadowOf(Looper.getMainLooper()).idle();
        FontRepository again = find(editor.getWindow().getDecorView(), FontRepository.class, null);
        assertNotNull("tapping the text opens the text editor", again);
        assertEquals("Hello", ((StickerTextView) again.findViewById(R.id.editText1)).getText().toString());
        typeText(editor, "");
        assertEquals(0, surface.getStickersCount());
    }
}
