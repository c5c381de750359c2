package photo.piceditor.beautymaker.collage.grid.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.HomeActivity;
import photo.piceditor.beautymaker.collage.grid.DIALOG.RateDialogFragment;
import photo.piceditor.beautymaker.collage.grid.DIALOG.RateDialogFragment2;
import photo.piceditor.beautymaker.collage.grid.R;

/** BaseActivity's rate prompt on Home, as the remote config decides it. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityRateTest {

    @Before
    public void remoteConfig() {
        System.setProperty("remoteconfig.rate_rate_org", "100");
        System.setProperty("remoteconfig.rate_postion_org", "1");
        System.setProperty("remoteconfig.rate_again_times", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void clearRemoteConfig() {
        System.clearProperty("remoteconfig.rate_rate_org");
        System.clearProperty("remoteconfig.rate_postion_org");
        System.clearProperty("remoteconfig.rate_again_times");
    }

    private static void hostApp(String action, String scheme) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName app = new ComponentName("host." + scheme, "host." + scheme + ".Main");
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(app, filter);
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the prompt's demo (hand, stars) plays before its choices take taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return home;
    }

    private static RateDialogFragment prompt(HomeActivity home) {
        DialogFragment f = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(RateDialogFragment2.class.getName());
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? (RateDialogFragment) f : null;
    }

    private static void tap(RateDialogFragment prompt, int id) {
        prompt.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void homeShowsThePromptAndRatingSwitchesItOff() {
        hostApp(Intent.ACTION_VIEW, "market");
        HomeActivity first = home();
        RateDialogFragment shown = prompt(first);
        assertTrue(shown != null);
        tap(shown, R.id.close);
        assertNull(prompt(first));

        assertNull(prompt(home())); // counting down: every second Home with rate_again_times 1
        HomeActivity third = home();
        shown = prompt(third);
        assertTrue(shown != null); // closing did not switch it off

        tap(shown, R.id.star5);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.rate).getVisibility());
        assertEquals(View.GONE, shown.getView().findViewById(R.id.suggest).getVisibility());
        tap(shown, R.id.rate);
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + third.getPackageName()), store.getData());
        assertNull(prompt(third));

        home();
        assertNull(prompt(home()));
    }

    @Test
    public void feedbackFromThePromptMailsAndSwitchesItOff() {
        hostApp(Intent.ACTION_SENDTO, "mailto");
        HomeActivity first = home();
        RateDialogFragment shown = prompt(first);
        tap(shown, R.id.star3);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.suggest).getVisibility());
        assertEquals(View.GONE, shown.getView().findViewById(R.id.rate).getVisibility());
        tap(shown, R.id.suggest);
        Intent chooser = shadowOf(first).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertNull(prompt(first));

        home();
        assertNull(prompt(home()));
    }
}
