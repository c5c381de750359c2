package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static photo.piceditor.beautymaker.collage.grid.ACNFDD.EditorForTests.settle;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.sticker.store.StickerDetailActivity;
import standin.StandInServer;

/**
 * With the remote store value set, Home's sticker grid lists the store groups and a cell
 * opens the group's detail screen; without it the grid stays empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeStickerGridTest {

    @After
    public void stopServer() {
        StandInServer.stop();
        System.clearProperty("remoteconfig.ssticker_stor");
        FirebaseRemoteConfig.getInstance().activateFetched();
        StickerDetailActivity.launchMode = StickerDetailActivity.MODE_PREVIEW;
    }

    private static RecyclerView homeGrid(HomeActivity home) {
        RecyclerView grid = home.findViewById(R.id.home_cell);
        settle(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void homeGridListsTheStoreGroupsAndACellOpensItsDetail() throws Exception {
        StandInServer.start(0);
        System.setProperty("remoteconfig.ssticker_stor", StandInServer.getAddress() + "/content/stickers/store.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = homeGrid(home);
        assertEquals(5, grid.getAdapter().getItemCount());
        grid.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(2);
        assertEquals("Cats", ((TextView) cell.itemView.findViewById(R.id.tv_title_store)).getText().toString());
        assertEquals("Download", ((TextView) cell.itemView.findViewById(R.id.download)).getText().toString());
        cell.itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(StickerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Cats", detail.getStringExtra("NAME"));
        assertEquals(6, detail.getIntExtra("COUNT", 0));
        assertEquals(StickerDetailActivity.MODE_COLLAGE, StickerDetailActivity.launchMode);
    }

    @Test
    public void withoutTheRemoteValueTheGridGetsNoAdapter() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertNull(((RecyclerView) home.findViewById(R.id.home_cell)).getAdapter());
    }
}
