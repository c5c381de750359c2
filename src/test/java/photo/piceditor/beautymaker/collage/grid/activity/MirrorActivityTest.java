package photo.piceditor.beautymaker.collage.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.AdjustFilterView;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageBrushActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageEditorActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.PhotoPickerActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.HomeActivity;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.SaveShareActivity;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.filter.FilterManager;
import photo.piceditor.beautymaker.collage.grid.layout.LayoutView;
import photo.piceditor.beautymaker.collage.grid.rating.BitmapHolder;
import photo.piceditor.beautymaker.collage.grid.rating.HorizontalListView;
import photo.piceditor.beautymaker.collage.grid.mirror.MirrorSticker;
import photo.piceditor.beautymaker.collage.grid.rating.RatingDialog;
import photo.piceditor.beautymaker.collage.grid.rating.text.widget.FontRepository;
import photo.piceditor.beautymaker.collage.grid.share.StickerCanvasView;
import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MirrorActivityTest {
    static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN, YELLOW = Color.YELLOW;

    private MirrorActivity mirror;
    private LayoutView canvasView;

    @After
    public void tearDown() {
        BitmapHolder.bitmap = null;
        CollageEditorActivity.previewBitmap = null;
        CollageBrushActivity.resultBitmap = null;
    }

    /** The picker's mode 11 hands the picked photo's uri string to the mirror editor. */
    private void open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(RED);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                if (x >= 200 || y >= 200) {
                    photo.setPixel(x, y, y < 200 ? BLUE : x < 200 ? GREEN : YELLOW);
                }
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mirror.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class)
                .putExtra(PhotoPickerActivity.SINGLE_RESULT_KEY, uri.toString());
        mirror = Robolectric.buildActivity(MirrorActivity.class, intent).setup().get();
        canvasView = mirror.findViewById(R.id.mirror_operation);
        for (int i = 0; i < 250 && canvasView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** What the screen shows: the canvas view drawn as laid out. */
    private Bitmap shown() {
        Bitmap b = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        canvasView.draw(new Canvas(b));
        return b;
    }

    private static int at(Bitmap b, double fx, double fy) {
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    /** Taps the bottom menu item with this label, as the user does. */
    private void menu(int labelId) {
        ViewGroup bar = mirror.findViewById(R.id.bottom_key);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (withText(bar.getChildAt(i), mirror.getString(labelId)) != null) {
                bar.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + mirror.getString(labelId));
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item of that name in the open template or shape bar. */
    private void choose(String name) {
        HorizontalListView list = mirror.findViewById(R.id.menu_parent).findViewById(R.id.horizontalListView22);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((MirrorSticker) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** Colours along a row of the picture, left to right. */
    private static String row(Bitmap b, double fy) {
        StringBuilder sb = new StringBuilder();
        for (double fx : new double[]{0.05, 0.2, 0.3, 0.45, 0.55, 0.7, 0.8, 0.95}) {
            sb.append(name(at(b, fx, fy))).append(' ');
        }
        return sb.toString().trim();
    }

    private static String name(int c) {
        return c == RED ? "R" : c == BLUE ? "B" : c == GREEN ? "G" : c == YELLOW ? "Y" : Integer.toHexString(c);
    }

    @Test
    public void thePhotoIsShownMirrored() throws Exception {
        open();
        Bitmap s = shown();
        // the left half shows the photo (cropped to the half's shape), the right half its mirror image
        assertEquals("R R B B B B R R", row(s, 0.1));
        assertEquals("G G Y Y Y Y G G", row(s, 0.9));
    }

    @Test
    public void theFourWayTemplateAndA3dShapeChangeTheCanvas() throws Exception {
        open();
        menu(R.string.bottom_14mirror);
        choose("g4_1");
        Bitmap s = shown();
        // four quadrants: the photo top left, mirrored to the right, flipped below
        assertEquals("R R B B B B R R", row(s, 0.1));
        assertEquals("G G Y Y Y Y G G", row(s, 0.4));
        assertEquals("G G Y Y Y Y G G", row(s, 0.6));
        assertEquals("R R B B B B R R", row(s, 0.9));
        mirror.findViewById(R.id.bottom_sure).performClick();
        settle();

        menu(R.string.bottom_15Shape);
        choose("3d_heart2");
        s = shown();
        int frame = at(s, 0.02, 0.02);
        assertTrue(frame != RED && Color.alpha(frame) == 255);
        assertEquals(frame, at(s, 0.98, 0.98));
        // the shape's window shows the photo mirrored again in two halves
        assertEquals("R B B R", name(at(s, 0.2, 0.4)) + " " + name(at(s, 0.3, 0.4)) + " " + name(at(s, 0.7, 0.4)) + " " + name(at(s, 0.8, 0.4)));
    }

    @Test
    public void aTextStickerHiIsAddedToTheCanvas() throws Exception {
        open();
        Bitmap before = shown();
        menu(R.string.bottom_6font);
        ViewGroup root = mirror.findViewById(R.id.root_layout);
        FontRepository editor = (FontRepository) root.getChildAt(root.getChildCount() - 1);
        ((TextView) editor.findViewById(R.id.editText1)).setText("Hi");
        editor.findViewById(R.id.bottom_finish).performClick();
        settle();
        withText(editor, mirror.getString(R.string.text_tab_done)).performClick();
        settle();

        assertEquals(null, editor.getParent());
        StickerCanvasView stickers = canvasView.getStickerCanvasView();
        assertEquals(1, stickers.getStickersCount());
        assertEquals("Hi", ((TextBitmapLayer) stickers.getStickers().get(0).getSticker()).getTextItem().getText());
        Bitmap after = shown();
        assertTrue(differs(before, after, 0.3, 0.7));
    }

    private static boolean differs(Bitmap a, Bitmap b, double from, double to) {
        for (int x = (int) (from * a.getWidth()); x < to * a.getWidth(); x += 3) {
            for (int y = (int) (from * a.getHeight()); y < to * a.getHeight(); y += 3) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theBrushScreenGetsTheCanvasAndItsStrokesComeBackAsASticker() throws Exception {
        open();
        menu(R.string.bottom_9brush);
        ShadowActivity.IntentForResult brush = shadowOf(mirror).getNextStartedActivityForResult();
        assertEquals(1111, brush.requestCode);
        assertEquals(CollageBrushActivity.class.getName(), brush.intent.getComponent().getClassName());
        assertEquals("R R B B B B R R", row(CollageEditorActivity.previewBitmap, 0.1));

        // the brush screen hands its strokes back through its static bitmap and the canvas extents
        Bitmap strokes = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(strokes).drawRect(0, 0, 200, 200, new android.graphics.Paint());
        CollageBrushActivity.resultBitmap = strokes;
        Intent result = new Intent().putExtra("topx", 0f).putExtra("topy", 0f)
                .putExtra("allx", (float) canvasView.getWidth()).putExtra("ally", (float) canvasView.getHeight());
        shadowOf(mirror).receiveResult(brush.intent, android.app.Activity.RESULT_OK, result);
        settle();
        assertEquals(1, canvasView.getStickerCanvasView().getStickersCount());
        assertEquals(null, CollageBrushActivity.resultBitmap);

        // Strokes drawn on a canvas half this size come back at twice their size, small or large.
        for (Bitmap drawn : new Bitmap[] {Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), strokes}) {
            CollageBrushActivity.resultBitmap = drawn;
            shadowOf(mirror).callOnActivityResult(1111, android.app.Activity.RESULT_OK, new Intent()
                    .putExtra("topx", 0f).putExtra("topy", 0f)
                    .putExtra("allx", canvasView.getWidth() / 2f).putExtra("ally", canvasView.getHeight() / 2f));
            settle();
            me.googleads.Sticker sticker = canvasView.getStickerCanvasView().getCurRemoveSticker();
            android.graphics.RectF shown = new android.graphics.RectF(0, 0, sticker.getWidth(), sticker.getHeight());
            sticker.getMatrix().mapRect(shown);
            assertEquals(2f * drawn.getWidth(), shown.width(), 2f);
        }
    }

    private void tapFilter(String name) throws Exception {
        RecyclerView list = mirror.findViewById(R.id.menu_parent).findViewById(R.id.recycler_view);
        FilterManager filters = FilterManager.getInstance(mirror);
        for (int i = 0; i < filters.getCount(); i++) {
            if (filters.getItem(i).getName().equals(name)) {
                list.scrollToPosition(i);
                settle();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                for (int k = 0; k < 10; k++) { // the filter runs on a worker
                    Thread.sleep(20);
                    settle();
                }
                return;
            }
        }
        throw new AssertionError("no filter " + name);
    }

    @Test
    public void aFilterTappedAgainOpensItsStrengthUnlessItsNameHasAnS() throws Exception {
        open();
        menu(R.string.bottom_8filter);
        ViewGroup strengthParent = mirror.findViewById(R.id.bottom_parent);
        tapFilter("GRAYSCALE");
        tapFilter("GRAYSCALE");
        assertEquals(0, strengthParent.getChildCount());
        tapFilter("HUE");
        assertEquals(0, strengthParent.getChildCount());
        tapFilter("HUE");
        assertTrue(strengthParent.getChildAt(0) instanceof AdjustFilterView);
        assertEquals(View.VISIBLE, strengthParent.getVisibility());
    }

    @Test
    public void aStickerFromTheBarIsPlacedOnTheCanvas() throws Exception {
        open();
        Bitmap before = shown();
        menu(R.string.bottom_5sticker);
        RecyclerView grid = mirror.findViewById(R.id.menu_parent).findViewById(R.id.recycleView);
        grid.getChildAt(0).performClick();
        settle();
        assertEquals(1, canvasView.getStickerCanvasView().getStickersCount());
        assertTrue(differs(before, shown(), 0, 1));
    }

    @Test
    public void shareOpensTheSaveAndShareScreenWithTheMirroredImage() throws Exception {
        open();
        mirror.findViewById(R.id.btn_share).performClick();
        settle(); // (ButterKnife's click guard is static: let it re-arm before the next test)
        Intent next = shadowOf(mirror).getNextStartedActivity();
        assertEquals(SaveShareActivity.class.getName(), next.getComponent().getClassName());
        Bitmap out = BitmapHolder.bitmap;
        assertEquals(1200, out.getWidth());
        assertEquals(1200, out.getHeight());
        assertEquals("R R B B B B R R", row(out, 0.1));
        assertEquals("G G Y Y Y Y G G", row(out, 0.9));
    }

    @Test
    public void backAsksFirstAndConfirmingReturnsHome() throws Exception {
        open();
        // with a panel open, back only closes the panel
        menu(R.string.bottom_14mirror);
        mirror.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, mirror.findViewById(R.id.square_top_bar).getVisibility());

        mirror.findViewById(R.id.btn_back).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        assertEquals(null, shadowOf(mirror).getNextStartedActivity());
        withText(dialog.getWindow().getDecorView(), mirror.getString(R.string.dialog_ok)).performClick();
        Intent home = shadowOf(mirror).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(mirror.isFinishing());
        assertTrue(!dialog.isShowing());
    }
}
