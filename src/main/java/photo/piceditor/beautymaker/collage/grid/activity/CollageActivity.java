package photo.piceditor.beautymaker.collage.grid.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import me.googleads.CropLauncher;
import me.googleads.BitmapCropListener;
import me.googleads.AnimUtils;
import me.googleads.TemplateAdapter;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.base.BaseViewHolder;
import photo.piceditor.beautymaker.collage.grid.base.HeaderFooterAdapter;
import photo.piceditor.beautymaker.collage.grid.base.ResourceIds;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.listener.ItemCallback;
import photo.piceditor.beautymaker.collage.grid.share.BgSelectorHost;
import photo.piceditor.beautymaker.collage.grid.share.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.sticker.StickerBus;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerView;
import photo.piceditor.beautymaker.collage.grid.sticker.store.StickerDetailActivity;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.FilterBarView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BottomToolbarView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgListView;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.OverlayView;
import photo.piceditor.beautymaker.collage.grid.resource.background.ItemActionListener;

/**
 * The collage editing screen. It routes bottom toolbar picks to panels, popups and edits on the
 * puzzle view.
 */
public class CollageActivity
        extends BaseCollageActivity
        implements View.OnClickListener, OnPuzzleListener, ItemCallback, StickerBus.BusListener, ItemActionListener, TemplateAdapter.TemplateClickListener, FragmentManager.OnBackStackChangedListener {

    /**
     * One entry of blurHistory. When selected is false, the effect popup shows the iv_shop_pay
     * badge.
     */
    private static class ItemInfo {
        private String name;
        private String path;
        private String detail;
        private boolean selected = false;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return this.path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getDetail() {
            return this.detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public ItemInfo(String name, String path, String detail) {
            this.name = name;
            this.path = path;
            this.detail = detail;
        }
    }
    public static String adjustFileName = "fotocollagepic_adjust.jpg";
    public static Bitmap tempBitmap;
    public static String restartChoosePicKey = "restartchoosepic";
    public static int alternateTabIndex = 7;
    public static Bitmap previewBitmap;
    FilterBarCallback adapterHolder;
    private boolean filterClicked;
    private BottomToolbarView bottomToolbar;
    private View templateIndicator;
    private View scaleIndicator;
    private View borderIndicator;
    private BgSelectorHost puzzleView;
    BgListView adMenu;
    Toast toast;
    StickerView shareDialog;
    private RelativeLayout adjustFilterMenu;
    private LinearLayout adjustPanel3;
    private LinearLayout backLayout;
    private LinearLayout gridPanel;
    private RelativeLayout adjustLayout;
    private FilterBarView filterView;
    private RelativeLayout filterContainer;
    private FrameLayout filterPanel;
    private RelativeLayout adContainer2;
    private RelativeLayout adjustLayout2;
    private View headerView;
    private View borderView;
    private RecyclerView iconListView;
    private PopupWindow popupMenu;
    private HeaderFooterAdapter colorPicker2;
    private View bottomBar;
    private ArrayList<Uri> imageUris;
    private View cancelView;
    private View cancelBar;
    private LinearLayout adjustMenu;
    private LinearLayout bottomThreeLayout;
    private TextView countText;
    private FrameLayout stickerContainer;
    private String moreExtra;
    private Bitmap effectBitmap;
    private int currentIndex = 0;
    int borderIndex = 0;
    boolean flipped = false;
    private boolean applyBackground = true;
    private boolean bottomItemClicked = false;
    private boolean shadowEnabled = true;
    private boolean isDrawing = false;
    private boolean isDiyMode = false;
    private boolean backgroundMode = false;
    private boolean drawingMode = false;
    boolean isFreeMode = false;
    int backgroundIndex = 0;
    private boolean canCrop;
    private Handler uiHandler;
    private int saveRetries;
    private ArrayList<ItemInfo> blurHistory;

    /**
     * Hides the bottom bar and shows the panel that matches viewId. When isMirror is true, the
     * border, scale and template panels do not animate in, but the cancel view still appears.
     * Frame, filter and sticker panels always animate. Ids not listed here open backLayout.
     * drawingMode stays true until hideCurrentPanel clears it.
     */
    private void showBottomPanel(int viewId, boolean isMirror) {
        bottomBar.setVisibility(View.GONE);
        if (adjustLayout2.getVisibility() == View.VISIBLE) {
            adjustLayout2.setVisibility(View.GONE);
        }
        if (viewId == R.string.bottom_2border) {
            if (!isMirror) {
                AnimUtils.showPanel(backLayout, picHandler);
            }
            cancelView.setVisibility(View.VISIBLE);
        } else if (viewId == R.string.bottom_12scale) {
            if (!isMirror) {
                // In DIY or background mode the scale option uses gridPanel, and hideCurrentPanel
                // makes the same choice when closing it.
                if (isDiyMode || backgroundMode) {
                    AnimUtils.showPanel(gridPanel, picHandler);
                } else {
                    AnimUtils.showPanel(backLayout, picHandler);
                }


            }
            cancelView.setVisibility(View.VISIBLE);
        } else if (viewId == R.string.bottom_3frame) {
            AnimUtils.showPanel(adContainer2, picHandler);
            cancelView.setVisibility(View.VISIBLE);
        } else if (viewId == R.string.bottom_8filter) {
            AnimUtils.showPanel(filterPanel, picHandler);
            cancelView.setVisibility(View.VISIBLE);
        } else if (viewId == R.string.bottom_1temple) {
            if (!isMirror) {
                AnimUtils.showPanel(backLayout, picHandler);
            }
            cancelView.setVisibility(View.VISIBLE);
        } else if (viewId == R.string.bottom_5sticker) {
            AnimUtils.showPanel(adjustMenu, picHandler);
            cancelView.setVisibility(View.VISIBLE);
        } else {
            AnimUtils.showPanel(backLayout, picHandler);
            cancelView.setVisibility(View.VISIBLE);
        }
        drawingMode = true;
    }

    // Hides whichever bottom panel is open and brings the bottom bar back
    private void hideCurrentPanel() {
        // Exceptions and other throwables are caught, so a failed hide never reaches the caller.
        // The finally block still shows the bottom bar again, hides the cancel views and clears
        // drawingMode.
        try {
            if (puzzleView != null) puzzleView.setEditing(false);
            if (adjustPanel3.getVisibility() == View.VISIBLE) {
                new StringBuilder().append("Adjust - seekRound ").append(OverlayView.roundSize).append(",seekBar ")
                        .append(OverlayView.seekBarSize);
                AnimUtils.hidePanel(adjustLayout, picHandler);
            } else if (gridPanel.getVisibility() == View.VISIBLE) {
                if (isDiyMode || backgroundMode) {
                    AnimUtils.hidePanel(gridPanel, picHandler);
                } else {
                    AnimUtils.hidePanel(adjustLayout, picHandler);
                }


            } else if (adContainer2.getVisibility() == View.VISIBLE) {
                AnimUtils.hidePanel(adContainer2, picHandler);
                // The panel's view is removed from its container 300 ms later instead of at once,
                // after the hide call has started on the panel.
                picHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adContainer2.removeView(adMenu);

                    }
                }, 300);
            } else if (filterPanel.getVisibility() == View.VISIBLE) {
                AnimUtils.hidePanel(filterPanel, picHandler);
                uiHandler.sendEmptyMessage(10009);
                picHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filterContainer.removeView(filterView);
                        // filterView is cleared so the next filter tap builds a new one instead of
                        // reusing a detached view.
                        filterView=null;
                    }
                }, 300);
            } else if (adjustFilterMenu.getVisibility() == View.VISIBLE) {
                hideEffectPanel();
            } else if (adjustMenu.getVisibility() == View.VISIBLE) {
                AnimUtils.hidePanel(adjustMenu, picHandler);
                picHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stickerContainer.removeView(shareDialog);
                    }
                }, 300);
            } else {
                AnimUtils.hidePanel(backLayout, picHandler);
                picHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The child views are only hidden, not removed, so they stay available for
                        // the next time the panel opens.
                        if (adjustLayout.getChildCount() > 0) {
                            for (int i = 0; i < adjustLayout.getChildCount(); i++) {
                                adjustLayout.getChildAt(i).setVisibility(View.GONE);
                            }
                        }
                    }
                }, 300);

            }

                com.bumptech.glide.b.b(getApplicationContext()).g();


        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
            // errors are swallowed; the panel state is still reset below
        } finally {
            bottomBar.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            cancelBar.setVisibility(View.GONE);
            drawingMode = false;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to PicEffect/Effect.jpg on external storage. Each
     * call replaces the last file. It returns 2 on success and -1 if opening or writing fails. A
     * failed close is only logged and still returns 2.
     */
    public int saveEffectImage(Bitmap result) {
        // Save img to PicEffect folder
        final String root =
                Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root, "PicEffect");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, "Effect.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The data is flushed before the media scanner is told about the file, so the scan
            // sees the finished image.
            fos.flush();
            // scan gallery
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (fos != null) try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    private void showTxPopup(View v) {
        // The popup and its adapter are built only once and reused on later calls, so changes to
        // blurHistory show up only through the same adapter.
        if (popupMenu == null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.activity_new_dialog_layout, null);
            popupMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.setFocusable(false);
            popupMenu.setOutsideTouchable(false);
            popupMenu.setBackgroundDrawable(new BitmapDrawable());
            popupMenu.setAnimationStyle(R.style.PopWindowAnim);
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // 从小到大
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            RecyclerView mRecycleTx = view.findViewById(R.id.recycler_view_tx);
            mRecycleTx.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            colorPicker2 = new HeaderFooterAdapter(this, blurHistory) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.recy_tx_image;
                }

                @Override
                public void convert(BaseViewHolder holder, int position) {
                    ImageView ivImage = holder.findImageView(R.id.iv_tx_image);
                    ImageView iv_kaikuang = holder.findImageView(R.id.iv_kaikuang);
                    // ResourceIds.iconIds needs at least as many entries as blurHistory, or this
                    // index runs past its end.
                    ivImage.setImageResource(ResourceIds.iconIds[position]);
                    ImageView iv_shop_pay = holder.findImageView(R.id.iv_shop_pay);
                    ImageView ivKongbai = holder.findImageView(R.id.iv_kongbai);

                    if (position == 0) {
                        ivKongbai.setVisibility(View.VISIBLE);
                    } else {
                        ivKongbai.setVisibility(View.GONE);
                    }
                    // saveRetries holds the index of the chosen effect, and only that row shows
                    // the iv_kaikuang marker.
                    if (saveRetries == position) {
                        iv_kaikuang.setVisibility(View.VISIBLE);
                    } else {
                        iv_kaikuang.setVisibility(View.INVISIBLE);
                    }

                    if (blurHistory.get(saveRetries).selected) {
                        iv_shop_pay.setVisibility(View.GONE);
                    } else {
                        iv_shop_pay.setVisibility(View.VISIBLE);
                    }
                    Log.e("====是否购买--", "" + blurHistory.get(saveRetries).selected+"--");
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chosen index is stored before notifyDataSetChanged runs, so the
                            // rebind moves the marker to the tapped row.
                            saveRetries = position;
                            Bitmap b = BitmapFactory.decodeResource(getResources(), ResourceIds.iconIds[position]);
                            applyEffectBitmap(b);
                           notifyDataSetChanged();
                        }
                    });
                }
            };
            mRecycleTx.setAdapter(colorPicker2);

            View closeView = view.findViewById(R.id.rl_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uiHandler.sendEmptyMessage(10009);
                    popupMenu.dismiss();
                }
            });

        }
        // Returning here keeps a second tap from showing the popup twice and dimming the window
        // again.
        if (popupMenu.isShowing()) {
            return;
        }
        popupMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // 从大到小
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed while the popup is open. The dismiss listener sets alpha back to 1,
        // so every way of closing it undoes the dim.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    private void applyEffectBitmap(Bitmap Overlay) {
        // Does nothing when no images are loaded. With "Yes" the current layout gets the effect,
        // otherwise the first layout does.
        if (imageUris != null && imageUris.size()>0) {

            ImageLayout layout;
            if (moreExtra.equals("Yes")) {
                layout = getCurrentImageLayout();
            } else {
                layout = (ImageLayout) puzzleView.getPuzzle().getImageLayouts().get(0);
            }
            // The image is loaded again from the layout's OriImageUri rather than taken from the
            // bitmap shown now. Picking another effect therefore does not draw on top of the
            // previous overlay.
            CropLauncher.cropUri(this, layout.getOriImageUri(), DisplaySize.getMaxSide(), new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap bitmap) {
                    effectBitmap = overlayBitmap(bitmap, Overlay);
                    layout.setImageBitmap(effectBitmap);
                }
            });
        }
    }

    /**
     * Returns a new bitmap with the source's size and config. The overlay is stretched to cover
     * it, with x and y scaled separately, so its aspect ratio is not kept. For example, a
     * 1080x1440 source and a 540x540 overlay give scales of 2.0 and about 2.667.
     */
    private Bitmap overlayBitmap(Bitmap sourceBitmap, Bitmap targetBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        float w = sourceBitmap.getWidth();
        float h = sourceBitmap.getHeight();
        Matrix matrix = new Matrix();
        // w and h are floats, so these divisions keep fractions rather than truncating to whole
        // numbers.
        matrix.setScale(w / targetBitmap.getWidth(), h / targetBitmap.getHeight());
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.drawBitmap(targetBitmap, matrix, null);
        return bitmap;
    }

    //底部最上方
    public void onBottomItemSelected(String name) {
        bottomItemClicked = true;
        if (name.equals(getString(R.string.bottom_1temple))) {
            if (imageUris == null || imageUris.size() == 0) {
                // The no-picture toast uses a custom view. It is built on first use and reused
                // after that.
                if (toast == null) {
                    toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 70);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    View view = LayoutInflater.from(this).inflate(R.layout.activity_nopic_toast, null);//layout：自定义弹框布局文件
                    toast.setView(view);
                }
                toast.show();
                return;
            }

            // Editing starts only after the image check, so with no images the puzzle view is left
            // unchanged.
            puzzleView.setEditing(true);

            showBottomPanel(R.string.bottom_1temple, false);

            removeFloatingViews();
            templateIndicator.setVisibility(View.VISIBLE);
            scaleIndicator.setVisibility(View.INVISIBLE);
            borderIndicator.setVisibility(View.INVISIBLE);
            Animation gcyudsg_cbdjhb = AnimationUtils.loadAnimation(this, R.anim.gcyudsg_cbdjhb);
            // Clearing first stops an unfinished earlier animation before the new one is attached.
            iconListView.clearAnimation();
            iconListView.setAnimation(gcyudsg_cbdjhb);

            iconListView.setVisibility(View.VISIBLE);
            if (applyBackground) {

            }

        } else if (name.equals(getString(R.string.bottom_2border))) {
            if (BeseApplication.isProVersion() && backgroundMode) {
                updateStickerBorder();
                // borderIndex % 4 keeps the border type within 0 to 3.
                bottomToolbar.setBordertype(borderIndex % 4);
            } else {
                if (isDiyMode) {
                    toggleColorPanel();
                } else {
                    showBottomPanel(R.string.bottom_2border, false);
                    borderIndicator.setVisibility(View.VISIBLE);
                    scaleIndicator.setVisibility(View.INVISIBLE);
                    templateIndicator.setVisibility(View.INVISIBLE);
                    showAdjustBar();
                }

            }

        } else if (name.equals(getString(R.string.bottom_4texiao))) {
            Log.e("--特效--", "0000000");
            showTxPopup(bottomToolbar);
        } else if (name.equals(getString(R.string.bottom_4background))) {
            // In background mode the background option is blocked while backgroundIndex is 0.
            if (backgroundMode && backgroundIndex == 0) {
                Toast.makeText(this, R.string.unusebc, Toast.LENGTH_SHORT).show();
                return;
            }
            bottomBar.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            try {
                initBackgroundBar();
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (name.equals(getString(R.string.bottom_5sticker))) {
            bottomBar.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            // launchMode is set before the sticker bar is attached.
            StickerDetailActivity.launchMode = 2;
            showBottomPanel(R.string.bottom_5sticker, false);
            attachStickerBar();
        } else if (name.equals(getString(R.string.bottom_8filter))) {


            filterClicked = true;
            if (backgroundMode) {
                showEffectPanel();
            } else {
                showBottomPanel(R.string.bottom_8filter, false);
                showFilterView();
                Log.e("====滤镜---222", "==-==");
            }
        } else if (name.equals(getString(R.string.bottom_6font))) {
            bottomBar.setVisibility(View.GONE);
            puzzleView.resetHandling();
            showTextEditor();
        } else if (name.equals(getString(R.string.bottom_7clip))) {
            if (canNavigate()) {
                headerView.setAlpha(0);
                borderView.setAlpha(0);
                headerView.setVisibility(View.VISIBLE);
                borderView.setVisibility(View.VISIBLE);
                // The views start fully transparent and fade to opaque over 300 ms.
                // setListener(null) clears any listener left on the view's animator from an
                // earlier animation.
                borderView.animate()
                        .alpha(1)
                        .setDuration(300)
                        .setListener(null);
                headerView.animate()
                        .alpha(1)
                        .setDuration(300)
                        .setListener(null);
                picHandler.sendEmptyMessage(1);
            }
        } else if (name.equals(getString(R.string.bottom_10shadow))) {
            shadowEnabled = !shadowEnabled;
            // The new shadow state is read back from the puzzle view, so the toolbar icon follows
            // the view, not shadowEnabled.
            puzzleView.setShadow(!puzzleView.hasShadow());
            bottomToolbar.setShadowImage(puzzleView.hasShadow());
            isDrawing = true;
        } else if (name.equals(getString(R.string.bottom_9brush))) {
            openSnapshotEditor();
        } else if (name.equals(getString(R.string.bottom_3frame))) {
            showBottomPanel(R.string.bottom_3frame, false);
            showFramePanel();
        } else if (name.equals(getString(R.string.bottom_11addimg))) {
            // Adding is refused once the image count reaches minFontSize - 1. For example, with a
            // value of 10 the limit is 9 images.
            if (imageUris != null && imageUris.size() >= BeseApplication.minFontSize - 1) {
                Toast.makeText(this, R.string.cannotaddimg, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // The picked image comes back under request code alternateTabIndex, which is 7
                    // unless something changes that static field.
                    startActivityForResult(intent, alternateTabIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (name.equals(getString(R.string.bottom_12scale))) {
            // A null moreExtra or "Yes" shows the scale indicator. Any other value swaps
            // bottomThreeLayout for the count text.
            if (moreExtra == null || moreExtra.equals("Yes")) {
                borderIndicator.setVisibility(View.INVISIBLE);
                scaleIndicator.setVisibility(View.VISIBLE);
                templateIndicator.setVisibility(View.INVISIBLE);
            } else {
                bottomThreeLayout.setVisibility(View.GONE);
                countText.setVisibility(View.VISIBLE);
            }

            showBottomPanel(R.string.bottom_12scale, false);
            showTemplateView();
        } else if (name.equals(getString(R.string.singlebar_12crop))) {
            // Crop runs only when canCrop is set. Rotate below calls applyCurrentEdit with no such
            // check.
            if (canCrop) {
                try {
                    applyCurrentEdit();
                } catch (Exception e) {
                    Log.e("====裁剪---", "---" + e);
                }
            } else {
                Toast.makeText(CollageActivity.this, R.string.hot_psimage, Toast.LENGTH_SHORT).show();
            }
        } else if (name.equals(getString(R.string.singlebar_3mirror))) {//镜像，左右
            // Each tap toggles the state, so two taps return to the starting orientation.
            isFreeMode = !isFreeMode;
            mirrorOrFlip(true);
        } else if (name.equals(getString(R.string.singlebar_2flip))) {//翻转，上下
            flipped = !flipped;
            mirrorOrFlip(false);
        } else if (name.equals(getString(R.string.singlebar_5rotate))) {//旋转
            try {
                applyCurrentEdit();
            } catch (Exception e) {
                Log.e("====裁剪---", "---" + e);
            }
        }

    }

}
