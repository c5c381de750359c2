package photo.piceditor.beautymaker.collage.grid.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.Browser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.googleads.PrefsHelper;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.MemoryConfig;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.QualitySelectorView;
import photo.piceditor.beautymaker.collage.grid.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final int fallbackSize = MemoryConfig.fallbackSize;

    @After
    public void restoreSize() {
        MemoryConfig.fallbackSize = fallbackSize;
    }

    /** Home's settings button starts the screen with a plain intent. */
    private ActivityController<SettingActivity> start() {
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, fromHome).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static Intent tap(SettingActivity a, int row) {
        RecyclerView list = a.findViewById(R.id.setting_rcy);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_item).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theRowsOpenMailShareAndThePrivacyPage() {
        // the host has a mail app
        ComponentName mail = new ComponentName("host.mail", "host.mail.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, mailto);

        SettingActivity a = start().get();
        assertEquals(a.getString(R.string.settingtext), ((TextView) a.findViewById(R.id.title_setting)).getText().toString());
        RecyclerView list = a.findViewById(R.id.setting_rcy);
        assertEquals(4, list.getChildCount());
        String[] rows = new String[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
        }
        assertArrayEquals(new String[]{a.getString(R.string.settingfeebback), a.getString(R.string.rate_share_right),
                a.getString(R.string.settingprivatep), a.getString(R.string.settingversion)}, rows);

        Intent feedback = tap(a, 0);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mailIntent = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:"), mailIntent.getData());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mailIntent.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Intent share = ((Intent) tap(a, 1).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + a.getPackageName()));

        Intent privacy = tap(a, 2);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse(SettingActivity.privacyPolicyUrl), privacy.getData());
        assertEquals(a.getPackageName(), privacy.getStringExtra(Browser.EXTRA_APPLICATION_ID));

        assertNull(tap(a, 3)); // the version row only shows the version
        a.findViewById(R.id.setting_back).performClick();
        assertTrue(a.isFinishing());
    }

    private static QualitySelectorView quality(View v) {
        if (v instanceof QualitySelectorView) {
            return (QualitySelectorView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            QualitySelectorView q = quality(((ViewGroup) v).getChildAt(i));
            if (q != null) {
                return q;
            }
        }
        return null;
    }

    @Test
    public void theOutputQualityChoiceIsStoredAndKeptAcrossARestart() {
        ActivityController<SettingActivity> first = start();
        QualitySelectorView view = quality(first.get().getWindow().getDecorView());
        // nothing chosen yet: auto
        assertTrue(((RadioButton) view.findViewById(R.id.radio_auto)).isChecked());
        assertEquals(MemoryConfig.highSize, MemoryConfig.fallbackSize);

        view.findViewById(R.id.regulartv).performClick(); // the label of the middle choice
        assertTrue(((RadioButton) view.findViewById(R.id.radio_middle)).isChecked());
        assertEquals(MemoryConfig.mixMode, PrefsHelper.getString(first.get(), PrefsHelper.SettingKey.OUTSIZE, ""));
        assertEquals(MemoryConfig.smallSize, PrefsHelper.getInt2(first.get(), PrefsHelper.SettingKey.OUTSIZE_INT, 0));
        first.pause().stop().destroy();

        QualitySelectorView again = quality(start().get().getWindow().getDecorView());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_middle)).isChecked());
        assertEquals(MemoryConfig.lowSize, MemoryConfig.fallbackSize);

        again.findViewById(R.id.radio_large).performClick();
        assertEquals(MemoryConfig.maxMode, PrefsHelper.getString(RuntimeEnvironment.getApplication(), PrefsHelper.SettingKey.OUTSIZE, ""));
        assertEquals(MemoryConfig.fixedSize, PrefsHelper.getInt2(RuntimeEnvironment.getApplication(), PrefsHelper.SettingKey.OUTSIZE_INT, 0));
        quality(start().get().getWindow().getDecorView());
        assertEquals(MemoryConfig.defaultSize, MemoryConfig.fallbackSize);
    }
}
