package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.picture;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.settle;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import me.googleads.BitmapCache;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.share.AdjustSeekBar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhotoAdjustActivityTest {

    private static final int SOURCE = Color.rgb(120, 80, 40);
    private ActivityController<PhotoAdjustActivity> controller;

    @After
    public void clearStatics() {
        CollageEditorActivity.tempBitmap = null;
        BitmapCache.remove(CollageEditorActivity.adjustFileName);
    }

    /** Waits (up to 5 s) for the screen's loading dialog, shown while a filter or adjustment renders, to close. */
    private static void settleRendering() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            settle(50);
            Dialog loading = ShadowDialog.getLatestDialog();
            if (loading == null || !loading.isShowing()) {
                return;
            }
        }
        throw new AssertionError("still rendering");
    }

    /** The editor's hand-over: the image in tempBitmap, then the screen for request 113. */
    private PhotoAdjustActivity openEffect() throws InterruptedException {
        CollageEditorActivity.tempBitmap = picture();
        controller = Robolectric.buildActivity(PhotoAdjustActivity.class).setup();
        PhotoAdjustActivity effect = controller.get();
        settle(300);
        return effect;
    }

    private static int shownPixel(Activity a) {
        ImageView img = a.findViewById(R.id.img);
        return ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(200, 150);
    }

    private static void drag(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void showsImageAndFilterStripBrightnessShowsAndConfirmHandsItBack() throws Exception {
        PhotoAdjustActivity effect = openEffect();
        assertEquals(SOURCE, shownPixel(effect));
        RecyclerView strip = effect.findViewById(R.id.recycler_view);
        assertEquals(20, strip.getAdapter().getItemCount());
        assertTrue(strip.getChildCount() > 0);

        // adjust tab → brightness row → drag the two-sided slider to its right end (+100)
        effect.findViewById(R.id.adjust).performClick();
        settle(400);
        RecyclerView rows = effect.findViewById(R.id.myrec);
        assertEquals(8, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        settle(100);
        AdjustSeekBar slider = effect.findViewById(R.id.myseekbar);
        drag(slider, slider.getWidth() / 2f, slider.getWidth());
        settleRendering();
        assertEquals(Color.rgb(160, 120, 80), shownPixel(effect));

        effect.findViewById(R.id.btn_sure).performClick();
        settle(600);
        assertTrue(effect.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(effect).getResultCode());
        assertEquals(Color.rgb(160, 120, 80), BitmapCache.get(CollageEditorActivity.adjustFileName).getPixel(0, 0));
    }

    @Test
    public void theColourRowAddsToOneChannel() throws Exception {
        PhotoAdjustActivity effect = openEffect();
        effect.findViewById(R.id.adjust).performClick();
        settle(400);
        RecyclerView rows = effect.findViewById(R.id.myrec);
        rows.scrollToPosition(4);
        settle(100);
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        settle(400);
        assertEquals(View.VISIBLE, effect.findViewById(R.id.choosecolor).getVisibility());
        effect.findViewById(R.id.choosecolor_red).performClick();
        settle(100);
        AdjustSeekBar slider = effect.findViewById(R.id.myseekbar);
        drag(slider, slider.getWidth() / 4f, slider.getWidth() / 2f);
        settleRendering();
        assertEquals(50, slider.getProgress());
        int shown = shownPixel(effect);
        assertEquals(170, Color.red(shown));
        // the untouched green and blue rows still hold their "unset" offset -1 (combinedMatrix adds it)
        assertEquals(80, Color.green(shown), 1);
        assertEquals(40, Color.blue(shown), 1);
    }

    private static void tapFilter(RecyclerView strip, int position) throws InterruptedException {
        strip.scrollToPosition(position);
        settle(100);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        settleRendering();
    }

    @Test
    public void aFilterTapAppliesAndASecondTapOpensItsStrength() throws Exception {
        PhotoAdjustActivity effect = openEffect();
        RecyclerView strip = effect.findViewById(R.id.recycler_view);
        // GRAYSCALE (1): names with an "S" never get the strength panel
        tapFilter(strip, 1);
        tapFilter(strip, 1);
        assertNull(effect.findViewById(R.id.myseekbar));
        // GAMMA (7): no GL under the host, so the filter's fallback hands back the image as the result
        tapFilter(strip, 7);
        assertEquals(SOURCE, shownPixel(effect));
        assertNull(effect.findViewById(R.id.myseekbar));
        tapFilter(strip, 7);
        AdjustSeekBar strength = effect.findViewById(R.id.myseekbar);
        assertEquals(100, strength.getProgress());
        assertEquals(effect.getString(R.string.bottom_8filter),
                ((TextView) effect.findViewById(R.id.centertv)).getText().toString());

        effect.findViewById(R.id.btn_sure).performClick();
        settle(600);
        assertEquals(Activity.RESULT_OK, shadowOf(effect).getResultCode());
        assertNotNull(BitmapCache.get(CollageEditorActivity.adjustFileName));
    }

    @Test
    public void cancelOrConfirmWithoutAnEditReturnsNothing() throws Exception {
        for (int id : new int[]{R.id.btn_back, R.id.adjust_cancel, R.id.btn_sure}) {
            PhotoAdjustActivity effect = openEffect();
            effect.findViewById(id).performClick();
            settle(600);
            assertTrue(effect.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(effect).getResultCode());
            assertNull(shadowOf(effect).getResultIntent());
            // the editor's key still holds the untouched original, and it outlives the screen
            assertSame(CollageEditorActivity.tempBitmap, BitmapCache.get(CollageEditorActivity.adjustFileName));
            controller.destroy();
            assertFalse(CollageEditorActivity.tempBitmap.isRecycled());
        }
    }

    @Test
    public void aVolumeKeyLeavesTheScreenOpen() throws Exception {
        PhotoAdjustActivity effect = openEffect();
        assertFalse(effect.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(effect.isFinishing());
    }

    @Test
    public void withoutAnImageTheScreenCloses() {
        PhotoAdjustActivity effect = Robolectric.buildActivity(PhotoAdjustActivity.class).setup().get();
        assertTrue(effect.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(effect).getResultCode());
    }

    /** The colour a ColorMatrix gives for r,g,b (alpha 255), clamped like the paint does. */
    private static int[] apply(ColorMatrix cm, int r, int g, int b) {
        float[] m = cm.getArray();
        int[] out = new int[4];
        for (int i = 0; i < 4; i++) {
            float v = m[i * 5] * r + m[i * 5 + 1] * g + m[i * 5 + 2] * b + m[i * 5 + 3] * 255 + m[i * 5 + 4];
            out[i] = Math.max(0, Math.min(255, Math.round(v)));
        }
        return out;
    }

    @Test
    public void adjustMatrices() {
        assertArrayEquals(new int[]{160, 120, 80, 255}, apply(PhotoAdjustActivity.brightnessMatrix(100), 120, 80, 40));
        assertArrayEquals(new int[]{80, 40, 0, 255}, apply(PhotoAdjustActivity.brightnessMatrix(-100), 120, 80, 40));
        assertArrayEquals(new int[]{130, 65, 26, 255}, apply(PhotoAdjustActivity.contrastMatrix(100), 100, 50, 20));
        assertArrayEquals(new int[]{70, 35, 14, 255}, apply(PhotoAdjustActivity.contrastMatrix(-100), 100, 50, 20));
        assertArrayEquals(new int[]{120, 60, 24, 255}, apply(PhotoAdjustActivity.warmthMatrix(100), 100, 50, 20));
        // saturation keeps grey and scales the spread between channels: x0.4 at -100, x1.6 at +100
        assertArrayEquals(new int[]{128, 128, 128, 255}, apply(PhotoAdjustActivity.saturationMatrix(-100), 128, 128, 128));
        assertArrayEquals(new int[]{150, 100, 50, 255}, apply(PhotoAdjustActivity.saturationMatrix(0), 150, 100, 50));
        int[] dull = apply(PhotoAdjustActivity.saturationMatrix(-100), 150, 100, 50);
        assertEquals(40, dull[0] - dull[2], 1);
        int[] vivid = apply(PhotoAdjustActivity.saturationMatrix(100), 150, 100, 50);
        assertEquals(160, vivid[0] - vivid[2], 1);

        // tint: progress -100..100 → table rows 160..40, row 100 neutral, + lowers green, - lowers red and blue
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        int[] green = ctx.getResources().getIntArray(R.array.sewen_green);
        assertArrayEquals(new int[]{200, 200, 200, 255}, apply(PhotoAdjustActivity.tintMatrix(0, ctx), 200, 200, 200));
        int[] magenta = apply(PhotoAdjustActivity.tintMatrix(100, ctx), 255, 255, 255);
        assertArrayEquals(new int[]{255, green[40], 255, 255}, magenta);
        assertTrue(magenta[1] < 200);
        int[] greenish = apply(PhotoAdjustActivity.tintMatrix(-100, ctx), 255, 255, 255);
        assertEquals(255, greenish[1]);
        assertTrue(greenish[0] < 200 && greenish[0] == greenish[2]);
        assertEquals(green[96], apply(PhotoAdjustActivity.tintMatrix(7, ctx), 255, 255, 255)[1]);
        for (int p = -100; p <= 100; p++) {
            PhotoAdjustActivity.tintMatrix(p, ctx);
        }
        PhotoAdjustActivity.redTable = PhotoAdjustActivity.greenTable = PhotoAdjustActivity.blueTable = null;

        // the red, green and blue rows (items 8..10) add their offsets unscaled
        java.util.ArrayList<photo.piceditor.beautymaker.collage.grid.base.ItemInfo> items = new java.util.ArrayList<>();
        for (int i = 0; i < 11; i++) {
            items.add(new photo.piceditor.beautymaker.collage.grid.base.ItemInfo(false, 0, "", 100, 0, i == 8 ? 30 : i == 10 ? -20 : 0, 0));
        }
        assertArrayEquals(new int[]{130, 100, 80, 255}, apply(PhotoAdjustActivity.combinedMatrix(items), 100, 100, 100));
    }
}
