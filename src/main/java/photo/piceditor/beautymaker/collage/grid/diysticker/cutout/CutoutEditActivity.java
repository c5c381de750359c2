/*
 * Lets the user cut a region out of an image, either by drawing a freehand path or by picking a
 * preset shape, then saves the result as a PNG and returns the file path. onCreate gets the image
 * URI from a share intent or from a "uri" string extra, loads it through CropLauncher and hands
 * the bitmap to the CutoutLayout. The isDiyMode flag switches between drawing and template modes
 * through startStarAnimation and enterTemplateMode, which swap the button icons and the layout's
 * draw state. The cut button saves a full-size and a small copy on a background thread, then sends
 * message 1 so the handler returns the path to the caller.
 */
package photo.piceditor.beautymaker.collage.grid.diysticker.cutout;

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
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.googleads.PrefStore;
import me.googleads.CropLauncher;
import me.googleads.BitmapCropListener;
import me.googleads.AssetSticker;
import me.googleads.PackageRegistry;
import me.googleads.BitmapCache;
import me.googleads.ShapeAdapter;
import me.googleads.StickerRegistry2;
import me.googleads.StickerItem;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.diysticker.cutout.view.ShapeTemplateView;
import photo.piceditor.beautymaker.collage.grid.diysticker.cutout.view.CutoutTouchView;
import photo.piceditor.beautymaker.collage.grid.diysticker.cutout.view.CutoutLayout;

public class CutoutEditActivity extends BaseActivity {
    /**
     * Created on the main thread with the activity, so its messages run there. Message 0 only
     * dismisses the dialogs; message 1 also calls finishWithData, so it must be sent only after
     * the save thread has set resultPath.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS:
                    dismissDialogs();
                    break;
                case 1:
                    dismissDialogs();
                    finishWithData();
                    break;
            }
        }
    };
    /**
     * DiyStickerActivity uses this value as the request code when it starts this screen;
     * finishWithData and returnWithResult also pass the same number as the result code.
     */
    public static final int REQUEST_CODE = 0x1024;
    private Uri imageUri;
    /**
     * Written by the save thread inside the synchronized block before message 1 is sent, and read
     * afterwards on the main thread by finishWithData.
     */
    private String resultPath;
    private Map<String, StickerItem> stickerMap = new HashMap<>();
    private ImageView cutImage;
    private ImageView templateImage;// 模板按钮
    private ShapeTemplateView cutoutView;
    private CutoutLayout cutoutLayout;
    private FrameLayout tipLayout;//涂鸦教程图层
    /**
     * Starts true so that the delayed call to enterTemplateMode in initViews passes its guard and
     * sets up template mode once before startStarAnimation switches back to drawing.
     */
    private Boolean isDiyMode=true;
    private LinearLayout templateLayout;
    private FrameLayout clearButton;
    private FrameLayout shapeButton;
    private FrameLayout drawButton;
    /**
     * Shared by the save thread and onDestroy; both touch it only while holding the activity's
     * lock, and any old bitmap is recycled before it is replaced.
     */
    private Bitmap resultBitmap;
    private TranslateAnimation hideAnimation;
    private static final int MSG_SAVED = 1;
    private static final int MSG_DISMISS = 0;
    private TranslateAnimation showAnimation;
    private List<String> pathList = new ArrayList<>();

    /**
     * The path goes under the "data" key, which DiyStickerActivity reads when the request code
     * matches REQUEST_CODE.
     */
    private void finishWithData() {
        Intent intent = new Intent();
        intent.putExtra("data", resultPath);
        setResult(0x1024, intent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_activity_cutout);
        Intent intent  = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if(Intent.ACTION_SEND.equals(action) && type!=null){
            if (type.startsWith("image/")) {
                imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, 1).show();
                    finish();
                }
            }
        }else{
            // Otherwise the URI comes from the "uri" string extra that DiyStickerActivity sends;
            // without it imageUri stays null and no bitmap is loaded.
            if (intent != null) {
                String uriString = intent.getStringExtra("uri");
                if(uriString != null){
                    imageUri = Uri.parse(uriString);
                }
            }
        }
        initViews();
        // Dialogs are shown for the duration of the load; the callback dismisses them and gives
        // the bitmap to the layout only if the layout was found.
        if(imageUri!=null){
            showAllDialogs();
            CropLauncher.cropUri(this, imageUri, 1200, new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap bitmap) {
                    dismissDialogs();
                    if(cutoutLayout != null){
                        cutoutLayout.setEditBitmap(bitmap);
                    }
                }
            });
        }
    }

    protected void onResume() {
        super.onResume();
        hideSystemUi();
    }
    private void initViews() {
        tipLayout = findViewById(R.id.cutout_content);
        templateLayout = findViewById(R.id.temptype_ll);
        // shouldShowTip also stores the shown flag, so the tutorial overlay appears only on a run
        // where the stored flag was not yet "1".
        if (shouldShowTip()) {
            showTip();
        }
        cutoutLayout = findViewById(R.id.layout_cutout_new);
        FrameLayout backButton = findViewById(R.id.btn_cutoutback);
        FrameLayout cutButton = findViewById(R.id.btn_cutout);
        clearButton = findViewById(R.id.btn_cutclear);
        drawButton = findViewById(R.id.btn_draw);
        shapeButton=findViewById(R.id.btn_shape);
        cutImage = findViewById(R.id.img_cut);
        templateImage = findViewById(R.id.img_template);
        if(Build.VERSION.SDK_INT>=21/*Build.VERSION_CODES.LOLLIPOP*/){
            backButton.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
            cutButton.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
        }
        // The template view is created once and added with -1, -1, which is MATCH_PARENT for both
        // width and height.
        if (cutoutView == null) {
            cutoutView = new ShapeTemplateView(this.getApplicationContext());
            templateLayout.addView(cutoutView, new LinearLayout.LayoutParams(- 1, - 1));
        }
        drawButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                startStarAnimation();
            }
        });
        shapeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                enterTemplateMode();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        cutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (cutoutView != null) {
                    // Slides the template panel down by its own height over 200 ms as the cut
                    // starts.
                    TranslateAnimation tAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0f,cutoutView.getHeight());
                    tAnimation.setDuration(200L);
                    cutoutView.startAnimation(tAnimation);
                }
                // In drawing mode an empty path shows a warning and nothing is saved; in template
                // mode the save always runs.
                if(isDiyMode&&cutoutLayout.isPathEmpty()) {
                    Toast.makeText(CutoutEditActivity.this, getText(R.string.diysticker_isnull), 0).show();
                } else {
                    // 在后台保存原图和缩略图，完成后通知 handler
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            showAllDialogs();
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Same lock as onDestroy, so the bitmap cannot be recycled there while
                            // it is being replaced or written to disk.
                            synchronized (CutoutEditActivity.this) {
                            if(resultBitmap != null && !resultBitmap.isRecycled()){
                                resultBitmap.recycle();
                                resultBitmap = null;
                            }
                            resultBitmap= cutoutLayout.getResultBitmap();
                            String packageName = PackageRegistry.toDisplayName(getApplicationContext().getPackageName());
                            // Full-size copies go to external storage root + "/" + display name +
                            // DIR_NAME, small copies to the same base + SMALL_DIR_NAME; each
                            // directory is created if it does not exist.
                            String path = Environment.getExternalStorageDirectory().getPath() + "/" + packageName + DiyStickerActivity.DIR_NAME;
                            File packageFile = new File(path);
                            if(! packageFile.exists()){
                                packageFile.mkdirs();
                            }
                            String smallPath = Environment.getExternalStorageDirectory().getPath() + "/" + packageName + DiyStickerActivity.SMALL_DIR_NAME;
                            File smallPackFile = new File(smallPath);
                            if(! smallPackFile.exists()){
                                smallPackFile.mkdirs();
                            }
                            // One file name is used in both directories, e.g. diy_12345.png, which
                            // lets DiyStickerActivity map a small copy back to its full-size file
                            // by removing "_small" from the path.
                            String randomName = "diy_" + System.currentTimeMillis() + ".png";
                            resultPath = path + "/" + randomName;
                            BitmapCache.saveBitmap(smallPath + "/" + randomName, resultPath, resultBitmap);
                            }
                            // Sent after the lock is released; the handler then closes the dialogs
                            // and finishes with resultPath on the main thread.
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                cutoutLayout.clearPath();
            }
        });
        cutoutLayout.setOnPointerMoveListener(new CutoutTouchView.OnPointerMoveListener(){
            public void onPointerMove() {}
        });
        // After 350 ms the layout gets its location parameters, then the two calls run in this
        // order: with isDiyMode still true, enterTemplateMode sets up shape 1 and shows the
        // template panel, and startStarAnimation then switches back to drawing mode.
        handler.postDelayed(new Runnable() {
            public void run() {
                cutoutLayout.setLocationParam(CutoutEditActivity.this);
                enterTemplateMode();
                startStarAnimation();
            }
        },350);
    }
    /**
     * Switches to drawing mode: selected cut icon, drawing enabled and clear button visible. Does
     * nothing if already in drawing mode.
     */
    public void startStarAnimation() {
        if (! isDiyMode) {
            isDiyMode =true;
            Glide.with(getBaseContext()).load(Integer.valueOf(R.drawable.pic_collage_cut_selected0)).into(cutImage);
            Glide.with(getBaseContext()).load(Integer.valueOf(R.drawable.pic_collage_template)).into(templateImage);
            cutoutLayout.setIsDiy(true);
            cutoutLayout.setDraw(true);
            clearButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Switches to template mode and does nothing if already in it. The show animation is built
     * from cutoutView's height on first use and reused on later calls.
     */
    public void enterTemplateMode() {
        if (isDiyMode) {
            isDiyMode =false;
            Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.pic_collage_cut0)).into(cutImage);
            Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.pic_collage_template_selected)).into(templateImage);
            cutoutLayout.setIsDiy(false);
            cutoutLayout.applyShape(1, false);
            cutoutLayout.setDraw(false);
            clearButton.setVisibility(View.INVISIBLE);
            cutoutLayout.applyShape(1, false);
            cutoutLayout.setDraw(false);
            clearButton.setVisibility(View.INVISIBLE);
            // Posting with zero delay defers the slide-up until the current message finishes, so
            // the heights are read at that later point.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (showAnimation == null) {
                        showAnimation = new TranslateAnimation(0.0F, 0.0F, cutoutView.getHeight(), 0.0F);
                    }
                    showAnimation.setDuration(200L);
                    templateLayout.startAnimation(showAnimation);
                    templateLayout.setVisibility(View.VISIBLE);
                }
            }, 0);
            // Registered again on each switch into template mode. Position 0 returns to drawing;
            // any other position applies that shape with true, and the following enterTemplateMode
            // call returns at once because isDiyMode is already false.
            cutoutView.OnItemClickListner(new ShapeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if(position == 0){
                        startStarAnimation();
                    }else{
                        AssetSticker assetSticker = ((AssetSticker) view.getTag());
                        cutoutLayout.applyShape(position, true);
                        enterTemplateMode();
                    }
                }
            });
        }
    }
    /**
     * The name list and map are copied into StickerRegistry2's static fields; the result Intent
     * itself carries no data.
     */
    public void returnWithResult(List<String> stickerNames, Map<String,StickerItem> stickerMap){
        Intent intent = new Intent();
        StickerRegistry2.stickerKeys = new ArrayList<>(stickerNames);
        StickerRegistry2.stickersByKey = new HashMap<>(stickerMap);
        setResult(0x1024,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same lock as the save thread, so the bitmap is recycled only after any save in
        // progress has finished with it.
        synchronized (this) {
            if(resultBitmap != null && !resultBitmap.isRecycled()){
                resultBitmap.recycle();
                resultBitmap = null;
            }
        }
    }

    /**
     * Adds the tutorial image, scaled to 600 by 600 and centred, over a black background with
     * alpha 0x99 (153 of 255, about 60 percent); tapping the overlay hides it.
     */
    private void showTip() {
        tipLayout.setVisibility(View.VISIBLE);
        ImageView tipView = new ImageView(this);
        Glide.with(getApplicationContext())
                .load(Integer.valueOf(R.drawable.bcdshb_hujks))
                .override(600, 600)
                .into(tipView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tipLayout.addView(tipView, params);
        tipLayout.setBackgroundColor(Color.parseColor("#99000000"));
        tipLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    tipLayout.setVisibility(View.INVISIBLE);
            }
        });
    }
    // 只在第一次进入时显示教程
    private boolean shouldShowTip() {
        // Reads key "first" from store "diy"; when it is not "1", it writes "1" at once and
        // returns true, so later runs skip the tip even if the overlay was never tapped.
        if ("1".equals(PrefStore.getString(this.getApplicationContext(), "diy", "first"))) {
            return false;
        }
        markTipShown();
        return true;
    }
    private void markTipShown() {
        PrefStore.saveString(this.getApplicationContext(), "diy", "first", "1");
    }
}
