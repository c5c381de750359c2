/*
 * Shows the sticker store list and fills it once a Remote Config value arrives. onCreate binds the
 * views, registers on the "StickerStoreServer" bus, starts the config fetch, and attaches an
 * adapter over the data manager's sticker list. A successful fetch wraps the "ssticker_stor"
 * string in a FireBaseEvent tagged "Shopping" and posts it to that same bus. onEvent handles such
 * events: when one is marked available, it loads stickers on a pool thread using that string, then
 * refreshes the adapter and hides the progress bar. If the launching intent carries a StickerGroup
 * under "GROUP", the detail screen opens on top at once.
 */
package photo.piceditor.beautymaker.collage.grid.sticker.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.leochuan.AutoPlayRecyclerView;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

import me.googleads.DisplayUtil;
import me.googleads.FireBaseEvent;
import me.googleads.StickerDataManager;
import me.googleads.StickerGroup;
import me.googleads.StoreAdapter;
import me.googleads.ThreadPoolManager2;

import photo.piceditor.beautymaker.collage.grid.diysticker.EventBus;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerCallback;
import photo.piceditor.beautymaker.collage.grid.rating.ShareHelper;
import photo.piceditor.beautymaker.collage.grid.widget.IndicatorView;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * 贴纸商店界面
 */

public class StickerStoreActivity extends BaseProgressActivity implements EventBus.BusListener {
    /**
     * Assigned by the generated binding during ButterKnife.bind and set to null again by unbind.
     */
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    /**
     * Hidden when a sticker load ends, whether it succeeds or fails; no code here shows it again.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressbar;

    private EventBus.BusListener eventListener;

    /**
     * Set in initRemoteConfig, which must run before fetchRemoteConfig because the fetch and its
     * callback read this field.
     */
    private FirebaseRemoteConfig remoteConfig;

    private CopyOnWriteArrayList<StickerGroup> groups;

    private String configText;

    /**
     * Built once over the list from dataManager.getStickers() and only refreshed with
     * notifyDataSetChanged afterwards, never replaced.
     */
    private StoreAdapter groupAdapter;

    private StickerDataManager dataManager;

    @OnClick(R.id.btn_back)
    void backBtnClick() {
        finish();
    }

    @OnClick(R.id.btn_share)
    void shareBtnClick(){
        // Passes "share with" as the text shown by the share helper.
        ShareHelper.shareApp(this, "share with");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because the binding looks up each view by id and
        // throws if a required one is absent.
        setContentView(R.layout.cdscsder_store_activity);
        ButterKnife.bind(this);
        // Registration comes before the fetch starts so the event posted on fetch completion can
        // reach this instance.
        EventBus.getNamed("StickerStoreServer").register(this);
        initRemoteConfig();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // This is created after the fetch starts, yet it is ready before onEvent can use it. The
        // activity-scoped task listener runs on the main thread, so it cannot fire until onCreate
        // returns.
        dataManager = new StickerDataManager(this);
        groupAdapter = new StoreAdapter(this, dataManager.getStickers());
        recyclerView.setAdapter(groupAdapter);

        // This is a forwarding entry point: a StickerGroup under "GROUP" is passed on to the
        // detail screen with "NAME" and "COUNT" (default 0), and the store stays underneath.
        Serializable groupData = getIntent().getSerializableExtra("GROUP");
        if (groupData instanceof StickerGroup) {
            StickerGroup group = (StickerGroup) groupData;

            Intent detail = new Intent(this, StickerDetailActivity.class);
            detail.putExtra("GROUP", group);
            detail.putExtra("NAME", getIntent().getStringExtra("NAME"));
            detail.putExtra("COUNT", getIntent().getIntExtra("COUNT", 0));
            startActivity(detail);
        }
    }

    /**
     * Applies default settings and the XML defaults, then fetches; getString falls back to those
     * defaults for keys the server lacks.
     */
    protected void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        fetchRemoteConfig();
    }

    protected void fetchRemoteConfig() {
        // Passing the activity scopes the listener to it, so the callback is dropped once the
        // activity stops.
        remoteConfig.fetch().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation must come before getString; without it the read would return the
                    // previously active or default value, not the fetched one.
                    remoteConfig.activateFetched();
                    final String sticktext = remoteConfig.getString("ssticker_stor");

                    FireBaseEvent event = new FireBaseEvent();
                    event.setValue(sticktext);
                    // Only a non-empty string counts as available; for example, "" or null yields
                    // available false, and onEvent then loads nothing.
                    if (sticktext != null && !sticktext.equals("")) {
                        event.setAvailable(true);
                    } else {
                        event.setAvailable(false);
                    }
                    // The "Shopping" source is what onEvent's filter accepts.
                    event.setSource("Shopping");
                    EventBus.getNamed("StickerStoreServer").post(event);
                    Log.e("=====firebase" + "--------", "---NCJDN_CNDN_CNDNC" + "--");
                } else {
                    Log.e("=====firebase" + "---", "----Sticker失败" + "-");
                    // On failure no event is posted, so no load starts and the progress bar stays
                    // visible.
                    Toast.makeText(StickerStoreActivity.this,
                            "Fetch failed",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onEvent(Object object) {
        if (object instanceof FireBaseEvent) {
            final FireBaseEvent event = (FireBaseEvent) object;
            Log.e("====fireBaseSetvet----" + event.getSource(), event.getValue() + "---");
            // The filter admits events with a null value or the "Shopping" source, but the
            // isAvailable check that follows means only events marked available trigger loading.
            if (event.getValue() == null || event.getSource().equals("Shopping")) {
                if (event.isAvailable()) {
                    // Loading runs on a pool thread, not the main thread, with the fetched string
                    // passed as its argument.
                    ThreadPoolManager2.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            dataManager.loadStickers(new StickerCallback() {
                                @Override
                                public void onLoaded() {
                                    groupAdapter.notifyDataSetChanged();
                                    progressbar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFailed(Error error) {
                                    progressbar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onIndexChanged(int index) {

                                }
                            }, event.getValue());
                        }
                    });
                }
            }
        }
    }

    private void computeItemSize() {
        int width = DisplayUtil.getScreenWidthPx(this);
        int height = DisplayUtil.getScreenHeightPx(this);
        itemWidth = width - DisplayUtil.dipToPx(this, 15.0F) * 2;
        itemHeight = (int) (itemWidth / 1.7368422f);
    }

    int itemWidth;
    int itemHeight;

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes on every return to this screen, so changes to the shared sticker list made
        // while paused become visible.
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the named bus would keep referring to
        // the destroyed activity.
        EventBus.getNamed("StickerStoreServer").unregister(this);
    }

    @BindView(R.id.stickr_topbanner)
    AutoPlayRecyclerView stickr_topbanner;
    @BindView(R.id.stickr_indicator)
    IndicatorView stickr_indicator;
}
