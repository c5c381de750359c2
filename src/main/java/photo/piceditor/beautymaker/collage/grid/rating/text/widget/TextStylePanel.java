/*
 * Builds a text style panel for a StickerTextView set through setTextFixedView: alignment buttons,
 * six shadow-direction buttons, an eight-position shadow seek bar, a stroke switch, a stroke color
 * gallery and a horizontal list of palette swatches. Most handlers write straight to the editor.
 * The alignment and direction buttons update their highlight through a shared Handler 100 ms
 * later, and direction state lives in selectedIndex over the parallel arrays imageButtons and
 * positions. The editor must be set before any control is touched, and refreshState copies its
 * stroke color, shadow and alignment back into the controls.
 */
package photo.piceditor.beautymaker.collage.grid.rating.text.widget;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.base.BaseViewHolder;
import photo.piceditor.beautymaker.collage.grid.base.HeaderFooterAdapter;
import photo.piceditor.beautymaker.collage.grid.text.ImageTextButton;
import photo.piceditor.beautymaker.collage.grid.text.StickerTextView;
import photo.piceditor.beautymaker.collage.grid.text.TextDrawer.ShadowDirection;
import photo.piceditor.beautymaker.collage.grid.text.TextDrawer;
import photo.piceditor.beautymaker.collage.grid.text.palette.ColorGallery;
import photo.piceditor.beautymaker.collage.grid.rating.color.ColorPalette;
import photo.piceditor.beautymaker.collage.grid.rating.color.GalleryListener;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * 字体设置面板
 */
public class TextStylePanel extends FrameLayout {
    private Context context;
    /**
     * Static, so one value is shared by every panel; onSizeChanged shows it in text_1, so it must
     * be set before the panel is sized.
     */
    public static String titleText;
    /**
     * Shown in text_2 on each size change, shared across panels like titleText.
     */
    public static String subtitleText;
    private StickerTextView textEditor;

    private FrameLayout alignLeftLayout;
    private FrameLayout alignCentreLayout;
    private FrameLayout alignRightLayout;

    private ImageTextButton alignLeftImg;
    private ImageTextButton alignCentreImg;
    private ImageTextButton alignRightImg;

    private ShadowSeekBar shadowSeekBar;

    ColorGallery strokeColorGallery;

    ImageView strokeSwitch;
    /**
     * Bound to the looper of the thread that builds the view, so the delayed runnables below run
     * on that thread 100 ms after each tap.
     */
    private Handler handler = new Handler();

    private ImageTextButton rightImg;
    private ImageTextButton rightBottomImg;
    private ImageTextButton bottomImg;
    private ImageTextButton leftBottomImg;
    private ImageTextButton topImg;
    private ImageTextButton leftTopImg;

    /**
     * Index into imageButtons and positions of the highlighted shadow button, or -1 when none; it
     * starts at 1, RIGHT_BOTTOM, without telling the editor.
     */
    private int selectedIndex = 1;
    private ImageTextButton[] imageButtons;
    /**
     * Parallel to imageButtons: positions[i] is the direction applied when imageButtons[i] is
     * chosen, so both arrays must keep the same order.
     */
    private ShadowDirection[] positions;

    /**
     * Swatch in the stroke list that shows its marker line; the starting -1 marks none, and only
     * taps in that list change it.
     */
    private int selectedColorIndex = -1;

    /**
     * The alignment frame and its image share this listener. The editor changes at once, while the
     * three highlights follow 100 ms later.
     */
    private OnClickListener leftAlignListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            textEditor.setTextAlign(TextDrawer.TextAlignment.LEFT);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alignLeftImg.setSelected(true);
                    alignCentreImg.setSelected(false);
                    alignRightImg.setSelected(false);
                }
            }, 100);
        }
    };

    private OnClickListener rightAlignListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            textEditor.setTextAlign(TextDrawer.TextAlignment.RIGHT);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alignLeftImg.setSelected(false);
                    alignCentreImg.setSelected(false);
                    alignRightImg.setSelected(true);
                }
            }, 100);
        }
    };

    private OnClickListener centreAlignListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            textEditor.setTextAlign(TextDrawer.TextAlignment.CENTER);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alignLeftImg.setSelected(false);
                    alignCentreImg.setSelected(true);
                    alignRightImg.setSelected(false);
                }
            }, 100);
        }
    };

    public TextStylePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TextStylePanel(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // Attaching with attachToRoot true puts the layout under this view, so the findViewById
        // calls below search it directly.
        inflater.inflate(R.layout.activity_edit_setting_view, this, true);

        shadowSeekBar = findViewById(R.id.shadow_seek_bar);

        alignLeftLayout = findViewById(R.id.alignment_left_fl);
        alignCentreLayout = findViewById(R.id.alignment_centre_fl);
        alignRightLayout = findViewById(R.id.alignment_right_fl);

        alignLeftImg = findViewById(R.id.alignment_left_img);
        alignCentreImg = findViewById(R.id.alignment_centre_img);
        alignRightImg = findViewById(R.id.alignment_right_img);

        rightImg = findViewById(R.id.imgr);
        rightBottomImg = findViewById(R.id.imgrb);
        bottomImg = findViewById(R.id.imgb);
        leftBottomImg = findViewById(R.id.imglb);
        topImg = findViewById(R.id.imgt);
        leftTopImg = findViewById(R.id.imglt);

        RecyclerView recyclerView3 = findViewById(R.id.recycler_view_textcolor3);
        // A one-row horizontal grid, used by the stroke swatch list set up at the end of this
        // method.
        LinearLayoutManager linearLayoutManager3 = new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerView3.setLayoutManager(linearLayoutManager3);

        alignLeftLayout.setOnClickListener(leftAlignListener);
        alignLeftImg.setOnClickListener(leftAlignListener);
        alignCentreLayout.setOnClickListener(centreAlignListener);
        alignCentreImg.setOnClickListener(centreAlignListener);
        alignRightLayout.setOnClickListener(rightAlignListener);
        alignRightImg.setOnClickListener(rightAlignListener);

        alignLeftImg.setImgPath("text/text_ui/img_alignment_left.png");
        alignLeftImg.setImgPressedPath("text/text_ui/img_alignment_left_pressed.png");
        alignCentreImg.setImgPath("text/text_ui/img_alignment_center.png");
        alignCentreImg.setImgPressedPath("text/text_ui/img_alignment_center_pressed.png");
        alignRightImg.setImgPath("text/text_ui/img_alignment_right.png");
        alignRightImg.setImgPressedPath("text/text_ui/img_alignment_right_pressed.png");

        rightImg.setImgID(R.drawable.cdsuv_nsbdkb);
        rightImg.setImgPressedID(R.drawable.vcsudv_bdshb);
        rightBottomImg.setImgID(R.drawable.cdsuv_bcdsb_njds);
        rightBottomImg.setImgPressedID(R.drawable.gcyudv_cdsb_nsdnb);
        bottomImg.setImgID(R.drawable.bc_bhcsb_cdbshb);
        bottomImg.setImgPressedID(R.drawable.cbdusb_ncsdn);
        leftBottomImg.setImgID(R.drawable.vcsdv_bshdb);
        leftBottomImg.setImgPressedID(R.drawable.cbsyud_bcshdb);
        topImg.setImgPressedID(R.drawable.cds_uihsbc_njsn);
        topImg.setImgID(R.drawable.cbfudb_ndsn_nsjdn);
        leftTopImg.setImgPressedID(R.drawable.vcsdv_cdsbk);
        leftTopImg.setImgID(R.drawable.vcsudv_bhsdb);

        // The order here fixes the indices the click handlers pass to setimgshow: 0 right, 1
        // right-bottom, 2 bottom, 3 left-bottom, 4 top, 5 left-top.
        imageButtons = new ImageTextButton[]{
                rightImg, rightBottomImg, bottomImg, leftBottomImg, topImg, leftTopImg
        };
        positions = new ShadowDirection[]{
                ShadowDirection.RIGHT, ShadowDirection.RIGHT_BOTTOM, ShadowDirection.BOTTOM, ShadowDirection.LEFT_BOTTOM, ShadowDirection.TOP,
                ShadowDirection.LEFT_TOP
        };
        alignLeftImg.loadImages();
        alignCentreImg.loadImages();
        alignRightImg.loadImages();

        rightImg.loadImages();
        rightBottomImg.loadImages();
        bottomImg.loadImages();
        leftBottomImg.loadImages();
        topImg.loadImages();
        leftTopImg.loadImages();

        // Initial highlights are button 1, right-bottom, and left alignment; the editor is not
        // changed here, so they hold until a tap or refreshState.
        imageButtons[selectedIndex].setSelected(true);
        alignLeftImg.setSelected(true);

        rightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setimgshow(0);
            }
        });
        rightBottomImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setimgshow(1);
            }
        });
        bottomImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setimgshow(2);
            }
        });
        leftBottomImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setimgshow(3);
            }
        });
        // Listeners are registered out of array order, but each passes its own index in
        // imageButtons, so left-top is 5 and top is 4.
        leftTopImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setimgshow(5);
            }
        });
        topImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setimgshow(4);
            }
        });

        shadowSeekBar.setListener(new ShadowSeekBar.OnShadowChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                // Seek bar positions 0 to 7 map clockwise from TOP to LEFT_TOP; any other index
                // leaves the shadow unchanged.
                switch (index) {
                    case 0:
                        textEditor.setPaintShadowLayer(ShadowDirection.TOP);
                        break;
                    case 1:
                        textEditor.setPaintShadowLayer(ShadowDirection.RIGHT_TOP);
                        break;
                    case 2:
                        textEditor.setPaintShadowLayer(ShadowDirection.RIGHT);
                        break;
                    case 3:
                        textEditor.setPaintShadowLayer(ShadowDirection.RIGHT_BOTTOM);
                        break;
                    case 4:
                        textEditor.setPaintShadowLayer(ShadowDirection.BOTTOM);
                        break;
                    case 5:
                        textEditor.setPaintShadowLayer(ShadowDirection.LEFT_BOTTOM);
                        break;
                    case 6:
                        textEditor.setPaintShadowLayer(ShadowDirection.LEFT);
                        break;
                    case 7:
                        textEditor.setPaintShadowLayer(ShadowDirection.LEFT_TOP);
                        break;
                }
            }
        });

        // Palette entries are hex strings without the leading '#', which is added before
        // Color.parseColor; an entry that is not six or eight hex digits makes parseColor throw.
        final List colors = Arrays.asList(ColorPalette.colors);
        // Must run before the adapter and before onSizeChanged or setTextFixedView, which all use
        // strokeColorGallery.
        initStrokeControls();
        HeaderFooterAdapter adapter3 = new HeaderFooterAdapter(context, colors) {
            @SuppressLint("WrongConstant")
            @Override
            public void convert(BaseViewHolder holder, int position) {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // A 100 px radius makes the swatch ends fully round whenever its shorter side is
                // at most 200 px.
                gd.setCornerRadius(100);//设置角
                gd.setColor(Color.parseColor("#" + (String) colors.get(position)));
                ((TextView) holder.findView(R.id.tv_text_item)).setBackground(gd);
                ImageView itemLine = holder.findImageView(R.id.iv_xz_itemLine);
                // Rebinding shows the marker only on the swatch at selectedColorIndex and hides it
                // on every other swatch.
                if (selectedColorIndex == position) {
                    itemLine.setVisibility(VISIBLE);
                } else {
                    itemLine.setVisibility(GONE);
                }
                holder.findView(R.id.tv_text_item).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped color goes to the editor both as a color and as its palette
                        // index, then notifyDataSetChanged rebinds every swatch so the marker
                        // moves to this one.
                        selectedColorIndex = position;
                        textEditor.setSideTracesColor(Color.parseColor("#" + (String) colors.get(position)));
                        textEditor.getTextDrawer().setSideTracesColorIndex(position);
                        textEditor.invalidate();
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_textcolor_two_layout;
            }
        };
        recyclerView3.setAdapter(adapter3);
    }

    /**
     * Tapping the direction that is already selected clears the shadow, but only if the editor
     * still uses that direction when the delayed check runs. selectedIndex is cleared only when the
     * shadow is cleared, and both branches update it only after the delay. A fast second tap
     * therefore sees the old index.
     */
    private void setimgshow(final int position) {
        if (position == selectedIndex) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Compares against the editor's shadow at run time, so if the seek bar set
                    // another direction during the delay, the repeat tap leaves it alone.
                    if (textEditor.getPaintShadowLayer() == positions[position]) {
                        textEditor.setPaintShadowLayer(ShadowDirection.NONE);
                        imageButtons[position].setSelected(false);
                        selectedIndex = -1;
                    }
                }
            }, 100);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // selectedIndex is -1 after a clear, leaving no old button to turn off. With 1
                    // selected, tapping bottom turns button 1 off and button 2 on, sets BOTTOM and
                    // stores 2.
                    if (selectedIndex >= 0) {
                        imageButtons[selectedIndex].setSelected(false);
                    }
                    imageButtons[position].setSelected(true);
                    textEditor.setPaintShadowLayer(positions[position]);
                    selectedIndex = position;
                }
            }, 100);
        }
    }

    /**
     * Sets the editor that every handler in this panel writes to. The gallery listener applies a
     * color only when it equals a palette entry, taking the first matching index, and does nothing
     * while the editor has no drawer. Because enabled starts true, the first callback is applied
     * too.
     */
    public void setTextFixedView(final StickerTextView textEditor) {
        this.textEditor = textEditor;
        strokeColorGallery.setListener(new GalleryListener() {
            private boolean enabled = true;

            @Override
            public void onColorChanged(int color) {
                for (int i = 0; textEditor.getTextDrawer() != null && enabled && i < ColorPalette.colorCount; i++) {
                    if (color == ColorPalette.getColor(i)) {
                        textEditor.setSideTracesColor(color);
                        textEditor.getTextDrawer().setSideTracesColorIndex(i);
                        textEditor.invalidate();
                        break;
                    }
                }
                if (!enabled) {
                    enabled = true;
                }
            }
        });

    }

    /**
     * Matches a ShadowDirection name such as "BOTTOM" to its index and selects that button through
     * setimgshow. Names absent from positions, such as "LEFT", do nothing, and the currently
     * selected name clears the shadow as a repeat tap would.
     */
    public void setpos(String striimgpos) {
        for (int i = 0; i < positions.length; i++) {
            if (positions[i].name().equals(striimgpos))
                setimgshow(i);
        }
    }

    @Override
    protected void onSizeChanged(int w, final int h, int oldw, int oldh) {
        // Any exception is printed and stops the rest of this block, so a failure in the
        // small-screen part also skips the gallery sizing.
        try {
            TextView tv_text1 = findViewById(R.id.text_1);
            TextView tv_text2 = findViewById(R.id.text_2);
            // Screens 480 px wide or less get shorter rows of 70 dp and 40 dp and 30 dp text views
            // using typeface 20 from FontRepository, whose list must hold at least 21 entries. The
            // casts need FrameLayout parents.
            if (DisplayUtil.getScreenWidthPx(getContext()) <= 480) {
                View ll_1 = findViewById(R.id.ll_1);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_1.getLayoutParams();
                layoutParams.height = DisplayUtil.dipToPx(getContext(), 70);
                ll_1.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams layoutText1Params = (FrameLayout.LayoutParams) tv_text1.getLayoutParams();
                layoutText1Params.height = DisplayUtil.dipToPx(getContext(), 30);
                tv_text1.setLayoutParams(layoutText1Params);
                tv_text1.setTypeface((Typeface) FontRepository.getTfList().get(20));

                View ll_3 = findViewById(R.id.ll_3);
                FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) ll_3.getLayoutParams();
                layoutParams3.height = DisplayUtil.dipToPx(getContext(), 40);
                ll_3.setLayoutParams(layoutParams3);

                FrameLayout.LayoutParams layoutText2Params = (FrameLayout.LayoutParams) tv_text2.getLayoutParams();
                layoutText2Params.height = DisplayUtil.dipToPx(getContext(), 30);
                tv_text2.setLayoutParams(layoutText2Params);
                tv_text2.setTypeface((Typeface) FontRepository.getTfList().get(20));
            }
            tv_text1.setText(titleText);
            tv_text2.setText(subtitleText);

            final int dh = DisplayUtil.pxToDip(getContext(), getResources().getDimension(R.dimen.basic_color_gallery_h));
            // The third argument is a LinearLayout weight, so the gallery's parent must be a
            // LinearLayout; its width is the panel width w.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(w, DisplayUtil.dipToPx(getContext(), dh), 48.0F);
            strokeColorGallery.setLayoutParams(layoutParams1);
            // dx is four fifths of dh by integer division, 40 for dh = 52, while offset stays
            // fixed at 20.
            int dx = dh / 5 * 4;
            int offset = 20;

            strokeColorGallery.setSizes(offset, dx, 0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshState() {
        if (textEditor != null && textEditor.getTextDrawer() != null) {
            int index = textEditor.getTextDrawer().getSideTracesColorIndex();
            if (index >= 0) {
                strokeColorGallery.setPointTo(index);
            }
        }
        // From here on, textEditor and its drawer must be non-null, so call this only after
        // setTextFixedView. The seek bar gets the direction's index in ShadowDirection.values(),
        // which lines up with the listener's 0-7 switch only while the enum is declared in that
        // order.
        ShadowDirection shadowDirection = textEditor.getTextDrawer().getShadowDirection();
        for (int i = 0; i < ShadowDirection.values().length; i++) {
            if (shadowDirection == ShadowDirection.values()[i]) {
                shadowSeekBar.setNowPosition(i);
                break;
            }
        }

        TextDrawer.TextAlignment textAlignment = textEditor.getTextDrawer().getTextAlignment();
        // An alignment other than these three leaves the buttons as they are.
        switch (textAlignment) {
            case LEFT:
                alignLeftImg.setSelected(true);
                alignCentreImg.setSelected(false);
                alignRightImg.setSelected(false);
                break;
            case CENTER:
                alignLeftImg.setSelected(false);
                alignCentreImg.setSelected(true);
                alignRightImg.setSelected(false);
                break;
            case RIGHT:
                alignLeftImg.setSelected(false);
                alignCentreImg.setSelected(false);
                alignRightImg.setSelected(true);
                break;
            default:
                break;
        }
    }

    public void prepareShadowSeekBar() {
        shadowSeekBar.prepare();
    }

    public void releaseShadowSeekBar() {
        shadowSeekBar.release();
    }


    /**
     * Looks up the stroke views and wires the switch, which flips the editor's side-trace flag and
     * mirrors it in the switch's selected state and the gallery's focusability.
     */
    void initStrokeControls() {
        strokeColorGallery = findViewById(R.id.stoke_color_gallery_view);
        strokeSwitch = findViewById(R.id.button_basic_stroke_switch);

        strokeColorGallery.setFocusable(true);
        strokeColorGallery.setPointerColor(getResources().getColor(R.color.edit_color_text_color));

        strokeSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch reads the editor's current flag rather than its own selected state,
                // so it stays in step even if the flag was changed elsewhere.
                if (textEditor.isShowSideTraces()) {
                    textEditor.setShowSideTraces(false);
                    strokeSwitch.setSelected(false);
                    strokeColorGallery.setFocusable(false);
                } else {
                    textEditor.setShowSideTraces(true);
                    strokeSwitch.setSelected(true);
                    strokeColorGallery.setFocusable(true);
                }
                if (textEditor != null) {
                    textEditor.invalidate();
                }
            }
        });
    }
}
