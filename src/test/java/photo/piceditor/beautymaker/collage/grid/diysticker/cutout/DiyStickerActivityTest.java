package photo.piceditor.beautymaker.collage.grid.diysticker.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.find;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.pngFile;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.scribble;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.settle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import me.googleads.PackageRegistry;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.diysticker.cutout.view.CutoutTouchView;

/**
 * The DIY sticker gallery's add button → pick a photo → free-hand cut-out → the sticker
 * file is written, handed back, and listed by the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DiyStickerActivityTest {

    private static RecyclerView grid(DiyStickerActivity gallery) {
        RecyclerView grid = gallery.findViewById(R.id.diysicker_grid);
        settle(() -> grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void cutoutFromTheGalleryIsSavedHandedBackAndListed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = pngFile("diy.png", 600, 600, Color.MAGENTA);

        DiyStickerActivity gallery = Robolectric.buildActivity(DiyStickerActivity.class).setup().get();
        RecyclerView grid = grid(gallery);
        assertEquals("only the add button", 1, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.diysticker_init).getVisibility());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle(() -> shadowOf(gallery).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult edit = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(CutoutEditActivity.class.getName(), edit.intent.getComponent().getClassName());

        CutoutEditActivity editor = Robolectric.buildActivity(CutoutEditActivity.class, edit.intent).setup().get();
        CutoutTouchView touch = find(editor.findViewById(R.id.layout_cutout_new), CutoutTouchView.class, null);
        settle(() -> touch.getEditBitmap() != null && touch.getWidth() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scribble(touch);
        editor.findViewById(R.id.btn_cutout).performClick();
        settle(editor::isFinishing);
        assertEquals(CutoutEditActivity.REQUEST_CODE, shadowOf(editor).getResultCode());
        String path = shadowOf(editor).getResultIntent().getStringExtra("data");
        File diy = new File(Environment.getExternalStorageDirectory(),
                PackageRegistry.toDisplayName(editor.getPackageName()) + DiyStickerActivity.DIR_NAME);
        assertEquals(diy, new File(path).getParentFile());
        assertTrue(new File(path).length() > 0);

        shadowOf(gallery).receiveResult(edit.intent, CutoutEditActivity.REQUEST_CODE, shadowOf(editor).getResultIntent());
        assertTrue(gallery.isFinishing());
        assertEquals(DiyStickerActivity.RESULT_SELECTED, shadowOf(gallery).getResultCode());
        assertEquals(path, shadowOf(gallery).getResultIntent().getStringArrayListExtra("data").get(0));

        DiyStickerActivity again = Robolectric.buildActivity(DiyStickerActivity.class).setup().get();
        RecyclerView listed = grid(again);
        assertEquals(2, listed.getAdapter().getItemCount());
        listed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_icon).performClick();
        assertEquals(path, shadowOf(again).getResultIntent().getStringArrayListExtra("data").get(0));
    }
}
