package photo.piceditor.beautymaker.collage.grid.sticker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.settle;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.googleads.StickerGroup;
import me.googleads.StickerUtils;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.HomeActivity;
import photo.piceditor.beautymaker.collage.grid.R;
import standin.StandInForTests;
import standin.StandInServer;

/**
 * Home's store button opens the store listing the stand-in catalogue; a group row opens
 * its detail screen; a download with the server stopped takes the error path.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreActivityTest {

    @Before
    public void serveCatalogue() throws Exception {
        StandInForTests.serveStickerStore();
    }

    @After
    public void stopServer() {
        StandInForTests.stopStickerStore();
        StickerDetailActivity.launchMode = StickerDetailActivity.MODE_PREVIEW;
    }

    /** Home's store button → the store, its list loaded; returns the detail Intent of the "Cats" row. */
    private Intent openCatsFromTheStore(List<String> titles) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.materialiv).performClick();
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = store.findViewById(R.id.recycleView);
        settle(() -> list.getAdapter().getItemCount() == 5);
        RecyclerView.ViewHolder cats = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            titles.add(((TextView) row.itemView.findViewById(R.id.tv_title_store)).getText().toString());
            if ("Cats".equals(titles.get(i))) {
                cats = row;
            }
        }
        cats.itemView.performClick();
        return shadowOf(store).getNextStartedActivity();
    }

    @Test
    public void storeListsTheCatalogueGroupsAndARowOpensItsDetail() {
        List<String> titles = new ArrayList<>();
        Intent detail = openCatsFromTheStore(titles);
        assertTrue(StandInServer.requests().contains("GET /content/stickers/store.json"));
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("Cats", "Party", "Gold")));
        assertEquals(StickerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Cats", detail.getStringExtra("NAME"));
        assertEquals(6, detail.getIntExtra("COUNT", 0));
        assertEquals(StickerDetailActivity.MODE_COLLAGE, StickerDetailActivity.launchMode);
    }

    @Test
    public void downloadWithTheServerStoppedShowsTryAgain() {
        Intent open = openCatsFromTheStore(new ArrayList<>());
        StandInServer.stop();
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, open).setup().get();
        TextView button = detail.findViewById(R.id.download);
        button.performClick();
        settle(() -> "Try Again".equals(button.getText().toString()));
        assertEquals("Try Again", button.getText().toString());
        assertTrue(button.isClickable());
        assertFalse(StickerUtils.isDownloaded((StickerGroup) open.getSerializableExtra("GROUP")));
    }
}
