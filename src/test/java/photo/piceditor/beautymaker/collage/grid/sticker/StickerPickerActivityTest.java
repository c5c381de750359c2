package photo.piceditor.beautymaker.collage.grid.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import me.googleads.StickerRegistry2;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * The sticker picker keeps working when the system recreates it, as on a rotation, and hands the
 * chosen stickers on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StickerPickerActivityTest {

    @Test
    public void pickerSurvivesRecreation() {
        ActivityController<StickerPickerActivity> controller = Robolectric.buildActivity(StickerPickerActivity.class).setup();
        int pages = ((ViewPager) controller.get().findViewById(R.id.mypager)).getAdapter().getCount();
        StickerPickerActivity picker = controller.recreate().get();
        assertFalse(picker.isFinishing());
        assertEquals(pages, ((ViewPager) picker.findViewById(R.id.mypager)).getAdapter().getCount());
    }

    @Test
    public void aQuickSecondConfirmKeepsTheChosenSticker() {
        StickerPickerActivity picker = Robolectric.buildActivity(StickerPickerActivity.class).setup().get();
        StickerPickerActivity.selectedStickers.add("heart");
        View confirm = picker.findViewById(R.id.btn_selected);
        confirm.performClick();
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, StickerRegistry2.stickerKeys.size());
    }
}
