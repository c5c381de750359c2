/*
 * Runs a photo picker screen: each album folder found in the image store is a pager page, plus a
 * first "all" page, and the picks pile up in a static Uri list shown as a horizontal thumbnail
 * strip. Picks arrive from the grid pages through onImagesSelected, from the system picker or
 * camera through onActivityResult and addPickedUri, and leave through the delete button or
 * thumbnail taps. The launch intent's start mode and flags set the limit and the exit: single-pick
 * modes return a result or open one editor screen at once, and multi-pick modes wait for the next
 * button. Because selectedUris is static, it outlives the activity and is shared by every
 * instance.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.googleads.DebugLog;
import me.googleads.ImageCache;
import me.googleads.TemplateManager;
import me.googleads.TouchEffects;
import me.googleads.SelectedImagesAdapter;
import me.googleads.FileUtils;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.activity.LongPicActivity;
import photo.piceditor.beautymaker.collage.grid.activity.MirrorActivity;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.media.SelectedMedia;
import photo.piceditor.beautymaker.collage.grid.media.MediaOptions;
import photo.piceditor.beautymaker.collage.grid.media.MediaPickerListener;
import photo.piceditor.beautymaker.collage.grid.media.ItemCallback;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.AlbumTabStrip;
import photo.piceditor.beautymaker.collage.grid.resource.background.SafeLinearLayoutManager;
import photo.piceditor.beautymaker.collage.grid.crop.CropImageView;

public class PhotoPickerActivity extends BaseActivity
		implements FragmentManager.OnBackStackChangedListener, ActionCallback, MediaPickerListener, ItemCallback {
	public final int DEFAULT_MAX_COUNT = 10;
	public final int SELECT_LIMIT_SMALL = 2;
	public final String SELECT_ID_KEY = "select_id_key";
	public static final String MAX_SELECT_KEY = "max_select_pic_key";
	public static final int MAX_SELECT_LIMIT = 20;
	public static final String SINGLE_RESULT_KEY = "select_single_result_key";

	public static final int REQUEST_PICK_IMAGE = 9;
	public final int REQUEST_CAMERA = 6;
	public static final String START_KEY = "start_activity_key";

	public static final int MODE_DEFAULT = 1;
	public static final int MODE_SINGLE_RESULT = 3;
	public static final int MODE_SINGLE_NATIVE = 11;
	public static final int MODE_SINGLE_EDIT = 12;
	private static boolean hideBottomBar;
	public static final int PICK_MORE_MODE = 102;
	private View nextButton;
	private boolean enabled = true;
	/**
	 * Set on the next button only once at least one pick exists, and removed again by
	 * updateNextVisibility when the list empties.
	 */
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The selection is copied on this thread, because taps may change it while the
			// worker reads it.
			final ArrayList<Uri> picked = new ArrayList<Uri>(selectedUris);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The launched guard, checked and set under one lock before finish(), keeps
					// repeated taps from opening the next screen twice. Modes other than the ones
					// tested here do nothing on tap.
					synchronized (PhotoPickerActivity.this) {
						if (!launched) {
							ArrayList<String> uris = new ArrayList<String>();
							for (Uri uri : picked) {
								uris.add(uri.toString());
							}
							final Intent intent;
							if (isSpecialMode) {
								// Special mode opens the long-picture screen with no uris in the
								// intent, so that screen must read the picks from somewhere other
								// than this intent.
								startActivity(new Intent(PhotoPickerActivity.this, LongPicActivity.class));

								launched = true;
								finish();
							} else if (startMode == MODE_DEFAULT || startMode == PICK_MORE_MODE) {
								intent = new Intent(PhotoPickerActivity.this, CollageEditorActivity.class);
	                            // The isMore flag and the sticker group are forwarded unchanged
	                            // from this screen's own launch intent.
	                            intent.putExtra("isMore",moreFlag);
								intent.putStringArrayListExtra("uris", uris);
								intent.putExtra("image_Number", uris.size());
								boolean onePic = getIntent().getBooleanExtra(BeseApplication.onePicKey, false);
								intent.putExtra(BeseApplication.onePicKey, onePic);
								intent.putExtra(BeseApplication.diyKey, getIntent().getBooleanExtra(BeseApplication.diyKey, false));

								// Sticker options
								String groupName = getIntent().getStringExtra("sticker_group_name");
								if (groupName != null)
									intent.putExtra("sticker_group_name", groupName);

								startActivity(intent);
								launched = true;
								finish();
							}
						}
					}
				}
			}).start();
		}
	};

	/**
	 * Indexed by pager position; each slot is null until getItem builds the fragment for that
	 * page.
	 */
	private ArrayList<GalleryFragment> fragments = new ArrayList<GalleryFragment>();
	PickerPagerAdapter pagerAdapter;
	private int startMode = MODE_DEFAULT;
	private Handler handler = new Handler();
	/**
	 * Replaced in onCreate whenever there is a launch intent, so the 10 here only applies if the
	 * intent is missing.
	 */
	private int maxSelect = DEFAULT_MAX_COUNT;
	private LinearLayoutManager layoutManager;
	/**
	 * Set from the onePic flag, and used only to pick the limit toast.
	 */
	private boolean isLimit12 = false;
	private boolean isSpecialMode;
	private boolean fromExternal = false;
	/**
	 * Set once a follow-on screen has been started, so a second tap on next is ignored.
	 */
	private boolean launched = false;
	private RecyclerView recyclerView;
	private SelectedImagesAdapter thumbAdapter;
	private TextView numText;
	private TextView selectedText;
	private View bottomBar;
	private ImageView coverImage;
	private LinearLayout coverLayout;
	private int selectId = 0;
	/**
	 * A value of "No" hides the camera button.
	 */
	private String moreFlag;

	public int getMaxSelect() {
		return maxSelect;
	}

	public boolean isFromExternal() {
		return fromExternal;
	}

	public static boolean isHideBottomBar() {
		return hideBottomBar;
	}

	/**
	 * Static, so picks survive the activity being finished and recreated; only the delete button,
	 * the single-edit mode and an external launch's onResume clear it.
	 */
	public static ArrayList<Uri> selectedUris = new ArrayList<Uri>();
	private ViewPager pager;
	private ArrayList<String> folders;

	/**
	 * Get uri count which added before.
	 * @param uri
	 * @return
	 */
	public static int countSelected(Uri uri) {
		// Matches by string form, so separate Uri objects with the same text all count: with [a,
		// b, a] selected, asking for a gives 2.
		int count = 0;
		if (uri == null || selectedUris == null || selectedUris.size() == 0) {
			return count;
		}
		for (Uri u : selectedUris) {
			if (u.toString().equals(uri.toString())) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_blurcollage_gallery);
		//注册activity
		BeseApplication.registerNamedActivity(this, "One");

		//初始化
		Intent intent = getIntent();
		if (intent != null) {
			startMode = intent.getIntExtra(START_KEY, MODE_DEFAULT);
			moreFlag = intent.getStringExtra("isMore");
			// The default when the extra is missing is MAX_SELECT_LIMIT (20), not
			// DEFAULT_MAX_COUNT.
			maxSelect = intent.getIntExtra(MAX_SELECT_KEY, MAX_SELECT_LIMIT);
			// Only start mode 2 reads a select id; the three single-pick modes force the limit to
			// one picture.
			if (startMode == 2) {
				selectId = intent.getIntExtra(SELECT_ID_KEY, 0);
			} else if (startMode == MODE_SINGLE_RESULT || startMode == MODE_SINGLE_NATIVE || startMode == MODE_SINGLE_EDIT) {
				maxSelect = 1;
			}
		}
		fromExternal = intent.getBooleanExtra(BeseApplication.fromExternalKey, false);
		isSpecialMode = intent.getBooleanExtra(BeseApplication.specialModeKey, false);
		// Special mode takes its limit from BeseApplication.baseFontSize, which overrides every
		// value set above.
		if (isSpecialMode) {
			maxSelect = BeseApplication.baseFontSize;
		}

		initViews();
		// With one picture or an external launch there is nothing to collect, so the strip is
		// hidden and its bottom margin is removed, letting the pager fill the gap. The static
		// hideBottomBar stays true until a PICK_MORE_MODE resume clears it.
		if (maxSelect == 1 || intent.getBooleanExtra(BeseApplication.fromExternalKey, false)) {
			bottomBar.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
			params.bottomMargin = 0;
			pager.setLayoutParams(params);
			hideBottomBar = true;
		}
		// The field initializer obtains the template manager instance.
		final Thread loadTemplateThread = new Thread(){
			TemplateManager templateManager = TemplateManager.getInstance(PhotoPickerActivity.this.getApplication());
		};
		loadTemplateThread.start();
		LongPicActivity.opened = false;
	}

	private void initViews() {

		// Can run again after a permission grant, so each call rebuilds the listeners, the folder
		// list and both adapters.
		isLimit12 = getIntent().getBooleanExtra(BeseApplication.onePicKey,false);

		View back = findViewById(R.id.gallery_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeGallery();
			}
		});
		TouchEffects.setPressAlphaEffectOnTarget(back, findViewById(R.id.btn_collage_back));

		nextButton = findViewById(R.id.gallery_next);
		TouchEffects.setPressAnimation(nextButton, this);
		bottomBar = findViewById(R.id.gallery_bottom_bar);

		coverLayout = findViewById(R.id.cover_ll);
		coverImage = findViewById(R.id.cover_img);
		coverImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					coverLayout.setVisibility(View.GONE);
				}
				return true;
			}
		});

		FrameLayout cameraLayout = findViewById(R.id.btn_gallery_camera);
		// The camera button shows unless moreFlag is exactly "No"; a missing flag also shows it.
		if (moreFlag == null || !moreFlag.equals("No")) {
			cameraLayout.setVisibility(View.VISIBLE);
		} else {
			cameraLayout.setVisibility(View.GONE);
		}
		((ImageView) findViewById(R.id.iv_next)).setImageResource(R.drawable.bsjdb_hsdb);
		findViewById(R.id.btn_gallery_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// MODE_SINGLE_RESULT skips the limit check because its one pick finishes the
				// screen at once.
				if (selectedUris.size() >= maxSelect && startMode != MODE_SINGLE_RESULT) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showLimitToast();
						}
					});
				} else {
					// Without the camera grant this only requests it and returns; the grant result
					// reruns initViews, so the user taps again to open the camera.
					if (!checkPermission(Manifest.permission.CAMERA)) {
						return;
					}
					openCamera();
				}
			}
		});
		galleryButton = findViewById(R.id.btn_gallery);
		TouchEffects.setPressAlphaEffectOnTarget(galleryButton, findViewById(R.id.btn_gallery_native));
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (selectedUris.size() >= maxSelect && startMode != MODE_SINGLE_RESULT) {
					showLimitToast();
				} else {
					try {
                        // The picked image comes back in onActivityResult under
                        // REQUEST_PICK_IMAGE.
                        Intent gallerys = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        gallerys.setType("image/*");
                        startActivityForResult(gallerys, REQUEST_PICK_IMAGE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		numText = findViewById(R.id.gallery_num);

		selectedText = findViewById(R.id.tv_selected);
		// The label names this screen's own limit (20 for a collage, 12 freestyle, 15 long picture).
		selectedText.setText(getString(R.string.gallery_selected2, maxSelect));
		numText.setTypeface(BeseApplication.systemTypeface);
		selectedText.setTypeface(BeseApplication.systemTypeface);

		indicatorView = findViewById(R.id.indicator);
		pager = findViewById(R.id.pager);

		// Folder 0 becomes the "all" page, so every album's pager position is its index in the
		// loaded list plus one.
		folders = loadAlbumFolders();
		folders.add(0, "all");

		pagerAdapter = new PickerPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		indicatorView.setViewPager(pager);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Empties the whole selection, then refreshes the visible grid page so its marks match.
		findViewById(R.id.gallery_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int size = selectedUris.size();
				if (size > 0) {
					selectedUris.clear();
					numText.setText("(0)");
					thumbAdapter.notifyDataSetChanged();
					updateNextVisibility();
					onCompleted();
				}
			}
		});

		recyclerView = findViewById(R.id.gallery_recycler_view);

		recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
			}

			@Override
			public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
				final int action = motionEvent.getAction();
				switch (action & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						break;
					// Returning true lets the RecyclerView take the gesture, and since
					// onTouchEvent below is empty, a second finger's gesture reaches no thumbnail.
					case MotionEvent.ACTION_POINTER_DOWN: {
						// Intercept multi-touch
						return true;
					}
				}
				return false;
			}

			@Override
			public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
			}
		});
		recyclerView.setLayoutManager(new SafeLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		thumbAdapter = new SelectedImagesAdapter(this, selectedUris);
		thumbAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (recyclerView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {//如果正在滑动，就拦截此次触摸
					return;
				}

				// Guards against a tap on a stale position after the list has already shrunk.
				if (selectedUris.size() <= i) return;
				selectedUris.remove(i);
				thumbAdapter.onItemRemoved(i);
				recyclerView.scrollToPosition(i - 1);
				numText.setText("(" + thumbAdapter.getItemCount() + ")");
				updateNextVisibility();
				onCompleted();
			}
		});
		recyclerView.setAdapter(thumbAdapter);
	}

	private AlbumTabStrip indicatorView;
	private View galleryButton;

	/**
	 * Lists the distinct folders that hold images, newest image first, so folders appear in the
	 * order of their latest addition.
	 */
	private ArrayList<String> loadAlbumFolders() {
		ArrayList<String> albumFolders = new ArrayList<String>();
		try {
			ContentResolver cr = getContentResolver();
			// MediaStore.Images.Media.SIZE is in bytes, so only images larger than 100000 bytes
			// count.
			Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Images.ImageColumns._ID,
					MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED
			}, MediaStore.Images.Media.SIZE + ">?", new String[] { "100000" },
					MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// A path whose only slash is at index 0, or that has none, gives no folder:
					// "/a.jpg" is skipped, and "/storage/x/y.jpg" gives "/storage/x".
					if (cursor.getString(1) != null && cursor.getString(1).lastIndexOf("/") >= 1) {
						String folder = cursor.getString(1).substring(0, cursor.getString(1).lastIndexOf("/"));
						// A linear contains check keeps each folder once, at the position of its
						// newest image.
						if (!albumFolders.contains(folder)) {
							albumFolders.add(folder);
						}
					}
				}
				cursor.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		for (String folder : albumFolders) {
			if (folder.contains("DCIM")) {
				albumFolders.indexOf(folder);
				break;
			}
		}
		return albumFolders;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// In PICK_MORE_MODE the next button and count are restored on each resume, since picks may
		// already be in the static list.
		if (startMode == PICK_MORE_MODE) {
			nextButton.setOnClickListener(nextClickListener);
			nextButton.setVisibility(View.VISIBLE);
			String number = selectedUris != null ? String.valueOf(selectedUris.size()) : "0";
			numText.setText("(" + number + ")");
			hideBottomBar = false;
		}
		if (selectedUris != null) {
			if (startMode == PICK_MORE_MODE && !getIntent().getBooleanExtra(BeseApplication.fromExternalKey, false)) {
				nextButton.setOnClickListener(nextClickListener);
				nextButton.setVisibility(View.VISIBLE);
				String number = selectedUris != null ? String.valueOf(selectedUris.size()) : "0";
				numText.setText("(" + number + ")");
			}
			// An external launch clears the selection on every resume, so it starts empty each
			// time.
			if (getIntent().getBooleanExtra(BeseApplication.fromExternalKey, false)) {
				selectedUris.clear();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The static list may have changed while this screen was stopped, so the strip is redrawn
		// from it.
		if (selectedUris.size() > 0) {
			thumbAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ImageCache.getInstance().clearMemory();
	}

	@Override
	protected void onDestroy() {
		// Fragment adapters are released before the image caches are cleared, and the handler is
		// emptied and set to null, so nothing posted earlier runs after destruction.
		for (GalleryFragment fragment : fragments) {
			if (fragment != null) {
				fragment.clearAdapter();
			}
		}
		fragments.clear();
		com.bumptech.glide.Glide.get(getApplicationContext()).clearMemory();
		com.bumptech.glide.Glide.get(this).clearMemory();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		thumbAdapter.recycleImages();
		System.gc();
		System.runFinalization();
		super.onDestroy();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public void updateNextVisibility() {
		// Only hides; showing the button again is left to the add paths (onImagesSelected and
		// addPickedUri).
		if (selectedUris.size() == 0) {
			nextButton.setOnClickListener(null);
			nextButton.setVisibility(View.GONE);
			indicatorView.setDotsPosition(-1);
			indicatorView.invalidate();
		}
	}

	@Override
	public void onMediaPicked(SelectedMedia item) {
	}

	@Override
	public void onImagesSelected(final List<SelectedMedia> images) {

		// The branches run in order, with an external launch checked first, so it wins over any
		// start mode. Each single-pick branch reads only images.get(0).
		boolean fromExternal = getIntent().getBooleanExtra(BeseApplication.fromExternalKey, false);
		if (fromExternal) {
			SelectedMedia media = images.get(0);
			if (media != null && media.getUri() != null) {
				onBeforeLaunch();
				Intent intent = new Intent(this, CollageEditorActivity.class);
				intent.putExtra("isMore","Yes");
				intent.putExtra(BeseApplication.fromExternalKey, fromExternal);
				intent.setData(media.getUri());
				startActivity(intent);
				onAfterLaunch();
				finish();
			}
		}
		else if (startMode == MODE_SINGLE_RESULT) {
			// The result is set only for a usable Uri, but the screen finishes either way, so a
			// null media returns with no data.
			SelectedMedia media = images.get(0);
			if (media != null && media.getUri() != null) {
				Intent data = new Intent();
				data.putExtra(SINGLE_RESULT_KEY, media.getUri().toString());
				setResult(RESULT_OK, data);
			}
			finish();
		}
		else if (startMode == MODE_SINGLE_NATIVE) {
			SelectedMedia media = images.get(0);

			if (media != null && media.getUri() != null) {
				Intent intent = new Intent(this, MirrorActivity.class);
				intent.putExtra(SINGLE_RESULT_KEY, media.getUri().toString());
				startActivity(intent);
			}
			finish();
		}
		else if (startMode == MODE_SINGLE_EDIT) {
			// Single edit replaces the whole selection with this one picture before opening the
			// editor.
			selectedUris.clear();
			SelectedMedia media = images.get(0);
			selectedUris.add(media.getUri());

			ArrayList<String> uris = new ArrayList<String>();
			uris.add(media.getUri().toString());

			onBeforeLaunch();
			Intent intent = new Intent(this, CollageEditorActivity.class);
			intent.putStringArrayListExtra("uris", uris);
			intent.putExtra("image_Number", uris.size());
            intent.putExtra("isMore","No");
			intent.putExtra(BeseApplication.onePicKey, false);
			intent.putExtra("backType", MODE_SINGLE_EDIT);
			startActivity(intent);
			launched = true;
			onAfterLaunch();
			finish();
		}
		else if (selectedUris.size() < maxSelect) {
			// The limit is checked against the count before this batch is added: with 9 of 10
			// held, a batch of 3 still goes in.
			pendingItems.clear();
			for (SelectedMedia media : images) {
				pendingItems.add(media);
			}
			if (pendingItems.size() > 0) {
				nextButton.setOnClickListener(nextClickListener);
				nextButton.setVisibility(View.VISIBLE);
				if (thumbAdapter != null) {
					for (SelectedMedia media : pendingItems) {
						selectedUris.add(media.getUri());
					}
					// The index of the last element is passed, and the strip scrolls to that
					// newest thumbnail.
					thumbAdapter.onItemsInserted(selectedUris.size() - 1);
					recyclerView.scrollToPosition(selectedUris.size() - 1);
					numText.setText("(" + String.valueOf(thumbAdapter.getItemCount()) + ")");
				}
			}
			indicatorView.setDotsPosition(pager.getCurrentItem());
			indicatorView.invalidate();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					showLimitToast();
				}
			});
		}
	}

	/**
	 * Reused scratch list; cleared at the start of each batch.
	 */
	private ArrayList<SelectedMedia> pendingItems = new ArrayList<SelectedMedia>();
	/**
	 * MediaStore row made by openCamera for the camera app to write into; read back on success and
	 * deleted on cancel.
	 */
	private Uri cameraUri;

	private String getRealPath(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		// With no cursor the Uri's own path is returned; otherwise the DATA column of the first
		// row.
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.getString(idx);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PICK_IMAGE:
					try {
						Uri source;
						// Content Uris are replaced by a file Uri built from the File that
						// FileUtils.getFileFromUri returns; others are used as given.
						if (data.getData().toString().contains("content")) {
							source = Uri.fromFile(FileUtils.getFileFromUri(this,
									data.getData()));
						} else {
							source = data.getData();
						}
						// An image that can't be opened shows the picture error toast instead of
						// being added.
						if (!isValidImage(source)) {
							Toast.makeText(this, R.string.picerrortoast,
									Toast.LENGTH_SHORT).show();
						} else if (source != null) {
							addPickedUri(source);
						} else {
							Toast.makeText(BeseApplication.appContext, R.string.noimg, Toast.LENGTH_LONG).show();
						}
					} catch ( Exception e) {
						e.printStackTrace();
						Toast.makeText(this, R.string.noimg, Toast.LENGTH_SHORT).show();
					}
					break;
				case REQUEST_CAMERA:
					if (thumbAdapter != null && cameraUri != null) {
						addPickedUri(cameraUri);
					}
					break;
				default:
					break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			DebugLog.e("RESULT_CANCELED");
			switch (requestCode) {
				case REQUEST_CAMERA:
					// A canceled capture deletes the empty row openCamera inserted, so no blank
					// entry stays in the gallery.
					deleteCameraUri();
					break;
				default:
					break;
			}
		}
	}

	private void addPickedUri(Uri source) {
		// With a one-picture limit the pick ends the screen at once: an external launch goes to
		// the editor, and other launches return the Uri as this activity's result.
		if (maxSelect == 1) {
			boolean fromExternal = getIntent().getBooleanExtra(BeseApplication.fromExternalKey, false);
			if (fromExternal) {
				Intent intent = new Intent(this, CollageEditorActivity.class);
				intent.putExtra("isMore","Yes");
				intent.putExtra(BeseApplication.fromExternalKey, fromExternal);
				intent.setData(source);
				startActivity(intent);

			} else {
			Intent data = new Intent();
			data.putExtra(SINGLE_RESULT_KEY, source.toString());
			setResult(RESULT_OK, data);
			}
			finish();
			return;
		}
		// Unlike onImagesSelected, this path does not check the limit; the camera and gallery
		// buttons check it before opening.
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(nextClickListener);
		selectedUris.add(source);
		thumbAdapter.onItemsInserted(selectedUris.size() - 1);
		recyclerView.scrollToPosition(selectedUris.size() - 1);
		numText.setText("(" + String.valueOf(thumbAdapter.getItemCount()) + ")");
	}

	/**
	 * Returns false only when the content resolver reports FileNotFoundException; a stream that
	 * opens, or any other Throwable, counts as valid.
	 */
	public static boolean isValidImage(Uri uri) {
		try {
			InputStream is = BeseApplication.appContext.getContentResolver().openInputStream(uri);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (Throwable ignor) {
			return true;
		}
	}

	/**
	 * Builds one GalleryFragment per folder and tracks the page shown, which onCompleted
	 * refreshes.
	 */
	class PickerPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
		GalleryFragment primaryFragment;

		public PickerPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Each page gets a photos-only option set with its own empty selected list, scoped to
			// folders.get(i).
			GalleryFragment f = GalleryFragment.newFolderInstance(
					new MediaOptions.Builder()
							.setShowCamera(true)
							.setShowVideo(false)
							.photosOnly()
							.setSelectedList(new ArrayList()).build(), folders.get(i),
					0, null);
			// set needs the slot to exist already; getCount's padding provides it.
			fragments.set(i, f);
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String path = folders.get(position);

			// Takes the text after the last slash: "/storage/emulated/0/DCIM/Camera" gives
			// "Camera", and "all" (no slash, index -1 + 1 = 0) stays "all".
			return path.substring(path.lastIndexOf("/") + 1, path.length());
		}

		@Override
		public int getCount() {
			// Appends one null per folder on every call, so the list keeps at least as many slots
			// as pages.
			for (int i = 0; i < folders.size(); i++) {
				fragments.add(null);
			}
			return folders.size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Recorded before the super call on each page change, so getPrimaryFragment returns
			// the page last made primary.
			primaryFragment = (GalleryFragment) object;
			super.setPrimaryItem(container, position, object);
		}

		public GalleryFragment getPrimaryFragment() {
			return primaryFragment;
		}
	}

	public boolean checkPermission(String permission) {
		// The return is false whenever the grant of the passed permission is missing.
		if (androidx.core.content.ContextCompat.checkSelfPermission(PhotoPickerActivity.this,
				permission) != PackageManager.PERMISSION_GRANTED) {
			if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(PhotoPickerActivity.this,
					permission)) {
				androidx.core.app.ActivityCompat.requestPermissions(PhotoPickerActivity.this,
						new String[] { permission }, 10);
			} else {
				androidx.core.app.ActivityCompat.requestPermissions(PhotoPickerActivity.this,
						new String[] { permission }, 10);
			}
			// Both branches send the same request with code 10, handled in
			// onRequestPermissionsResult.
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A grant reruns initViews on the handler; a denial or an empty result closes the screen.
		if (requestCode == 10) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						initViews();
					}
				});
			} else {
				finish();
			}
		}
	}

	/**
	 * Shows the cover preview with the given image, or hides it.
	 *
	 * @param isShow
	 */
	public void showCover(Boolean isShow, Uri uri) {
		// The cover is hidden again by a touch-up on the cover image, set in initViews.
		if (isShow) {
			coverLayout.setVisibility(View.VISIBLE);
			if (uri != null) {
				com.bumptech.glide.Glide.with(getApplicationContext()).load(uri).into(coverImage);
			}
		} else {
			coverLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCompleted() {
		// Called after removals so the shown page redraws its selection marks.
		pagerAdapter.getPrimaryFragment().refreshGrid();
	}

	@Override
	public void onBackStackChanged() {
	}

	private void openCamera() {
		// When a rationale should be shown, this only asks again and opens no camera; otherwise it
		// makes an output row and starts capture.
		if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(PhotoPickerActivity.this,
				Manifest.permission.CAMERA)) {
			androidx.core.app.ActivityCompat.requestPermissions(PhotoPickerActivity.this,
					new String[] { Manifest.permission.CAMERA }, 10);
		} else {
			// A MediaStore row is made first so the camera app has a Uri to write the photo into,
			// through EXTRA_OUTPUT.
			ContentValues values = new ContentValues(1);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
			values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
			try {
				// If the insert returns null, capture still starts but without EXTRA_OUTPUT, and a
				// successful result then adds nothing since cameraUri is null.
				cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				if (cameraUri != null) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				}
				try {
					startActivityForResult(intent, REQUEST_CAMERA);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, R.string.nocamera, Toast.LENGTH_SHORT).show();

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Cleared on failure so a later cancel result deletes nothing.
				cameraUri = null;
				Toast.makeText(this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();

			}
		}
	}

	public boolean isCameraAvailable() {
		try {
			// Opens camera 0 and round-trips its parameters; any exception while opening gives
			// false, and a camera that opens is released and gives true.
			Camera camera = Camera.open(0);
			try {
				Camera.Parameters params = camera.getParameters();
				camera.setParameters(params);
			} catch (Exception e) {
				if (camera == null) {
					return false;
				}
			}
			camera.release();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void deleteCameraUri() {
		if (cameraUri != null) {
			getContentResolver().delete(cameraUri, null, null);
		}
	}

	private void closeGallery() {
		// The static current crop view is cleared before finishing, both from the back button and
		// the back key.
		CropImageView.current = null;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeGallery();
		}
		// Returns false even after handling the back key.
		return false;
	}

	public void showLimitToast() {
		// A limit of exactly 20 is checked first, then the onePic flag. Special mode only rewrites
		// the selected label, and other limits show nothing.
		if (maxSelect == 20) {
			Toast.makeText(this, R.string.selectmorethan20, Toast.LENGTH_SHORT).show();
		} else if (isLimit12) {
			Toast.makeText(this, R.string.selectmorethan12, Toast.LENGTH_SHORT).show();
		} else if (isSpecialMode) {
			selectedText.setText(getString(R.string.gallery_selected2, maxSelect));
		}
	}
}
