/*
 * Lets the user paint over the editor's preview bitmap with one of four brush catalogs or an
 * eraser, then hands the painted layer back. onCreate must run its helpers in order: source size
 * first, then views, then adapters (which set the canvas brush), then listeners, which build the
 * brushButtons array that switchTab and highlightTab index by tab id 0 to 4. The canvas reports
 * each stroke through onBrushChanged, which refreshes the undo and redo buttons. onStart shows the
 * source image once, and saveAndFinish decides whether anything was painted before returning a
 * result.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import me.googleads.BackgroundItem;
import me.googleads.BitmapUtils;
import me.googleads.DisplayUtil;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.brush.BrushAdapter;
import photo.piceditor.beautymaker.collage.grid.brush.BrushCanvasView;
import photo.piceditor.beautymaker.collage.grid.brush.BrushItem;
import photo.piceditor.beautymaker.collage.grid.brush.BrushSizeView;
import photo.piceditor.beautymaker.collage.grid.brush.ColorCatalog;
import photo.piceditor.beautymaker.collage.grid.brush.ColorPalette;
import photo.piceditor.beautymaker.collage.grid.brush.ColorPaletteCopy;
import photo.piceditor.beautymaker.collage.grid.brush.PatternCatalog;
import photo.piceditor.beautymaker.collage.grid.brush.ShapeCatalog;
import photo.piceditor.beautymaker.collage.grid.brush.SpacingDecoration;

/**
 * Brush editor over CollageEditorActivity.previewBitmap. On confirm it publishes the painted bitmap
 * through the static resultBitmap and returns the canvas offset and size in the result intent.
 */
public class CollageBrushActivity extends BaseActivity {

    private BrushCanvasView brushCanvas;
    private ImageView shownImage, eraserButton;

    /**
     * sourceWidth and sourceHeight stay 0 unless the preview bitmap was present and not recycled
     * when the screen opened.
     */
    private Bitmap sourceBitmap;
    private int sourceHeight, sourceWidth;

    private RecyclerView recyclerView;

    private BrushAdapter gearAdapter, decoAdapter, pixAdapter,
            solidAdapter;

    private ImageView brushButton = null;
    private ImageView brushButton2 = null;
    private ImageView brushButton3 = null;
    private ImageView brushButton4 = null;
    private ImageView[] brushButtons;
    private BrushSizeView brushSizeSlider;
    private View backButton, goButton, sureButton;
    private View recParentView;
    private ShapeCatalog resourceSet;
    private ColorPaletteCopy brushCatalog;

    /**
     * initialized makes the delayed setup in onStart run once; eraserMode is true only after the
     * eraser tab was chosen and no brush was picked since; currentTab holds the last tab id, 0 to
     * 3 for brushes and 4 for the eraser.
     */
    private boolean initialized = false;
    private boolean eraserMode = false;
    int currentTab = 0;

    /**
     * Static so the caller can read the painted bitmap after this activity finishes; it is set to
     * null when the painting is found blank, and this class never clears it otherwise.
     */
    public static Bitmap resultBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_tembrush);
        startStarAnimation();
        bindViews();
        initAdapters();
        bindListeners();
    }

    private void startStarAnimation() {
        // Only records the preview bitmap and its size; a recycled bitmap is still kept as
        // sourceBitmap but leaves both sizes at 0, and onStart then passes 0 by 0 to the canvas.
        sourceBitmap = CollageEditorActivity.previewBitmap;

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceWidth = sourceBitmap.getWidth();
            sourceHeight = sourceBitmap.getHeight();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initialized is set even when there is no source bitmap, so a missing preview is never
        // retried on later starts.
        if (!initialized) {

            if (sourceBitmap != null) {
                showAllDialogs();
                // Runs 500 ms later behind the dialog; shownImage copies the canvas's layout
                // params so the source image takes the same size and placement rules as the
                // painted layer.
                brushCanvas.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        brushCanvas.setSourceSize(sourceWidth, sourceHeight);
                        dismissDialogs();
                        shownImage.setImageBitmap(sourceBitmap);
                        shownImage.setLayoutParams(brushCanvas
                                .getLayoutParams());
                    }
                }, 500);
            }

            initialized = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests a collection and pending finalizers each time the activity returns from the
        // stopped state.
        System.gc();
        System.runFinalization();
    }

    private void bindViews() {
        backButton = findViewById(R.id.btn_back);
        goButton = findViewById(R.id.btn_go);
        sureButton = findViewById(R.id.btn_sure);

        recParentView = findViewById(R.id.recparent);

        brushButton = findViewById(R.id.brush);
        brushButton2 = findViewById(R.id.brush2);
        brushButton3 = findViewById(R.id.brush3);
        brushButton4 = findViewById(R.id.brush4);
        brushCanvas = findViewById(R.id.dissolve_brush);
        View imageShow = findViewById(R.id.img_sure);
        TouchEffects.setPressAlphaEffect(backButton);
        TouchEffects.setPressAlphaEffect(goButton);
        TouchEffects.setPressAlphaEffectOnTarget(sureButton, imageShow);
        // 10 dp is only the starting size; the slider later passes its pixel values straight to
        // the canvas.
        brushCanvas.setBrushSize(DisplayUtil.dipToPx(this, 10.0f));
        brushCanvas.setClickListener(new BrushCanvasView.BrushCanvasListener() {
            @Override
            public void onBrushStart() {
            }

            @Override
            public void onBrushChanged() {
                updateButtons();
            }

        });

        brushSizeSlider = findViewById(R.id.brush_size_adjust);
        brushSizeSlider
                .setListener(new BrushSizeView.OnBrushSizeChangeListener() {
                    @Override
                    public void onBrushSizeChanged(int pixels) {
                        brushCanvas.setBrushSize(pixels);
                    }
                });

        shownImage = findViewById(R.id.imgshow);
        eraserButton = findViewById(R.id.eraser);
        findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after every view it touches has been found, so the undo and redo buttons reflect
        // the canvas history from the start.
        updateButtons();
    }

    /**
     * The eraser path ignores taps while a stroke is in progress or when already erasing;
     * otherwise it clears the canvas brush, hides recParentView and sets eraserMode, which was
     * false, to true. A brush tab ignores a tap on the current tab, else shows its adapter (0
     * gear, 1 solid, 2 pix, 3 deco), restores that adapter's selected item as the brush, shows the
     * panel and leaves eraser mode. Because currentTab starts at 0, tapping the first tab before
     * any other does nothing, and after erasing currentTab is 4, so any brush tab is accepted.
     */
    private void switchTab(boolean eraser, int id) {

        if (eraser) {
            if (brushCanvas.isDrawing() || eraserMode) {
                return;
            } else {
                brushCanvas.setSelectBrushRes(null);

                recParentView.setVisibility(View.GONE);

                highlightTab(id);
                eraserMode = !eraserMode;

            }
        } else {
            if (currentTab == id) {
                return;
            } else {
                if (id == 3) {
                    recyclerView.setAdapter(decoAdapter);
                } else if (id == 2) {
                    recyclerView.setAdapter(pixAdapter);
                } else if (id == 1) {
                    recyclerView.setAdapter(solidAdapter);
                } else {
                    recyclerView.setAdapter(gearAdapter);
                }

                if (id == 3) {
                    brushCanvas.setSelectBrushRes(decoAdapter.getSelectedItem());
                } else if (id == 0) {
                    brushCanvas.setSelectBrushRes(gearAdapter.getSelectedItem());
                } else if (id == 1) {
                    brushCanvas.setSelectBrushRes(solidAdapter.getSelectedItem());
                } else {
                    brushCanvas.setSelectBrushRes(pixAdapter.getSelectedItem());
                }

                recParentView.setVisibility(View.VISIBLE);

                highlightTab(id);

                eraserMode = false;
            }

        }
        currentTab = id;

    }

    /**
     * The chosen button gets full alpha and no bottom margin; every other gets alpha 0.2 and a
     * bottom margin of -8 units, for example -16 px when unitSize is 2. The cast requires each
     * button's layout params to be RelativeLayout.LayoutParams.
     */
    private void highlightTab(int id) {

        for (int i = 0; i < brushButtons.length; i++) {
            if (i == id) {
                brushButtons[i].setAlpha(1.0f);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) brushButtons[i]
                        .getLayoutParams();
                lp.bottomMargin = 0;
                brushButtons[i].setLayoutParams(lp);
            } else {
                brushButtons[i].setAlpha(0.2f);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) brushButtons[i]
                        .getLayoutParams();
                lp.bottomMargin = (int) (-8.0f * BeseApplication.unitSize);
                brushButtons[i].setLayoutParams(lp);
            }
        }

    }

    private void initAdapters() {
        recyclerView = findViewById(R.id.myrec2);

        resourceSet = ShapeCatalog.getInstance(this);
        brushCatalog = ColorPaletteCopy.getInstance(this);

        gearAdapter = new BrushAdapter(this, brushCatalog, resourceSet);
        decoAdapter = new BrushAdapter(this,PatternCatalog.getInstance(this),true);
        pixAdapter = new BrushAdapter(this,ColorCatalog.getInstance(this));
        solidAdapter = new BrushAdapter(this,ColorPalette.getInstance(this));

        // Each catalog's click handler does the same two things: the clicked item becomes the
        // canvas brush, which needs it to be a BrushItem, and eraser mode is cleared.
        gearAdapter.setOnItemClickListener(new BrushAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BackgroundItem bg) {
                brushCanvas.setSelectBrushRes((BrushItem) bg);
                onBrushPicked(position);

            }
        });
        decoAdapter.setOnItemClickListener(new BrushAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BackgroundItem bg) {
                brushCanvas.setSelectBrushRes((BrushItem) bg);
                onBrushPicked(position);
            }
        });
        pixAdapter.setOnItemClickListener(new BrushAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BackgroundItem bg) {
                brushCanvas.setSelectBrushRes((BrushItem) bg);
                onBrushPicked(position);

            }
        });
        solidAdapter.setOnItemClickListener(new BrushAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BackgroundItem bg) {
                brushCanvas.setSelectBrushRes((BrushItem) bg);
                onBrushPicked(position);

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(gearAdapter);

        // The first gear swatch is the starting brush, matching the gear adapter shown first and
        // tab 0 highlighted in bindListeners.
        brushCanvas.setSelectBrushRes(brushCatalog.getSwatch(0));
        recyclerView.addItemDecoration(new SpacingDecoration());

    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoOrRedo(true);
            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoOrRedo(false);
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(true, 4);
            }
        });
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(false, 0);
            }
        });
        brushButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(false, 1);
            }
        });
        brushButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(false, 2);
            }
        });
        brushButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(false, 3);
            }
        });

        // Order matters: each button's index is the tab id used by switchTab and highlightTab,
        // with the eraser at 4.
        brushButtons = new ImageView[]{brushButton, brushButton2,
                brushButton3, brushButton4, eraserButton};

        // Icons are decoded at 30 by 36 units; with unitSize 3 that is 90 by 108 px.
        int istarw = (int) (30.0f * BeseApplication.unitSize);
        int istarh = (int) (36.0f * BeseApplication.unitSize);


        Glide.with(this)
                .load(R.drawable.pic_collage_btn_brush)
                .override(istarw, istarh)
                .into(brushButton);


        Glide.with(this)
                .load(R.drawable.pic_collage_btn_brush2)
                .override(istarw, istarh)
                .into(brushButton2);


        Glide.with(this)
                .load(R.drawable.pic_collage_btn_brush3)
                .override(istarw, istarh)
                .into(brushButton3);


        Glide.with(this)
                .load(R.drawable.pic_collage_btn_brush4)
                .override(istarw, istarh)
                .into(brushButton4);


        Glide.with(this)
                .load(R.drawable.pic_collage_bt_erase)
                .override(istarw, istarh)
                .into(eraserButton);


        highlightTab(0);
    }

    private void undoOrRedo(boolean undo) {
        if (undo) {
            brushCanvas.undo();
        } else {
            brushCanvas.redo();
        }
        // Refreshed after each undo or redo because the canvas history changed.
        updateButtons();
    }

    /**
     * Called after any catalog item is picked; the position is not used, only eraser mode is left.
     */
    public void onBrushPicked(int id) {

        eraserMode = false;
    }


    /**
     * Each button is dimmed to 0.2 and made unclickable while its side of the history is empty.
     * When redo is empty in eraser mode, the eraser icon is reset to its drawable.
     */
    private void updateButtons() {
        if (brushCanvas.isRedoEmpty()) {
            goButton.setAlpha(0.2f);
            goButton.setClickable(false);
            if (eraserMode) {
                eraserButton.setImageResource(R.drawable.pic_collage_bt_erase);
            }
        } else {

            goButton.setAlpha(1.0f);
            goButton.setClickable(true);
        }

        if (brushCanvas.isUndoEmpty()) {
            backButton.setAlpha(0.2f);
            backButton.setClickable(false);
        } else {
            backButton.setAlpha(1.0f);
            backButton.setClickable(true);
        }
    }

    /**
     * Every path clears CollageEditorActivity.previewBitmap and finishes. A null or recycled
     * render, or one equal to a blank bitmap of the same size and config, finishes without setting
     * a result, so the caller sees the default canceled code; only a painted result returns
     * RESULT_OK with the canvas top-left offset and its width and height as floats.
     */
    private void saveAndFinish() {
        resultBitmap = brushCanvas.renderBitmap(20);
        if (resultBitmap == null || resultBitmap.isRecycled()) {
            CollageEditorActivity.previewBitmap = null;
            finish();
        } else {
            // a result identical to an empty bitmap means nothing was painted
            boolean sama = false;
            // If allocating the blank bitmap for comparison runs out of memory, sama stays false
            // and the render is returned as painted.
            try{
            sama = resultBitmap.sameAs(Bitmap.createBitmap(
                    resultBitmap.getWidth(), resultBitmap.getHeight(),
                    resultBitmap.getConfig()));}catch (OutOfMemoryError error){
                error.printStackTrace();
            }

            if (sama) {
                resultBitmap = null;
                CollageEditorActivity.previewBitmap = null;
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("topx", brushCanvas.topX);
                intent.putExtra("topy", brushCanvas.topY);
                intent.putExtra("allx", (float) brushCanvas.getWidth());
                intent.putExtra("ally", (float) brushCanvas.getHeight());
                setResult(RESULT_OK, intent);
                CollageEditorActivity.previewBitmap = null;
                finish();
            }

        }

    }

    @Override
    protected void finalize() throws Throwable {

        super.finalize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // resultBitmap is not touched here, so the painted bitmap outlives this activity for the
        // caller.
        if (brushCanvas != null) {
            brushCanvas.release();

        }
        BitmapUtils.recycleView(shownImage);
        sourceBitmap = null;

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

}
