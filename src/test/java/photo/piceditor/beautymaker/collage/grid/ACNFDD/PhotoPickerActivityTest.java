package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import me.googleads.MediaAdapter;
import photo.piceditor.beautymaker.collage.grid.HostMediaStore;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.LongPicActivity;
import photo.piceditor.beautymaker.collage.grid.activity.MirrorActivity;

/** The photo picker: album pages from the host's MediaStore, the strip, and each start mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhotoPickerActivityTest {
    private HostMediaStore store;
    private String[] paths = new String[3];

    @Before
    public void photosInTheHostsMediaStore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        dir.mkdirs();
        Random random = new Random(1);
        for (int i = 0; i < 3; i++) {
            paths[i] = new File(dir, "p" + i + ".jpg").getPath();
            try (FileOutputStream out = new FileOutputStream(paths[i])) {
                noisyPhoto(random).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        store = HostMediaStore.install(paths);
        MediaAdapter.failedUris.clear();
        PhotoPickerActivity.selectedUris.clear();
    }

    private static Bitmap noisyPhoto(Random random) {
        return noisyPhoto(random, 800, 800);
    }

    private static Bitmap noisyPhoto(Random random, int width, int height) {
        int[] pixels = new int[width * height];
        for (int p = 0; p < pixels.length; p++) {
            pixels[p] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private File photo(String path, Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        store.add(file);
        return file;
    }

    /** Lets the loaders, Glide and the Next button's thread finish. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static PhotoPickerActivity start(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        settle();
        return picker;
    }

    private static GridView grid(Activity picker) {
        return ((ViewPager) picker.findViewById(R.id.pager)).findViewById(R.id.grid);
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    private static String count(Activity picker) {
        return ((TextView) picker.findViewById(R.id.gallery_num)).getText().toString();
    }

    private static Intent home(int mode) {
        return new Intent().putExtra("start_activity_key", mode);
    }

    @Test
    public void freestylePicksShowInTheStripAndNextOpensTheEditor() throws Exception {
        PhotoPickerActivity picker = start(home(1).putExtra("isMore", "Yes")
                .putExtra("max_select_pic_key", 12).putExtra("isdiy?", true));
        ViewPager pager = picker.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("all", pager.getAdapter().getPageTitle(0));
        assertEquals("Camera", pager.getAdapter().getPageTitle(1));
        GridView grid = grid(picker);
        assertEquals(3, grid.getCount());

        for (int i = 0; i < 3; i++) {
            tap(grid, i);
        }
        settle();
        ArrayList<Uri> picked = new ArrayList<>(PhotoPickerActivity.selectedUris);
        assertEquals(3, picked.size());
        RecyclerView strip = picker.findViewById(R.id.gallery_recycler_view);
        assertEquals(3, strip.getChildCount());
        assertEquals("(3)", count(picker));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.gallery_next).getVisibility());

        strip.getChildAt(1).findViewById(R.id.item_delete).performClick();
        settle();
        assertEquals(Arrays.asList(picked.get(0), picked.get(2)), PhotoPickerActivity.selectedUris);
        assertEquals("(2)", count(picker));

        picker.findViewById(R.id.gallery_next).performClick();
        settle();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList(picked.get(0).toString(), picked.get(2).toString()), editor.getStringArrayListExtra("uris"));
        assertTrue(editor.getBooleanExtra("isdiy?", false));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void removingTheLastThumbnailHidesNext() throws Exception {
        PhotoPickerActivity picker = start(home(1).putExtra("isMore", "Yes"));
        tap(grid(picker), 0);
        settle();
        RecyclerView strip = picker.findViewById(R.id.gallery_recycler_view);
        strip.getChildAt(0).findViewById(R.id.item_delete).performClick();
        settle();
        assertTrue(PhotoPickerActivity.selectedUris.isEmpty());
        assertEquals(View.GONE, picker.findViewById(R.id.gallery_next).getVisibility());
    }

    @Test
    public void eachFolderHasItsPageAndNarrowPicturesAreLeftOut() throws Exception {
        Random random = new Random(3);
        photo("Camera/old/p3.jpg", noisyPhoto(random));
        photo("Camera/narrow.jpg", noisyPhoto(random, 300, 900));
        PhotoPickerActivity picker = start(home(1).putExtra("isMore", "Yes"));
        ViewPager pager = picker.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            settle();
            String title = pager.getAdapter().getPageTitle(page).toString();
            int expected = title.equals("all") ? 4 : title.equals("Camera") ? 3 : 1;
            assertEquals(title, expected, ((GridView) picker.pagerAdapter.getPrimaryFragment().getView().findViewById(R.id.grid)).getCount());
        }
    }

    @Test
    public void selectionStopsAtTheCapAndDeleteClearsIt() throws Exception {
        PhotoPickerActivity picker = start(home(1).putExtra("isMore", "Yes").putExtra("isdiy?", false));
        GridView grid = grid(picker);
        for (int i = 0; i < 21; i++) {
            tap(grid, 0);
        }
        settle();
        assertEquals(20, PhotoPickerActivity.selectedUris.size());
        assertEquals(picker.getString(R.string.selectmorethan20), ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.gallery_delete).performClick();
        settle();
        assertTrue(PhotoPickerActivity.selectedUris.isEmpty());
        assertEquals("(0)", count(picker));
        assertEquals(View.GONE, picker.findViewById(R.id.gallery_next).getVisibility());

        picker.findViewById(R.id.gallery_back).performClick();
        assertTrue(picker.isFinishing());

        // Freestyle's cap comes from Home (max_select_pic_key 12).
        PhotoPickerActivity freestyle = start(home(1).putExtra("isMore", "Yes")
                .putExtra("max_select_pic_key", 12).putExtra("isdiy?", true));
        for (int i = 0; i < 13; i++) {
            tap(grid(freestyle), 0);
        }
        assertEquals(12, PhotoPickerActivity.selectedUris.size());
        assertEquals("(12)", count(freestyle));
    }

    @Test
    public void singlePhotoModesHandTheOnePickOn() throws Exception {
        PhotoPickerActivity mirror = start(home(11));
        assertEquals(View.GONE, mirror.findViewById(R.id.gallery_bottom_bar).getVisibility());
        tap(grid(mirror), 1);
        Uri photo = Uri.parse(shadowOf(mirror).peekNextStartedActivity().getStringExtra("select_single_result_key"));
        Intent started = shadowOf(mirror).getNextStartedActivity();
        assertEquals(MirrorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MediaStore.AUTHORITY, photo.getAuthority());
        assertTrue(mirror.isFinishing());

        PhotoPickerActivity edit = start(home(12).putExtra("isMore", "No"));
        assertEquals(View.GONE, edit.findViewById(R.id.btn_gallery_camera).getVisibility());
        tap(grid(edit), 1);
        started = shadowOf(edit).getNextStartedActivity();
        assertEquals(CollageEditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("[" + photo + "]", started.getStringArrayListExtra("uris").toString());
        assertEquals(Arrays.asList(photo), PhotoPickerActivity.selectedUris);
        assertTrue(edit.isFinishing());

        PhotoPickerActivity more = start(home(3).putExtra("isMore", "Yes"));
        tap(grid(more), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        assertEquals(photo.toString(), shadowOf(more).getResultIntent().getStringExtra("select_single_result_key"));
        assertTrue(more.isFinishing());
    }

    @Test
    public void cameraWritesIntoTheMediaStoreAndThePhotoJoinsTheSelection() throws Exception {
        PhotoPickerActivity picker = start(home(1).putExtra("isMore", "Yes"));
        // Without the camera grant, the tap asks for it and starts no capture.
        picker.findViewById(R.id.btn_gallery_camera).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        picker.findViewById(R.id.btn_gallery_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(MediaStore.AUTHORITY, output.getAuthority());
        try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
            noisyPhoto(new Random(2)).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(output), PhotoPickerActivity.selectedUris);
        assertEquals("(1)", count(picker));

        // A cancelled capture takes its empty row out of the store again.
        picker.findViewById(R.id.btn_gallery_camera).performClick();
        camera = shadowOf(picker).getNextStartedActivityForResult();
        Uri cancelled = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(picker).callOnActivityResult(camera.requestCode, Activity.RESULT_CANCELED, null);
        try (Cursor row = picker.getContentResolver().query(cancelled, null, null, null, null)) {
            assertEquals(0, row.getCount());
        }
        assertEquals(1, PhotoPickerActivity.selectedUris.size());
    }

    @Test
    public void galleryButtonAsksTheHostAndThePickJoinsTheSelection() throws Exception {
        PhotoPickerActivity picker = start(home(1).putExtra("isMore", "Yes"));
        picker.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("image/*", chooser.intent.getType());
        Uri chosen = store.add(new File(paths[2]));
        shadowOf(picker).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals(Arrays.asList(Uri.fromFile(new File(paths[2]))), PhotoPickerActivity.selectedUris);
        assertEquals("(1)", count(picker));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.gallery_next).getVisibility());

        // A uri the host cannot open adds nothing and says so.
        shadowOf(picker).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/99")));
        assertEquals(1, PhotoPickerActivity.selectedUris.size());
        assertEquals(picker.getString(R.string.noimg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPictureModeComesBackToLongPicActivity() throws Exception {
        LongPicActivity empty = Robolectric.buildActivity(LongPicActivity.class).setup().get();
        Intent back = shadowOf(empty).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), back.getComponent().getClassName());

        PhotoPickerActivity picker = start(back);
        assertTrue(((TextView) picker.findViewById(R.id.tv_selected)).getText().toString().contains("15"));
        tap(grid(picker), 0);
        tap(grid(picker), 2);
        picker.findViewById(R.id.gallery_next).performClick();
        settle();
        assertEquals(LongPicActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, PhotoPickerActivity.selectedUris.size());
        assertTrue(picker.isFinishing());
    }
}
