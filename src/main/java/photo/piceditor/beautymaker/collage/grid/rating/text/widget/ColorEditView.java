/*
 * Builds a color-editing panel for a StickerTextView. It inflates a layout, wires palette
 * galleries, texture galleries, two horizontal lists of palette colors, two alpha controls and a
 * background toggle, and pushes each choice into the editor and its TextDrawer. The editor must be
 * supplied through setColorListener before any click or gallery callback fires, because every
 * handler dereferences it. syncWithTextDrawer reads the drawer's stored indices back into the
 * galleries and then installs the gallery, slider and toggle listeners. An index below
 * ColorPalette.colorCount means a palette color, a larger one means a texture offset by
 * colorCount, and a negative background index means no background.
 */
package photo.piceditor.beautymaker.collage.grid.rating.text.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.base.BaseViewHolder;
import photo.piceditor.beautymaker.collage.grid.base.HeaderFooterAdapter;
import photo.piceditor.beautymaker.collage.grid.text.palette.ColorGallery;
import photo.piceditor.beautymaker.collage.grid.rating.color.ColorPalette;
import photo.piceditor.beautymaker.collage.grid.rating.color.GalleryListener;
import photo.piceditor.beautymaker.collage.grid.text.StickerTextView;
import photo.piceditor.beautymaker.collage.grid.text.TextDrawer;
import photo.piceditor.beautymaker.collage.grid.text.BackgroundTextureProvider;
import photo.piceditor.beautymaker.collage.grid.text.TextureItem;
import photo.piceditor.beautymaker.collage.grid.text.TextEffect.EffectLayer;
import photo.piceditor.beautymaker.collage.grid.share.AdjustSeekBar;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * Keeps the last chosen text and background indices and alphas in fields, so that the toggle
 * button, the sliders and syncWithTextDrawer can rebuild the editor's state without asking the
 * galleries.
 */
public class ColorEditView extends FrameLayout {
    private ColorGallery textColorGallery;
    private ColorGallery bgColorGallery;

    private SeekBar bgAlphaBar;
    private ImageView bgColorButton;
    /**
     * Holds the real alpha in 0..255, while both alpha controls show the inverted value 255 -
     * alpha; the default 128 gives a half-transparent background.
     */
    private int bgAlpha = 128;
    /**
     * Text starts fully opaque; this value is reapplied after every text color change.
     */
    private int textAlpha = 255;
    /**
     * Starts at -1 so no item in the first color list shows its selection line, since adapter
     * positions start at 0.
     */
    private int textColorIndex = -1;
    /**
     * Same -1 convention as textColorIndex, but it drives the selection line of the second color
     * list.
     */
    private int textStyleIndex = -1;
    /**
     * 当前是否调色板背景
     */
    private boolean bgPaletteMode = true;

    /**
     * 当前背景的颜色索引，小于调色板颜色数为调色板颜色，否则为背景纹理
     */
    private int bgColorIndex = 33;

    /**
     * 是否已有背景
     */
    private boolean bgEnabled = false;

    private boolean sizeInitialized = false;

    /**
     * 当前是否调色板文字
     */
    private boolean textPaletteMode = true;

    private AdjustSeekBar textAlphaSlider;
    private TextureGallery textTextureGallery;
    private TextureGallery bgTextureGallery;

    private StickerTextView textEditor;
    private Context context;

    public ColorEditView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ColorEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Both labels read these statics once in initViews, so they must be assigned before the view
     * is constructed; later changes do not reach the labels.
     */
    public static String backText;
    public static String testText;

    /**
     * Only builds and binds the views here; the gallery, slider and toggle listeners are added
     * later by syncWithTextDrawer through setupListeners.
     */
    private void initViews() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children belong to this FrameLayout and the
        // findViewById calls below resolve against it.
        inflater.inflate(R.layout.activity_edit_color_view, this, true);

        textColorGallery = findViewById(R.id.text_color_gallery);
        bgColorGallery = findViewById(R.id.bg_color_gallery);
        textColorGallery.setFocusable(true);
        textColorGallery.setPointerColor(getResources().getColor(R.color.edit_color_text_color));
        bgColorGallery.setFocusable(true);
        bgColorGallery.setPointerColor(getResources().getColor(R.color.edit_color_text_color));

        textAlphaSlider = findViewById(R.id.text_alpha);

        bgAlphaBar = findViewById(R.id.bg_alpha);
        bgColorButton = findViewById(R.id.btn_bg_color);

        textTextureGallery = findViewById(R.id.text_texture_gallery);
        // The text and background texture galleries get different adapter classes, so they can
        // list different texture sets.
        ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter(getContext());
        textTextureGallery.setAdapter(imageGalleryAdapter);
        textTextureGallery.setPointerColor(getResources().getColor(R.color.edit_color_text_color));

        bgTextureGallery = findViewById(R.id.bg_texture_gallery);
        CollageGalleryAdapter collageGalleryAdapter = new CollageGalleryAdapter(getContext());
        bgTextureGallery.setAdapter(collageGalleryAdapter);
        bgTextureGallery.setPointerColor(getResources().getColor(R.color.edit_color_text_color));

        TextView testcolor = findViewById(R.id.testcolor);
        testcolor.setText(testText);
        TextView backtext = findViewById(R.id.backtext);
        backtext.setText(backText);
        RecyclerView recycler_view_textcolor = findViewById(R.id.recycler_view_textcolor);
        RecyclerView recycler_view_textcolor2 = findViewById(R.id.recycler_view_textcolor2);
        // Both recycler lists are single-row grids that scroll horizontally.
        recycler_view_textcolor2.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));

        // Both lists share this raw list of palette entries; each entry is a hex string without
        // '#', which convert prefixes, so an entry "FF0000" is parsed as "#FF0000".
        List colors = Arrays.asList(ColorPalette.colors);
        recycler_view_textcolor.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
        // The first list sets the text color and records the chosen palette position as the
        // drawer's color index.
        HeaderFooterAdapter baseAdapter = new HeaderFooterAdapter(context, colors) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_textcolor_two_layout;
            }

            @SuppressLint("WrongConstant")
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.findTextView(R.id.tv_text_item);

                //圆
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // A radius of 100 exceeds half of a small item's side, so the rectangle is drawn
                // with fully rounded ends.
                drawable.setCornerRadius(100f);
                drawable.setColor(Color.parseColor("#" + ((String) colors.get(position))));
                TextView view = (TextView) holder.findView(R.id.tv_text_item);
                view.setBackground(drawable);

                ImageView imageView = holder.findImageView(R.id.iv_xz_itemLine);
                // Only the item whose position equals textColorIndex shows the marker; the
                // notifyDataSetChanged call in the click handler rebinds every item, which hides
                // the previously marked one.
                if (textColorIndex == position) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                holder.findView(R.id.tv_text_item).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is created at each bind, so it captures the position of the
                        // item it is bound to.
                        textColorIndex = position;
                        textEditor.setTextColor(Color.parseColor("#" + ((String) colors.get(position))));
                        // Reapplies the stored alpha so the new color is drawn at the opacity last
                        // chosen on the slider.
                        textEditor.setTextAlpha(textAlpha);

                        // 设置TextDrawer的状态
                        TextDrawer textDrawer = textEditor.getTextDrawer();
                        if (textDrawer != null) {
                            // Stores the palette position in the drawer so that syncWithTextDrawer
                            // can restore this selection later.
                            textDrawer.setColorIndex(position);
                        }

                        // 通知更新界面
                        notifyDataSetChanged();

                    }
                });

            }
        };
        recycler_view_textcolor.setAdapter(baseAdapter);


        /**
         * 点击了颜色选择器
         */
        recycler_view_textcolor2.setAdapter(new HeaderFooterAdapter(context, colors) {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_textcolor_two_layout;
            }

            @SuppressLint("WrongConstant")
            @Override
            public void convert(BaseViewHolder holder, int position) {

                //圆
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setCornerRadius(100f);
                drawable.setColor(Color.parseColor("#" + ((String) colors.get(position))));
                TextView view = (TextView) holder.findView(R.id.tv_text_item);
                view.setBackground(drawable);

                ImageView imageView = holder.findImageView(R.id.iv_xz_itemLine);
                if (textStyleIndex == position) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                holder.findView(R.id.tv_text_item).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textStyleIndex = position;
                        // Removes the current background layers before new layers are added, so
                        // layers do not pile up across clicks.
                        textEditor.clearBackground();
                        EffectLayer effectLayer = new EffectLayer(textEditor.getTextDrawer(),
                                new ColorDrawable(position),
                                new Rect(-15, -10, 15, 10)
                        );
                        textEditor.addEffectLayer(effectLayer, null, null, null, null);
                        // The stored background alpha is applied after the layer is added, so it
                        // affects the new layer.
                        textEditor.setBgAlpha(bgAlpha);
                        // 设置TextDrawer的状态
                        TextDrawer textDrawer = textEditor.getTextDrawer();
                        if (textDrawer != null) {
                            textDrawer.setBgColorIndex(position);
                        }
                        textEditor.invalidate();
                        // Marking the background as enabled lets bgAlphaBar push changes to the
                        // editor and makes the next toggle click remove the background.
                        bgEnabled = true;
                        if (!bgColorButton.isSelected()) {
                            bgColorButton.setSelected(true);
                        }
                        bgColorIndex = position;
                        // Picks the drawable from the index: below colorCount it is a palette
                        // color, otherwise it is the texture at bgColorIndex - colorCount, so
                        // index colorCount + 2 selects texture item 2.
                        if (bgColorIndex < ColorPalette.colorCount) {
                            EffectLayer effectLayer1 = new EffectLayer(textEditor.getTextDrawer(), new ColorDrawable(ColorPalette.getColor(bgColorIndex)),
                                    new Rect(-15, -10, 15, 10));
                            textEditor.addEffectLayer(effectLayer1, null, null, null, null);
                        } else {
                            TextureItem textureItem = (TextureItem) BackgroundTextureProvider.getInstance(ColorEditView.this.getContext())
                                    .getItem(bgColorIndex - ColorPalette.colorCount);
                            textEditor.getTextDrawer().setBgColorIndex(bgColorIndex);

                            BitmapDrawable drawable = new BitmapDrawable(ColorEditView.this.getResources(),
                                    textureItem.getLocalImageBitmap());
                            // 重复平铺纹理
                            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            EffectLayer effectLayer1 = new EffectLayer(textEditor.getTextDrawer(), drawable,
                                    new Rect(-15, -10, 15, 10)
                            );
                            textEditor.addEffectLayer(effectLayer1, null, null, null, null);
                        }


                        // 通知更新界面
                        notifyDataSetChanged();

                    }
                });
            }
        });
    }

    /**
     * Sizes the galleries from the new width w: the color galleries take the dimension-based
     * height, and the texture galleries a fixed 40 dip.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeInitialized) {
            sizeInitialized = true;
            return;
        }
        // The dimension is turned into an integer dip value and then back to pixels; that dip
        // value also feeds the stroke width below.
        int colorGalleryHeightDip = DisplayUtil.pxToDip(getContext(), getResources().getDimension(R.dimen.basic_color_gallery_h));
        int colorGalleryHeightPx = DisplayUtil.dipToPx(getContext(), colorGalleryHeightDip);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, colorGalleryHeightPx, Gravity.TOP);
        textColorGallery.setLayoutParams(params);
        bgColorGallery.setLayoutParams(params);

        // Integer division drops the remainder before multiplying, so 50 dip gives 10 * 4 = 40,
        // and 48 dip gives 9 * 4 = 36.
        int strokeWidth = colorGalleryHeightDip / 5;
        strokeWidth = strokeWidth * 4;
        textColorGallery.setSizes(20, strokeWidth, 0, true);
        bgColorGallery.setSizes(20, strokeWidth, 0, true);

        // One params object is shared by both texture galleries, so they get the same width and
        // height.
        params = new LinearLayout.LayoutParams(w, DisplayUtil.dipToPx(getContext(), 40.0F), Gravity.TOP);
        textTextureGallery.setLayoutParams(params);
        textTextureGallery.setSizes(30, 30, 0, true);
        bgTextureGallery.setLayoutParams(params);
        bgTextureGallery.setSizes(30, 30, 0, true);
    }

    /**
     * Stores the editor that all handlers in this view write to; call it before syncWithTextDrawer
     * and before the user can touch any control.
     */
    public void setColorListener(StickerTextView textEditor) {
        this.textEditor = textEditor;
    }

    /**
     * 从文字渲染中获取信息更新颜色界面
     */
    public void syncWithTextDrawer() {
        // Returning here also skips setupListeners, so the galleries and sliders stay without
        // listeners until a sync runs with an editor and drawer present.
        if (textEditor == null || textEditor.getTextDrawer() == null) {
            return;
        }
        // 文字颜色
        int colorIndex = textEditor.getTextDrawer().getColorIndex();
        // Palette text color: the color gallery points at the stored index, and the texture
        // gallery is parked on a fixed item with its pointer hidden.
        if (0 <= colorIndex && colorIndex < ColorPalette.colorCount) {
            textPaletteMode = true;
            textTextureGallery.setPointTo(6);
            textColorGallery.setPointTo(colorIndex);

            textColorGallery.setPointerVisibility(View.VISIBLE);
            textTextureGallery.setPointerVisibility(View.INVISIBLE);
            textColorGallery.invalidate();

            textAlpha = textEditor.getTextDrawer().getTextAlpha();
            // The slider shows 255 - alpha, so alpha 255 gives progress 0 and alpha 200 gives
            // progress 55; the slider listener reverses this.
            textAlphaSlider.setProgress(255 - textAlpha);
            textTextureGallery.invalidate();
        } else if (colorIndex >= ColorPalette.colorCount) {
            textPaletteMode = false;
            textColorGallery.setPointTo(33);
            textTextureGallery.setPointTo(colorIndex - ColorPalette.colorCount);
            textAlpha = textEditor.getTextDrawer().getTextAlpha();
            textAlphaSlider.setProgress(255 - textAlpha);

            textTextureGallery.setPointerVisibility(View.VISIBLE);
            textColorGallery.setPointerVisibility(View.INVISIBLE);
            textTextureGallery.invalidate();
            textColorGallery.invalidate();
        }

        // 背景颜色
        int bgIndex = textEditor.getTextDrawer().getBgColorIndex();
        // There are three background cases: a palette index, a texture index, or a negative index
        // for no background.
        if (0 <= bgIndex && bgIndex < ColorPalette.colorCount) {
            bgPaletteMode = true;
            bgColorIndex = bgIndex;
            bgTextureGallery.setPointTo(5);
            bgColorGallery.setPointTo(bgColorIndex);
            bgAlpha = textEditor.getTextDrawer().getBgAlpha();
            bgAlphaBar.setProgress(255 - bgAlpha);
            bgColorGallery.setPointerVisibility(View.VISIBLE);

            bgTextureGallery.setPointerVisibility(View.INVISIBLE);
        }
        else if (bgIndex >= ColorPalette.colorCount) {
            bgPaletteMode = false;
            bgColorIndex = bgIndex;
            bgColorGallery.setPointTo(33);
            bgTextureGallery.setPointTo(bgColorIndex - ColorPalette.colorCount);
            bgAlpha = textEditor.getTextDrawer().getBgAlpha();
            bgAlphaBar.setProgress(255 - bgAlpha);

            bgColorGallery.setPointerVisibility(View.INVISIBLE);
            bgTextureGallery.setPointerVisibility(View.VISIBLE);
        } else {
            bgColorGallery.setPointTo(33);
            bgTextureGallery.setPointTo(5);

            bgColorGallery.setPointerVisibility(View.INVISIBLE);
            bgTextureGallery.setPointerVisibility(View.INVISIBLE);
        }
        // The enabled flag and the button state follow the drawer, so a negative index leaves the
        // alpha bar without effect until a background is chosen again.
        bgEnabled = bgIndex >= 0;
        bgColorButton.setSelected(bgEnabled);

        // Each sync creates new listener objects, so their counters and flags start over from
        // their initial values.
        setupListeners();
    }

    /**
     * Installs the handlers that turn gallery, slider and button events into editor changes; the
     * first callbacks after installation are filtered as described below.
     */
    private void setupListeners() {
        textColorGallery.setListener(new GalleryListener() {
            private boolean armed = true;

            @Override
            public void onColorChanged(int gColor) {
                // A linear search maps the reported color back to its palette index, and the first
                // match wins if two entries are equal; a color not in the palette changes nothing.
                for (int i = 0; armed && i < ColorPalette.colorCount; i++) {
                    if (gColor == ColorPalette.getColor(i)) {
                        textColorGallery.setPointerVisibility(View.VISIBLE);
                        textTextureGallery.setPointerVisibility(View.INVISIBLE);
                        textEditor.setTextColor(gColor);
                        textEditor.setTextAlpha(textAlpha);

                        // 设置TextDrawer的状态
                        TextDrawer textDrawer = textEditor.getTextDrawer();
                        if (textDrawer != null) {
                            textDrawer.setColorIndex(i);
                        }
                        break;
                    }
                }
                if (!armed) {
                    armed = true;
                }
            }
        });

        bgColorGallery.setListener(new GalleryListener() {
            // 前两次回调不处理
            private int count = 0;
            private boolean armed = false;

            @Override
            public void onColorChanged(int gColor) {
                // On the first callback count is 1 and nothing runs; on the second, count is 2 but
                // armed is still false, so the loop is skipped and only armed is set; from the
                // third callback on the color is applied.
                count++;
                if (count >= 2) {
                    for (int i = 0; armed && i < ColorPalette.colorCount; i++) {
                        if (gColor == ColorPalette.getColor(i)) {
                            bgColorGallery.setPointerVisibility(View.VISIBLE);
                            bgTextureGallery.setPointerVisibility(View.INVISIBLE);
                            // Clears the old background before the palette color layer is added,
                            // so only one background remains.
                            textEditor.clearBackground();
                            EffectLayer effectLayer = new EffectLayer(textEditor.getTextDrawer(),
                                    new ColorDrawable(gColor),
                                    new Rect(-15, -10, 15, 10)
                            );
                            textEditor.addEffectLayer(effectLayer, null, null, null, null);
                            // Applies the stored opacity to the layer that was just added.
                            textEditor.setBgAlpha(bgAlpha);
                            // 设置TextDrawer的状态
                            TextDrawer textDrawer = textEditor.getTextDrawer();
                            if (textDrawer != null) {
                                textDrawer.setBgColorIndex(i);
                            }
                            textEditor.invalidate();
                            bgEnabled = true;
                            if (!bgColorButton.isSelected()) {
                                bgColorButton.setSelected(true);
                            }
                            // Remembering the palette index lets the toggle button rebuild this
                            // background after it has been switched off.
                            bgColorIndex = i;
                            break;
                        }
                    }
                    if (!armed) {
                        armed = true;
                    }
                }
            }
        });

        // The slider reports the inverted value, so the real alpha is recovered before it is
        // stored and applied.
        textAlphaSlider.setListener(new AdjustSeekBar.AlphaListener() {
                                        @Override
                                        public void onProgressChanged(int alpha) {
                                            // For example, progress 55 becomes alpha 200, and
                                            // progress 0 becomes alpha 255 (opaque).
                                            alpha = 255 - alpha;
                                            textEditor.setTextAlpha(alpha);
                                            textAlpha = alpha;
                                            textEditor.invalidate();
                                        }

                                        @Override
                                        public void onStopTracking(int alpha) {
                                        }
                                    }
        );
        // bgAlpha is stored on every change but only pushed while a background exists, so changes
        // made while it is off are applied by the next toggle.
        bgAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgAlpha = 255 - progress;
                if (bgEnabled) {
                    textEditor.setBgAlpha(bgAlpha);
                    textEditor.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The button toggles the background; when it turns the background on, it rebuilds it from
        // bgColorIndex and bgAlpha.
        bgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgEnabled) {
                    bgColorButton.setSelected(false);
                    textEditor.clearBackground();
                    textEditor.invalidate();
                    bgEnabled = false;
                    // -1 marks the drawer as having no background, and syncWithTextDrawer reads
                    // any negative index as disabled.
                    textEditor.getTextDrawer().setBgColorIndex(-1);
                } else {
                    textEditor.clearBackground();
                    // Uses the same palette or texture split as the color list: textures start at
                    // colorCount.
                    if (bgColorIndex < ColorPalette.colorCount) {
                        EffectLayer effectLayer = new EffectLayer(textEditor.getTextDrawer(), new ColorDrawable(ColorPalette.getColor(bgColorIndex)),
                                new Rect(-15, -10, 15, 10));
                        textEditor.addEffectLayer(effectLayer, null, null, null, null);
                        textEditor.getTextDrawer().setBgColorIndex(bgColorIndex);
                    } else {
                        TextureItem textureItem = (TextureItem) BackgroundTextureProvider.getInstance(getContext())
                                .getItem(bgColorIndex - ColorPalette.colorCount);

                        // Both branches rewrite the drawer index, and the check below shows the
                        // palette pointer for a palette color.
                        textEditor.getTextDrawer().setBgColorIndex(bgColorIndex);
                        BitmapDrawable drawable = new BitmapDrawable(getResources(),
                                textureItem.getLocalImageBitmap());
                        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        EffectLayer effectLayer = new EffectLayer(textEditor.getTextDrawer(), drawable,
                                new Rect(-15, -10, 15, 10)
                        );
                        textEditor.addEffectLayer(effectLayer, null, null, null, null);
                    }
                    // Reapplies the stored opacity, including any value set on the alpha bar while
                    // the background was off.
                    textEditor.setBgAlpha(bgAlpha);
                    textEditor.invalidate();
                    bgColorButton.setSelected(true);
                    bgEnabled = true;

                    if (bgColorIndex < ColorPalette.colorCount) {
                        bgColorGallery.setPointerVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The count is set when the listener is created, but textPaletteMode is read at each
        // callback; in texture mode every callback is applied.
        textTextureGallery.setOnChangedListener(new TextureGallery.TextureGalleryListener() {
            // 调色板模式下先忽略两次回调
            int count = 0;

            @Override
            public void onChanged(TextureItem textureItem, int position) {
                // In palette mode the first two callbacks only increment count, and the third and
                // later ones apply the texture.
                if (textPaletteMode && count < 2) {
                    count++;
                } else {
                    textTextureGallery.setPointerVisibility(View.VISIBLE);
                    textColorGallery.setPointerVisibility(View.INVISIBLE);
                    textEditor.setShaderBitmap(textureItem.getLocalImageBitmap());

                    // 设置TextDrawer的状态
                    TextDrawer textDrawer = textEditor.getTextDrawer();
                    if (textDrawer != null) {
                        // Stores position + colorCount so that syncWithTextDrawer takes its
                        // texture branch; position 3 is stored as colorCount + 3 and then pointed
                        // back to texture 3.
                        textDrawer.setColorIndex(position + ColorPalette.colorCount);
                    }
                }
            }
        });

        // Mirrors the text texture listener, but it replaces the text background and remembers the
        // choice in bgColorIndex for the toggle.
        bgTextureGallery.setOnChangedListener(new TextureGallery.TextureGalleryListener() {
            // 调色板模式下先忽略两次回调
            int count = 0;

            @Override
            public void onChanged(TextureItem textureItem, int position) {
                if (bgPaletteMode && count < 2) {
                    count++;
                } else {
                    // Offsets the texture position past the palette, using the same encoding that
                    // the toggle and syncWithTextDrawer decode.
                    bgColorIndex = position + ColorPalette.colorCount;

                    bgTextureGallery.setPointerVisibility(View.VISIBLE);
                    bgColorGallery.setPointerVisibility(View.INVISIBLE);
                    textEditor.clearBackground();

                    BitmapDrawable drawable = new BitmapDrawable(getResources(),
                            textureItem.getLocalImageBitmap());
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    EffectLayer effectLayer = new EffectLayer(textEditor.getTextDrawer(), drawable,
                            new Rect(-15, -10, 15, 10)
                    );
                    textEditor.addEffectLayer(effectLayer, null, null, null, null);
                    // Applies the stored opacity after the new texture layer is added.
                    textEditor.setBgAlpha(bgAlpha);
                    textEditor.invalidate();
                    // 设置TextDrawer的状态
                    textEditor.getTextDrawer().setBgColorIndex(bgColorIndex);
                    // A texture pick turns the background on even if it was toggled off, and marks
                    // the button as selected to match.
                    bgEnabled = true;
                    if (!bgColorButton.isSelected()) {
                        bgColorButton.setSelected(true);
                    }
                }
            }
        });
    }
}
