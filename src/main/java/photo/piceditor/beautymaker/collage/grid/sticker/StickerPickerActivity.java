/*
 * Shows sticker categories in a ViewPager paired with a horizontal thumbnail strip, collects the
 * user's picks in static lists, and hands them off when the user confirms. The pager and the strip
 * are kept in step. A thumbnail tap moves the pager and scrolls the strip itself, while a swipe
 * updates the highlighted thumbnail and then scrolls the strip from the page callback. Selections
 * live in static fields shared across instances; on confirm they are copied into StickerRegistry2
 * and cleared. Picking a gallery image leads to CutoutActivity, and its result closes this screen.
 * The static currentPage outlives each instance, so the pager reopens on the last page unless a
 * restart resets it or a confirm or cutout advances it.
 */
package photo.piceditor.beautymaker.collage.grid.sticker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.googleads.BitmapUtils;
import me.googleads.DebugLog;
import me.googleads.DiyPagerAdapter;
import me.googleads.StickerCategory;
import me.googleads.StickerHistory;
import me.googleads.StickerItem;
import me.googleads.StickerPagerCallbacks;
import me.googleads.StickerRegistry2;
import me.googleads.ThumbnailAdapter;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.sticker.order.StickerOrderActivity;
import photo.piceditor.beautymaker.collage.grid.sticker.order.StickerPrefs;

public class StickerPickerActivity extends BaseActivity implements StickerPagerCallbacks.OnStickerSelectedListener {
	private static final String TAG = "BCH_NJCSDN";
	public static boolean guideEnabled = true;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public final static int REQUEST_PICK_IMAGE = 9;
	public final static int REQUEST_CROP_IMAGE = 0x1002;
    private ViewPager pager;
    LinearLayoutManager layoutManager;
    ThumbnailAdapter thumbAdapter;
    private DiyPagerAdapter pagerAdapter;
    private Bitmap backgroundBitmap;
    /**
     * Static, so it keeps its value between openings of the picker; restartActivity resets it to
     * 0, and confirmSelection and the cutout result can move it forward by one.
     */
    private static int currentPage;
    
    /**
     * Recomputed on each off-edge call to scrollRecyclerTo; the initial 1 matters only until the
     * first such call.
     */
    int centerPosition = 1;
    private List<Integer> stickerIds;
    private List<Integer> defaultStickerIds;
    private List<Integer> extraStickerIds;
    /**
     * Set just before a thumbnail tap changes the page, so onPageSelected skips its own scroll;
     * scrollRecyclerTo clears it again.
     */
    private boolean pendingScroll = false;
    /**
     * Only restartActivity sets this to false, so onDestroy keeps the static selections for the
     * relaunched instance.
     */
    private boolean releaseOnDestroy = true;
    private View orderButton;
    private TextView selectedCountText;
    
    private RecyclerView recyclerView;
    public static List<String> selectedStickers = new ArrayList<String>(); 
    public static String weekStickerPath;
    /**
     * Built lazily by startStarAnimation and set back to null by clearSelections, which makes the
     * next call rebuild it.
     */
    private static ArrayList<boolean[]> selectionFlags;
    View guideView;
    PopupWindow guidePopup;
    public static Typeface dayTypeface;
    public static Typeface weekTypeface;
    public static Map<String, StickerItem> selectedStickerInfo = new ConcurrentHashMap<String, StickerItem>();
    
    private ImageView pagerImage;
    private LinearLayout selectedContainer;
    public static Context appContext;
    public static float screenDensity;
    public static int selectedWeekIndex;
    public static Bitmap weekBitmap;
    
    /**
     * True only when the history holds at least one sticker; buildStickerIds then puts an extra
     * first entry into the thumbnail list.
     */
    private boolean hasStoredStickers() {
        List<StickerItem> storedList = StickerHistory.getInstance(this).getHistoryStickers();
        return (storedList == null || storedList.size() <= 0) ? false : true;
    }
	public static String lastSelectedType = "";

	
	/**
	 * Creates one flag array per entry of StickerPrefs.getStickers plus one more: indices 0 to 4
	 * get 200 slots, the rest get 50. With 8 stickers there are 9 arrays, 0–4 of length 200 and
	 * 5–8 of length 50. appContext must already be set. Later calls return the same list until
	 * clearSelections nulls it.
	 */
	public static ArrayList<boolean[]> startStarAnimation() {
		if(selectionFlags == null) {
			selectionFlags = new ArrayList<boolean[]>(StickerPrefs.getStickers(appContext).size() + 1);
			DebugLog.e(selectionFlags.size());
			for(int i = 0;i < StickerPrefs.getStickers(appContext).size()+1;i++) {
				if(i < 5){
					selectionFlags.add(i+ 0 , new boolean[200]);
				
				}else{
					selectionFlags.add(i+ 0 , new boolean[50]);
				}
			}
		}
		return selectionFlags;
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_stickernew);
        initViews();
		// Views are looked up before setupPager, which attaches the adapter to this pager.
		pager = findViewById(R.id.mypager);
		if(backgroundBitmap == null) {
			backgroundBitmap = BitmapUtils.decodeAssetBitmap(getResources(), 
					"bg/blur3.jpg",
					2);
		}
		
		((ImageView) findViewById(R.id.viewpage_bc)).setImageBitmap(backgroundBitmap);	
        setupPager();
        setupRecyclerView();
        // Runs after setupRecyclerView, so onPageSelected finds thumbAdapter already created when
        // it reacts to this page change.
        pager.setCurrentItem(currentPage);
    }
    /**
     * Clears all shared selection state; nulling selectionFlags means startStarAnimation builds
     * fresh arrays on its next call.
     */
    private void clearSelections() {
        selectedStickers.clear();
        selectedStickerInfo.clear();
        selectionFlags = null;
    }
	private void initViews() {
        selectedCountText = findViewById(R.id.showchoosetv);
        View backButton = findViewById(R.id.btn_back_sticker);
        TouchEffects.setPressAnimation(backButton, getApplicationContext());
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaving through the on-screen back button discards every pick made on this
                // screen.
                clearSelections();
                finish();
            }
        });
        selectedContainer = findViewById(R.id.btn_selected);
        TouchEffects.setPressAnimation(selectedContainer, getApplicationContext());
        selectedContainer.setBackgroundResource(R.drawable.dgycsg_cdsnjb_cdbshb);
        selectedContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirmation runs 300 ms after the tap; confirmSelection returns early if the
                // activity is already finishing by then.
                selectedContainer.postDelayed(new Runnable() {
                    public void run() {
                        confirmSelection();
                    }
                }, 300);
            }
        });
        orderButton = findViewById(R.id.img_order);
        TouchEffects.setPressAlphaEffect(orderButton);
        // Opens the category order screen; the new order shows the next time the picker opens.
        orderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(StickerPickerActivity.this, StickerOrderActivity.class));
            }
        });
        pagerImage = findViewById(R.id.pagerbcimg);
         
        // guide
        pagerImage.postDelayed(new Runnable() {
            public void run() {
                // The guide appears 500 ms after the views are set up; any exception from
                // showGuide, such as the window not being ready for a popup, is printed and
                // ignored.
                try {
                    showGuide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }
	 @Override
	 protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        // Without a "type" extra the picker relaunches itself from page 0; with one, only the
	        // current page is refreshed.
	        if (TextUtils.isEmpty(intent.getStringExtra("type"))) {
				restartActivity();
	        } else {
	        	handleTypeIntent(intent.getStringExtra("type"));
	        }
	    }
	 private void handleTypeIntent(String string) {
			try {
				// Exceptions, for example when the adapter has no current fragment, are printed
				// and ignored.
				pagerAdapter.getCurrentFragment().refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    @Override
	    protected void onStop() {
	        super.onStop();
	        // The pager background image is released whenever the activity stops.
	        BitmapUtils.releaseImageView(pagerImage);        
	    }
	    @Override
	    protected void onResume() {
	        super.onResume();
	    }
	    @Override
	    protected void onStart() {
	        super.onStart();
	    }

	    /**
	     * Resets the remembered page, keeps onDestroy from tearing down shared state, and starts a
	     * new instance with the same intent.
	     */
	    private void restartActivity() {
	        currentPage = 0;
	        releaseOnDestroy = false;
	        finish();
	        startActivity(getIntent());
	    }
		private void setupPager() {
		    pagerAdapter = new DiyPagerAdapter(getSupportFragmentManager(), this);
		    pagerAdapter.setOnItemClickListener(new StickerPagerCallbacks.OnPageItemClickListener() {
		        public void onItemClick() {
		            // The confirm button background and count text mirror the size of the static
		            // selection list after each item click.
		            if (selectedStickers.size() > 0) {
		                selectedContainer.setBackgroundResource(R.drawable.gcsyudg_cdsbhb_bcdhb);
		            } else {
		                selectedContainer.setBackgroundResource(R.drawable.dgycsg_cdsnjb_cdbshb);
		            }
		            selectedCountText.setText(String.valueOf(selectedStickers.size()));
		        }
		    });
		    pagerAdapter.setOnStickerSelectedListener(new StickerPagerCallbacks.OnStickerSelectedListener() {
		        public void onStickerSelected(String key, StickerCategory categoryItem) {
		            StickerPickerActivity.this.onStickerLoaded(key, categoryItem);
		        }
		    });
		    pagerAdapter.setOnAddClickListener(new StickerPagerCallbacks.OnAddClickListener() {
		        public void onAddClick() {
		            openImagePicker();
		        }
		    });
		    pager.setAdapter(pagerAdapter);
		    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int position) {
                    thumbAdapter.setSelectedPosition(position);
                    currentPage = position;
                    // A swipe scrolls the strip to the new page; a thumbnail tap already scrolls
                    // it, so pendingScroll suppresses a second scroll here.
                    if (!pendingScroll) {
                        scrollRecyclerTo(-1);
                    }
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageScrollStateChanged(int state) {
                }
		    });
		}
	    private void setupRecyclerView() {
	        recyclerView = findViewById(R.id.myrec);
	        // An orientation of 0 makes the strip horizontal; the snap helper below settles it on
	        // a whole item after a fling.
	        layoutManager = new LinearLayoutManager(this, 0, false);
	        recyclerView.setLayoutManager(layoutManager);
	        loadStickerIds();
	        thumbAdapter = new ThumbnailAdapter(this, stickerIds);
	        thumbAdapter.setOnItemClickListener(
	        		new ThumbnailAdapter.OnItemClickListener() {					
	        	public void onItemClick(int position) {
                    // Tapping the thumbnail that is already selected does nothing.
                    if (position != thumbAdapter.getSelectedPosition()) {
                        // The flag must be raised before setCurrentItem, because the page callback
                        // can run during that call and would otherwise scroll too.
                        pendingScroll = true;
                        pager.setCurrentItem(position);
                        scrollRecyclerTo(position);
                    }
                }				
        	});	        	        
	        new LinearSnapHelper().attachToRecyclerView(recyclerView);
	        recyclerView.setAdapter(thumbAdapter);
	    }

	    private void loadStickerIds() {
			// Reads the default category list through the static appContext, which must be
			// non-null at this point.
			defaultStickerIds = StickerPrefs.getIndices(appContext);
	        buildStickerIds();
	    }

	    /**
	     * Builds the thumbnail list: the history icon first when history exists, then the
	     * categories. A non-empty saved order is a comma-separated list of indices into the
	     * defaults, so "2,0,1" over [a, b, c] gives [c, a, b]. An empty order keeps the default
	     * order. A non-numeric entry throws NumberFormatException, and an index past the end
	     * throws IndexOutOfBoundsException.
	     */
	    private void buildStickerIds() {
	        stickerIds = null;
	        stickerIds = new ArrayList<Integer>();
	        if (hasStoredStickers()) {
	            DebugLog.e();
	            stickerIds.add(Integer.valueOf(R.drawable.cbdsub_cshb_cbh));
	        }
	        String order = StickerPrefs.getOrder(this);
	        if (TextUtils.isEmpty(order)) {
	            stickerIds.addAll(defaultStickerIds);
	            return;
	        }
	        for (String index : order.split(",")) {
	            stickerIds.add((Integer) defaultStickerIds.get(Integer.valueOf(index).intValue()));
	        }
	    }

	    // scrolls one item past the target, towards the side away from the visible center
	    private void scrollRecyclerTo(int position) {
	        // -1 stands for the page currently shown.
	        if (position == -1) {
	            position = currentPage;
	        }
	        // The first index and an index equal to the list size are passed straight through. Any
	        // other index is compared with the midpoint of the first and last visible positions. With 3 and 9
	        // the midpoint is 6, so 8 becomes 9 and 4 becomes 3.
	        if (position == 0 || position == stickerIds.size()) {
	            recyclerView.smoothScrollToPosition(position);
	        } else {
	            centerPosition = (layoutManager.findLastVisibleItemPosition() + layoutManager.findFirstVisibleItemPosition()) / 2;
	            if (position > centerPosition) {
	                recyclerView.smoothScrollToPosition(position + 1);
	            } else {
	                recyclerView.smoothScrollToPosition(position - 1);
	            }
	        }
	        // Cleared on every call, so a suppressed page callback affects only one change.
	        pendingScroll = false;
	    }

	    private void openImagePicker() {
	        try {
	            // Opens the system image picker; if no app can handle the intent, the
	            // ActivityNotFoundException is printed and nothing else happens.
	            Intent i = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	            i.setType("image/*");
	            startActivityForResult(i, REQUEST_PICK_IMAGE);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    
	    public void confirmSelection() {
	    	if (isFinishing()) return;
	    	// New collections are copied out so that clearSelections below does not empty the
	    	// registry's copies.
	    	StickerRegistry2.stickerKeys = new ArrayList<String>(selectedStickers);
	    	StickerRegistry2.stickersByKey = new HashMap<String, StickerItem>(selectedStickerInfo);
	        // The remembered page moves forward only when at least one sticker was picked and no
	        // history exists.
	        if (!(selectedStickers == null || selectedStickers.size() <= 0 || hasStoredStickers())) {
	            currentPage++;
	        }
	        clearSelections();
	        finish();
	    }

	    /**
	     * Only logs the path; both the pager callback and the interface method route here.
	     */
	    private void onStickerLoaded(String filePath, StickerCategory item) {
	    	DebugLog.e(filePath);
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // -1 is Activity.RESULT_OK. A picked image is passed on to the cutout screen as a URI
	        // string; a pick that returns no URI shows a toast instead.
	        if (resultCode == -1) {
	            if (requestCode == REQUEST_PICK_IMAGE) {
	                Uri uri = data.getData();
	                if (uri != null) {
	                    startActivityForResult(
	                    		new Intent(this, CutoutActivity.class)
		                    		.putExtra("uri", uri.toString()),
		                    		REQUEST_CROP_IMAGE);
	                } else {
	                    Toast.makeText(getApplicationContext(), R.string.imgnotexist, Toast.LENGTH_LONG).show();
	                }
	            }
	        } else if (data != null && requestCode == REQUEST_CROP_IMAGE) {
	            // When the cutout screen returns any code other than RESULT_OK together with an
	            // intent, this screen reports REQUEST_CROP_IMAGE as its own result code and
	            // closes, advancing the page when no history exists.
	            setResult(REQUEST_CROP_IMAGE, new Intent());
	            if (!hasStoredStickers()) {
	                currentPage++;
	            }
	            finish();
	        }
	    }

	    private void refreshPager() {
	        pagerAdapter.clearDiy();
	    }

		@Override
		protected void onDestroy() {
			super.onDestroy();
	        // Skipped on the restart path, so the relaunched instance keeps the static selections.
	        if (releaseOnDestroy) {
	            clearSelections();
	            pagerAdapter.release();
	            thumbAdapter = null;
	            pagerAdapter = null;
	            backgroundBitmap = null;
	            recyclerView = null;
	            if (guidePopup != null) {
	            	// The guide view's drawing cache is released only if the popup was ever
	            	// created.
	            	if(guideView != null)guideView.destroyDrawingCache();
	                guideView = null;
	                guidePopup = null;
	            }
	        }
		}

	    @Override
	    protected void finalize() throws Throwable {
	    	super.finalize();
	    	Log.e(TAG, TAG + "========finalize: ");
	    }
	    
	    // guide
	    public void showGuide() {
	        // The guide shows while the "firstinstsicker" preference is true, which is the
	        // default. The popup is built once and reused; tapping it dismisses it, stores false
	        // so it never returns, and releases the image loaded by Glide.
	        if (isGuideNeeded()) {
	            if (guidePopup == null) {
	                guideView = LayoutInflater.from(this)
	                    .inflate(R.layout.activity_pop_guide, null);
	                guidePopup = new PopupWindow(guideView);
	                guidePopup.setWidth(LayoutParams.MATCH_PARENT);
	                guidePopup.setHeight(LayoutParams.MATCH_PARENT);
	                guidePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	                guidePopup.setOutsideTouchable(true);
	                guidePopup.setTouchable(true);
	                
	    			final ImageView popImage = guideView.findViewById(R.id.popimg);
	    			Glide.with(this)
	    			.load( Integer.valueOf(R.drawable.pic_collage_guide_newsticker))            
	    			.into( popImage);
	                guideView.setOnClickListener(new View.OnClickListener() {            	
	                    public void onClick(View v) {
	                        guidePopup.dismiss();
	                        SharedPreferences.Editor edit = getSharedPreferences(StickerPrefs.prefsName, 0).edit();
	                        edit.putBoolean("firstinstsicker", false);
	                        edit.commit();
	        			BitmapUtils.releaseImageView(popImage);
	                    }
	                });
	            }
	            // 17 is Gravity.CENTER, so the full-screen popup is centered over the window.
	            guidePopup.showAtLocation(guideView, 17, 0, 0);
	        }
	    }

	    private boolean isGuideNeeded() {
	        return getSharedPreferences(StickerPrefs.prefsName, 0).getBoolean("firstinstsicker", true);
	    }
	    
	    /**
	     * Draws a 222×293 white rounded card with the two-digit day of the month and a weekday
	     * label, and sets weekStickerPath from the weekday. On a Wednesday the 7th, DAY_OF_WEEK is
	     * 4, weekIndex is 3, the path ends in "03.png", and the card reads "07" over "WED".
	     */
	    public static void createWeekBitmap() {
			weekBitmap = Bitmap
					.createBitmap(222, 293, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(weekBitmap);
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#ffffff"));
			paint.setAntiAlias(true);
			canvas.drawRoundRect(new RectF(0, 0, 222, 293),
					40, 40, paint);
			paint.reset();
			// for day of month
			Calendar calendar = Calendar.getInstance();
			int day = calendar.get(Calendar.DATE);
			String stringDay;
			// Single-digit days get a leading zero, so both lines of the card always have two
			// digits.
			if(day > 9){
				stringDay = String.valueOf(day);
			}else{
				stringDay= "0"+String.valueOf(day);
			}
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			// for week meta text
			// and set custom png sticker according to week number
			String week;
			switch (dayOfWeek) {
			case 1:
				week = "SUN";
				break;
			case 2:
				week = "MON";
				break;
			case 3:
				week = "TUES";
				break;
			case 4:
				week = "WED";
				break;
			case 5:
				week = "THUR";
				break;
			case 6:
				week = "FRI";
				break;
			case 7:
				week = "SAT";
				break;
			default:
				week = "SUN";
				break;
			}
			int weekIndex = dayOfWeek-1;
			weekStickerPath = "stickers/week/"+"0"+weekIndex+".png";
			// draw day txt
			paint.setTypeface(dayTypeface);
			paint.setColor(Color.parseColor("#fff22d5b"));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(120);
			paint.setAntiAlias(true);
			// x = 111 is half the bitmap width, so with CENTER alignment both lines are
			// horizontally centered.
			canvas.drawText(stringDay, 111,149, paint);
			// draw week txt
			paint.setTextSize(52);
			paint.setColor(Color.parseColor("#ff000000"));
			canvas.drawText(week, 111, 250, paint);
		}
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:
	                // Back closes the guide if it is showing, otherwise it finishes the activity.
	                // Unlike the on-screen back button, this path does not call clearSelections
	                // itself; onDestroy clears them when releaseOnDestroy is true.
	                if (guidePopup == null || !guidePopup.isShowing()) {
	                    finish();
	                    return false;
	                }
	                guidePopup.dismiss();
	                return false;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	    
	      @Override
	  	public void onStickerSelected(String key, StickerCategory categoryItem) {
	  		onStickerLoaded(key, categoryItem);
	  	}
}
