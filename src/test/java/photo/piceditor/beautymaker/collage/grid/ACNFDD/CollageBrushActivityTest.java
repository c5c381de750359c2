package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import photo.piceditor.beautymaker.collage.grid.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CollageBrushActivityTest {

    @After
    public void clearStatics() {
        CollageEditorActivity.previewBitmap = null;
        CollageBrushActivity.resultBitmap = null;
    }

    /** The editor's hand-over: the canvas snapshot in previewBitmap, then the screen for request 1111. */
    private CollageBrushActivity openBrush() throws InterruptedException {
        CollageEditorActivity.previewBitmap = EditorForTests.picture();
        CollageBrushActivity brush = Robolectric.buildActivity(CollageBrushActivity.class).setup().get();
        EditorForTests.settle(700);
        return brush;
    }

    /** A finger drag across the middle of the brush canvas. */
    private static void stroke(View canvas) {
        stroke(canvas, 0.4f, 0.02f);
    }

    /** A drag from 30% to 60% of the width, starting at height fraction y and sinking by dy a step. */
    private static void stroke(View canvas, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        float w = canvas.getWidth(), h = canvas.getHeight();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.3f, h * y, 0));
        for (int i = 1; i <= 10; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    w * (0.3f + 0.03f * i), h * (y + dy * i), 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.6f, h * (y + dy * 10), 0));
    }

    /** Painted (non-transparent) pixels the brush canvas shows. */
    private static int painted(View canvas) {
        Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shot));
        int[] px = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(px, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        int n = 0;
        for (int p : px) {
            if (Color.alpha(p) != 0) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aStrokeReturnsTheLayerWithItsPlace() throws Exception {
        CollageBrushActivity brush = openBrush();
        View canvas = brush.findViewById(R.id.dissolve_brush);
        // the canvas takes the picture's 4:3 shape so the painting lines up with it
        assertEquals(4 / 3f, canvas.getWidth() / (float) canvas.getHeight(), 0.01f);
        stroke(canvas);
        brush.findViewById(R.id.btn_sure).performClick();

        assertTrue(brush.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(brush).getResultCode());
        Intent data = shadowOf(brush).getResultIntent();
        Bitmap layer = CollageBrushActivity.resultBitmap;
        assertNotNull(layer);
        float topX = data.getFloatExtra("topx", -1), topY = data.getFloatExtra("topy", -1);
        // cropped to the stroke (30%..60% of the canvas) with 20 px to spare
        assertEquals(canvas.getWidth() * 0.3f - 20, topX, 25);
        assertEquals(canvas.getHeight() * 0.4f - 20, topY, 25);
        assertTrue(layer.getWidth() < canvas.getWidth() / 2);
        assertEquals(canvas.getWidth(), data.getFloatExtra("allx", -1), 0);
        assertEquals(canvas.getHeight(), data.getFloatExtra("ally", -1), 0);
        assertTrue(Color.alpha(layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2)) > 0);
        assertNull(CollageEditorActivity.previewBitmap);
    }

    @Test
    public void everyBrushTabPaintsAndTheEraserClears() throws Exception {
        CollageBrushActivity brush = openBrush();
        View canvas = brush.findViewById(R.id.dissolve_brush);
        RecyclerView items = brush.findViewById(R.id.myrec2);
        int[] tabs = {R.id.brush, R.id.brush2, R.id.brush3, R.id.brush4};
        int before = 0;
        for (int i = 0; i < tabs.length; i++) {
            brush.findViewById(tabs[i]).performClick();
            EditorForTests.settle(100);
            assertEquals(View.VISIBLE, brush.findViewById(R.id.recparent).getVisibility());
            items.findViewHolderForAdapterPosition(1).itemView.performClick();
            stroke(canvas, 0.15f + 0.2f * i, 0);
            int now = painted(canvas);
            assertTrue("tab " + i, now > before);
            before = now;
        }
        brush.findViewById(R.id.eraser).performClick();
        assertEquals(View.GONE, brush.findViewById(R.id.recparent).getVisibility());
        stroke(canvas, 0.15f, 0);
        assertTrue(painted(canvas) < before);
    }

    @Test
    public void blankReturnsNothing() throws Exception {
        CollageBrushActivity brush = openBrush();
        brush.findViewById(R.id.btn_sure).performClick();
        assertTrue(brush.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(brush).getResultCode());
        assertNull(CollageBrushActivity.resultBitmap);
    }

    @Test
    public void undoAndRedo() throws Exception {
        CollageBrushActivity brush = openBrush();
        // undo/redo are lit only when they have a step to take
        View undo = brush.findViewById(R.id.btn_back), redo = brush.findViewById(R.id.btn_go);
        assertEquals(0.2f, undo.getAlpha(), 0);
        assertEquals(0.2f, redo.getAlpha(), 0);
        stroke(brush.findViewById(R.id.dissolve_brush));
        assertEquals(1f, undo.getAlpha(), 0);

        undo.performClick();
        assertEquals(0.2f, undo.getAlpha(), 0);
        assertEquals(1f, redo.getAlpha(), 0);
        redo.performClick();
        assertEquals(1f, undo.getAlpha(), 0);
        assertEquals(0.2f, redo.getAlpha(), 0);
        undo.performClick();
        // everything undone: nothing to hand back
        brush.findViewById(R.id.btn_sure).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(brush).getResultCode());

        brush = openBrush();
        stroke(brush.findViewById(R.id.dissolve_brush));
        brush.findViewById(R.id.btn_back).performClick();
        brush.findViewById(R.id.btn_go).performClick();
        brush.findViewById(R.id.btn_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(brush).getResultCode());
        assertNotNull(CollageBrushActivity.resultBitmap);
    }
}
