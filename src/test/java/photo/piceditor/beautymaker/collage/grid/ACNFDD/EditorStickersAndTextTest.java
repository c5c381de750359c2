package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.drag;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.find;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.openEditor;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.settle;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.tool;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.touch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import me.googleads.StickerEntry;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerView;
import photo.piceditor.beautymaker.collage.grid.rating.color.ColorPalette;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.FontRepository;
import photo.piceditor.beautymaker.collage.grid.share.BgSelectorHost;
import photo.piceditor.beautymaker.collage.grid.share.StickerCanvasView;
import photo.piceditor.beautymaker.collage.grid.text.StickerTextView;
import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;

/**
 * Stickers from the sticker bar and text from the text tool on the collage editor's canvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditorStickersAndTextTest {

    @Test
    public void barStickerLandsOnTheCanvasMovesScalesAndIsDeleted() throws Exception {
        CollageEditorActivity editor = openEditor();
        StickerCanvasView surface = ((BgSelectorHost) editor.findViewById(R.id.collage_operation)).getSurfaceView();
        tool(editor, R.string.bottom_5sticker);
        StickerView bar = find(editor.getWindow().getDecorView(), StickerView.class, null);
        assertNotNull(bar);
        assertTrue(bar.getHeight() < editor.getWindow().getDecorView().getHeight() / 2); // the canvas stays in view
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

    private static FontRepository typeText(CollageEditorActivity editor, String text) {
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
        CollageEditorActivity editor = openEditor();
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

    @Test
    public void aTextBackgroundColourShowsAsOnWhenTheTextIsEditedAgain() throws Exception {
        CollageEditorActivity editor = openEditor();
        StickerCanvasView surface = ((BgSelectorHost) editor.findViewById(R.id.collage_operation)).getSurfaceView();
        tool(editor, R.string.bottom_6font);
        FontRepository textEditor = typeText(editor, "Hello");
        RecyclerView backgrounds = textEditor.findViewById(R.id.recycler_view_textcolor2);
        settle(() -> backgrounds.getChildCount() > 3);
        backgrounds.getChildAt(3).findViewById(R.id.tv_text_item).performClick();
        find(textEditor, TextView.class, editor.getString(R.string.text_tab_done)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PointF c = surface.getStickers().get(0).getCenter();
        touch(surface, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(surface, MotionEvent.ACTION_UP, c.x, c.y);
        shadowOf(Looper.getMainLooper()).idle();
        FontRepository again = typeText(editor, "Hello");
        assertTrue("the background toggle shows the background as on",
                again.findViewById(R.id.btn_bg_color).isSelected());
    }
}
