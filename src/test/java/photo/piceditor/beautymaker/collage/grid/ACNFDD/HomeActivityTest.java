package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.SettingActivity;
import photo.piceditor.beautymaker.collage.grid.sticker.store.StickerStoreActivity;
import photo.piceditor.beautymaker.collage.grid.widget.PageIndicator;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity startHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private Intent click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        HomeActivity home = startHome();
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.home_topbanner)).getAdapter().getItemCount());
        assertEquals(3, ((PageIndicator) home.findViewById(R.id.indicator)).getPageNum());

        Intent collage = click(home, R.id.collageiv);
        assertEquals(PhotoPickerActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(1, collage.getIntExtra("start_activity_key", 0));
        assertFalse(collage.getBooleanExtra(HomeActivity.isDiyKey, true));

        Intent freestyle = click(home, R.id.freestyleiv);
        assertTrue(freestyle.getBooleanExtra(HomeActivity.isDiyKey, false));

        assertEquals(12, click(home, R.id.editiv).getIntExtra("start_activity_key", 0));
        assertEquals(StickerStoreActivity.class.getName(), click(home, R.id.materialiv).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(home, R.id.btn_home_setting).getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, click(home, R.id.shareiv).getAction());

        assertEquals(11, click(home, R.id.mirroriv).getIntExtra("start_activity_key", 0));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() {
        HomeActivity home = startHome();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.home_back_first), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theStoresCollageRequestOpensThePickerOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("new_intent", "collage").putExtra("sticker_group_name", "emoji")).setup();
        HomeActivity home = controller.get();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("emoji", picker.getStringExtra("sticker_group_name"));

        // Back from the picker: home stays home.
        controller.pause().stop().restart().start().resume();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionAButtonAsksAndADenialLeaves() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(home, R.id.collageiv).getAction());
        assertEquals(10, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(home.isFinishing());
    }
}
