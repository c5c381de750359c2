package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import me.googleads.BitmapCache;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.crop.CropImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CellCropActivityTest {
    private ActivityController<CellCropActivity> controller;

    @After
    public void clearStatics() {
        CollageEditorActivity.tempBitmap = null;
        BitmapCache.remove(CollageEditorActivity.adjustFileName);
        CropImageView.cropRect = null;
    }

    /** The editor's hand-over: the image in tempBitmap (immutable, as a decoded cell photo is), then the screen for request 114. */
    private CellCropActivity openCrop() throws InterruptedException {
        CollageEditorActivity.tempBitmap = EditorForTests.picture().copy(Bitmap.Config.ARGB_8888, false);
        controller = Robolectric.buildActivity(CellCropActivity.class).setup();
        CellCropActivity crop = controller.get();
        EditorForTests.settle(200);
        return crop;
    }

    /** The visible tab's item list (ratio tab: free, 1:1, 2:3, 3:4, 4:3, 4:5, 16:9; shape tab: circle, heart, star). */
    private static RecyclerView visibleBar(Activity a) {
        ViewGroup panels = a.findViewById(R.id.recparent);
        for (int i = 0; i < panels.getChildCount(); i++) {
            if (panels.getChildAt(i).isShown()) {
                return panels.getChildAt(i).findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no crop bar shown");
    }

    private static void tapItem(RecyclerView bar, int position) throws InterruptedException {
        bar.scrollToPosition(position);
        EditorForTests.settle(100);
        bar.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Bitmap confirm(CellCropActivity crop) throws InterruptedException {
        crop.findViewById(R.id.btn_crop_enter).performClick();
        EditorForTests.settle(600);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        return BitmapCache.get(CollageEditorActivity.adjustFileName);
    }

    @Test
    public void cropToOneToOneReturnsASquare() throws Exception {
        CellCropActivity crop = openCrop();
        tapItem(visibleBar(crop), 1);
        Bitmap square = confirm(crop);
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
        // the editor's cell keeps where the crop came from in the source
        assertEquals(new Rect(50, 0, 350, 300), CropImageView.cropRect);
    }

    @Test
    public void shapesCutToTheirOutline() throws Exception {
        // shape tab items: circle, heart, star; opaque or not at the top middle and at the left middle
        boolean[][] inside = {{true, true}, {false, true}, {true, false}};
        for (int i = 0; i < 3; i++) {
            CellCropActivity crop = openCrop();
            crop.findViewById(R.id.shapeiv).performClick();
            tapItem(visibleBar(crop), i);
            Bitmap shape = confirm(crop);
            int w = shape.getWidth(), h = shape.getHeight();
            assertEquals(w, h);
            assertEquals(0, Color.alpha(shape.getPixel(2, 2)));
            assertEquals(Color.rgb(120, 80, 40), shape.getPixel(w / 2, h / 2));
            assertEquals("item " + i, inside[i][0], Color.alpha(shape.getPixel(w / 2, h / 10)) == 255);
            assertEquals("item " + i, inside[i][1], Color.alpha(shape.getPixel(w * 15 / 100, h / 2)) == 255);
        }
    }

    @Test
    public void ratioItemsGiveTheirRatioAndFreeKeepsTheWholeImage() throws Exception {
        int[][] ratios = {{0, 0}, {1, 1}, {2, 3}, {3, 4}, {4, 3}, {4, 5}, {16, 9}};
        for (int i = 0; i < ratios.length; i++) {
            CellCropActivity crop = openCrop();
            tapItem(visibleBar(crop), i);
            Bitmap out = confirm(crop);
            if (i == 0) {
                assertEquals(400, out.getWidth());
                assertEquals(300, out.getHeight());
                controller.destroy();
                assertFalse(out.isRecycled()); // the whole photo outlives the screen
            } else {
                // as large as fits in 400x300 at that ratio
                float ratio = ratios[i][0] / (float) ratios[i][1];
                int w = ratio > 400 / 300f ? 400 : Math.round(300 * ratio);
                int h = ratio > 400 / 300f ? Math.round(400 / ratio) : 300;
                assertEquals("item " + i, w, out.getWidth(), 1);
                assertEquals("item " + i, h, out.getHeight(), 1);
            }
        }
    }

    @Test
    public void backReturnsNothing() throws Exception {
        CellCropActivity crop = openCrop();
        crop.findViewById(R.id.btn_crop_back).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertNull(BitmapCache.get(CollageEditorActivity.adjustFileName));
    }
}
