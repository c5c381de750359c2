/*
 * A sticker picker with one tab and one ViewPager page per sticker group, plus a button that opens
 * the store. Callers pass the groups with setAdapterData, set the listener and selected position,
 * then call loadData, which builds pages and tabs on the main thread. On attach, the view
 * registers itself on the named bus "StickerStoreDetailActivityBack", where a matching group
 * selects its tab. It also registers a separate listener on the default bus, where a matching
 * group reloads its page. Detach removes both registrations, and since bus events arrive on a
 * background thread, each reaction is posted to the main looper.
 */
package photo.piceditor.beautymaker.collage.grid.diysticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.googleads.StickerAdapter;
import me.googleads.StickerGroup;
import me.googleads.ViewPagerAdapter;

import photo.piceditor.beautymaker.collage.grid.sticker.store.StickerStoreActivity;
import photo.piceditor.beautymaker.collage.grid.R;

public class StickerView extends FrameLayout implements  EventBus.BusListener{
    public static final String TAG = "FreeCollage";
    /**
     * This is the tab index that setupTab selects when building tabs, and selectGroup updates it.
     */
    private int selectedPos;
    private StickerAdapter.OnStickerClickListener itemClickListener;
    private List<StickerGroup> groups;
    /**
     * Pages are kept in the same order as groups, so index i in either list refers to the same
     * group; both event handlers rely on this.
     */
    private ArrayList<View> itemViews;
    @BindView(R.id.stickerGroup)
    TabLayout stickerGroup;
    /**
     * Reassigned for every tab in setupTab, so after buildTabs this refers to the last tab's
     * title.
     */
    TextView tabTitleView;
    @BindView(R.id.stickerIcon)
    ViewPager stickerIcon;

    @OnClick({R.id.stickerStore})
    void goToStore() {
        Intent intent = new Intent(getContext(), StickerStoreActivity.class);
        getContext().startActivity(intent);
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called on each attach; a fresh default-bus listener replaces busListener every time.
     */
    protected void registerEvents() {
        // Listen to the event to refresh the ui
        Log.e("COllageStickerView", "initData");
        EventBus.getNamed("StickerStoreDetailActivityBack").register(this);
        busListener = new EventBus.BusListener() {
            @Override
            public void onEvent(Object event) {
                if (event instanceof StickerGroup) {
                    StickerGroup group = (StickerGroup)event;
                    // Matches by group name rather than by reference, and reads both groups and
                    // itemViews, so buildTabs must have run before such an event arrives.
                    for (int i = 0; i < groups.size(); i ++) {
                        StickerGroup temp = groups.get(i);
                        if (group.getName().equals(temp.getName())) { // Found that data
                            StickerItemView stickerItemView = (StickerItemView)itemViews.get(i);
                            (new Handler(Looper.getMainLooper())).post(() -> reloadItem(stickerItemView));
                        }
                    }
                }

            }

            private static void reloadItem(StickerItemView stickerItemView) {
                stickerItemView.reloadIfNeeded();

            }
        };

        // This listener goes on the default bus, separate from the named bus this view itself
        // listens on.
        EventBus.getDefault().register(busListener);
    }

    protected void initView() {
        Log.e("COllageStickerView", "initView");
        inflate(getContext(), R.layout.cdscsdds_scdser_view, this);
        ButterKnife.bind(this);
    }


    public String getTitle() {
        return getResources().getString(R.string.stickers);
    }


    public void setAdapterData(List<StickerGroup> groups) {
        // Copying into a CopyOnWriteArrayList means later changes to the caller's list do not
        // reach the tabs, and the bus handlers can iterate it from other threads.
        this.groups = new CopyOnWriteArrayList<>(groups);
    }

    public void setOnBarViewItemClickListener(StickerAdapter.OnStickerClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public void loadData() {
        Log.e("COllageStickerView", "loadData");
        (new Handler(Looper.getMainLooper())).post(() -> buildTabs());
    }

    private void buildTabs() {
        // Returns quietly if binding failed or setAdapterData was never called.
        if (stickerGroup == null || groups == null) {
            return;
        }

        // Pages are rebuilt from scratch on each call; each page gets the current click listener
        // and fills itself through updateView.
        itemViews = new ArrayList<>();
        for(StickerGroup group: groups) {
            StickerItemView itemView = new StickerItemView(getContext(), group);
            itemView.setItemListener(itemClickListener);
            itemView.updateView();

            itemViews.add(itemView);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(itemViews);
        stickerIcon.setAdapter(adapter);
        // Tabs are created from the pager's adapter, so getTabAt can return null if the counts
        // differ, and setupTab skips that case.
        stickerGroup.setupWithViewPager(stickerIcon);
        for (int i = 0; i < itemViews.size(); i++) {
            TabLayout.Tab tab = stickerGroup.getTabAt(i);
            setupTab(i, groups.get(i), tab);
        }
    }

    private void setupTab(int index, final StickerGroup group, final TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        // Inflated without a parent; setCustomView attaches it to the tab.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.cvsdvh_itmren, null);
        ImageView imageView = root.findViewById(R.id.stickergroup_icon);
        ImageView iv_neigou = root.findViewById(R.id.iv_neigou);
        tabTitleView = root.findViewById(R.id.tv_name_tab);
        tab.setCustomView(root);
        // Online groups show their name and load the remote icon; iv_neigou is hidden only when
        // is_paid equals "0".
        if (group.isOnline()) {
            if (group.getIs_paid().equals("0")) {
                iv_neigou.setVisibility(GONE);
            } else {
                iv_neigou.setVisibility(VISIBLE);
            }
            tabTitleView.setText(group.getName());

            RequestBuilder<?> requestBuilder =
                    com.bumptech.glide.Glide.with(getContext().getApplicationContext()).load(group.getIcon())
                            .apply(new RequestOptions().placeholder(R.drawable.img_group_placeholder));

            requestBuilder.into(imageView);
        } else {
            // Offline groups get fixed titles by position: index 0 is Emoji, index 1 is Love, and
            // offline groups at later positions keep the layout's text.
            if (index == 0) {
                tabTitleView.setText("Emoji");
            } else if (index == 1) {
                tabTitleView.setText("Love");
            }
        }

        // Runs for groups that are not online, and for online groups that have a local icon (a
        // downloaded pack), and targets the same ImageView.
        Bitmap iconBitmap = group.getIconBitmap();
        if (!group.isOnline() || iconBitmap != null) {
            RequestBuilder<?> requestBuilder =
                    com.bumptech.glide.Glide.with(getContext().getApplicationContext()).load(iconBitmap);
            requestBuilder.into(imageView);
        }


        // Only the tab whose index equals selectedPos is selected here; if no index matches, no
        // tab is selected by this method.
        if (selectedPos == index) {
            tab.select();
        }
    }

    private EventBus.BusListener busListener;

    @Override
    public void onEvent(Object data) {
        Log.e("COllageStickerView","onMessageEvent");
        if (data instanceof StickerGroup) {
            StickerGroup group = (StickerGroup)data;
            // Refresh that item
            for (int i = 0; i < groups.size(); i ++) {
                StickerGroup temp = groups.get(i);
                int finalI = i;
                if (group.getName().equals(temp.getName())) { // Found that data
                    (new Handler(Looper.getMainLooper())).post(() -> selectTab(finalI));
                }
            }
        }
    }

    /**
     * Moves both the pager and the tab; an index with no tab returns null and is skipped.
     */
    private void selectTab(int index) {
        stickerIcon.setCurrentItem(index);
        TabLayout.Tab tab = stickerGroup.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Null or empty names, and a view with no groups yet, are ignored; the search itself runs on
     * the main looper.
     */
    public void setStickerGroupSelected(String group) {
        if (groups == null || TextUtils.isEmpty(group)) {
            return;
        }

        (new Handler(Looper.getMainLooper())).post(() -> selectGroup(group));
    }

    /**
     * Every group with that name is selected in turn, so with duplicate names the last one wins.
     * selectedPos is updated too, so a later buildTabs keeps this choice.
     */
    private void selectGroup(String group) {
        for (int i = 0; i < groups.size(); i ++) {
            StickerGroup temp = groups.get(i);
            int finalI = i;
            if (group.equals(temp.getName())) { // Found that data
                setSelectedPos(finalI);
                TabLayout.Tab tab = stickerGroup.getTabAt(i);
                if (tab != null) {
                    tab.select();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the same two listeners that registerEvents added on attach.
        super.onDetachedFromWindow();
        EventBus.getNamed("StickerStoreDetailActivityBack").unregister(this);
        EventBus.getDefault().unregister(this.busListener);
    }

    public boolean isInteractive() {
        return false;
    }

    public boolean isDraggable() {
        return false;
    }
}
