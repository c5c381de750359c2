package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.googleads.BitmapCache;
import me.googleads.DiySticker;
import me.googleads.PuzzleTemplate;
import me.googleads.TemplateManager;
import me.googleads.UriCache;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.adjust.ColorChooserView;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.crop.CropImageView;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler;
import photo.piceditor.beautymaker.collage.grid.rating.BitmapHolder;
import photo.piceditor.beautymaker.collage.grid.share.BgSelectorHost;
import photo.piceditor.beautymaker.collage.grid.share.StickerCanvasView;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CollageEditorActivityTest {
    // Each photo is two-toned (top / bottom half), so a flip shows in the pixels.
    private static final int[][] PHOTOS = {{Color.RED, Color.YELLOW}, {Color.GREEN, Color.CYAN}, {Color.BLUE, Color.MAGENTA}};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<CollageEditorActivity> controller;
    private CollageEditorActivity editor;
    private BgSelectorHost canvas;

    @After
    public void resetStatics() {
        PhotoPickerActivity.selectedUris.clear();
        UriCache.imageUris.clear();
        BitmapHolder.bitmap = null;
    }

    private Uri photo(int i) throws Exception {
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(PHOTOS[i][0]);
        android.graphics.Canvas c = new android.graphics.Canvas(b);
        c.clipRect(0, 120, 320, 240);
        c.drawColor(PHOTOS[i][1]);
        File f = folder.newFile("p" + i + "_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(f);
    }

    /** The extras the picker's Next puts (PhotoPickerActivity.nextClickListener), with its static selection. */
    private Intent pickerNext(boolean diy, int count) throws Exception {
        PhotoPickerActivity.selectedUris.clear();
        ArrayList<String> uris = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            PhotoPickerActivity.selectedUris.add(photo(i % PHOTOS.length));
            uris.add(PhotoPickerActivity.selectedUris.get(i).toString());
        }
        return new Intent(RuntimeEnvironment.getApplication(), CollageEditorActivity.class)
                .putExtra("isMore", "Yes").putStringArrayListExtra("uris", uris).putExtra("image_Number", count)
                .putExtra(BeseApplication.onePicKey, false).putExtra(BeseApplication.diyKey, diy);
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(CollageEditorActivity.class, intent).setup();
        editor = controller.get();
        canvas = editor.findViewById(R.id.collage_operation);
        waitFor(() -> canvas.getSurfaceView().getDiyStickers().size() > 0 || canvas.getPuzzle() != null
                && canvas.getPuzzle().getRects().stream().allMatch(cell -> cell.getmBitmap() != null));
        settle();
    }

    private CollageEditorActivity openCollage(int count) throws Exception {
        open(pickerNext(false, count));
        return editor;
    }

    /** Main looper and the crop threads the editor starts. */
    private static void settle() {
        for (int i = 0; i < 25; i++) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** For work on the editor's threads (photo loading and cropping): up to 20 s real time. */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            step();
        }
        assertTrue(done.getAsBoolean());
    }

    private Bitmap shot() {
        return canvas.captureBitmap(canvas.getWidth());
    }

    private List<RectF> cells() {
        List<RectF> rects = new ArrayList<RectF>();
        for (ImageLayout layout : canvas.getPuzzle().getRects()) {
            RectF r = new RectF();
            layout.getDisplayRect(r);
            rects.add(r);
        }
        return rects;
    }

    /** Pixel of the shot at a point of a cell, fx/fy in 0..1 of the cell. */
    private static int at(Bitmap shot, RectF cell, float fx, float fy) {
        return shot.getPixel((int) (cell.left + fx * cell.width()), (int) (cell.top + fy * cell.height()));
    }

    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 50 && Math.abs(Color.green(expected) - Color.green(actual)) < 50
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 50;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(String.format("expected #%06X, got #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF), near(expected, actual));
    }

    /** Cell i shows photo p upright (top colour over bottom colour). */
    private void assertCellShows(Bitmap shot, RectF cell, int p) {
        assertNear(PHOTOS[p][0], at(shot, cell, 0.5f, 0.3f));
        assertNear(PHOTOS[p][1], at(shot, cell, 0.5f, 0.7f));
    }

    private void touch(View view, int action, float x, float y, long downTime) {
        MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    private void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, t);
        touch(view, MotionEvent.ACTION_UP, x, y, t);
        settle();
    }

    /** A tap on the main toolbar's item with this label. */
    private void toolbar(int labelRes) {
        EditorForTests.tool(editor, labelRes);
        settle();
    }

    private void clickTemplate(int position) {
        if (editor.findViewById(R.id.menuparent).isShown()) {
            editor.findViewById(R.id.layouttv).performClick(); // the open panel's template tab
            settle();
        } else {
            toolbar(R.string.bottom_1temple);
        }
        RecyclerView strip = editor.findViewById(R.id.icon_list_view);
        waitFor(() -> strip.findViewHolderForAdapterPosition(position) != null);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private SeekBar[] borderBars() {
        toolbar(R.string.bottom_2border);
        ViewGroup bar = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.secondary_menu)).getChildAt(0);
        return new SeekBar[]{(SeekBar) bar.getChildAt(0), (SeekBar) bar.getChildAt(1)};
    }

    /** A user's drag of a seek bar to progress, then release. */
    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        settle();
    }

    private Dialog pressBack() {
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private void clickDialog(Dialog dialog, int textRes) {
        EditorForTests.find(dialog.getWindow().getDecorView(), TextView.class, editor.getString(textRes)).performClick();
        settle();
    }

    // ---- jobs ----

    @Test
    public void threePhotosShowInATemplateAndTheStripChangesIt() throws Exception {
        openCollage(3);
        List<RectF> before = cells();
        assertEquals(3, before.size());
        Bitmap shot = shot();
        for (int i = 0; i < 3; i++) {
            assertCellShows(shot, before.get(i), i);
        }

        clickTemplate(0);
        List<RectF> after = cells();
        assertEquals(3, after.size());
        assertNotEquals(before, after);
        assertEquals(TemplateManager.getInstance(editor.getApplication()).getTemplates(3).get(0).getName(),
                canvas.getPuzzle().getLabel());
        shot = shot();
        for (int i = 0; i < 3; i++) {
            assertCellShows(shot, after.get(i), i);
        }
    }

    @Test
    public void everyCountThePickerAllowsHasTemplatesAndTwentyPhotosOpen() throws Exception {
        for (int n = 13; n <= 20; n++) {
            assertFalse(TemplateManager.getInstance(RuntimeEnvironment.getApplication()).getTemplates(n).isEmpty());
        }
        openCollage(20);
        assertEquals(20, cells().size());
    }

    @Test
    public void borderAndRoundnessChangeTheCanvas() throws Exception {
        openCollage(3);
        RectF first = cells().get(0);
        assertNear(PHOTOS[0][0], shot().getPixel(2, 2));

        SeekBar[] bars = borderBars();
        assertTrue(bars[0].getWidth() > editor.findViewById(R.id.secondary_menu).getWidth() / 2);
        drag(bars[0], 60);
        assertEquals(30f, canvas.getPaddingLayout(), 0.01f);
        RectF padded = cells().get(0);
        assertTrue(padded.left > first.left && padded.top > first.top && padded.width() < first.width());
        Bitmap shot = shot();
        int background = shot.getPixel(2, 2);
        assertFalse(near(PHOTOS[0][0], background));
        assertNear(PHOTOS[0][0], at(shot, padded, 0.5f, 0.3f));
        int corner = shot.getPixel((int) padded.left + 3, (int) padded.top + 3);
        assertNear(PHOTOS[0][0], corner);

        drag(bars[1], 200);
        assertEquals(1f, canvas.getLayoutRound(), 0.01f);
        shot = shot();
        assertNear(background, shot.getPixel((int) padded.left + 3, (int) padded.top + 3));
        assertNear(PHOTOS[0][0], at(shot, padded, 0.5f, 0.3f));
    }

    @Test
    public void tappingACellAndFlipTurnsThatPhoto() throws Exception {
        openCollage(3);
        List<RectF> cells = cells();
        tap(canvas, cells.get(1).centerX(), cells.get(1).centerY());
        View toolbar = editor.findViewById(R.id.singleparent);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertFalse(editor.findViewById(R.id.framercolorrl).isShown()); // the colour panel stays shut over it

        toolbar.findViewById(R.id.btn_flip).performClick();
        settle();
        Bitmap shot = shot();
        assertNear(PHOTOS[1][1], at(shot, cells.get(1), 0.5f, 0.3f));
        assertNear(PHOTOS[1][0], at(shot, cells.get(1), 0.5f, 0.7f));
        assertCellShows(shot, cells.get(0), 0);
        assertCellShows(shot, cells.get(2), 2);
    }

    @Test
    public void theUpAndLeftButtonsMoveTheCellPhotoUpAndLeft() throws Exception {
        openCollage(3);
        RectF cell = cells().get(1);
        tap(canvas, cell.centerX(), cell.centerY());
        View toolbar = editor.findViewById(R.id.singleparent);
        ImageLayout layout = canvas.getPuzzle().getRects().get(1);
        float[] m = new float[9];

        toolbar.findViewById(R.id.btn_shang).performClick();
        settle();
        layout.getDisplayMatrix().getValues(m);
        assertEquals(0f, m[Matrix.MTRANS_X], 0.01f);
        assertEquals(-layout.getHeight() * 0.01f, m[Matrix.MTRANS_Y], 0.01f);

        toolbar.findViewById(R.id.btn_zuo).performClick();
        settle();
        layout.getDisplayMatrix().getValues(m);
        assertEquals(-layout.getWidth() * 0.01f, m[Matrix.MTRANS_X], 0.01f);
        assertEquals(-layout.getHeight() * 0.01f, m[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void dragOnePhotoOntoAnotherSwapsThem() throws Exception {
        openCollage(3);
        List<RectF> cells = cells();
        long t = SystemClock.uptimeMillis();
        touch(canvas, MotionEvent.ACTION_DOWN, cells.get(0).centerX(), cells.get(0).centerY(), t);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // long press lifts the photo
        touch(canvas, MotionEvent.ACTION_MOVE, cells.get(1).centerX(), cells.get(1).centerY(), t);
        touch(canvas, MotionEvent.ACTION_UP, cells.get(1).centerX(), cells.get(1).centerY(), t);
        settle();
        Bitmap shot = shot();
        assertCellShows(shot, cells.get(0), 1);
        assertCellShows(shot, cells.get(1), 0);
        assertCellShows(shot, cells.get(2), 2);
    }

    @Test
    public void draggingADividerResizesItsCells() throws Exception {
        openCollage(3);
        List<RectF> cells = cells();
        float x = cells.get(0).right, y = cells.get(0).centerY();
        long t = SystemClock.uptimeMillis();
        touch(canvas, MotionEvent.ACTION_DOWN, x, y, t);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 50, y, t);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 100, y, t);
        touch(canvas, MotionEvent.ACTION_UP, x + 100, y, t);
        settle();
        List<RectF> after = cells();
        assertEquals(cells.get(0).right + 100, after.get(0).right, 2f);
        assertEquals(cells.get(1).left + 100, after.get(1).left, 2f);
        assertEquals(cells.get(1).right, after.get(1).right, 2f);
        assertEquals(cells.get(2), after.get(2));
        Bitmap shot = shot();
        assertCellShows(shot, after.get(0), 0);
        assertCellShows(shot, after.get(1), 1);
    }

    @Test
    public void aDividerDraggedPastItsNeighbourStopsWhileTheCellStillShows() throws Exception {
        openCollage(3);
        List<RectF> cells = cells();
        float x = cells.get(0).right, y = cells.get(0).centerY(), end = cells.get(1).right + 40;
        long t = SystemClock.uptimeMillis();
        touch(canvas, MotionEvent.ACTION_DOWN, x, y, t);
        for (float to = x + 20; to < end; to += 20) {
            touch(canvas, MotionEvent.ACTION_MOVE, to, y, t);
        }
        touch(canvas, MotionEvent.ACTION_UP, end, y, t);
        settle();
        List<RectF> after = cells();
        assertTrue(after.get(1).width() > DisplayScaler.getInstance().getTitleTextSize());
        assertEquals(after.get(0).right, after.get(1).left, 2f);
        assertEquals(cells.get(1).right, after.get(1).right, 2f);
        assertEquals(cells.get(2), after.get(2));
    }

    @Test
    public void saveOpensTheShareScreenWithTheRenderedCollage() throws Exception {
        openCollage(3);
        List<RectF> cells = cells();
        editor.findViewById(R.id.btn_share).performClick();
        settle();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap result = BitmapHolder.bitmap;
        assertNotNull(result);
        float scale = (float) result.getWidth() / canvas.getWidth();
        for (int i = 0; i < 3; i++) {
            RectF cell = new RectF(cells.get(i).left * scale, cells.get(i).top * scale, cells.get(i).right * scale,
                    cells.get(i).bottom * scale);
            assertCellShows(result, cell, i);
        }
    }

    @Test
    public void backAsksAndReturnsToThePicker() throws Exception {
        openCollage(3);
        Dialog dialog = pressBack();
        assertTrue(dialog.isShowing());
        clickDialog(dialog, R.string.dialog_cancel);
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        dialog = pressBack();
        clickDialog(dialog, R.string.dialog_ok);
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(PhotoPickerActivity.PICK_MORE_MODE, picker.getIntExtra(PhotoPickerActivity.START_KEY, 0));
        assertEquals("Yes", picker.getStringExtra("isMore"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cellToolbarResultsComeBackIntoTheCell() throws Exception {
        openCollage(3);
        List<RectF> cells = cells();
        tap(canvas, cells.get(0).centerX(), cells.get(0).centerY());

        // Replace (picker in single-result mode, request 3): the cell gets the picked photo.
        editor.findViewById(R.id.singleparent).findViewById(R.id.btn_replace).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.MODE_SINGLE_RESULT, pick.getIntExtra(PhotoPickerActivity.START_KEY, 0));
        Uri replacement = photo(2);
        ImageLayout first = canvas.getPuzzle().getRects().get(0);
        Bitmap old = first.getmBitmap();
        controller.pause().stop();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(PhotoPickerActivity.SINGLE_RESULT_KEY, replacement.toString()));
        controller.restart().resume();
        waitFor(() -> first.getmBitmap() != old);
        settle();
        assertCellShows(shot(), cells.get(0), 2);
        assertTrue(editor.findViewById(R.id.bottommenu).isShown()); // the main tool bar is back

        // Effect screen result (113): the bitmap it left under adjustFileName replaces the cell image.
        Bitmap effect = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        effect.eraseColor(Color.WHITE);
        BitmapCache.put(CollageEditorActivity.adjustFileName, effect);
        shadowOf(editor).callOnActivityResult(113, Activity.RESULT_OK, new Intent());
        settle();
        Bitmap shot = shot();
        assertNear(Color.WHITE, at(shot, cells.get(0), 0.5f, 0.3f));
        assertNear(Color.WHITE, at(shot, cells.get(0), 0.5f, 0.7f));
        assertCellShows(shot, cells.get(1), 1);

        // Crop (screen 114): its cropped bitmap replaces the cell image, and the cell keeps the crop rect.
        editor.findViewById(R.id.singleparent).findViewById(R.id.btn_crop).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CellCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(114, crop.requestCode);
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLACK);
        BitmapCache.put(CollageEditorActivity.adjustFileName, cropped);
        CropImageView.cropRect = new Rect(1, 2, 3, 4);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertNear(Color.BLACK, at(shot(), cells.get(0), 0.5f, 0.5f));
        assertEquals(new Rect(1, 2, 3, 4), canvas.getPuzzle().getRects().get(0).getBitwithuri().getCropRect());
        assertEquals(null, CropImageView.cropRect);
    }

    @Test
    public void cellFilterPanelSitsAtTheBottomAndItsOkClosesIt() throws Exception {
        openCollage(3);
        RectF cell = cells().get(0);
        tap(canvas, cell.centerX(), cell.centerY());
        editor.findViewById(R.id.singleparent).findViewById(R.id.btn_adjust).performClick();
        settle();
        View panel = editor.findViewById(R.id.adjustfiltermenu);
        assertTrue(panel.isShown());
        assertTrue(panel.getHeight() < editor.getWindow().getDecorView().getHeight() / 2); // the canvas stays in view
        panel.findViewById(R.id.btn_sure).performClick();
        settle();
        assertFalse(panel.isShown());
    }

    @Test
    public void aSharedPhotoTakesAnEffectFromThePopup() throws Exception {
        // Another app's share carries no isMore extra.
        open(new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), CollageEditorActivity.class)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo(0)));
        RectF cell = cells().get(0);
        tap(canvas, cell.centerX(), cell.centerY());
        editor.findViewById(R.id.singleparent).findViewById(R.id.btn_image_tx).performClick();
        settle();
        RecyclerView effects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recycler_view_tx);
        ImageLayout layout = canvas.getPuzzle().getRects().get(0);
        Bitmap old = layout.getmBitmap();
        effects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_tx_image).performClick();
        waitFor(() -> layout.getmBitmap() != old);
    }

    @Test
    public void theAdjustTabTappedWhileThePhotoLoadsOpensOnceItIsThere() throws Exception {
        openCollage(3);
        RectF cell = cells().get(0);
        tap(canvas, cell.centerX(), cell.centerY());
        editor.findViewById(R.id.singleparent).findViewById(R.id.btn_adjust).performClick();
        View panel = editor.findViewById(R.id.adjustfiltermenu);
        panel.findViewById(R.id.adjust).performClick(); // the panel's photo is still being cropped
        settle();
        panel.findViewById(R.id.adjust).performClick();
        settle();
        assertTrue(EditorForTests.find(panel, ColorChooserView.class, null).isShown());
    }

    // ---- rules ----

    @Test
    public void templateChoiceIsRememberedPerPhotoCount() throws Exception {
        List<PuzzleTemplate> three = TemplateManager.getInstance(RuntimeEnvironment.getApplication()).getTemplates(3);
        openCollage(3);
        assertEquals(three.get(9).getName(), canvas.getPuzzle().getLabel()); // default for 3 photos
        clickTemplate(2);
        pressBack(); // closes the template panel
        clickDialog(pressBack(), R.string.dialog_ok);
        assertEquals(2, editor.getSharedPreferences("usepicnum", 0).getInt("3", -1));

        openCollage(3);
        assertEquals(three.get(2).getName(), canvas.getPuzzle().getLabel());
        openCollage(2);
        assertEquals(TemplateManager.getInstance(editor.getApplication()).getTemplates(2).get(8).getName(),
                canvas.getPuzzle().getLabel());
    }

    @Test
    public void aSwapDroppedOutsideTheCellsUndoesAndAKeptSwapSurvivesATemplateChange() throws Exception {
        openCollage(3);
        List<RectF> cells = cells();
        long t = SystemClock.uptimeMillis();
        touch(canvas, MotionEvent.ACTION_DOWN, cells.get(0).centerX(), cells.get(0).centerY(), t);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(canvas, MotionEvent.ACTION_MOVE, canvas.getWidth() + 50, cells.get(0).centerY(), t);
        touch(canvas, MotionEvent.ACTION_UP, canvas.getWidth() + 50, cells.get(0).centerY(), t);
        settle();
        Bitmap shot = shot();
        for (int i = 0; i < 3; i++) {
            assertCellShows(shot, cells.get(i), i);
        }

        t = SystemClock.uptimeMillis();
        touch(canvas, MotionEvent.ACTION_DOWN, cells.get(2).centerX(), cells.get(2).centerY(), t);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(canvas, MotionEvent.ACTION_MOVE, cells.get(0).centerX(), cells.get(0).centerY(), t);
        touch(canvas, MotionEvent.ACTION_UP, cells.get(0).centerX(), cells.get(0).centerY(), t);
        settle();
        clickTemplate(0);
        cells = cells();
        shot = shot();
        assertCellShows(shot, cells.get(0), 2);
        assertCellShows(shot, cells.get(1), 1);
        assertCellShows(shot, cells.get(2), 0);
    }

    @Test
    public void paddingKeepsAcrossTemplatesAndZeroRemovesIt() throws Exception {
        openCollage(3);
        SeekBar[] bars = borderBars();
        drag(bars[0], 40);
        clickTemplate(0);
        List<RectF> padded = cells();
        assertEquals(20f, canvas.getPaddingLayout(), 0.01f);
        assertTrue(padded.get(0).left >= 19f && padded.get(0).top >= 19f);
        drag(bars[0], 0);
        assertEquals(0f, cells().get(0).left, 0.5f);
        assertEquals(0f, cells().get(0).top, 0.5f);
    }

    // ---- freestyle and one photo ----

    @Test
    public void freestyleAddPutsThePickedPhotoOnTheCanvas() throws Exception {
        open(pickerNext(true, 2));
        toolbar(R.string.bottom_11addimg);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo(2)));
        waitFor(() -> canvas.getSurfaceView().getDiyStickers().size() == 3);
    }

    @Test
    public void freestyleTwoPhotosAreMovableFlippableStickersOnA34Canvas() throws Exception {
        open(pickerNext(true, 2));
        assertEquals(4f / 3f, (float) canvas.getHeight() / canvas.getWidth(), 0.01f);
        List<DiySticker> stickers = canvas.getSurfaceView().getDiyStickers();
        assertEquals(2, stickers.size());
        assertNotEquals(stickers.get(0).getImageUri(), stickers.get(1).getImageUri());

        // Drag the top sticker by its centre (a tap on it selects it and opens the DIY toolbar).
        DiySticker top = stickers.get(1);
        RectF before = bounds(top);
        long t = SystemClock.uptimeMillis();
        touch(canvas, MotionEvent.ACTION_DOWN, before.centerX(), before.centerY(), t);
        touch(canvas, MotionEvent.ACTION_MOVE, before.centerX() + 60, before.centerY() + 200, t);
        touch(canvas, MotionEvent.ACTION_UP, before.centerX() + 60, before.centerY() + 200, t);
        settle();
        RectF moved = bounds(top);
        assertEquals(before.left + 60, moved.left, 2f);
        assertEquals(before.top + 200, moved.top, 2f);
        int p = top.getImageUri().equals(PhotoPickerActivity.selectedUris.get(0)) ? 0 : 1;
        Bitmap shot = shot();
        assertNear(PHOTOS[p][0], shot.getPixel((int) moved.centerX(), (int) (moved.top + moved.height() * 0.3f)));

        tap(canvas, moved.centerX(), moved.centerY());
        View toolbar = editor.findViewById(R.id.singleparent);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        toolbar.findViewById(R.id.btn_flip).performClick();
        settle();
        shot = shot();
        RectF flipped = bounds(top);
        assertEquals(moved.centerX(), flipped.centerX(), 2f);
        assertEquals(moved.centerY(), flipped.centerY(), 2f);
        assertNear(PHOTOS[p][1], shot.getPixel((int) flipped.centerX(), (int) (flipped.top + flipped.height() * 0.3f)));
        assertNear(PHOTOS[p][0], shot.getPixel((int) flipped.centerX(), (int) (flipped.top + flipped.height() * 0.7f)));

        // The toolbar's filter opens the effect screen (113); its result replaces the photo.
        toolbar.findViewById(R.id.btn_adjust).performClick();
        settle(); // past the toolbar teardown the editor posts for 2 s later
        ShadowActivity.IntentForResult effect = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoAdjustActivity.class.getName(), effect.intent.getComponent().getClassName());
        assertEquals(113, effect.requestCode);
        Bitmap edited = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        edited.eraseColor(Color.WHITE);
        BitmapCache.put(CollageEditorActivity.adjustFileName, edited);
        shadowOf(editor).receiveResult(effect.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertNear(Color.WHITE, shot().getPixel((int) flipped.centerX(), (int) flipped.centerY()));
    }

    private static RecyclerView firstFilledList(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getChildCount() > 0 && root.isShown()) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = firstFilledList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSavedCollageHasTheStickersOnIt() throws Exception {
        openCollage(3);
        Bitmap before = shot();
        toolbar(R.string.bottom_5sticker);
        firstFilledList(editor.findViewById(R.id.sticker_menu)).getChildAt(0).performClick();
        settle();
        StickerCanvasView surface = canvas.getSurfaceView();
        assertEquals(1, surface.getStickersCount());
        RectF r = surface.getStickers().get(0).getBounds();
        int sticker = shot().getPixel((int) r.centerX(), (int) r.centerY());
        assertNotEquals(before.getPixel((int) r.centerX(), (int) r.centerY()), sticker);

        editor.findViewById(R.id.btn_share).performClick();
        settle();
        float scale = (float) BitmapHolder.bitmap.getWidth() / canvas.getWidth();
        assertNear(sticker, BitmapHolder.bitmap.getPixel((int) (r.centerX() * scale), (int) (r.centerY() * scale)));
    }

    private static RectF bounds(DiySticker sticker) {
        RectF r = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.getMatrix().mapRect(r);
        return r;
    }

    @Test
    public void editModeOnePhotoFillsTheCanvas() throws Exception {
        // The picker's mode 12 (Home's edit button) hands on one photo this way.
        PhotoPickerActivity.selectedUris.clear();
        PhotoPickerActivity.selectedUris.add(photo(0));
        ArrayList uris = new ArrayList();
        uris.add(PhotoPickerActivity.selectedUris.get(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageEditorActivity.class)
                .putStringArrayListExtra("uris", uris).putExtra("image_Number", 1).putExtra("isMore", "No")
                .putExtra(BeseApplication.onePicKey, false).putExtra("backType", PhotoPickerActivity.MODE_SINGLE_EDIT);
        open(intent);
        assertEquals(canvas.getWidth(), canvas.getHeight());
        Bitmap shot = shot();
        int w = shot.getWidth();
        assertNear(PHOTOS[0][0], shot.getPixel(3, 3));
        assertNear(PHOTOS[0][0], shot.getPixel(w - 4, 3));
        assertNear(PHOTOS[0][1], shot.getPixel(3, w - 4));
        assertNear(PHOTOS[0][1], shot.getPixel(w - 4, w - 4));

        clickDialog(pressBack(), R.string.dialog_ok);
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.MODE_SINGLE_EDIT, picker.getIntExtra(PhotoPickerActivity.START_KEY, 0));
    }
}
