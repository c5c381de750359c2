/*
 * Lets the user pick stickers from a ViewPager of sticker groups, with a horizontal thumbnail
 * strip kept in step with the current page. The order of groups comes from StickerBrushPrefs.
 * Selections live in static state shared with StickerPickerActivity and in itemFlags. saveAndExit
 * copies the selections into StickerRegistry2 before clearing them; the other exits clear or just
 * finish. One pager callback opens the gallery, and the picked image goes to CutoutActivity; when
 * that returns REQUEST_CUTOUT, this screen closes too. Single choices are posted on the
 * "StickerSelected" EventBus channel, and a first-run guide popup is shown once.
 */
package photo.piceditor.beautymaker.collage.grid.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.googleads.BitmapUtils;
import me.googleads.StickerRegistry2;
import me.googleads.StickerKind;
import me.googleads.StickerFragment2;
import me.googleads.StickerPagerAdapter;
import me.googleads.ThumbnailAdapter;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.diysticker.EventBus;
import photo.piceditor.beautymaker.collage.grid.sticker.order.StickerBrushPrefs;

/**
 * The type Sticker brush activity.
 */
public class StickerBrushActivity extends BaseActivity implements StickerFragment2.StickerSelectListener {
	private static final String TAG = "BCH_NJCSDN";

	View guideView;
	PopupWindow guidePopup;

	/**
	 * The App context.
	 */
	public static Context appContext;
	private ViewPager viewPager;
	private StickerPagerAdapter pagerAdapter;

	private RecyclerView thumbnailList;
	ThumbnailAdapter thumbAdapter;
	LinearLayoutManager layoutManager;
	private List<Integer> stickerIds, selectedIds;
	public static final int REQUEST_PICK_IMAGE = 9;
	public static final int REQUEST_CUTOUT = 4098;
	
	/**
	 * Static, so the last page shown outlives this instance and onCreate opens it again;
	 * restartActivity resets it to 0.
	 */
	private static int currentPosition = 0;//当前位置
	private static ArrayList<boolean[]> itemFlags; //所有item的选中记录
	int centerPosition = 1;
	/**
	 * Set only between a thumbnail tap and its scrollThumbnails call, so onPageSelected does not
	 * scroll the strip a second time for the same change.
	 */
	private boolean ignoreScroll = false;
	/**
	 * Set to false only by restartActivity, so onDestroy leaves the shared selections and
	 * itemFlags intact for the instance that replaces this one.
	 */
	private boolean recycleOnDestroy = true;

	private Bitmap backgroundBitmap;

	/**
	 * Get item flags array list.返回所有item的选中记录
	 *
	 * @return the array list
	 */
	public static ArrayList<boolean[]> getItemFlags(){
		// Built lazily and rebuilt after clearCaches sets it to null. There is one flag array per
		// group from StickerBrushPrefs.getStickers, each with 30 slots, so an item index of 30 or more
		// in a group is out of range. The sticker count only sets the list's starting capacity.
		if (itemFlags==null){
			itemFlags = new ArrayList<>(StickerBrushPrefs.getStickers(appContext).size());
			for (int i=0; i< StickerBrushPrefs.getStickers(appContext).size(); i++){
				boolean[] curItemArray = new boolean[30];
				itemFlags.add(curItemArray);
			}
		}
		return itemFlags;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blurcollage_stickerbrush);
		viewPager = findViewById(R.id.mypager);
		// Clears the shared selections and leaves without copying them to StickerRegistry2, unlike
		// saveAndExit.
		findViewById(R.id.diysicker_topline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearCaches();
				finish();
				overridePendingTransition(0, R.anim.gcsyudg_bhcsbsd);
			}
		});
		initPager();
		initThumbnails();
		showGuideDelayed();
		viewPager.setCurrentItem(currentPosition);
        if (backgroundBitmap == null) {
            backgroundBitmap = BitmapUtils.loadAssetBitmap(getResources(), "bg/brushbc2.jpg", 2);
        }
		((ImageView)findViewById(R.id.viewpage_brush)).setImageBitmap(backgroundBitmap);
	}

	/**
	 * Nulling itemFlags makes the next getItemFlags call rebuild fresh all-false arrays.
	 */
	private void clearCaches(){
        StickerPickerActivity.selectedStickers.clear();
        StickerPickerActivity.selectedStickerInfo.clear();
        itemFlags = null;
	}

	private void showGuideDelayed() {
		// PopupWindow.showAtLocation needs its anchor's window to be attached, which is not yet
		// true during onCreate; posting on the list view with a delay moves the call past that
		// point.
		thumbnailList.postDelayed(new Runnable() {
			@Override
			public void run() {
				showGuide();
			}
		}, 500);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A missing or empty "type" restarts the screen from page 0; any other value only
		// refreshes the current page.
		if(TextUtils.isEmpty(intent.getStringExtra("type"))){
			restartActivity();
			return;
		}

		refreshByType(intent.getStringExtra("type"));

	}

	private void refreshByType(String type){
		// The type argument is not used here; any exception while refreshing is printed and
		// ignored.
		try {
			pagerAdapter.getCurrentPage().refresh();
		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	private void restartActivity(){
		currentPosition = 0;
		// Page 0 and recycleOnDestroy are set before finish, and the same intent then starts a new
		// instance.
		recycleOnDestroy = false;
		finish();
		overridePendingTransition(0, R.anim.gcsyudg_bhcsbsd);
		startActivity(getIntent());
	}

	private void initPager(){
            pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager(), this);
            // Item click saves and exits, a selection is posted on the EventBus, touch end leaves
            // without copying selections, and the close callback opens the image picker.
            pagerAdapter.setOnItemClickListener(new StickerFragment2.ItemClickListener() {
                @Override
                public void onItemClick() {
                    saveAndExit();
                }
            });
            pagerAdapter.setBuyListener(new StickerFragment2.StickerSelectListener() {
                @Override
                public void onSelect(String name, StickerKind where) {
                    applySticker(name);
                }
            });
            pagerAdapter.setItemListener(new StickerFragment2.TouchEndListener() {
                @Override
                public void onTouchEnd() {
                    finish();
                    overridePendingTransition(0, R.anim.gcsyudg_bhcsbsd);
                }
            });
            pagerAdapter.setOptionListener(new StickerFragment2.CloseListener() {
                @Override
                public void onClose() {
                    pickImage();
                }
            });
            viewPager.setAdapter(pagerAdapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {//同步缩略图的选中项和滚动位置
				thumbAdapter.setSelectedPosition(i);
				// Every page change, whether from a swipe or a thumbnail tap, updates the static
				// currentPosition.
				currentPosition = i;
				if(!ignoreScroll){
					scrollThumbnails(-1);
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	private void initThumbnails(){
		thumbnailList = findViewById(R.id.myrec);
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		thumbnailList.setLayoutManager(layoutManager);
		// This must run first: the adapter is built with the selectedIds list that it fills.
		loadStickerIds();

		thumbAdapter = new ThumbnailAdapter(this, selectedIds);
		thumbAdapter.setOnItemClickListener(new ThumbnailAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Tapping the current thumbnail does nothing. For any other, ignoreScroll makes
				// the onPageSelected raised by setCurrentItem skip its scroll, and the strip is
				// scrolled here to the tapped position.
				if(position != thumbAdapter.getSelectedPosition()){
					ignoreScroll = true;
					viewPager.setCurrentItem(position);
					scrollThumbnails(position);
				}
			}
		});
		// Snaps the strip so that an item settles at its centre after a fling.
		new LinearSnapHelper().attachToRecyclerView(thumbnailList);
		thumbnailList.setAdapter(thumbAdapter);

	}

	private void loadStickerIds(){
		stickerIds = StickerBrushPrefs.getIndices(appContext);
		buildSelected();
	}

	private void buildSelected(){
		selectedIds = null;
		selectedIds = new ArrayList<>();

		// The saved order is a comma-separated list of indices into stickerIds; empty means the
		// natural order.
		String orderArr = StickerBrushPrefs.getOrder(this);
		if(TextUtils.isEmpty(orderArr)){
			selectedIds.addAll(stickerIds);
			return;
		}

		String[] arr = orderArr.split(",");
		for(String s : arr){
			// With stickerIds [a, b, c] and order "2,0,1", selectedIds becomes [c, a, b]. A
			// non-numeric entry or an index past the list throws, as nothing catches it.
			selectedIds.add(stickerIds.get(Integer.valueOf(s)));
		}
	}

	private void scrollThumbnails(int position){
		// -1 means the position recorded by the last page change.
		if(position == -1)
			position = currentPosition;
		// At the start, or at the size bound, the strip scrolls straight to the position; no
		// neighbour is added.
		if(position == 0 || position == selectedIds.size())
			thumbnailList.smoothScrollToPosition(position);
		else {
			// Scrolls one item past the target in the direction of travel so a neighbour stays
			// visible. With items 2 to 6 visible the centre is 4, so position 5 scrolls to 6 and
			// position 3 scrolls to 2.
			centerPosition = (layoutManager.findLastVisibleItemPosition() + layoutManager.findFirstVisibleItemPosition()) / 2;//可见范围的中间位置
			if (position > centerPosition)
				thumbnailList.smoothScrollToPosition(position + 1);
			else
				thumbnailList.smoothScrollToPosition(position - 1);
		}
		ignoreScroll = false;
	}

	private void pickImage(){
		try {
			// Opens the system image picker; a failure, such as no app to handle the intent, is
			// only printed.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void saveAndExit(){
		// The copies must be made before clearCaches, which empties these same static lists.
		StickerRegistry2.stickerKeys = new ArrayList<>(StickerPickerActivity.selectedStickers);
        StickerRegistry2.stickersByKey = new HashMap<>(StickerPickerActivity.selectedStickerInfo);
		clearCaches();
		finish();
		overridePendingTransition(0, R.anim.gcsyudg_bhcsbsd);
	}

	private void applySticker(String filename){
		EventBus.getNamed("StickerSelected").post(filename);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked image is passed to CutoutActivity as a "uri" string, which its onCreate parses.
		// The cut-out branch checks the result code for REQUEST_CUTOUT, the value
		// CutoutActivity.returnResult passes to setResult.
		if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_IMAGE){
			Uri uri = data.getData();
			if(uri != null) {
				Intent intent = new Intent(this, CutoutActivity.class);
				intent.putExtra("uri", uri.toString());
				startActivityForResult(intent, REQUEST_CUTOUT);
			}else{
				Toast.makeText(getApplicationContext(), R.string.imgnotexist, Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == REQUEST_CUTOUT && resultCode == REQUEST_CUTOUT) {
			// The cut-out sticker is already in StickerRegistry2; the host reads it on return.
			finish();
			overridePendingTransition(0, R.anim.gcsyudg_bhcsbsd);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// During a restart the static state belongs to the new instance, so cleanup is skipped.
		if(!recycleOnDestroy)
			return;

        clearCaches();

		pagerAdapter.release();
		thumbAdapter = null;
		pagerAdapter = null;

		backgroundBitmap = null;
		thumbnailList = null;

		if(guidePopup!=null){
			guidePopup.dismiss();
			if(guideView != null)
				guideView.destroyDrawingCache();
			guideView = null;
			guidePopup = null;
		}
	
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.e(TAG, "StickerForbrush========finalize: " );
	}


	/**
	 * Show guide.show新手教学
	 */
	public void showGuide(){

		if(isFirstRun()) {

			// The popup and its view are built once and reused on later calls within this
			// instance.
			if (guidePopup == null) {
				guideView = LayoutInflater.from(this).inflate(R.layout.activity_pop_guide, null);
				guidePopup = new PopupWindow(guideView);

				guidePopup.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
				guidePopup.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
				guidePopup.setBackgroundDrawable(new ColorDrawable(0));
				guidePopup.setOutsideTouchable(true);
				guidePopup.setTouchable(true);

				final ImageView popImg = guideView.findViewById(R.id.popimg);

				Glide.with(this)
						.load(Integer.valueOf(
								R.drawable.pic_collage_guide_newsticker))
						.into(popImg);
				// The "firstinstsicker" flag is cleared only by tapping the guide; closing it with
				// Back leaves the flag set, so the guide shows again next time.
				guideView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						guidePopup.dismiss();

						SharedPreferences preferences = (StickerBrushActivity.this).getSharedPreferences(StickerBrushPrefs.prefsName, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("firstinstsicker", false);
						editor.commit();
                        BitmapUtils.releaseImageView(popImg);

					}
				});
			}

			guidePopup.showAtLocation(guideView, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 *检测是否是第一次启动
	 */
	private boolean isFirstRun(){
		SharedPreferences preferences = this.getSharedPreferences(StickerBrushPrefs.prefsName, Context.MODE_PRIVATE);
		return preferences.getBoolean("firstinstsicker", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super: it closes the guide if it is showing, otherwise it finishes
		// with the exit animation without copying selections.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (guidePopup!= null && guidePopup.isShowing()){
				guidePopup.dismiss();
			}else{
				finish();
				overridePendingTransition(0, R.anim.gcsyudg_bhcsbsd);
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSelect(String name, StickerKind where) {
		applySticker(name);
	}
}
