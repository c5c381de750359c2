/*
 * Hosts a two-page background picker: a ViewPager whose pages are FrameBarView item strips, two
 * tab frames that switch between the pages, and a bottom panel that is shown for locked items. The
 * pager adapter builds each FrameBarView on first use into the shared frameViews array and wires
 * every page to one inner FrameActionListener. That listener records the tapped item in
 * selectedItem and the page in selectedIndex, then either hides the panel or fills and shows it,
 * and forwards the item. Taps on the panel and on the finish button go to the outer listener from
 * setClickByAd, which is used without null checks and so must be set before the user can tap.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.googleads.DebugLog;
import me.googleads.PrefsHelper;
import me.googleads.PrefsHelper.SettingKey;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.resource.background.BgListAdapter;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.R;

public class BgListView extends RelativeLayout {


    public static final String TAG_SHOW = "bgadshow";

    View finishButton;
    View freeIcon;



    BgListAdapter dataSource;
    private ImageView galaImage;
    public RecyclerView.OnScrollListener scrollListener;
    RelativeLayout topLayout;
    RelativeLayout freeLayout;
    private TextView nameText;
    private TextView freeLabel;
    private TextView sizeText;
    Context context;
    ViewPager pager;
    View otherFrame;
    View galaFrame;
    private ImageView otherImage;
    View galaIcon;
    View otherIcon;
    /**
     * Page built by the latest createPage call that created a new page.
     */
    FrameBarView currentView;
    BgPagerAdapter pagerAdapter;
    /**
     * Page index of the last selected item, set by the inner listener's onItemSelected;
     * dismissFreeLayout and hideFreeLayout use it to index frameViews, so it must stay 0 or 1.
     */
    public int selectedIndex;

    /**
     * Shared by all instances and keyed by item id; while it is empty, getItemName falls back to
     * each item's default name.
     */
    public static Map<String, String> nameCache = new HashMap<>();


    private FrameAdapter.FrameActionListener bgClickListener;
    /**
     * Created on the first page build and then shared by both pages.
     */
    FrameAdapter.FrameActionListener itemListener;
    /**
     * Item last passed to the inner listener's onItemApplied; the panel's click handler and
     * dismissFreeLayout read it, so an item must have been applied first.
     */
    BgItem selectedItem;
    /**
     * Two slots, allocated by the BgPagerAdapter constructor; a null slot means that page has not
     * been built yet.
     */
    private FrameBarView[] frameViews;


    public void setClickByAd(FrameAdapter.FrameActionListener bgClickListener) {
        this.bgClickListener = bgClickListener;
    }

    /**
     * Read only when a page is first created, so a change made after both pages exist does not
     * reach them.
     */
    public int clickPos = -1;

    public void setClickPos(int pos) {
        clickPos = pos;
    }


    public BgListView(Context context) {
        this(context, null);
        this.context = context;
    }

    ArrayList<Integer> indexList;

    public BgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public interface BgSelectListener {
        void onBgSelected(String dir);
    }

    /**
     * initPager runs after galaImage and otherImage are bound because it sets their alpha.
     */
    public void initView() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.activity_newframe_view, this, true);
        topLayout = findViewById(R.id.list_top);
        finishButton = findViewById(R.id.finish_bglist);
        TouchEffects.setPressAlphaEffect(finishButton);
        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeLayout.getVisibility() == VISIBLE) {
                    bgClickListener.onAdFailed();
                } else {
                    bgClickListener.onAdFailed();
                }
            }
        });
        otherFrame = findViewById(R.id.frame_other);
        galaFrame = findViewById(R.id.frame_gala);

        otherImage = findViewById(R.id.iv_other);
        galaImage = findViewById(R.id.iv_gala);
        galaIcon = findViewById(R.id.iv_gala_icon);
        otherIcon = findViewById(R.id.iv_other_icon);
        // Tab for page 0: it dims the other tab to 0.6 alpha and shows only its own icon;
        // onPageSelected applies the same styling when the page changes by swipe.
        otherFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
                galaImage.setAlpha(0.6f);
                otherImage.setAlpha(1.0f);
                galaIcon.setVisibility(GONE);
                otherIcon.setVisibility(VISIBLE);

            }
        });
        galaFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
                galaImage.setAlpha(1.0f);
                otherImage.setAlpha(0.6f);
                galaIcon.setVisibility(VISIBLE);
                otherIcon.setVisibility(GONE);


            }
        });


        freeLayout = findViewById(R.id.bt_free);
        nameText = findViewById(R.id.tv_name);
        nameText.setTypeface(BeseApplication.systemTypeface);
        sizeText = findViewById(R.id.tv_size);
        freeIcon = findViewById(R.id.iv_free);
        freeLabel = findViewById(R.id.tv_free);
        initPager();
        TouchEffects.setPressAnimationSecondary(freeLayout, context);

        // Acts on the last applied item: a free item reports its id through onPathSelected, and an
        // ad-locked one asks for unlocking; an item that is neither does nothing.
        freeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItem.isFree()) {
                    DebugLog.e("==点击了11："+selectedItem.getId());
                    bgClickListener.onPathSelected(selectedItem.getId());
                } else if (selectedItem.isAdLocked()) {
                    DebugLog.e("==点击了22："+selectedItem.getKey());
                    bgClickListener.onItemUnlocked(selectedItem);
                }
            }
        });

    }


    private void initPager() {
        pager = findViewById(R.id.mypager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step with the page, whether the page changed by a tab
                // tap or by a swipe.
                if (position == 0) {
                    galaImage.setAlpha(0.6f);
                    otherImage.setAlpha(1.0f);
                    galaIcon.setVisibility(GONE);
                    otherIcon.setVisibility(VISIBLE);
                } else {
                    galaImage.setAlpha(1.0f);
                    otherImage.setAlpha(0.6f);
                    galaIcon.setVisibility(VISIBLE);
                    otherIcon.setVisibility(GONE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new BgPagerAdapter();
        pager.setAdapter(pagerAdapter);
        // The tabs are styled here directly for the first page, page 0.
        pager.setCurrentItem(0);
        galaImage.setAlpha(0.6f);
        otherImage.setAlpha(1.0f);
    }

    /**
     * Detaches the adapter so the pager drops its pages and clears these references; the
     * FrameBarView instances in frameViews are not released here.
     */
    public void releaseViews() {
        if (null != pager)
            pager.setAdapter(null);
        topLayout = null;
        dataSource = null;
        pagerAdapter = null;
    }

    /**
     * Refreshes the current page's list first. Only if the panel is still showing does it fade the
     * panel out over 300 ms, clear the item's selected flag and send the item to the outer
     * listener again. selectedIndex, and selectedItem when the panel is visible, must already be
     * set.
     */
    public void dismissFreeLayout() {
        frameViews[selectedIndex].refreshData();
        if (freeLayout.getVisibility() != View.GONE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            freeLayout.startAnimation(alphaAnimation);
            // The view is marked GONE at once, so a later visibility check sees it as hidden even
            // while the fade is still playing.
            freeLayout.setVisibility(View.GONE);
            selectedItem.setSelected(false);
            bgClickListener.onItemApplied(selectedItem);
        }
    }

    /**
     * Works like dismissFreeLayout but leaves the item's selected flag unchanged.
     */
    public void hideFreeLayout() {
        frameViews[selectedIndex].refreshList();
        if (freeLayout.getVisibility() != View.GONE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            freeLayout.startAnimation(alphaAnimation);
            freeLayout.setVisibility(View.GONE);
            bgClickListener.onItemApplied(selectedItem);
        }


    }

    /**
     * Uses scale 1, so the tilt swings between -3 and +3 degrees.
     */
    public static ObjectAnimator bounceAnimator(View view) {
        return createBounceAnimator(view, 1.0f);
    }

    /**
     * Builds a 1000 ms keyframe animation. Both axes dip to 0.9 between 10% and 20% of the time,
     * hold 1.1 from 30% to 90%, and end at 1. Rotation alternates between -3·scale and +3·scale
     * degrees every tenth and ends at 0, so with scale 2 the tilt swings ±6 degrees.
     */
    public static ObjectAnimator createBounceAnimator(View view, float scale) {

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(.0f, 1.0f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(.0f, 1.0f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhRot = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(.0f, -3.0f * scale),
                Keyframe.ofFloat(.1f, -3.0f * scale),
                Keyframe.ofFloat(.2f, -3.0f * scale),
                Keyframe.ofFloat(.3f, 3.0f * scale),
                Keyframe.ofFloat(.4f, -3.0f * scale),
                Keyframe.ofFloat(.5f, 3.0f * scale),
                Keyframe.ofFloat(.6f, -3.0f * scale),
                Keyframe.ofFloat(.7f, 3.0f * scale),
                Keyframe.ofFloat(.8f, -3.0f * scale),
                Keyframe.ofFloat(.9f, 3.0f * scale),
                Keyframe.ofFloat(1.f, 0.0f)
        );
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhRot).setDuration(1000);
    }

    public void animateFreeButton() {
        if (freeLayout != null) {
            // A zero delay still posts the work, so the bounce starts after the current message
            // finishes; a Handler built this way needs a thread with a Looper, such as the UI
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animator = bounceAnimator(freeLayout);
                    animator.setDuration(1000);
                    animator.start();
                }
            }, 0);
        }
    }


    public boolean hasShown(BgItem item) {
        // An item with no stored value counts as shown, because the default is true.
        return context.getSharedPreferences(BgItem.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(item.getKey(), true);
    }

    /**
     * With a non-empty cache that lacks the item id, the result is null.
     */
    private String getItemName(BgItem item) {
        if (nameCache == null || nameCache.size() == 0) {
            return item.getDefaultName();
        }
        return nameCache.get(item.getId());
    }


    /**
     * Serves two pages and keeps each built page alive in frameViews; destroyItem only removes the
     * view from the container, so createPage later adds the same instance back.
     */
    class BgPagerAdapter extends PagerAdapter {

        public BgPagerAdapter() {
            super();
            // A new adapter replaces the array, so pages built for an earlier adapter are no
            // longer reused.
            frameViews = new FrameBarView[2];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPage(container, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        public View createPage(ViewGroup container, final int index) {
            // Pages are created once and reused afterwards
            if (frameViews[index] != null) {
                container.addView(frameViews[index]);
                return frameViews[index];
            } else {

                // clickPos and the page index pass through FrameBarView to its FrameAdapter.
                currentView = new FrameBarView(context, clickPos, index);

                if (itemListener == null) {
                    itemListener = new FrameAdapter.FrameActionListener() {
                        @Override
                        public void onItemApplied(BgItem item) {
                            DebugLog.e("====更新:"+item.isFree());
                            if (item != null) {
                                selectedItem = item;
                                // The item goes straight through with the panel hidden when it is
                                // not ad-locked or the ISBUY_AD preference is true; otherwise the
                                // panel is shown and filled first. In both cases the outer
                                // listener receives onItemApplied.
                                if (!item.isAdLocked() || PrefsHelper.getBoolean(context, SettingKey.ISBUY_AD, false)) {
                                    if (freeLayout.getVisibility() != View.GONE) {
                                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                                        alphaAnimation.setDuration(300);
                                        alphaAnimation.setFillAfter(true);
                                        freeLayout.startAnimation(alphaAnimation);
                                        freeLayout.setVisibility(View.GONE);
                                    }
                                    bgClickListener.onItemApplied(item);
                                } else {
                                    if (freeLayout.getVisibility() != View.VISIBLE) {
                                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                                        alphaAnimation.setDuration(300);
                                        alphaAnimation.setFillAfter(true);
                                        freeLayout.startAnimation(alphaAnimation);
                                        freeLayout.setVisibility(View.VISIBLE);
                                    }
                                    nameText.setText(item.getName());
                                    sizeText.setText(item.getSize() + " " + getResources().getString(R.string.bottom_3frame));
                                    // A free item uses its cached or default name as the label and
                                    // hides the icon; any other item shows the ad prompt string
                                    // with the icon.
                                    if (item.isFree()) {
                                        freeLabel.setText(getItemName(item));
                                        freeIcon.setVisibility(View.GONE);
                                    } else {
                                        freeLabel.setText(getResources().getString(R.string.ad_messenge_top));
                                        freeIcon.setVisibility(View.VISIBLE);
                                    }
                                    bgClickListener.onItemApplied(item);
                                }

                            }
                        }

                        @Override
                        public void onPathSelected(String pathId) {

                        }

                        @Override
                        public void onItemUnlocked(BgItem item) {
                            bgClickListener.onItemUnlocked(item);
                        }

                        @Override
                        public void onAdFailed() {

                        }

                        @Override
                        public void onItemSelected(int pos, int index) {
                            // Records which page the tap came from, so that page is the one
                            // refreshed when the panel is dismissed or hidden.
                            selectedIndex = index;
                            bgClickListener.onItemSelected(pos, index);
                        }
                    };
                }
                // The page is stored before its listener is attached, and later calls to
                // createPage reuse this instance.
                frameViews[index] = currentView;
                container.addView(frameViews[index]);
                frameViews[index].setClickpos(itemListener);
            }
            // Reached only for a newly built page, since reused pages return early.
            return currentView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is its own key because createPage returns the view itself.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the size of frameViews and the two tabs.
            return 2;
        }


    }

}
