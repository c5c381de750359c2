package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInForTests.idleUntil;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

import ai.zenveno.adsdk.framework.database.DatabaseHelper;
import ai.zenveno.adsdk.framework.database.daos.StatisticsDao;
import ai.zenveno.adsdk.mediation.StrategyManager;
import me.googleads.AdScene;
import me.googleads.AdSceneManager;
import photo.piceditor.beautymaker.collage.grid.R;
import standin.StandInServer;

/**
 * The editor's exit ad (scene edit_back; the editor's onCreate preloads it, leaving with
 * Back and the dialog's OK shows it), its statistics, and the SDK's strategy and statistics
 * upload around a server that is down. A sandbox of its own (no-op instrumentation prefix, i.e. a
 * fresh process: the SDK starts once per process and keeps its strategy and heartbeat); it starts
 * while its server is still down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.edit-back-ad", qualifiers = "w411dp-h891dp-xxhdpi")
public class EditorExitAdTest {
    private static int port;

    @BeforeClass
    public static void pointAtADownServer() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("zenveno.server", "http://127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
        System.clearProperty("zenveno.server");
    }

    private static int statistics(String action) {
        int count = 0;
        for (String request : StandInServer.requests()) {
            if (request.startsWith("GET /zenveno?") && request.contains("scn_id=edit_back")
                    && request.contains("action=" + action + "&")) {
                count++;
            }
        }
        return count;
    }

    /** Rows of the scene in the SDK's SQLite table (read without StatisticsDao.queryAll, which empties it). */
    private static long storedRows() {
        return DatabaseUtils.queryNumEntries(DatabaseHelper.getDatabase(), StatisticsDao.TABLENAME,
                "scene_id = ?", new String[]{"edit_back"});
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void leavingTheEditorShowsTheExitInterstitialAndItsStatisticsReachTheServer() throws Exception {
        CollageEditorActivity editor = EditorForTests.openEditor();
        AdScene ad = AdSceneManager.getEditBackAd();
        assertFalse(StrategyManager.getInstance().isStrategyReady());
        assertFalse(ad.isLoaded());

        // the server comes up; the strategy fetch is retried every 5 minutes and the waiting scene loads
        StandInServer.start(port);
        for (int i = 0; i < 20 && !ad.isLoaded(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        }
        assertTrue(ad.isLoaded());

        // Back asks first; OK reopens the picker, closes the editor and shows the exit ad over them
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), editor.getString(R.string.dialog_ok)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(PhotoPickerActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, shown).setup();
        ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isLoaded());
        idleUntil(() -> statistics("request") > 0 && statistics("fill") > 0 && statistics("impression") > 0);

        // server down: the next round's rows wait in SQLite; back: the 5-minute heartbeat re-sends them
        StandInServer.stop();
        StandInServer.clearRequests();
        ad.load();
        idleUntil(() -> storedRows() > 0);
        StandInServer.start(port);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        idleUntil(() -> statistics("request") > 0 && storedRows() == 0);
    }
}
