package photo.piceditor.beautymaker.collage.grid.sticker.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.settle;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * The category order screen saves the dragged order where StickerPrefs reads it; getOrder
 * fits a stored order to the category list without recursing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StickerOrderActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetOrder() {
        StickerPrefs.saveOrder(context, "0,1,2,3,4,");
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void draggedOrderIsSavedWhereItIsRead() {
        StickerPrefs.saveOrder(context, "0,1,2,3,4,");
        StickerOrderActivity screen = Robolectric.buildActivity(StickerOrderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.myrec);
        settle(() -> list.getAdapter() != null && list.getChildCount() == 5);
        View first = list.getChildAt(0);
        float x = first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        float target = list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() * 0.75f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + (target - y) * i / 10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        touch(list, MotionEvent.ACTION_UP, x, target);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.btn_selected).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("1,2,0,3,4,", StickerPrefs.getOrder(context));
        assertEquals("1,2,0,3,4,", context.getSharedPreferences(StickerPrefs.prefsName, 0)
                .getString(StickerPrefs.prefsName, null));
    }

    @Test
    public void getOrderFitsAStoredOrderToTheCategoryList() {
        StringBuilder longOrder = new StringBuilder();
        for (int i = 0; i < 35; i++) {
            longOrder.append(i).append(',');
        }
        StickerPrefs.saveOrder(context, longOrder.toString());
        assertEquals("0,1,2,3,4,", StickerPrefs.getOrder(context));
        StickerPrefs.saveOrder(context, "0,1,2,");
        assertEquals("0,4,3,1,2,", StickerPrefs.getOrder(context));
    }
}
