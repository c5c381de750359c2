/*
 * Shows a settings screen with a back button, a title and a vertical list of entries, some of
 * which open feedback email, sharing or a privacy page. onCreate inflates the layout, wires the
 * back button, then setupSettingList builds the entries from buildSettingItems and attaches a
 * click listener that dispatches on the clicked position. The hardware back key and the on-screen
 * back button both end in closeActivity, which finishes the activity. On small screens the text
 * box is shrunk after the list is set up, and the title text and typeface are reapplied in onStart
 * each time the screen becomes visible.
 */
package photo.piceditor.beautymaker.collage.grid.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.googleads.DisplayUtil;
import me.googleads.PackageRegistry;
import me.googleads.SettingItem;
import me.googleads.SettingAdapter;
import me.googleads.ItemClickListener;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.MemoryConfig;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.QualitySelectorView;
import photo.piceditor.beautymaker.collage.grid.rating.ShareHelper;

public class SettingActivity extends BaseActivity {
	private static EditText editText;
	View rootView;
	private String storagePath;
    public static String privacyPolicyUrl = "https://privacy.example/policy";
	int defaultValue = -111;
	private QualitySelectorView qualitySelectorView;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blurcollage_setting);
		setupBackButton();
		setupSettingList();
		// The resize is attempted only on small screens, and any failure there, such as the
		// parent's layout params not being a FrameLayout's, is printed and ignored so the screen
		// still opens.
		if (MemoryConfig.isSmallScreen()) {
			try {
				adjustLayoutSize();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setupSettingList() {
		RecyclerView rcycleView = findViewById(R.id.setting_rcy);
		String appName = PackageRegistry.toDisplayName(getPackageName());
		storagePath = Environment.getExternalStorageDirectory().getPath() + "/" + appName;
		List<SettingItem> itemList = buildSettingItems();
		SettingAdapter adapter = new SettingAdapter(this, itemList);
		rcycleView.setLayoutManager(new LinearLayoutManager(this));
		rcycleView.setItemAnimator(new DefaultItemAnimator());
		rcycleView.setAdapter(adapter);
		adapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Only positions 1, 2 and 3 trigger an action; any other position, including 0 and
				// 7, falls to the default branch and does nothing.
				switch (position) {
				case 1:
					ShareHelper.sendEmail(SettingActivity.this, new String[]{"feedback@mail.example"}, getResources().getString(R.string.app_name) + "  feedback", "open with", null);
					break;
				case 2:
					ShareHelper.shareApp(SettingActivity.this, "Share With");
					break;
                case 3:
                    Uri uri = Uri.parse(privacyPolicyUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // Passing this package name as the application id lets a browser reuse one
                    // window for links sent from this app.
                    it.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                    try {
                        startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SettingActivity.this, "please install any browser !", Toast.LENGTH_SHORT).show();
                    }
                    break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		TextView textView = findViewById(R.id.title_setting);
		// Set in onStart rather than onCreate, so the typeface and text are applied again on every
		// return to the foreground.
		textView.setTypeface(BeseApplication.systemTypeface);
		textView.setText(R.string.settingtext);
	}

	/**
	 * Entries appear in the list in insertion order; the first argument of each entry (1, 2, 3, 7)
	 * is the code it carries, not its index.
	 */
	private List<SettingItem> buildSettingItems() {
		List<SettingItem> itemList = new ArrayList<>();
		itemList.add(new SettingItem(1, R.string.settingfeebback, R.drawable.img_setting_facebook, false));
		itemList.add(new SettingItem(2, R.string.rate_share_right, R.drawable.img_setting_share, false));
        itemList.add(new SettingItem(3, R.string.settingprivatep, R.drawable.img_setting_privatep, false));
		itemList.add(new SettingItem(7, R.string.settingversion, R.drawable.img_setting_version, true));
		return itemList;
	}

	private void setupBackButton() {
		findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
	}

	private void adjustLayoutSize() {
		View txt_layout = findViewById(R.id.txt_layout);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) txt_layout.getLayoutParams();
		// The box is given a fixed 270 by 380 dp size, converted to pixels, replacing whatever
		// size the layout gave it.
		layoutParams.width = DisplayUtil.dipToPx(this, 270.0F);
		layoutParams.height = DisplayUtil.dipToPx(this, 380.0F);
		txt_layout.setLayoutParams(layoutParams);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeActivity();
			// Returning false reports the back key as not consumed, and the superclass handler is
			// skipped for this key.
			return false;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private void closeActivity() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// Re-posts itself every 100 ms with the next message code.
	@SuppressLint("HandlerLeak")
	private Handler repeatHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Each round adds one to the code, so a message with what 4 is followed 100 ms later
			// by one with what 5.
			repeatHandler.sendEmptyMessageDelayed(message.what + 1, 100L);
		}
	};

}
