/*
 * Turns a picked or shared image into a custom sticker and hands it back to the caller. The image
 * URI comes from a share intent or a "uri" extra, and on each resume it is cropped and given to
 * the CutoutLayout for editing. Two tabs switch between free drawing and a bottom shape-template
 * panel. Next renders the cut-out on a worker thread, writes it as a PNG under external storage in
 * /<app name>/diy, and records a StickerItem. A main-thread handler then calls returnResult, which
 * fills the static StickerRegistry2 lists and finishes with result code REQUEST_CUTOUT.
 */
package photo.piceditor.beautymaker.collage.grid.sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.googleads.BackgroundItem;
import me.googleads.BitmapCropListener;
import me.googleads.CropLauncher;
import me.googleads.BitmapUtils;
import me.googleads.PrefStore;
import me.googleads.PackageRegistry;
import me.googleads.ShapeAdapter;
import me.googleads.StickerItem;
import me.googleads.StickerRegistry2;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.diysticker.cutout.view.CutoutLayout;
import photo.piceditor.beautymaker.collage.grid.diysticker.cutout.view.CutoutTouchView;
import photo.piceditor.beautymaker.collage.grid.diysticker.cutout.view.ShapeTemplateView;

/**
 * 自定义贴纸抠图
 */
public class CutoutActivity extends BaseActivity {
	/**
	 * Codes for handler messages from the save thread: MSG_DISMISS after the file could not be
	 * written, MSG_SAVE_DONE after a sticker was recorded.
	 */
	private static final int MSG_DISMISS = 0;
	private static final int MSG_SAVE_DONE = 1;
	public static final int MODE_DEFAULT = 2;

	private CutoutLayout cutoutView;
	private ShapeTemplateView shapePanel;
	private String savedPath;
	private Bitmap resultBitmap;
	private Uri sourceUri;
	/**
	 * savedNames keeps the order of saves and savedImages maps each of those names to its
	 * StickerItem; both are passed together to returnResult.
	 */
	private List<String> savedNames = new ArrayList<>();
	private FrameLayout drawTab, shapeTab, tipOverlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blurcollage_cutout);
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		// A share from another app carries the image in EXTRA_STREAM; any other launch, such as
		// from StickerBrushActivity, passes the URI as a string in the "uri" extra.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				sourceUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if(sourceUri == null) {
					Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
					finish();
				}
			}
		} else if(intent != null){
			String imgUrl = intent.getStringExtra("uri");
			if(imgUrl!=null)
				sourceUri = Uri.parse(imgUrl);
		}

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideLoading();
		if (sourceUri != null) {
			recycleResultBitmap();
			// Runs on every resume, not only the first, so the edit bitmap is reloaded from
			// sourceUri after returning from another screen; the callback skips the set if the
			// layout is gone.
			CropLauncher.cropUri(this, sourceUri, 800, new BitmapCropListener() {
				@Override
				public void onBitmapCropped(Bitmap bitmap) {
					if(cutoutView != null) cutoutView.setEditBitmap(bitmap);
				}
			});
		}
	}

	/**
	 * 各种按钮监听配置
	 */
	private void initViews() {
		tipOverlay = findViewById(R.id.cutout_content);
		// isFirstUse stores its flag as it answers, so the tip shows on the first open only,
		// whether or not the user taps it away.
		if(isFirstUse())
			showTipOverlay();
		cutoutView = findViewById(R.id.layout_cutout);
		FrameLayout btnBack = findViewById(R.id.btn_cutoutback);
		FrameLayout btnNext = findViewById(R.id.btn_cutout);
		drawTab = findViewById(R.id.btn_draw);
		shapeTab = findViewById(R.id.btn_shape);
		// 5.0及以上设置按钮背景
		if(Build.VERSION.SDK_INT >= 21){
			btnBack.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
			btnNext.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
			drawTab.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
			shapeTab.setBackgroundResource(R.drawable.gcsg_gybcbcbc);

		}
		// Drawing is the starting mode, so its tab starts highlighted; setBackgroundColor replaces
		// the drawable set just above for this tab.
		drawTab.setBackgroundColor(Color.parseColor("#4285f4"));
		drawTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawTab.setBackgroundColor(Color.parseColor("#4285f4"));
				shapeTab.setBackgroundColor(Color.parseColor("#00000000"));
				cutoutView.setDraw(true);
				// Removing and nulling the panel means the next shape tap builds a new one, which
				// is reset to the first shape.
				if(shapePanel != null){
					Animation anim = new TranslateAnimation(0, 0, 0, shapePanel.getHeight());
					anim.setDuration(200);
					shapePanel.startAnimation(anim);
					cutoutView.removeView(shapePanel);
					shapePanel = null;
				}
			}
		});
		shapeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawTab.setBackgroundColor(Color.parseColor("#00000000"));
				shapeTab.setBackgroundColor(Color.parseColor("#4285f4"));
				showShapePanel();

			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shapePanel != null){
					Animation anim = new TranslateAnimation(0, 0, 0, shapePanel.getHeight());
					anim.setDuration(200);
					shapePanel.startAnimation(anim);
					cutoutView.removeView(shapePanel);
					shapePanel = null;
				}
				// With no cut path the tap only closes the panel. The save thread holds the
				// activity's monitor, the same one onDestroy and recycleResultBitmap use, so the
				// bitmap is not recycled while it is being written.
				if (cutoutView.hasCutPath()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
						  synchronized (CutoutActivity.this) {
						    // recycleResultBitmap is synchronized on this same object; Java
						    // monitors are reentrant, so calling it inside this block does not
						    // block.
						    recycleResultBitmap();
							if(resultBitmap != null && !resultBitmap.isRecycled()) {
								resultBitmap.recycle();
								resultBitmap = null;
							}
							resultBitmap = cutoutView.getResultBitmap();
							String appPath = PackageRegistry.toDisplayName(getApplicationContext().getPackageName());
							// mkdirs also creates the app-named folder above "diy".
							String path = Environment.getExternalStorageDirectory().getPath() + "/" + appPath + "/diy";
							File dir = new File(path);
							if (!dir.exists()) {
								dir.mkdirs();
							}
							// The millisecond timestamp gives each save its own file name, which
							// is also its key in savedImages.
							String imgName = "diy_" + System.currentTimeMillis() + ".png";
							savedPath = path + "/" + imgName;
							FileOutputStream out = null;
							try {
								out = new FileOutputStream(savedPath);
								resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							} catch (IOException e) {
								e.printStackTrace();
								// If the file cannot be opened, nothing is recorded: only the
								// loading state is cleared and the screen stays open.
								handler.sendEmptyMessage(MSG_DISMISS);
								return;
							} finally {
								if (out != null) {
									try {
										out.close();
									} catch (IOException ignored) {
									}
								}
							}

							// Both the icon and the image of the new sticker point at the same
							// saved PNG, with CACHE as their source.
							StickerItem myFileInfo = new StickerItem();
							myFileInfo.setName(imgName);
							myFileInfo.setImageType(BackgroundItem.IconSource.CACHE);
							myFileInfo.setIconType(BackgroundItem.IconSource.CACHE);
							myFileInfo.setIconFileName(savedPath);
							myFileInfo.setImageFileName(savedPath);
							savedNames.add(myFileInfo.getName());
							savedImages.put(myFileInfo.getName(), myFileInfo);
							// handleMessage runs on the main thread, so returnResult and finish
							// are called there rather than on this worker.
							handler.sendEmptyMessage(MSG_SAVE_DONE);
						  }
						}
					}).start();
				}
			}
		});
		// A pointer move on the edit area only hides the panel with INVISIBLE; it stays attached,
		// and the shape tab shows it again.
		cutoutView.setOnPointerMoveListener(new CutoutTouchView.OnPointerMoveListener() {
			@Override
			public void onPointerMove() {
				if(shapePanel != null && shapePanel.getVisibility() == View.VISIBLE) {
					Animation anim = new TranslateAnimation(0, 0, 0, shapePanel.getHeight());
					anim.setDuration(200);
					shapePanel.startAnimation(anim);
					shapePanel.setVisibility(View.INVISIBLE);
				}
			}
		});
		// Posted through the handler, so setLocationParam runs on the main thread 350 ms after the
		// views here are set up.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				cutoutView.setLocationParam(CutoutActivity.this);
			}
		}, 350);
	}

	/**
	 * Built during field initialisation on the main thread, so it is tied to the main looper and
	 * handles messages there even when the worker sends them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DISMISS:
					hideLoading();
					break;
				case MSG_SAVE_DONE:
					hideLoading();
					returnResult(savedNames, savedImages);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Takes the same lock as the save thread, so a bitmap that is still being compressed is
		// not recycled here.
		synchronized (this) {
			if(resultBitmap != null && !resultBitmap.isRecycled()) {
				resultBitmap.recycle();
				resultBitmap = null;
			}
		}
	}

	private Map<String, StickerItem> savedImages = new HashMap<>();

	/**
	 * Recycles only a live bitmap and always clears the field, so a second call does nothing more.
	 */
	private synchronized void recycleResultBitmap() {
		if (resultBitmap != null && !resultBitmap.isRecycled()) {
			resultBitmap.recycle();
		}
		resultBitmap = null;
	}

	public void returnResult(List<String> filePaths, Map<String, StickerItem> myFileInfos) {
		Intent intent = new Intent();

		// New collections are stored, so later changes to this activity's lists do not reach the
		// registry.
		StickerRegistry2.stickerKeys = new ArrayList<>(filePaths);
		StickerRegistry2.stickersByKey = new HashMap<>(myFileInfos);
		// The data travels in the static StickerRegistry2 fields, not in the empty intent.
		setResult(StickerBrushActivity.REQUEST_CUTOUT, intent);

		finish();
	}

	private void showShapePanel(){
		// The panel is built once and stays until the draw tab or Next removes it; pointer moves
		// only hide it.
		if(shapePanel == null){
			shapePanel = new ShapeTemplateView(CutoutActivity.this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
			params.gravity = Gravity.BOTTOM;
			cutoutView.addView(shapePanel, params);
			// The first shape is preset here; list position p is shape p of ShapeRepository.
			cutoutView.applyShape(0, false);
			cutoutView.setDraw(false);
		}
		// It starts invisible and slides up from its own height after 100 ms; the null check
		// covers a draw-tab tap within that delay.
		shapePanel.setVisibility(View.INVISIBLE);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (shapePanel == null) return;
				Animation anim = new TranslateAnimation(0, 0, shapePanel.getHeight(), 0);
				anim.setDuration(200);
				shapePanel.startAnimation(anim);
				shapePanel.setVisibility(View.VISIBLE);
			}
		}, 100);
		// The listener is set again on every call; the tapped position goes straight to
		// applyShape.
		shapePanel.OnItemClickListner(new ShapeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				cutoutView.applyShape(position, true);
			}
		});

	}

	/**
	 * Shows a tinted full-screen layer with a centred ImageView; one tap on the layer hides it
	 * with GONE.
	 */
	private void showTipOverlay(){
		tipOverlay.setVisibility(View.VISIBLE);
		ImageView tipView = new ImageView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
		params.gravity = Gravity.CENTER;
		tipOverlay.addView(tipView, params);
		tipOverlay.setBackgroundColor(Color.parseColor("#99000000"));
		tipOverlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipOverlay.setVisibility(View.GONE);
			}
		});
	}

	private boolean isFirstUse(){
		// Any stored value other than "1", including none at all, counts as a first use.
		if("1".equals(PrefStore.getString(getApplicationContext(), "diy", "first")))
			return false;

		markTipShown();
		return true;
	}
	private void markTipShown(){
		PrefStore.saveString(getApplicationContext(), "diy", "first", "1");
	}
}
