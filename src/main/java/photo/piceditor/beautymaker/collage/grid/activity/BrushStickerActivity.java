/*
 * Edits the collage image held in CollageEditorActivity.tempBitmap by layering brush stickers on
 * it in a StickerEditView, then saves the composed bitmap to CollageEditorActivity.adjustFileName.
 * startStarAnimation binds the views and setupStickerView attaches the image and listeners. The
 * first onResume opens StickerBrushActivity to pick stickers. When that activity returns,
 * loadPendingImages adds each item left in StickerRegistry2's static fields and then nulls those
 * fields. The tab buttons and seek bars act on the currently selected sticker, and the undo/redo
 * buttons follow that sticker's step-change callback.
 */
package photo.piceditor.beautymaker.collage.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import me.googleads.BitmapCache;
import me.googleads.BrushSticker;
import me.googleads.DebugLog;
import me.googleads.StickerItem;
import me.googleads.StickerRegistry2;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.share.TouchInterceptLayout;
import photo.piceditor.beautymaker.collage.grid.share.sticker.StickerEditView;
import photo.piceditor.beautymaker.collage.grid.sticker.StickerBrushActivity;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.CircleView;
import photo.piceditor.beautymaker.collage.grid.ACNFDD.CollageEditorActivity;

/**
 * Lets the user paint brush stickers onto the collage bitmap and saves the result.
 */
public class BrushStickerActivity extends BaseActivity {

	private StickerEditView stickerView;
	public static int requestCode = 234;
	private View addButton;
	private View picLayout;
	private View brushLayout;

	private ImageView alphaButton, clearButton, brushButton;
	private ImageView[] toolButtons;
	private SeekBar sizeBar, alphaBar, alphaPicBar, picSizeBar;
	private TextView alphaLabel, clearLabel, brushLabel;
	private TextView[] toolLabels;
	private TouchInterceptLayout bottomLayout;
	private TextView alphaBarPos, alphaPicPos;

	private TextView picSizePos;
	/**
	 * Stays true until the first onResume has opened the picker. While it is true, openSharePage
	 * shows the progress dialogs and delays the launch by 500 ms; later launches from the add
	 * button start at once.
	 */
	private boolean firstRun = true;
	private CircleView sizeBarShow;
	private View goButton, backButton;
	private String stickerTag = "Brushsticker";

	/**
	 * Set by openSharePage, so the next onResume loads what the picker registered instead of
	 * opening the picker again; loadPendingImages resets it.
	 */
	private boolean returnedFromChild = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blurcollage_activity_tj_sticker);
		startStarAnimation();
	}

	private void startStarAnimation() {
		stickerView = findViewById(R.id.myimg);
		addButton = findViewById(R.id.addiv);

		picLayout = findViewById(R.id.picll);

		sizeBarShow = findViewById(R.id.sizebarshow);

		brushLayout = findViewById(R.id.brushll);
		alphaButton = findViewById(R.id.btn_alpha);
		clearButton = findViewById(R.id.btn_clear);
		brushButton = findViewById(R.id.btn_brush);

		alphaLabel = findViewById(R.id.tv_alpha);
		clearLabel = findViewById(R.id.tv_clear);
		brushLabel = findViewById(R.id.tv_brush);
		alphaLabel.setTypeface(BeseApplication.systemTypeface);
		brushLabel.setTypeface(BeseApplication.systemTypeface);
		clearLabel.setTypeface(BeseApplication.systemTypeface);
		bottomLayout = findViewById(R.id.bottomll);

		picSizePos = findViewById(R.id.picsizebarpos);

		sizeBar = findViewById(R.id.sizebar);
		alphaPicBar = findViewById(R.id.alpharlpicbar);
		alphaBar = findViewById(R.id.alphabar);

		alphaBarPos = findViewById(R.id.alphabarpos);
		alphaPicPos = findViewById(R.id.alpharlpicpos);
		picSizeBar = findViewById(R.id.picsizebar);
		// No seek bar listeners exist yet, so these calls only place the thumbs; onStickerSelected
		// later replaces them with the selected sticker's values.
		sizeBar.setProgress(50);
		alphaBar.setProgress(0);
		alphaPicBar.setProgress(100);

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSharePage();

			}
		});
		findViewById(R.id.btn_addfinish).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		findViewById(R.id.btn_addok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithResult();

			}
		});

		goButton = findViewById(R.id.btn_go);
		backButton = findViewById(R.id.btn_back);

		goButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DebugLog.e("go");
				// Redo changes the sticker's stroke history, and the surface must be invalidated
				// for the change to be drawn. The button is clickable only after onStepChanged
				// reports a redo step.
				stickerView.getSeletedSticker().redo();
				stickerView.getSurfaceView().invalidate();

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DebugLog.e("back");
				stickerView.getSeletedSticker().undo();
				stickerView.getSurfaceView().invalidate();

			}
		});
		// Undo and redo stay inert until the sticker reports a step through onStepChanged.
		goButton.setClickable(false);
		backButton.setClickable(false);

		setupStickerView();
	}

	private void setupStickerView() {
		// The source image lives in a static field of CollageEditorActivity. If it is missing
		// or recycled there is nothing to edit, so the activity closes before any listener below
		// is set.
		if (CollageEditorActivity.tempBitmap == null
				|| CollageEditorActivity.tempBitmap.isRecycled()) {
			finish();
			return;
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The fit area is the screen width by the screen height less 160 × unitSize. For example,
		// a 1920-pixel-high screen with unitSize 3 gives 1920 − 480 = 1440.
		stickerView.setImage(CollageEditorActivity.tempBitmap, dm.widthPixels, dm.heightPixels
				- (int) (BeseApplication.unitSize * 160));// 设置图片源
		// Each step change resets both buttons: fully opaque and clickable when the action is
		// available, otherwise 0.2 alpha and not clickable.
		stickerView.setBtShow(new BrushSticker.OnStepChangeListener() {

			@Override
			public void onStepChanged(boolean canRedo, boolean canUndo) {

				if (canRedo) {
					goButton.setClickable(true);
					goButton.setAlpha(1.0f);

				} else {
					goButton.setClickable(false);
					goButton.setAlpha(0.2f);
				}
				if (canUndo) {
					backButton.setClickable(true);
					backButton.setAlpha(1.0f);
				} else {
					backButton.setClickable(false);
					backButton.setAlpha(0.2f);
				}

			}
		});
		int iconSize = (int) (26 * BeseApplication.unitSize);
		Glide.with(this).load(R.drawable.pic_collage_btn_alpha).override(iconSize, iconSize)
				.into(alphaButton);
		Glide.with(this).load(R.drawable.pic_collage_btn_clear).override(iconSize, iconSize)
				.into(clearButton);
		Glide.with(this).load(R.drawable.pic_collage_btn_brushsticker).override(iconSize, iconSize)
				.into(brushButton);

		alphaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTab(0);
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTab(1);
			}
		});
		brushButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTab(2);
			}
		});

		toolButtons = new ImageView[] { alphaButton, clearButton, brushButton };
		toolLabels = new TextView[] { alphaLabel, clearLabel, brushLabel };
		// On selection, the three bars take the sticker's values. That fires their listeners,
		// which write the same values back and refresh alphaBarPos.
		stickerView.setOnstickerchange(new StickerEditView.OnStickerChangeListener() {
			@Override
			public void onStickerDeselected() {
				bottomLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onStickerSelected() {
				bottomLayout.setVisibility(View.VISIBLE);

				BrushSticker avatarSticker = stickerView.getSeletedSticker();
				alphaBar.setProgress(avatarSticker.getBrushAlpha());
				alphaPicBar.setProgress(avatarSticker.getPicAlpha());
				sizeBar.setProgress(avatarSticker.getBrushSize());

			}
		});

		// Hidden until a sticker is selected.
		bottomLayout.setVisibility(View.INVISIBLE);

		goButton.setAlpha(0.2f);
		backButton.setAlpha(0.2f);
		goButton.setClickable(false);
		backButton.setClickable(false);
		alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				alphaBarPos.setText(String.valueOf(progress));
				stickerView.getSeletedSticker().setBrushAlpha(progress);
			}
		});

		sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				stickerView.getSeletedSticker().setBrushSize(progress, BeseApplication.unitSize);
				// The preview circle is progress × unitSize / 10, so progress 50 with unitSize 3
				// gives a circle size of 15.
				sizeBarShow.setSize(progress * BeseApplication.unitSize / 10f);
			}
		});

		alphaPicBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				alphaPicPos.setText(String.valueOf(progress));
				stickerView.getSeletedSticker().setPicAlpha(progress);
				stickerView.getSurfaceView().invalidate();
			}
		});

		picSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// maps progress 0..100 to a scale of 1.0..3.0
				float scale = (progress * 2 + 100) / 100.0f;
				// For example, progress 25 gives (50 + 100) / 100 = 1.5, shown as "1.5".
				picSizePos.setText(String.valueOf(scale));

				stickerView.setsize(scale);
			}
		});

		// The bottom bar drops a new touch while the sticker view reports a touch in progress.
		bottomLayout.setTouchable(new TouchInterceptLayout.TouchInterceptor() {
			@Override
			public boolean intercept() {
				return stickerView.isTouchable();
			}
		});

		// Starts on tab 0: picture controls and the add button are visible, and brush mode is off.
		selectTab(0);

	}

	/**
	 * Calls prepareForAdd before leaving for the picker. returnedFromChild is set right away, even
	 * when the launch itself waits 500 ms, so the resume after the picker closes takes the loading
	 * branch.
	 */
	private void openSharePage() {
		stickerView.prepareForAdd();
		final Intent intent = new Intent(this, StickerBrushActivity.class);
		if (firstRun) {
			showAllDialogs();
			stickerView.postDelayed(new Runnable() {
				@Override
				public void run() {

					startActivity(intent);
					overridePendingTransition(R.anim.anim_stay, R.anim.anim_stay);

					dismissDialogs();
				}
			}, 500);

		} else {
			startActivity(intent);
			overridePendingTransition(R.anim.anim_stay, R.anim.anim_stay);

		}
		returnedFromChild = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The labels are set again on every onStart, not just once.
		clearLabel.setText(R.string.brushsticker_clear);
		brushLabel.setText(R.string.brushsticker_brush);
		alphaLabel.setText(R.string.brushsticker_alpha);
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Returning from the picker takes priority. Otherwise the picker opens once, on the first
		// resume only, and firstRun then turns false so later resumes do nothing.
		if (returnedFromChild) {
			loadPendingImages();
		} else if (firstRun) {
			openSharePage();
			firstRun = false;
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * Reads the picker's results from StickerRegistry2's static list of keys and its key-to-item
	 * map.
	 */
	private void loadPendingImages() {
		returnedFromChild = false;
		List<String> stickerKeys = StickerRegistry2.stickerKeys;

		if (stickerKeys != null && stickerKeys.size() > 0) {

			for (String name : stickerKeys) {
				try {
					DebugLog.e("name:" + name);
					Bundle bundle = new Bundle();
					// Takes the text from the last "brush_" up to the last "_". For example,
					// "a/brush_heart_3" gives "brush_heart". If "brush_" is absent, substring
					// throws and the exception is caught here. The sticker lookup below sits
					// outside the try, so it still runs.
					String picName = name.substring(name.lastIndexOf("brush_"), name.lastIndexOf("_"));
					DebugLog.e(picName);
					bundle.putString("onepic", picName);

				} catch (Exception e) {
					e.printStackTrace();
				}

				StickerItem sticker = StickerRegistry2.stickersByKey.get(name);
				addImage(sticker);
			}
		}

		// Clearing both fields makes each batch the picker registered apply only once.
		StickerRegistry2.stickerKeys = null;
		StickerRegistry2.stickersByKey = null;

	}

	/**
	 * Keys with no entry in the map give null and are skipped.
	 */
	private void addImage(StickerItem sticker) {
		if (sticker != null)
			stickerView.addBitmap(sticker.getLocalImageBitmap());
	}

	/**
	 * With no stickers on the surface, returns RESULT_CANCELED. Otherwise the composed bitmap is
	 * written to adjustFileName on the calling thread, and RESULT_OK follows after a 500 ms
	 * dialog. The result Intent carries no data; the output exists only in that file.
	 */
	private void finishWithResult() {

		if (stickerView.getSurfaceView().getStickers() == null
				|| stickerView.getSurfaceView().getStickers().size() == 0) {
			setResult(RESULT_CANCELED, new Intent());
			finish();
		} else {
			showAllDialogs();

			BitmapCache.saveBitmap(CollageEditorActivity.adjustFileName,
					stickerView.getreslutbitmap());

			stickerView.postDelayed(new Runnable() {
				@Override
				public void run() {

					dismissDialogs();
					setResult(RESULT_OK, new Intent());
					finish();

				}
			}, 500);
		}
	}

	/**
	 * The chosen tab's button and label get full alpha and the others 0.2. Tab 0 shows the picture
	 * controls with brush mode off. Tabs 1 and 2 show the brush controls and turn brush mode on,
	 * with brush alpha 0 for tab 1 and 100 for tab 2.
	 */
	private void selectTab(int index) {
		for (int i = 0; i < toolButtons.length; i++)
			if (i == index) {
				toolButtons[i].setAlpha(1.0f);
				toolLabels[i].setAlpha(1.0f);
			} else {
				toolButtons[i].setAlpha(0.2f);
				toolLabels[i].setAlpha(0.2f);
			}
		if (index == 0) {
			brushLayout.setVisibility(View.GONE);
			picLayout.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			stickerView.setisbrush(false);
		} else {
			brushLayout.setVisibility(View.VISIBLE);
			picLayout.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			if (index == 1) {
				stickerView.setisbrush(true);
				stickerView.getSeletedSticker().setBrushAlpha(0);
			} else {
				stickerView.setisbrush(true);
				stickerView.getSeletedSticker().setBrushAlpha(100);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the sticker view's resources before the base class tears down the activity.
		stickerView.release();
		super.onDestroy();
	}

}
