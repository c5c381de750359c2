/*
 * Sets up a free-form crop over the editor's shared bitmap, with two CropBarView panels in one
 * container that feed ratio or shape choices back to the crop view. The shape and scale buttons go
 * through updateTabs, which dims the inactive button and has showSettings swap the panels, so only
 * one panel is visible at a time. Confirming caches the crop first and closes the screen after a
 * short delay.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import me.googleads.BitmapCache;
import me.googleads.BitmapUtils;
import me.googleads.ResultListener;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.crop.CropImageView;
import photo.piceditor.beautymaker.collage.grid.crop.CropImageView.CropMode;
import photo.piceditor.beautymaker.collage.grid.crop.CropImageView.ShowMode;
import photo.piceditor.beautymaker.collage.grid.crop.CropItem;
import photo.piceditor.beautymaker.collage.grid.crop.CropBarView;

/**
 * Crop screen over CollageEditorActivity.tempBitmap. Confirming stores the cropped bitmap in
 * BitmapCache under adjustFileName and returns RESULT_OK with an empty intent. Back finishes
 * without a result.
 */
public class CellCropActivity extends BaseActivity {
	public static final String PIC_NAME_KEY = "picname";
	private CropImageView cropView;
	private RelativeLayout panelContainer;
	private ImageView shapeButton, scaleButton;

	private CropBarView freeSettings, customSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blurcollage_onepic);
		cropView = findViewById(R.id.cropImageView);
        // Starts with a full-size free frame (scale 1.0) whose guides show only while touching;
        // the image is read once from CollageEditorActivity.tempBitmap.
        cropView.setTouchPaddingInDp(10);
        cropView.setInitialFrameScale(1.0f);
        cropView.setCropMode(CropMode.FREE);
        cropView.setGuideShowMode(ShowMode.SHOW_ON_TOUCH);
        cropView.setImageBitmap(CollageEditorActivity.tempBitmap);

		findViewById(R.id.btn_crop_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.btn_crop_enter).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The crop is taken and cached synchronously while the dialog is up; the
						// 500 ms post only delays hiding the dialog, setting the result and
						// finishing, so the bitmap is already cached when the caller gets
						// RESULT_OK.
						showAllDialogs();
						BitmapCache.put(CollageEditorActivity.adjustFileName, cropView.getCroppedBitmap());
						cropView.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								dismissDialogs();
								setResult(RESULT_OK,new Intent());
								finish();
							}
						}, 500);
					}
				});

		panelContainer = findViewById(R.id.recparent);
		shapeButton = findViewById(R.id.shapeiv);
		scaleButton = findViewById(R.id.scaleiv);

		shapeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTabs(true);
			}
		});

		scaleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateTabs(false);
			}
		});

		// The boolean argument is the only difference between the panels: freeSettings (false)
		// goes with the scale tab and customSettings (true) with the shape tab.
		freeSettings = new CropBarView(this, false);
		customSettings = new CropBarView(this, true);

		freeSettings.setSettingItem(new ResultListener() {

			// Checks run in order: a zero width or height ratio always means FREE, whatever the
			// type; otherwise type -1 sets a CUSTOM ratio, type 1 a CIRCLE, and any other type DIY
			// with the item's text as path name. For example ratio 4:3 with type -1 gives CUSTOM
			// 4:3, while ratio 0:1 gives FREE even with type 1.
			@Override
			public void onResult(CropItem cropItem) {
				if (cropItem.getRatioWidth() == 0 || cropItem.getRatioHeight() == 0) {
					cropView.setCropMode(CropMode.FREE);
				} else if (cropItem.getType() == -1) {
					cropView.setCropMode(CropMode.CUSTOM);
					cropView.setCustomRatio(cropItem.getRatioWidth(),
							cropItem.getRatioHeight());
				} else if (cropItem.getType() == 1) {
					cropView.setCropMode(CropMode.CIRCLE);
				} else {
					cropView.setpathname(cropItem.getText());
					cropView.setRatio(CropMode.DIY, cropItem.getRatioWidth(),
							cropItem.getRatioHeight());
				}
			}
		});
		
		customSettings.setSettingItem(new ResultListener() {
			
			// Same mapping as the free panel, so a choice gives the same crop mode from either
			// panel.
			@Override
			public void onResult(CropItem cropItem) {
				if (cropItem.getRatioWidth() == 0 || cropItem.getRatioHeight() == 0) {
					cropView.setCropMode(CropMode.FREE);
				} else if (cropItem.getType() == -1) {
					cropView.setCropMode(CropMode.CUSTOM);
					cropView.setCustomRatio(cropItem.getRatioWidth(),
							cropItem.getRatioHeight());
				} else if (cropItem.getType() == 1) {
					cropView.setCropMode(CropMode.CIRCLE);
				} else {
					cropView.setpathname(cropItem.getText());
					cropView.setRatio(CropMode.DIY, cropItem.getRatioWidth(),
							cropItem.getRatioHeight());
				}
			}
		});
		
		// updateTabs(false) below then leaves the scale tab selected and the free panel visible on
		// entry.
		customSettings.setVisibility(View.GONE);
		panelContainer.addView(freeSettings);
		panelContainer.addView(customSettings);
		
		updateTabs(false);

	}

	/**
	 * Both icons are reloaded on every call; only alpha marks the selection, 1.0 for the active
	 * tab and 0.3 for the other.
	 */
	private void updateTabs(boolean ishape) {
		Glide.with(CellCropActivity.this)
		.load(R.drawable.pic_collage_bt_crop_sele)
		.into(scaleButton);
		
		Glide.with(CellCropActivity.this)
		.load(R.drawable.bchdsb_csnjdn_csnjd)
		.into(shapeButton);

		if (ishape) {
			scaleButton.setAlpha(0.3f);
			shapeButton.setAlpha(1.0f);
		} else {
			scaleButton.setAlpha(1.0f);
			shapeButton.setAlpha(0.3f);
		}
		showSettings(ishape);
	}

	private void showSettings(boolean isCustom) {
		if (isCustom) {
			freeSettings.setVisibility(View.GONE);
			customSettings.setVisibility(View.VISIBLE);
		} else {
			customSettings.setVisibility(View.GONE);
			freeSettings.setVisibility(View.VISIBLE);
		}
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
	protected void onDestroy() {
		super.onDestroy();
		// cropView is handed to BitmapUtils.recycleView and then cleared, so the activity keeps no
		// reference to it.
		BitmapUtils.recycleView(cropView);
		cropView = null;
	}

}
