package photo.piceditor.beautymaker.collage.grid.sticker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.openEditor;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.settle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageEditorActivity;
import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerView;
import standin.StandInForTests;
import standin.StandInServer;

/**
 * A free store group downloaded from the stand-in server, installed, and applied into the
 * editor's sticker bar that opened it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StickerDetailActivityTest {

    @Before
    public void serveCatalogue() throws Exception {
        StandInForTests.serveStickerStore();
    }

    @After
    public void stopServer() {
        StandInForTests.stopStickerStore();
        StickerDetailActivity.launchMode = StickerDetailActivity.MODE_PREVIEW;
    }

    private static View page(StickerView bar, String name) {
        ViewPager pager = bar.findViewById(R.id.stickerIcon);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.name);
            if (title != null && name.equals(title.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void freeGroupDownloadsInstallsAndAppliesIntoTheEditorStickerBar() throws Exception {
        CollageEditorActivity editor = openEditor();
        EditorForTests.tool(editor, R.string.bottom_5sticker);
        StickerView bar = EditorForTests.find(editor.getWindow().getDecorView(), StickerView.class, null);
        TabLayout tabs = bar.findViewById(R.id.stickerGroup);
        settle(() -> tabs.getTabCount() == 5);
        assertEquals(5, tabs.getTabCount());
        tabs.getTabAt(2).select();
        settle(() -> page(bar, "Cats") != null);
        View cats = page(bar, "Cats");
        assertEquals(View.VISIBLE, cats.findViewById(R.id.banner_root).getVisibility());
        cats.findViewById(R.id.download).performClick();

        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(StickerDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(6, open.getIntExtra("COUNT", 0));
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, open).setup().get();
        TextView button = detail.findViewById(R.id.download);
        assertEquals("Download", button.getText().toString());
        button.performClick();
        settle(() -> "Apply".equals(button.getText().toString()));
        assertEquals("Apply", button.getText().toString());
        assertTrue(StandInServer.requests().contains("GET /content/stickers/Cats/pack.zip"));

        button.performClick();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(CollageEditorActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                back.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        RecyclerView grid = cats.findViewById(R.id.recycleView);
        settle(() -> grid.getAdapter() != null && cats.findViewById(R.id.banner_root).getVisibility() == View.GONE);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(2, tabs.getSelectedTabPosition());

        CollageEditorActivity again = openEditor(); // a sticker bar built after the download
        EditorForTests.tool(again, R.string.bottom_5sticker);
        TabLayout built = EditorForTests.find(again.getWindow().getDecorView(), StickerView.class, null).findViewById(R.id.stickerGroup);
        settle(() -> built.getTabCount() == 5);
        ImageView icon = built.getTabAt(2).getCustomView().findViewById(R.id.stickergroup_icon);
        settle(() -> icon.getDrawable() != null); // the downloaded group's tab shows its icon
        assertNotNull(icon.getDrawable());
    }
}
