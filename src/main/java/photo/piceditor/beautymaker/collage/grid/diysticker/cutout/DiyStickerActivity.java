/*
 * Shows the saved DIY stickers in a three-column grid whose position 0 is an add tile, and returns
 * the chosen sticker paths to the caller. The add tile opens the system image picker;
 * onActivityResult test-loads the picked URI with Glide and, on success, starts CutoutEditActivity
 * with a "uri" extra, whose returned path is appended to selectedPaths. finishWithSelection
 * returns that list under "data" with RESULT_SELECTED, while back and the top line return 0x414
 * with no data. The static touchEnabled flag is cleared while the grid scrolls and set again 100
 * ms after it stops; a swipe closes the screen only while it is true.
 */
package photo.piceditor.beautymaker.collage.grid.diysticker.cutout;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import me.googleads.DebugLog;
import me.googleads.PrefsHelper;
import me.googleads.DiyStickerAdapter;
import me.googleads.ItemTouchListener;
import me.googleads.ScrollDirectionListener;
import me.googleads.StickerItem;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;

public class DiyStickerActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance; it is written by the scroll callbacks and by a
     * background thread.
     */
    public static boolean touchEnabled = true;
    public static final int RESULT_BACK = 0x414;
    public static final int RESULT_SELECTED = 0;
    /**
     * CutoutEditActivity appends these to the external storage path; they differ only by "_small",
     * which the item click handler removes to go from a small copy to the full-size file.
     */
    public static String DIR_NAME = "/.diysticker";
    public static String SMALL_DIR_NAME = "/.diysticker_small";
    private RecyclerView stickerGrid;
    private RelativeLayout rootView;
    private FrameLayout contentPanel;
    private ImageView topLine;
    private ImageView emptyHint;
    private DiyStickerAdapter stickerAdapter;
    /**
     * Accumulates the chosen paths; finishWithSelection sends the whole list.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    public static final int REQUEST_PICK_IMAGE = 0;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_diy_sicker);
        // Clears the ISSHOWDIY setting each time this screen is created.
        PrefsHelper.setBoolean(this, PrefsHelper.SettingKey.ISSHOWDIY, false);
        initViews();
        setupGrid();
        setupListeners();
    }

    private void setupGrid() {
        stickerAdapter = new DiyStickerAdapter(this);
        stickerGrid.setLayoutManager(new GridLayoutManager(this, 3));
        stickerGrid.setAdapter(stickerAdapter);
        // Message 1 from the adapter shows the empty hint; any other value hides it.
        stickerAdapter.setOnItemMessageListener(new DiyStickerAdapter.ItemMessageListener() {
            @Override
            public void onItemMessage(int i) {
                if (i != 1) {
                    emptyHint.setVisibility(View.INVISIBLE);
                } else {
                    emptyHint.setVisibility(View.VISIBLE);
                }
            }
        });
        stickerAdapter.setOnItemClickListener(new DiyStickerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile starts the picker with request code 0, the value of
                // REQUEST_PICK_IMAGE; any exception from starting it is only printed.
                if (position == 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (! stickerAdapter.isEditMode()) {
                    // 第 0 项是添加按钮，贴纸从第 1 项开始
                    int p = position - 1;
                    // Grid position n maps to sticker n - 1, e.g. position 3 selects sticker 2.
                    // ".../.diysticker_small/diy_12345.png" becomes
                    // ".../.diysticker/diy_12345.png". An index past the end adds nothing, but the
                    // screen still finishes.
                    if(p < stickerAdapter.getStickers().size()){
                        selectedPaths.add(stickerAdapter.getStickers()
                                .get(p).getImageFileName().replace("_small", ""));
                    }
                    finishWithSelection();
                }
            }
        });
        stickerAdapter.setOnItemLongClickListener(new DiyStickerAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press toggles edit mode; while it is on, taps on stickers do nothing here.
                stickerAdapter.setEditMode(! stickerAdapter.isEditMode());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matches the empty hint to the sticker count each time the screen returns to the
        // foreground.
        if(stickerAdapter.getStickers().size() == 0){
            emptyHint.setVisibility(View.VISIBLE);
        }else{
            emptyHint.setVisibility(View.INVISIBLE);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // The picked image is loaded with Glide into the nullimg_test view; only a successful load
        // opens the cutout editor, and a failure with a message shows a toast. Both callbacks
        // return false, so Glide carries on with its normal handling.
        if (result != null && requestCode == 0) {
            final Uri uri = result.getData();
            Glide.with(getApplicationContext())
                    .load(uri)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (e != null && e.getMessage() != null) {
                                Toast.makeText(getApplicationContext(), getText(R.string.imgload_faile), 0)
                                        .show();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Intent intent = new Intent(getApplicationContext(), CutoutEditActivity.class);
                            intent.putExtra("uri", uri.toString());
                            startActivityForResult(intent, CutoutEditActivity.REQUEST_CODE);
                            return false;
                        }
                    })
                    .into((ImageView) findViewById(R.id.nullimg_test));
        } else if (result != null && requestCode == CutoutEditActivity.REQUEST_CODE) {
            selectedPaths.add(result.getStringExtra("data"));
            finishWithSelection();
        }
    }

    public void finishWithSelection() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", selectedPaths);
        setResult(RESULT_SELECTED, intent);
        finish();
        // Plays the exit animation after finish so that the screen leaves with it.
        overridePendingTransition(0, R.anim.gcsyudg_bhcsbsd);
    }

    /**
     * Back returns 0x414 (RESULT_BACK) with no data.
     */
    public void onBackPressed() {
        setResult(0x414);
        finish();
        overridePendingTransition(0, R.anim.gcsyudg_bhcsbsd);
    }

    private void initViews() {
        contentPanel = findViewById(R.id.contentPanel);
        topLine = findViewById(R.id.diysicker_topline);
        stickerGrid = findViewById(R.id.diysicker_grid);
        rootView = findViewById(R.id.rootview);
        emptyHint = findViewById(R.id.diysticker_init);
        Glide.with(getBaseContext()).load(Integer.valueOf(R.drawable.bcdb_shdb_bbcdshv)).into(emptyHint);
        // Tapping the top line also cancels with 0x414.
        topLine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(0x414);
                finish();
                overridePendingTransition(0, R.anim.gcsyudg_bhcsbsd);
            }
        });
    }

    private void setupListeners() {
        // Only swipes act; a swipe closes the screen when touchEnabled is true, i.e. not while the
        // grid is scrolling.
        stickerGrid.addOnItemTouchListener(new ItemTouchListener(this, new ItemTouchListener.ItemClickListener() {
            public void onItemClick(View child, int position) {
            }
            public void onItemLongClick(View child, int position) {
            }
            public void onItemSwipe(View child, int position) {
                if (touchEnabled) {
                    finish();
                    overridePendingTransition(0, R.anim.gcsyudg_bhcsbsd);
                }
            }
        }));
        stickerGrid.addOnScrollListener(new ScrollDirectionListener() {
            @Override
            public void onScrollUp() {
                super.onScrollUp();
                DebugLog.e(Integer.valueOf(1));
                touchEnabled = false;
            }

            @Override
            public void onScrollDown() {
                super.onScrollDown();
                DebugLog.e(Integer.valueOf(2));
                touchEnabled = false;
            }

            @Override
            public void onScrollIdle() {
                super.onScrollIdle();
                // 滚动停止后稍等片刻再允许点击关闭
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                            touchEnabled = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                DebugLog.e(Integer.valueOf(3));
            }

            @Override
            public void onScrolling() {
                super.onScrolling();
                DebugLog.e(Integer.valueOf(4));
                touchEnabled = false;
            }
        });
    }
    protected void onStickersChanged(List<String> stickerNames, Map<String, StickerItem> stickerMap){}
}
