package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.googleads.AnimUtils;
import me.googleads.BitmapCache;
import me.googleads.BrushColorAdapter;
import me.googleads.DebugLog;
import me.googleads.DiySticker;
import me.googleads.PrefsHelper;
import me.googleads.TemplateAdapter;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.APPCDHB.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.BCDHSB.CDSCFD.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.BCDHSB.CDSCS.CDSCAC.BCSHDB_CSNBDJ_CNSJD;
import photo.piceditor.beautymaker.collage.grid.BCDHSB.CDSCS.CDSCAC.BHCSDB_CNSJKDN_CDSMNJK;
import photo.piceditor.beautymaker.collage.grid.BCDHSB.CDSCS.CDSCAC.CSNC_DSJN_CNSJDN;
import photo.piceditor.beautymaker.collage.grid.BCDHSB.CDSCS.VCUDSV_NCDSJ_CNSJD;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.GBJDSB_NJDS_NJD;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.OnPuzzleListener;
import photo.piceditor.beautymaker.collage.grid.BCSH_CNSJDNBC.StickerContent;
import photo.piceditor.beautymaker.collage.grid.BCUSDB.ColorPicker;
import photo.piceditor.beautymaker.collage.grid.CDSCSDC.ItemCallback;
import photo.piceditor.beautymaker.collage.grid.CSDB_CDJKSN.EventBus;
import photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.CDCXSDCDUY.HCDS_BHDSB;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BCDSHB_NSJDN.BCIB_CNSUID_CNSJDK;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BC_CBDSH_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BHCSD_CSNJD_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.BgItem;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS.FrameAdapter;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.CBHSIDB_CBSHDB_CNSJD;
import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.VDVDA.ItemActionListener;

/**
 * Collage editing screen that also acts as the listener for back-stack changes, clicks, template
 * picks, puzzle events, item callbacks, bus events and item actions.
 */
public class HCDSIOSAMNXOActivity extends CDSINFDKANActivity
        implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, TemplateAdapter.TemplateClickListener, OnPuzzleListener, ItemCallback, EventBus.BusListener, ItemActionListener {
    // ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 控件相关↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
    private RelativeLayout bottomContainer;
    private View cancelView, bottomBar;
    private BrushColorAdapter colorAdapter;
    private BC_CBDSH_CNSJD adjustSeekBar;

    private CBHSIDB_CBSHDB_CNSJD adjustBar;
    private RelativeLayout adjustLayout, adjustLayout2;

    private RecyclerView colorRecycler;                //colorrecycler  颜色数组的放置容器
    private RelativeLayout adContainer2;
    private FrameLayout contentFrame;

    private GBJDSB_NJDS_NJD puzzleView;

    private BCSHDB_CSNBDJ_CNSJD textEditView;

    private BCIB_CNSUID_CNSJDK backgroundBar;

    private BHCSDB_CNSJKDN_CDSMNJK textStylePanel;


    /**
     * Starting seek progress for the background-level bar; a new bar is built with the last value,
     * since it is written back on every drag.
     */
    private int gridSpacing = 13;


    ColorPicker colorPicker;

    private boolean canScale = true;

    private boolean bgChanged = false;

    /**
     * Static, so the value is shared across instances and readable from other classes.
     */
    public static String tempPath;

    public static Bitmap tempBitmap;

    /**
     * Type code for the background, compared in showColorPicker.
     */
    private int bgMode = 0;

    /**
     * Type code compared in showColorPicker against the first DIY sticker's color.
     */
    private int stepIndex = 1;


    private boolean isTouched = false;
    /**
     * Request code used for the unlock screen.
     */
    private int bgRequestCode = 333;

    BHCSD_CSNJD_CNSJD adMenu;

    public static String restartChoosePicKey = "restartchoosepic";


    private boolean isDiyMode = false;

    private boolean backgroundMode = false;

    private CSNC_DSJN_CNSJDN colorEdit;

    public static int selectCount = 7;


    @Override
    public void onItemLongClick(View view, int position) {
        if (canScale) {
            // In DIY or background mode the current selection is cleared first.
            if (puzzleView != null && (isDiyMode || backgroundMode)) {
                puzzleView.clearSelection();
            }

            // view must be a ViewGroup; the text of its first TextView child is the tag passed on,
            // and later children are ignored.
            if (view != null) {
                ViewGroup tagview = (ViewGroup) view;
                for (int i = 0; i < tagview.getChildCount(); i++) {
                    View v = tagview.getChildAt(i);
                    if (v instanceof TextView) {
                        String tag = ((TextView) v).getText().toString();
                        onBottomItemSelected(tag);
                        return;
                    }
                }
            }
        }
    }


    BgItem adapterHolder2;


    /**
     * Holder for a named path with detail text; selected defaults to false.
     */
    private static class ItemInfo {

        private boolean selected = false;

        private String name;
        private String path;
        private String detail;

        public ItemInfo(String name, String path, String detail) {
            this.name = name;
            this.path = path;
            this.detail = detail;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }


    private void toggleColorPanel() {
        if (adjustLayout2.getVisibility() == View.VISIBLE) {
            adjustLayout2.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            // The adapter is created once; later toggles only switch visibility.
            if (colorAdapter == null) {
                colorAdapter = new BrushColorAdapter(this);
                colorAdapter.setOnColorSelectListener(new BrushColorAdapter.OnColorSelectListener() {
                    @Override
                    public void onColorSelected(int color) {
                        puzzleView.applyBgColor(color);
                    }
                });
                colorRecycler.setAdapter(colorAdapter);
                colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            bottomBar.setVisibility(View.GONE);
            adjustLayout2.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
        }

    }


    private void openCacheImage() {
        // The bitmap is kept in a static field and is checked for recycling, since a recycled
        // bitmap cannot be drawn.
        tempBitmap = BitmapCache.getBitmap("onpic_cacheone");
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            Intent it = new Intent(this, HXISUAGMXCActivity.class);
            startActivityForResult(it, HXISUAGMXCActivity.requestCode);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
        }
    }



    private void showAdjustBar() {
        removeFloatingViews();
        if (adjustBar == null) {
            adjustBar = new CBHSIDB_CBSHDB_CNSJD(this);
            adjustBar.setAdjustBarProgressListener(new CBHSIDB_CBSHDB_CNSJD.AdjustBarListener() {
                @Override
                public void onPaddingDrag(int progress) {
                    puzzleView.startPaddingMode();
                    // Progress is halved into padding, e.g. progress 20 gives 10; onPaddingDrop
                    // applies the same value after stopping padding mode.
                    float value = (float) progress * 0.5f;
                    puzzleView.setAllpadding(value);

                }

                @Override
                public void onPaddingDrop(int progress) {
                    puzzleView.stopPaddingMode();
                    float val = progress * 0.5f;
                    puzzleView.setAllpadding(val);
                }

                @Override
                public void onRoundDrag(int progress) {
                    // Progress 0..200 maps to a roundness of 0..1, e.g. 100 gives 0.5.
                    float val = progress / 200f;
                    puzzleView.setLayoutRound(val);
                }

            });
            // The inverse of the mappings above, e.g. padding 10 sets progress 20. This runs only
            // when the bar is first built.
            adjustBar.setSeekBarInProgress((int) (puzzleView.getPaddingLayout() / 0.5f));
            adjustBar.setSeekRoundBarProgress((int) (puzzleView.getLayoutRound() * 200f));
        }

        adjustBar.setVisibility(View.VISIBLE);
        // addView needs adjustBar to have no parent, or Android throws IllegalStateException.
        adjustLayout.addView(adjustBar);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only asks the runtime to collect and finalize; neither call guarantees memory is freed.
        System.gc();
        System.runFinalization();
    }


    private void hideProgressBar() {
        // Does nothing once the bottom container is gone; the slide-out runs only if a background
        // bar exists.
        if (bottomContainer.getVisibility() != View.GONE) {
            bottomBar.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            if (adjustSeekBar != null) {
                adjustSeekBar.setVisibility(View.GONE);
            }
            if (backgroundBar != null) {
                AnimUtils.slideOut(bottomContainer, picHandler);
            }
        }
    }

    /**
     * type is matched against bgMode (0) and stepIndex (1); the last picker built here, starting
     * at red, is the one left in colorPicker.
     */
    private void showColorPicker(final int type) {
        if (type == bgMode) {
            // A background color of 0 skips building a picker in this branch.
            if (puzzleView.getBgcolor() != 0) {
                int typecolor = puzzleView.getBgcolor();
                colorPicker = new ColorPicker.ColorPickerBuilder(this)
                        .setColor(typecolor)
                        .setAlphaEnabled(false)
                        .setPresetsEnabled(true)
                        .setDefaultEnabled(false)
                        .build();
                colorPicker.setColorPickerListener(new ColorPicker.ColorPickerListener() {
                    @Override
                    public void onColorPicked(int pickedColor) {
                        if (pickedColor == bgMode) {
                            puzzleView.setbgcolor(pickedColor);
                            bgChanged = true;
                        } else {
                            puzzleView.applyColor(pickedColor);
                        }
                    }

                    @Override
                    public void onColorChanging(
                            int pickedColor, boolean fromUser,
                            boolean isColorChanged) {
                        super.onColorChanging(pickedColor, fromUser, isColorChanged);
                    }

                    @Override
                    public void onDismiss() {
                        // Selection is swapped only when the picker was not for the background.
                        if (type != bgMode && colorAdapter != null) {
                            colorAdapter.swapSelection();
                        }

                    }


                });
            }
        } else if (type == stepIndex) {
            // Needs at least one DIY sticker whose content is a StickerContent; get(0) throws on
            // an empty list and the casts fail on other types.
            int colorValue = ((StickerContent) ((DiySticker) puzzleView.getSurfaceView()
                    .getDiyStickers().get(0))
                    .getContent()).getColor();
            colorPicker = new ColorPicker.ColorPickerBuilder(this)
                    .setColor(colorValue)
                    .setAlphaEnabled(false)
                    .setPresetsEnabled(true)
                    .setDefaultEnabled(false)
                    .build();
            colorPicker.setColorPickerListener(new ColorPicker.ColorPickerListener() {
                @Override
                public void onColorPicked(int pickedColor) {
                    if (bgMode == pickedColor) {
                        puzzleView.setbgcolor(pickedColor);
                        bgChanged = true;
                    } else {
                        puzzleView.applyColor(pickedColor);
                    }
                }

                @Override
                public void onColorChanging(
                        int pickedColor, boolean fromUser,
                        boolean isColorChanged) {
                    super.onColorChanging(pickedColor, fromUser, isColorChanged);
                }

                @Override
                public void onDismiss() {
                    if (bgMode == 0 && colorAdapter != null) {
                        colorAdapter.swapSelection();
                    }

                }
            });
        }
        colorPicker = new ColorPicker.ColorPickerBuilder(this)
                .setColor(Color.RED)
                .setAlphaEnabled(false)
                .setPresetsEnabled(true)
                .setDefaultEnabled(false)
                .build();
        colorPicker.setColorPickerListener(new ColorPicker.ColorPickerListener() {
            @Override
            public void onColorPicked(int pickedColor) {
                // A picked color goes to the background when type equals bgMode, otherwise to the
                // current selection; bgChanged records a background edit.
                if (bgMode == type) {
                    puzzleView.setbgcolor(pickedColor);
                    bgChanged = true;
                } else {
                    puzzleView.applyColor(pickedColor);
                }
            }

            @Override
            public void onColorChanging(
                    int pickedColor, boolean fromUser,
                    boolean isColorChanged) {
                super.onColorChanging(pickedColor, fromUser, isColorChanged);
            }

            @Override
            public void onDismiss() {
                if (bgMode != type && colorAdapter != null) {
                    colorAdapter.swapSelection();
                }
            }
        });
    }

    private void showRoundSeekBar() {
        if (adjustSeekBar == null) {
            adjustSeekBar = new BC_CBDSH_CNSJD(this, gridSpacing);
            // Starts invisible so it does not flash at its final place before the slide-in.
            adjustSeekBar.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams adjustParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.size50));
            adjustParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomContainer.addView(adjustSeekBar, adjustParams);
            // The 10 ms delay lets the bar be laid out so getHeight() is non-zero; the animation
            // then slides it up from its own height over 300 ms.
            picHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    TranslateAnimation mHiddenAction = new TranslateAnimation(
                            0.0f, 0.0f, adjustSeekBar.getHeight(), 0.0f);
                    mHiddenAction.setDuration(300);
                    adjustSeekBar.startAnimation(mHiddenAction);
                }
            }, 10);
            adjustSeekBar.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only the raw progress is kept while dragging; the level goes to the puzzle
                    // view once, when the touch stops.
                    gridSpacing = progress;
                    DebugLog.e("bg - onProgressChanged " + gridSpacing);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Integer division maps the seek progress to a level from 7 upward, e.g.
                    // progress 13 gives 7 + 3 = 10 and progress 0 gives 7.
                    int round = 7 + seekBar.getProgress() / 4;
                    DebugLog.e("bg - onStopTrackingTouch " + round);
                    puzzleView.setBgLevel(round, false);
                }
            });
            adjustSeekBar.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canNavigate()) {
                        AnimUtils.slideOut(adjustSeekBar, picHandler);
                        // Removal waits 400 ms so the slide-out can play; clearing the field lets
                        // the next call build a fresh bar.
                        picHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    bottomContainer.removeView(adjustSeekBar);
                                    adjustSeekBar.destroyDrawingCache();
                                    adjustSeekBar = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 400);
                    }
                }
            });
        }
    }





    public void showTextEditor() {
        if (canNavigate()) {
            // Building the editor is posted to run after the current message.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // These static labels and the text size are assigned before the editor is
                    // constructed.
                    BHCSDB_CNSJKDN_CDSMNJK.subtitleText = getString(R.string.text_text_shadow);
                    BHCSDB_CNSJKDN_CDSMNJK.titleText = getString(R.string.text_Alignment);

                    colorEdit.testText = getString(R.string.text_text_color);

                    colorEdit.backText = getString(R.string.text_backround_color);

                    // Text size is 20 units, scaled by the application's unit size.
                    VCUDSV_NCDSJ_CNSJD.textSize = BeseApplication.unitSize * 20f;

                    VCUDSV_NCDSJ_CNSJD.copyText = getString(R.string.text_copy);
                    textEditView = new BCSHDB_CSNBDJ_CNSJD(getApplicationContext());
                    textEditView.setFinishEditTextCall(new BCSHDB_CSNBDJ_CNSJD.FinishEditCallback() {
                        @Override
                        public void onFinishEdit() {
                            // canNavigate guards the teardown; the transform panel is then
                            // disabled.
                            if (canNavigate()) {
                                contentFrame.removeView(textEditView);
                                hideCurrentPanel();
                                textEditView = null;
                                puzzleView.getSurfaceView().getImageTransformPanel().setTransformEnabled(false);
                            }
                        }

                        @Override
                        public void onCancelEdit() {
                        }
                    });
                    contentFrame.addView(textEditView);
                    textEditView.startEditing();
                    textEditView.getShowTextView().setStickerCanvasView(puzzleView.getSurfaceView());
                    // The surface is hidden while the editor covers it.
                    puzzleView.getSurfaceView().setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    FrameAdapter.FrameActionListener adListener;

    private void showAdMenu() {
        // Menu and listener are created once and reused; the click position is passed only at
        // creation.
        if (adMenu == null) {
            removeFloatingViews();
            adMenu = new BHCSD_CSNJD_CNSJD(getApplicationContext());
            adMenu.setClickPos(puzzleView.clickPosition);
        }
        if (adListener == null) {
            adListener = new FrameAdapter.FrameActionListener() {
                @Override
                public void onItemSelected(int catIndex, int itemIndex) {
                    DebugLog.e("选择了" + catIndex);
                    puzzleView.selectFrame(catIndex, itemIndex);
                }

                @Override
                public void onItemUnlocked(BgItem item) {
                    DebugLog.e("==主页选择了--");
                    // Unlocking needs a network; the toast is shown only when both flags are
                    // false.
                    if (!DownloadManager.netAvailable && !DownloadManager.netConnected) {
                        Toast.makeText(HCDSIOSAMNXOActivity.this.getApplicationContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The chosen item is kept so it is still at hand when the result for
                    // bgRequestCode arrives.
                    adapterHolder2 = item;
                    Intent it = new Intent(getApplicationContext(), HCDS_BHDSB.class);
                    it.putExtra("bgkey", adapterHolder2.getKey());
                    startActivityForResult(it, bgRequestCode);
                }

                @Override
                public void onAdFailed() {
                    DebugLog.e("==主页选择了222--");
                    // On failure the menu is taken off the container and the panel is hidden.
                    adContainer2.removeView(adMenu);
                    hideCurrentPanel();
                }

                @Override
                public void onItemApplied(BgItem BgItem) {
                    // isTouched is true only for a locked item when the ISBUY_AD setting is false
                    // or missing.
                    if (BgItem.isLocked() && !PrefsHelper.getBoolean(HCDSIOSAMNXOActivity.this, PrefsHelper.SettingKey.ISBUY_AD, false)) {
                        isTouched = true;
                    } else {
                        isTouched = false;
                        DebugLog.e("==主页选择了333--");
                    }
                }

                @Override
                public void onPathSelected(String path) {
                    logAction(path);
                }
            };
        }

        adMenu.setClickByAd(adListener);
        // If the add throws, the menu is removed from the container and added again.
        try {
            adContainer2.addView(adMenu);
        } catch (Exception e) {
            e.printStackTrace();
            adContainer2.removeView(adMenu);
            adContainer2.addView(adMenu);
        }

    }


}
