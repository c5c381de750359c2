/*
 * Pairs a horizontal thumbnail strip with a ViewPager of BgPagerItemView pages, one page per entry
 * in bgIds. The constructor inflates the layout and builds the strip before the pager, because the
 * strip creates bgIds and the pager adapter sizes its page cache from it. Tapping a thumbnail
 * jumps the pager, and a page change scrolls the strip, moves its mark and calls
 * BgClickListener.onPageChanged. Page 0 is the home page and receives the image Uri lists; the
 * other pages get their type from BackgroundType.getBgRes. release detaches both adapters and
 * nulls them, so methods that reach pagerAdapter must not run afterwards.
 */
package photo.piceditor.beautymaker.collage.grid.resource.background;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import me.googleads.DisplayUtil;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.edit.background.BackgroundItem;
import photo.piceditor.beautymaker.collage.grid.R;

public class BgListView extends RelativeLayout {
	public static final String AD_SHOW_TAG = "bgadshow";
	/**
	 * Holds the page the pager adapter most recently created or re-added, which can be a neighbour
	 * of the visible page because ViewPager builds adjacent pages. release clears it.
	 */
	public static BgPagerItemView currentBgView;
	RecyclerView top_list_view;
	View finish_button;
	BgListAdapter bgListAdapter;
	public RecyclerView.ItemDecoration itemDecoration;
	BgClickListener bgClickListener;
	Context context;
	ArrayList<Integer> bgIds;
	BgPagerAdapter pagerAdapter;
	ViewPager viewPager;
	/**
	 * Set only in onPageSelected and read by refreshCurrentPage, so it stays 0 until the first
	 * page change.
	 */
	private int currentPosition;
	private AdClickListener adClickListener;

	/**
	 * Each page receives this listener when it is created. Pages already cached keep the value
	 * they were given.
	 */
	public  void setClickByAd(AdClickListener adClickListener) {
		this.adClickListener = adClickListener;
	}

	public interface AdClickListener {

		public void onAdClicked(String path);
	}

	public void reloadCurrent() {
		refreshCurrentPage();
	}

	public void onDetach() {
	}

	public BgListView(Context context) {
		this(context, null);
	}


	public BgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public void initViews() {

		LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.activity_newbglist, this, true);
		top_list_view = this.findViewById(R.id.list_top);
		finish_button = this.findViewById(R.id.finish_bglist);
		setupRecyclerView();
		setupViewPager();
		TouchEffects.setPressAlphaEffect(finish_button);
		finish_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bgClickListener != null) {
					bgClickListener.onFinishClick();
				}
			}
		});
	}

	private void setupViewPager() {
		viewPager = this.findViewById(R.id.mypager);
		viewPager.addOnPageChangeListener(
				new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Pager and strip share the same positions, so one index drives both.
						currentPosition = position;
						top_list_view.smoothScrollToPosition(position);
						bgListAdapter.setSelected(Integer.valueOf(position));
						if (null != bgClickListener) {
							bgClickListener.onPageChanged();
						}
					}

					@Override
					public void onPageScrolled(int idx, float offset, int offsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

		pagerAdapter = new BgPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// ViewPager clamps the requested item to 0..getCount()-1, so with one id the pager stays
		// on page 0.
		viewPager.setCurrentItem(1);
	}

	/**
	 * One entry, so the strip and the pager each have a single item, and that item is the home
	 * page.
	 */
	public void initBgIds() {
		bgIds = new ArrayList<Integer>();
		bgIds.add(Integer.valueOf(0));
	}

	public void setupRecyclerView() {
		initBgIds();
		top_list_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		bgListAdapter = new BgListAdapter(context, bgIds);
		bgListAdapter.setSelected(2);
		top_list_view.setAdapter(bgListAdapter);
		// BgListAdapter reports taps through onItemLongClick, so this is the handler taps reach;
		// onItemClick is left empty.
		bgListAdapter.setOnItemClickListener(new ItemActionListener() {
			@Override
			public void onItemLongClick(View view, int position) {


				// The jump fires onPageSelected, which sets the strip selection again and notifies
				// bgClickListener.
				viewPager.setCurrentItem(position, false);
			}

			@Override
			public void onItemClick(View view, int position) {

			}
		});

		// Extra margin before the first and after the last item
		itemDecoration = new RecyclerView.ItemDecoration() {

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// For a view being removed this is NO_POSITION (-1), so neither branch runs. With
				// one item, p is 0, so only the left margin is applied.
				int p = parent.getChildAdapterPosition(view);
				if (p == 0) {
					outRect.left = DisplayUtil.dipToPx(context, 7);
				} else if (p == parent.getAdapter().getItemCount() - 1) {
					outRect.right = DisplayUtil.dipToPx(context, 8);
				}
			}
		};
		top_list_view.addItemDecoration(itemDecoration);
	}

	public void updateCurrentPage() {
		// Uses the pager's live current item. refreshCurrentPage uses currentPosition instead.
		pagerAdapter.refreshPage(viewPager.getCurrentItem());
	}

	public void reloadBgs() {
		pagerAdapter.reloadAll();
	}

	public void setBgClick(BgClickListener cl) {
		bgClickListener = cl;
	}

	public void release() {
		if (viewPager != null)
			viewPager.setAdapter(null);
		if (top_list_view != null)
			top_list_view.setAdapter(null);
		top_list_view = null;
		this.bgClickListener = null;
		this.bgListAdapter = null;
		this.pagerAdapter = null;
		// The static field is cleared as well, so it no longer points at a page.
		currentBgView = null;

	}

	public void refreshCurrentPage() {
		pagerAdapter.reloadPage(currentPosition);
	}

	/**
	 * Keeps one view per position in bgViews. destroyItem only removes the view from the container
	 * and createPage re-adds the cached view, so a page keeps its state after scrolling away.
	 * isViewFromObject compares identity because instantiateItem returns the view itself.
	 */
	class BgPagerAdapter extends PagerAdapter {
		private ArrayList<Uri> baseImages;
		private ArrayList<Uri> layoutImages;
		private ArrayList<Uri> addedImages;
		private ArrayList<Uri> allImages;
		/**
		 * Sized once from bgIds when the adapter is built, so bgIds must already exist and later
		 * changes to it do not resize the array.
		 */
		private BgPagerItemView[] bgViews = new BgPagerItemView[bgIds.size()];


		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;

		}

		@Override
		public int getCount() {
			return bgIds.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(bgViews[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			return createPage(container, position);

		}

		public View createPage(ViewGroup container, final int position) {
			if (bgViews[position] != null) {
				container.addView(bgViews[position]);
				currentBgView = bgViews[position];
				return bgViews[position];
			}
			BgPagerItemView bgView = new BgPagerItemView(context, null);
			// Page 0 gets only baseImages at creation, without the added images. List changes made
			// before then only update the stored fields, because applyLayoutList skips a missing
			// page 0.
			if (position == 0) {
				bgView.setType(BackgroundType.home);
				if (baseImages != null) {
					bgView.setLayoutList(baseImages);
				}
			} else {
				// Pager position 1 maps to getBgRes(0), and so on.
				bgView.setType(BackgroundType.getBgRes(position - 1));
			}
			bgView.initAdapter();
			bgView.setBgClick(bgClickListener);
			bgView.setClickBuy(adClickListener);
			bgViews[position] = bgView;
			currentBgView = bgViews[position];
			container.addView(bgViews[position]);
			return bgView;
		}

		public BgPagerItemView[] getViews() {
			return bgViews;
		}

		public BgPagerAdapter() {
		}

		public void reloadAll() {
			if (bgViews != null && bgViews[0] != null) {
				bgViews[0].refreshAdapter();
			}

		}

		/**
		 * Acts only once page 0 exists, then calls onDownloadSuccess on the page at index.
		 */
		public void reloadPage(int index) {
			if (bgViews != null && bgViews[0] != null) {
				bgViews[index].onDownloadSuccess();
			}

		}

		public void refreshPage(int position) {
			bgViews[position].refreshState();
		}

		/**
		 * The combined list puts added images before a copy of imageList: added [c] with imageList
		 * [a,b] gives [c,a,b]. A null imageList leaves only the added images.
		 */
		public void setImages(ArrayList<Uri> imageList) {
			baseImages = imageList;
			layoutImages = new ArrayList<Uri>();
			if (imageList != null) {
				layoutImages.addAll(imageList);
			}
			if (addedImages == null) {
				addedImages = new ArrayList<Uri>();
			}
			allImages = new ArrayList<Uri>();
			allImages.addAll(addedImages);
			allImages.addAll(layoutImages);
			applyLayoutList(allImages);
		}

		/**
		 * Builds layoutImages from baseImages if setImages never ran. After setImages([a,b]),
		 * addImage(x) and then addImage(y) give [y,x,a,b].
		 */
		public void addImage(Uri uri) {
			if (layoutImages == null) {
				layoutImages = new ArrayList<Uri>();
				if (baseImages != null) {
					layoutImages.addAll(baseImages);
				}
			}
			if (addedImages == null) {
				addedImages = new ArrayList<Uri>();
			}
			// Newest added image goes first, before the layout images
			addedImages.add(0, uri);
			allImages = new ArrayList<Uri>();
			allImages = new ArrayList<Uri>();
			allImages.addAll(addedImages);
			allImages.addAll(layoutImages);
			applyLayoutList(allImages);

		}

		public void applyLayoutList(ArrayList<Uri> list) {
			if (bgViews[0] != null) {
				bgViews[0].setLayoutList(list);
			}
		}

		public void setFirstImageOnPage(Uri uri) {
			// No null check, so page 0 must already have been created.
			bgViews[0].setFirsturi(uri);
		}

		/**
		 * Selects an item inside the home page, not a pager page.
		 */
		public void selectPage(int index) {
			if (bgViews != null && bgViews[0] != null) {
				bgViews[0].selectItem(index);
			}

		}
	}

	public void setLayoutList(ArrayList<Uri> uris) {
		pagerAdapter.setImages(uris);
	}

	public void addHomeImage(Uri uri) {
		pagerAdapter.addImage(uri);
	}

	public void setHomeSelection(int i) {
		pagerAdapter.selectPage(i);
	}

	public void setFirstImage(Uri uri) {
		pagerAdapter.setFirstImageOnPage(uri);
	}

	/**
	 * This view calls only onFinishClick and onPageChanged itself. The listener is also handed to
	 * each page as it is created.
	 */
	public interface BgClickListener {
		void onBgSelected(BackgroundItem bi);

		void onImageSelected(Uri imageUri, int type, String action);

		void onTypeSelected(BackgroundType type);

		void onFinishClick();

		void onCancel();

		void onDismiss();

		void onPageChanged();

	}
}
