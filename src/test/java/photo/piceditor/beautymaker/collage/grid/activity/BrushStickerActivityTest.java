package photo.piceditor.beautymaker.collage.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import me.googleads.BackgroundItem;
import me.googleads.BitmapCache;
import me.googleads.StickerItem;
import me.googleads.StickerRegistry2;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageEditorActivity;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.sticker.StickerBrushActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BrushStickerActivityTest {

    private static final int BACKGROUND = Color.rgb(120, 80, 40);

    @After
    public void clearStatics() {
        CollageEditorActivity.tempBitmap = null;
        BitmapCache.remove(CollageEditorActivity.adjustFileName);
        StickerRegistry2.stickerKeys = null;
        StickerRegistry2.stickersByKey = null;
    }

    private static void settle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Started the way the host starts it: the picture in tempBitmap; the first resume opens the sticker picker. */
    private ActivityController<BrushStickerActivity> open() throws InterruptedException {
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(BACKGROUND);
        CollageEditorActivity.tempBitmap = picture;
        ActivityController<BrushStickerActivity> controller = Robolectric.buildActivity(BrushStickerActivity.class).setup();
        settle(600);
        Intent picker = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(StickerBrushActivity.class.getName(), picker.getComponent().getClassName());
        return controller;
    }

    @Test
    public void aPickedStickerIsPaintedIntoTheResult() throws Exception {
        ActivityController<BrushStickerActivity> controller = open();
        // what the picker leaves behind when it closes
        StickerItem sticker = new StickerItem();
        sticker.setContext(RuntimeEnvironment.getApplication());
        sticker.setImageType(BackgroundItem.IconSource.RES);
        sticker.setIconID(R.drawable.pic_collage_btn_alpha);
        StickerRegistry2.stickerKeys = new ArrayList<>();
        StickerRegistry2.stickerKeys.add("brush_1_0");
        StickerRegistry2.stickersByKey = new HashMap<>();
        StickerRegistry2.stickersByKey.put("brush_1_0", sticker);
        controller.pause().resume();
        assertNull(StickerRegistry2.stickerKeys);

        BrushStickerActivity screen = controller.get();
        screen.findViewById(R.id.btn_addok).performClick();
        settle(600);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Bitmap result = BitmapCache.get(CollageEditorActivity.adjustFileName);
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
        assertEquals(BACKGROUND, result.getPixel(5, 5));
        assertNotEquals(BACKGROUND, result.getPixel(200, 150));
    }

    @Test
    public void withoutStickersConfirmReturnsNothing() throws Exception {
        BrushStickerActivity screen = open().get();
        screen.findViewById(R.id.btn_addok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(BitmapCache.get(CollageEditorActivity.adjustFileName));
    }
}
