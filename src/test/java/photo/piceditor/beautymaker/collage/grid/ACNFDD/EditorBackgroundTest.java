package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import me.googleads.ColorItem;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.edit.background.BgEffectView;
import photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.CDCXSDCDUY.FrameUnlockActivity;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgItem;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgListView;
import photo.piceditor.beautymaker.collage.grid.edit.background.color.ColorPalette;
import photo.piceditor.beautymaker.collage.grid.editor.background.image.BackgroundSource1;
import photo.piceditor.beautymaker.collage.grid.editor.ratio.RatioBarView;
import photo.piceditor.beautymaker.collage.grid.share.BgSelectorHost;

/** Background bar, frames and aspect ratio in the collage editor, opened as the picker's Next opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditorBackgroundTest {
    private CollageEditorActivity editor;
    private BgSelectorHost canvas;

    @After
    public void tearDown() {
        PhotoPickerActivity.selectedUris.clear();
    }

    private static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
    }

    private void openEditor() throws Exception {
        editor = EditorForTests.openEditor();
        settle(2500);
        canvas = editor.findViewById(R.id.collage_operation);
    }

    /** Taps the toolbar entry with this label. */
    private void tapTool(int label) {
        RecyclerView bar = editor.findViewById(R.id.myrec);
        String text = editor.getString(label);
        for (int i = 0; i < bar.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) bar.getChildAt(i);
            for (int j = 0; j < item.getChildCount(); j++) {
                if (item.getChildAt(j) instanceof TextView && text.equals(((TextView) item.getChildAt(j)).getText().toString())) {
                    item.performClick();
                    settle(500);
                    return;
                }
            }
        }
        throw new AssertionError("no toolbar entry " + text);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int corner() {
        Bitmap shot = canvas.captureBitmap(canvas.getWidth());
        return shot.getPixel(2, 2);
    }

    @Test
    public void backgroundBarBlurColourAndAssetEachChangeTheCanvas() throws Exception {
        openEditor();
        canvas.setAllpadding(30);
        settle(300);
        int before = corner();

        tapTool(R.string.bottom_4background);
        editor.findViewById(R.id.img_background_blur).performClick();
        ((SeekBar) editor.findViewById(R.id.seekbar_main)).setProgress(80);
        settle(300);
        int blur = corner();
        assertNotEquals(before, blur);
        assertTrue(Color.red(blur) > 200 && Color.blue(blur) < 60);
        editor.findViewById(R.id.bg_ok).performClick();
        assertEquals(blur, corner());

        editor.findViewById(R.id.img_background_color).performClick();
        AdapterView<?> colours = editor.findViewById(R.id.hrzBackgroundColor);
        colours.performItemClick(null, 1, 1);
        settle(300);
        int colour = corner();
        assertEquals(((ColorItem) ColorPalette.getInstance(editor).getItem(1)).getColor(), colour);
        editor.findViewById(R.id.bg_cancel).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.function_area).getVisibility());

        editor.findViewById(R.id.img_background_image1).performClick();
        AdapterView<?> images = editor.findViewById(R.id.hrzBackgroundImage);
        images.performItemClick(null, 2, 2);
        settle(300);
        Bitmap asset = BackgroundSource1.getInstance(editor, MemoryConfig.sizeTable[0]).getSticker(2).getLocalImageBitmap();
        assertEquals(asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2), corner());
        assertNotEquals(Color.WHITE, corner());
    }

    @Test
    public void blurTappedBeforeItsPhotoIsReadOpensNothingAndLaterBlurs() throws Exception {
        openEditor();
        canvas.setAllpadding(30);
        settle(300);
        editor.onBottomItemSelected(editor.getString(R.string.bottom_4background));
        editor.findViewById(R.id.img_background_blur).performClick(); // the bar is still reading the photo
        settle(500);
        assertEquals(null, find(editor.getWindow().getDecorView(), BgEffectView.class));

        editor.findViewById(R.id.img_background_blur).performClick();
        ((SeekBar) find(editor.getWindow().getDecorView(), BgEffectView.class).findViewById(R.id.seekbar_main)).setProgress(80);
        settle(300);
        int blur = corner();
        assertTrue(Color.red(blur) > 200 && Color.blue(blur) < 60);
    }

    @Test
    public void frameAppliesAndALockedFrameOpensTheUnlockScreenAndStaysLockedWithoutReward() throws Exception {
        openEditor();
        canvas.setAllpadding(30);
        // No toolbar list carries the frame label; this is the editor's route for it.
        editor.onBottomItemSelected(editor.getString(R.string.bottom_3frame));
        settle(500);
        BgListView frames = find(editor.getWindow().getDecorView(), BgListView.class);
        ViewGroup pages = frames.findViewById(R.id.mypager);
        RecyclerView free = pages.getChildAt(0).findViewById(R.id.recycler_view);
        free.getChildAt(2).performClick();
        settle(300);
        assertEquals(Color.parseColor(BgItem.getInstance().getLocalItems().get(2).getColor()), corner());

        frames.findViewById(R.id.frame_gala).performClick();
        settle(300);
        RecyclerView locked = pages.getChildAt(1).findViewById(R.id.recycler_view);
        locked.getChildAt(0).performClick();
        settle(300);
        View unlock = frames.findViewById(R.id.bt_free);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        unlock.performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FrameUnlockActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(333, started.requestCode);
        String key = BgItem.getInstance().getAssetItems().get(0).getKey();
        assertEquals(key, started.intent.getStringExtra("bgkey"));

        FrameUnlockActivity unlockScreen = Robolectric.buildActivity(FrameUnlockActivity.class, started.intent).setup().get();
        settle(500);
        unlockScreen.onBackPressed();
        assertTrue(unlockScreen.isFinishing());
        shadowOf(editor).receiveResult(started.intent, shadowOf(unlockScreen).getResultCode(), shadowOf(unlockScreen).getResultIntent());
        settle(300);
        assertTrue(editor.getSharedPreferences(BgItem.PREFS_NAME, 0).getBoolean(key, true));
        assertEquals(View.VISIBLE, unlock.getVisibility());

        // With the reward (RESULT_OK) the frame is unlocked for good.
        unlock.performClick();
        started = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, started.intent);
        settle(500);
        assertFalse(editor.getSharedPreferences(BgItem.PREFS_NAME, 0).getBoolean(key, true));
        assertEquals(View.GONE, unlock.getVisibility());
    }

    @Test
    public void ratio16by9ChangesTheCanvasShape() throws Exception {
        openEditor();
        float before = (float) canvas.getWidth() / canvas.getHeight();
        tapTool(R.string.bottom_12scale);
        RatioBarView panel = find(editor.getWindow().getDecorView(), RatioBarView.class);
        assertTrue(panel.getHeight() < editor.getWindow().getDecorView().getHeight() / 2); // the canvas stays in view
        RecyclerView ratios = panel.findViewById(R.id.recycler_view);
        ratios.scrollToPosition(ratios.getAdapter().getItemCount() - 1);
        settle(300);
        ratios.findViewHolderForAdapterPosition(ratios.getAdapter().getItemCount() - 1).itemView.performClick();
        settle(1500);
        assertEquals(16f / 9f, (float) canvas.getWidth() / canvas.getHeight(), 0.02f);
        assertNotEquals(before, (float) canvas.getWidth() / canvas.getHeight(), 0.02f);
    }
}
