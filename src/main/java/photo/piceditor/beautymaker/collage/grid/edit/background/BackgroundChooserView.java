/*
 * Builds a background picker strip for the collage editor from one inflated layout and forwards
 * the user's choice to a single OnBgBarItemClickListener. The None, Blur and Photo tiles only call
 * the listener, while the Color tile and the eight image-group tiles hide the tile grid and swap a
 * freshly built ColorBackgroundView or ImageChooserView into a sub-container. Each sub-panel's
 * back action calls showFunctionArea, which empties the sub-container and shows the grid again.
 * Twelve border views mark the last tapped tile, one visible at a time. The tile bitmaps are owned
 * here and must be released through recycleBitmaps or onAnimationEnd once the view is no longer
 * shown.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import me.googleads.AssetSticker;
import me.googleads.BitmapCache;
import me.googleads.BitmapScaler;
import me.googleads.BitmapUtils;
import me.googleads.ColorItem;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.MemoryConfig;
import photo.piceditor.beautymaker.collage.grid.effect.BlurUtil;
import photo.piceditor.beautymaker.collage.grid.edit.background.color.ColorBackgroundView;
import photo.piceditor.beautymaker.collage.grid.editor.background.image.ImageChooserView;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * A FrameLayout whose children all come from one layout inflated in init. Register a listener with
 * setOnBgBarItemClickListener before the user taps: the None, Blur and Photo tiles do nothing at
 * all, not even move the highlight, while it is null. The Color and image tiles still open their
 * panels without a listener, but what the user picks there is dropped.
 */
public class BackgroundChooserView extends FrameLayout {
    /**
     * Stored by every constructor before init runs, because init needs it to get the
     * LayoutInflater.
     */
    private Context context;
    /**
     * Written only by recycleBitmaps, which sets it back to null.
     */
    private Fragment fragment = null;

    /**
     * Tiles of the main grid: None, Color, Blur, the eight image groups and the Photo tile. Each
     * is bound to the bitmap field of the same name in init.
     */
    private ImageView noneImage;
    private ImageView colorImage;
    private ImageView blurImage;
    private ImageView image1View;
    private ImageView image2View;
    private ImageView image3View;
    private ImageView image4View;
    private ImageView image5View;
    private ImageView image6View;
    private ImageView image7View;
    private ImageView image8View;
    private ImageView addImage;

    /**
     * Icons shown by the tiles. This view loads them and recycles them in recycleBitmaps. Each
     * ImageView is cleared before its bitmap is recycled so it never draws a recycled bitmap.
     */
    private Bitmap noneBitmap;
    private Bitmap colorBitmap;
    private Bitmap blurBitmap;
    private Bitmap image1Bitmap;
    private Bitmap image2Bitmap;
    private Bitmap image3Bitmap;
    private Bitmap image4Bitmap;
    private Bitmap image5Bitmap;
    private Bitmap image6Bitmap;
    private Bitmap image7Bitmap;
    private Bitmap image8Bitmap;
    private Bitmap addBitmap;

    /**
     * Selection frames, one per tile. Every tile click shows exactly one frame and hides the other
     * eleven: 1 is None, 2 Blur, 3 Photo, 4 Color, and 5 to 12 are image groups 1 to 8.
     */
    private View borderLine1;
    private View borderLine2;
    private View borderLine3;
    private View borderLine4;
    private View borderLine5;
    private View borderLine6;
    private View borderLine7;
    private View borderLine8;
    private View borderLine9;
    private View borderLine10;
    private View borderLine11;
    private View borderLine12;

    /**
     * subContainer holds at most one sub-panel at a time, because every opener calls
     * removeAllViews before addView. functionArea is the tile grid, hidden while a panel is open.
     */
    private FrameLayout subContainer;
    private View functionArea;

    /**
     * May be null. Each use checks it first, so callbacks raised before registration are dropped.
     */
    private OnBgBarItemClickListener listener;

    /**
     * Passed unchanged into every ColorBackgroundView and ImageChooserView this class builds.
     * Nothing in this class writes it after the initial 0, though it is package-visible.
     */
    int selectedIndex = 0;

    /**
     * Only getIconBitmap reads this map, using key 0 as the BitmapCache key. No entries are put
     * into it in this class.
     */
    private Map<Integer, String> iconPaths = new HashMap<>();


    /**
     * Code-only constructor. Like the other two, it stores the context before calling init.
     */
    public BackgroundChooserView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Constructor used when the view is inflated from XML. It has the same init path as the other
     * constructors.
     */
    public BackgroundChooserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Style-aware constructor, with the same setup as the other two.
     */
    public BackgroundChooserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Wires the whole view in one pass. It inflates the layout, looks up the tiles and frames,
     * loads and binds the twelve icons, overrides the tile captions, and attaches one click
     * handler per tile. It runs once per instance from a constructor, so any bitmap recycled later
     * is not reloaded unless resetNoneBackground does it for the None icon.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate adds the layout's views under this FrameLayout and
        // returns this. That is why the later plain findViewById calls on this find the same views
        // as rootView.findViewById.
        View rootView = inflater.inflate(R.layout.bvsdv_bg_nsduycgs, this, true);
        noneImage = rootView.findViewById(R.id.img_background_none);
        colorImage = rootView.findViewById(R.id.img_background_color);
        blurImage = rootView.findViewById(R.id.img_background_blur);
        image1View = rootView.findViewById(R.id.img_background_image1);
        image2View = rootView.findViewById(R.id.img_background_image2);
        image3View = rootView.findViewById(R.id.img_background_image3);
        image4View = rootView.findViewById(R.id.img_background_image4);
        image5View = rootView.findViewById(R.id.img_background_image5);
        image6View = rootView.findViewById(R.id.img_background_image6);
        image7View = rootView.findViewById(R.id.img_background_image7);
        image8View = rootView.findViewById(R.id.img_background_image8);
        addImage = rootView.findViewById(R.id.img_background_add);

        borderLine1 = rootView.findViewById(R.id.img_kuang_line_1);
        borderLine2 = rootView.findViewById(R.id.img_kuang_line_2);
        borderLine3 = rootView.findViewById(R.id.img_kuang_line_3);
        borderLine4 = rootView.findViewById(R.id.img_kuang_line_4);
        borderLine5 = rootView.findViewById(R.id.img_kuang_line_5);
        borderLine6 = rootView.findViewById(R.id.img_kuang_line_6);
        borderLine7 = rootView.findViewById(R.id.img_kuang_line_7);
        borderLine8 = rootView.findViewById(R.id.img_kuang_line_8);
        borderLine9 = rootView.findViewById(R.id.img_kuang_line_9);
        borderLine10 = rootView.findViewById(R.id.img_kuang_line_10);
        borderLine11 = rootView.findViewById(R.id.img_kuang_line_11);
        borderLine12 = rootView.findViewById(R.id.img_kuang_line_12);

        // Icons for the four fixed tiles come from drawable resources.
        noneBitmap = BitmapUtils.loadResource(getResources(), R.drawable.cdsgb_iamge_none);
        blurBitmap = BitmapUtils.loadResource(getResources(), R.drawable.cdsscds_blur);
        addBitmap = BitmapUtils.loadResource(getResources(), R.drawable.cbshdb_imcdse_add);
        colorBitmap = BitmapUtils.loadResource(getResources(), R.drawable.bg_cnshdvb);

        // Each image group's icon is read from its own numbered asset folder, groups 1 to 8. If a
        // load yields null, the tile simply shows nothing and recycleBitmaps skips that field.
        image1Bitmap = BitmapUtils.loadAsset(getResources(), "cdscdss/bg1/bg_group_icon.png");
        image2Bitmap = BitmapUtils.loadAsset(getResources(), "cdscdss/bg2/bg_group_icon.png");
        image3Bitmap = BitmapUtils.loadAsset(getResources(), "cdscdss/bg3/bg_group_icon.png");
        image4Bitmap = BitmapUtils.loadAsset(getResources(), "cdscdss/bg4/bg_group_icon.png");
        image5Bitmap = BitmapUtils.loadAsset(getResources(), "cdscdss/bg5/bg_group_icon.png");
        image6Bitmap = BitmapUtils.loadAsset(getResources(), "cdscdss/bg6/bg_group_icon.png");
        image7Bitmap = BitmapUtils.loadAsset(getResources(), "cdscdss/bg7/bg_group_icon.png");
        image8Bitmap = BitmapUtils.loadAsset(getResources(), "cdscdss/bg8/bg_group_icon.png");

        // Binding happens only after every bitmap load has finished, so each ImageView receives
        // whatever its field holds at this point.
        addImage.setImageBitmap(addBitmap);
        noneImage.setImageBitmap(noneBitmap);
        blurImage.setImageBitmap(blurBitmap);
        colorImage.setImageBitmap(colorBitmap);
        image1View.setImageBitmap(image1Bitmap);
        image2View.setImageBitmap(image2Bitmap);
        image3View.setImageBitmap(image3Bitmap);
        image4View.setImageBitmap(image4Bitmap);
        image5View.setImageBitmap(image5Bitmap);
        image6View.setImageBitmap(image6Bitmap);
        image7View.setImageBitmap(image7Bitmap);
        image8View.setImageBitmap(image8Bitmap);
        // Captions are set in code, so they replace any text the layout gives these TextViews.
        TextView addText = findViewById(R.id.txt_background_add);
        addText.setText("Photo");
        TextView noneText = findViewById(R.id.txt_background_none);
        noneText.setText("None");
        TextView blurText = findViewById(R.id.txt_background_blur);
        blurText.setText("Blur");
        TextView colorText = findViewById(R.id.txt_background_color);
        colorText.setText("Color");
        TextView waterColorText = findViewById(R.id.txt_background_image1);
        waterColorText.setText("WaterColor");
        TextView bloomText = findViewById(R.id.txt_background_image2);
        bloomText.setText("Bloom");
        TextView stripeText = findViewById(R.id.txt_background_image3);
        stripeText.setText("Stripe");
        TextView patternText = findViewById(R.id.txt_background_image4);
        patternText.setText("Patterm");
        TextView loveText = findViewById(R.id.txt_background_image5);
        loveText.setText("Love");
        TextView wallpaperText = findViewById(R.id.txt_background_image6);
        wallpaperText.setText("Wallpaper");
        TextView vintageText = findViewById(R.id.txt_background_image7);
        vintageText.setText("Vintage");
        TextView sentimentText = findViewById(R.id.txt_background_image8);
        sentimentText.setText("Sentiment");

        // Looked up once and reused by every panel opener, by showFunctionArea and by
        // isFunctionAreaHidden.
        subContainer = rootView.findViewById(R.id.ly_background_sub);
        functionArea = rootView.findViewById(R.id.function_area);

        // The None tile opens no panel. It reports a ColorItem built here straight to the
        // listener.
        noneImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index -1 marks this item as the None choice rather than an entry from the color
                // panel.
                ColorItem pickInfo = new ColorItem();
                pickInfo.setName("");
                pickInfo.setIndex(-1);
                // The frame moves only when a listener exists, so with no listener the tap leaves
                // both the highlight and the callbacks untouched.
                if (listener != null) {
                    borderLine1.setVisibility(View.VISIBLE);
                    borderLine2.setVisibility(View.INVISIBLE);
                    borderLine3.setVisibility(View.INVISIBLE);
                    borderLine4.setVisibility(View.INVISIBLE);
                    borderLine5.setVisibility(View.INVISIBLE);
                    borderLine6.setVisibility(View.INVISIBLE);
                    borderLine7.setVisibility(View.INVISIBLE);
                    borderLine8.setVisibility(View.INVISIBLE);
                    borderLine9.setVisibility(View.INVISIBLE);
                    borderLine10.setVisibility(View.INVISIBLE);
                    borderLine11.setVisibility(View.INVISIBLE);
                    borderLine12.setVisibility(View.INVISIBLE);
                    listener.onColorSelected(pickInfo);
                }
            }
        });
        // Opens the color sub-panel in place of the tile grid. Unlike None, Blur and Photo, this
        // runs whether or not a listener is set.
        colorImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new panel is built on every tap and starts from selectedIndex. Nothing from an
                // earlier color panel is carried over.
                final ColorBackgroundView coorBackgroundChooser = new ColorBackgroundView(getContext(), null, selectedIndex);
                coorBackgroundChooser.setOnPPCollageBackgroundColorChooseListener(new ColorBackgroundView.
                        OnBackgroundColorChooseListener() {
                    // The panel's back action returns to the grid. showFunctionArea also removes
                    // this panel from subContainer, so it is dropped.
                    @Override
                    public void onBack() {
                        showFunctionArea();
                    }

                    @Override
                    public void onColorChosen(ColorItem info) {
                        if (listener != null) {
                            listener.onColorSelected(info);
                        }
                    }
                });
                // Frame 4 marks the Color tile.
                borderLine1.setVisibility(View.INVISIBLE);
                borderLine2.setVisibility(View.INVISIBLE);
                borderLine3.setVisibility(View.INVISIBLE);
                borderLine4.setVisibility(View.VISIBLE);
                borderLine5.setVisibility(View.INVISIBLE);
                borderLine6.setVisibility(View.INVISIBLE);
                borderLine7.setVisibility(View.INVISIBLE);
                borderLine8.setVisibility(View.INVISIBLE);
                borderLine9.setVisibility(View.INVISIBLE);
                borderLine10.setVisibility(View.INVISIBLE);
                borderLine11.setVisibility(View.INVISIBLE);
                borderLine12.setVisibility(View.INVISIBLE);
                // The grid is hidden rather than removed, so its views and frame state survive
                // until showFunctionArea makes it visible again.
                functionArea.setVisibility(View.INVISIBLE);
                // Clearing first keeps subContainer at one child, even if another panel is still
                // attached from an earlier tap.
                subContainer.removeAllViews();
                subContainer.addView(coorBackgroundChooser);
            }
        });
        // The Blur tile only notifies the listener with onBlurClicked and moves the highlight to
        // frame 2. Nothing happens without a listener.
        blurImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    borderLine1.setVisibility(View.INVISIBLE);
                    borderLine2.setVisibility(View.VISIBLE);
                    borderLine3.setVisibility(View.INVISIBLE);
                    borderLine4.setVisibility(View.INVISIBLE);
                    borderLine5.setVisibility(View.INVISIBLE);
                    borderLine6.setVisibility(View.INVISIBLE);
                    borderLine7.setVisibility(View.INVISIBLE);
                    borderLine8.setVisibility(View.INVISIBLE);
                    borderLine9.setVisibility(View.INVISIBLE);
                    borderLine10.setVisibility(View.INVISIBLE);
                    borderLine11.setVisibility(View.INVISIBLE);
                    borderLine12.setVisibility(View.INVISIBLE);
                    listener.onBlurClicked();
                }
            }
        });

        // The Photo tile calls onAddClicked and highlights frame 3. Like None and Blur, it is
        // ignored when no listener is set.
        addImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    borderLine1.setVisibility(View.INVISIBLE);
                    borderLine2.setVisibility(View.INVISIBLE);
                    borderLine3.setVisibility(View.VISIBLE);
                    borderLine4.setVisibility(View.INVISIBLE);
                    borderLine5.setVisibility(View.INVISIBLE);
                    borderLine6.setVisibility(View.INVISIBLE);
                    borderLine7.setVisibility(View.INVISIBLE);
                    borderLine8.setVisibility(View.INVISIBLE);
                    borderLine9.setVisibility(View.INVISIBLE);
                    borderLine10.setVisibility(View.INVISIBLE);
                    borderLine11.setVisibility(View.INVISIBLE);
                    borderLine12.setVisibility(View.INVISIBLE);
                    listener.onAddClicked();
                }
            }
        });

        // Opens the picker for image group 1. The seven handlers below repeat this pattern, each
        // with its own group number and frame.
        image1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Arguments are the shared selectedIndex, group number 1, and entry 0 of
                // MemoryConfig.sizeTable. Each group n uses entry n - 1, so group 8 reads entry 7.
                final ImageChooserView pickImageView = new ImageChooserView(getContext(), null, selectedIndex
                        , 1, MemoryConfig.sizeTable[0]);
                pickImageView.setOnCommonCollageBackgroundImageChooseListener(new ImageChooserView.
                        OnImageChosenListener() {
                    // Back from the image picker restores the grid and discards this picker.
                    @Override
                    public void onBack() {
                        showFunctionArea();
                    }

                    @Override
                    public void onImageChosen(AssetSticker item) {
                        if (listener != null) {
                            listener.onImageSelected(item);
                        }
                    }
                });
                // Frame 5 marks image group 1. Frames 6 to 12 follow for groups 2 to 8.
                borderLine1.setVisibility(View.INVISIBLE);
                borderLine2.setVisibility(View.INVISIBLE);
                borderLine3.setVisibility(View.INVISIBLE);
                borderLine4.setVisibility(View.INVISIBLE);
                borderLine5.setVisibility(View.VISIBLE);
                borderLine6.setVisibility(View.INVISIBLE);
                borderLine7.setVisibility(View.INVISIBLE);
                borderLine8.setVisibility(View.INVISIBLE);
                borderLine9.setVisibility(View.INVISIBLE);
                borderLine10.setVisibility(View.INVISIBLE);
                borderLine11.setVisibility(View.INVISIBLE);
                borderLine12.setVisibility(View.INVISIBLE);
                // Same panel swap as the Color tile: hide the grid, empty subContainer, then add
                // the new picker.
                functionArea.setVisibility(View.INVISIBLE);
                subContainer.removeAllViews();
                subContainer.addView(pickImageView);
            }
        });

        // Image group 2 uses sizeTable[1] and frame 6.
        image2View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v1) {
                final ImageChooserView pickImageView = new ImageChooserView(getContext(), null, selectedIndex, 2, MemoryConfig.sizeTable[1]);
                pickImageView.setOnCommonCollageBackgroundImageChooseListener(new ImageChooserView.
                        OnImageChosenListener() {
                    @Override
                    public void onBack() {
                        showFunctionArea();
                    }

                    @Override
                    public void onImageChosen(AssetSticker item) {
                        if (listener != null) {
                            listener.onImageSelected(item);
                        }
                    }
                });
                borderLine1.setVisibility(View.INVISIBLE);
                borderLine2.setVisibility(View.INVISIBLE);
                borderLine3.setVisibility(View.INVISIBLE);
                borderLine4.setVisibility(View.INVISIBLE);
                borderLine5.setVisibility(View.INVISIBLE);
                borderLine6.setVisibility(View.VISIBLE);
                borderLine7.setVisibility(View.INVISIBLE);
                borderLine8.setVisibility(View.INVISIBLE);
                borderLine9.setVisibility(View.INVISIBLE);
                borderLine10.setVisibility(View.INVISIBLE);
                borderLine11.setVisibility(View.INVISIBLE);
                borderLine12.setVisibility(View.INVISIBLE);
                functionArea.setVisibility(View.INVISIBLE);
                subContainer.removeAllViews();
                subContainer.addView(pickImageView);
            }
        });
        // Image group 3 uses sizeTable[2] and frame 7.
        image3View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v1) {
                final ImageChooserView pickImageView = new ImageChooserView(getContext(), null, selectedIndex, 3, MemoryConfig.sizeTable[2]);
                pickImageView.setOnCommonCollageBackgroundImageChooseListener(new ImageChooserView.OnImageChosenListener() {
                    @Override
                    public void onBack() {
                        showFunctionArea();
                    }

                    @Override
                    public void onImageChosen(AssetSticker item) {
                        if (listener != null) {
                            listener.onImageSelected(item);
                        }
                    }
                });
                borderLine1.setVisibility(View.INVISIBLE);
                borderLine2.setVisibility(View.INVISIBLE);
                borderLine3.setVisibility(View.INVISIBLE);
                borderLine4.setVisibility(View.INVISIBLE);
                borderLine5.setVisibility(View.INVISIBLE);
                borderLine6.setVisibility(View.INVISIBLE);
                borderLine7.setVisibility(View.VISIBLE);
                borderLine8.setVisibility(View.INVISIBLE);
                borderLine9.setVisibility(View.INVISIBLE);
                borderLine10.setVisibility(View.INVISIBLE);
                borderLine11.setVisibility(View.INVISIBLE);
                borderLine12.setVisibility(View.INVISIBLE);
                functionArea.setVisibility(View.INVISIBLE);
                subContainer.removeAllViews();
                subContainer.addView(pickImageView);
            }
        });
        // Image group 4 uses sizeTable[3] and frame 8.
        image4View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v1) {
                final ImageChooserView pickImageView = new ImageChooserView(getContext(), null, selectedIndex, 4, MemoryConfig.sizeTable[3]);
                pickImageView.setOnCommonCollageBackgroundImageChooseListener(new ImageChooserView.OnImageChosenListener() {
                    @Override
                    public void onBack() {
                        showFunctionArea();
                    }

                    @Override
                    public void onImageChosen(AssetSticker item) {
                        if (listener != null) {
                            listener.onImageSelected(item);
                        }
                    }
                });
                borderLine1.setVisibility(View.INVISIBLE);
                borderLine2.setVisibility(View.INVISIBLE);
                borderLine3.setVisibility(View.INVISIBLE);
                borderLine4.setVisibility(View.INVISIBLE);
                borderLine5.setVisibility(View.INVISIBLE);
                borderLine6.setVisibility(View.INVISIBLE);
                borderLine7.setVisibility(View.INVISIBLE);
                borderLine8.setVisibility(View.VISIBLE);
                borderLine9.setVisibility(View.INVISIBLE);
                borderLine10.setVisibility(View.INVISIBLE);
                borderLine11.setVisibility(View.INVISIBLE);
                borderLine12.setVisibility(View.INVISIBLE);
                functionArea.setVisibility(View.INVISIBLE);
                subContainer.removeAllViews();
                subContainer.addView(pickImageView);
            }
        });

        // Image group 5 uses sizeTable[4] and frame 9.
        image5View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v1) {
                final ImageChooserView pickImageView = new ImageChooserView(getContext(), null, selectedIndex, 5, MemoryConfig.sizeTable[4]);
                pickImageView.setOnCommonCollageBackgroundImageChooseListener(new ImageChooserView.OnImageChosenListener() {
                    @Override
                    public void onBack() {
                        showFunctionArea();
                    }

                    @Override
                    public void onImageChosen(AssetSticker item) {
                        if (listener != null) {
                            listener.onImageSelected(item);
                        }
                    }
                });
                borderLine1.setVisibility(View.INVISIBLE);
                borderLine2.setVisibility(View.INVISIBLE);
                borderLine3.setVisibility(View.INVISIBLE);
                borderLine4.setVisibility(View.INVISIBLE);
                borderLine5.setVisibility(View.INVISIBLE);
                borderLine6.setVisibility(View.INVISIBLE);
                borderLine7.setVisibility(View.INVISIBLE);
                borderLine8.setVisibility(View.INVISIBLE);
                borderLine9.setVisibility(View.VISIBLE);
                borderLine10.setVisibility(View.INVISIBLE);
                borderLine11.setVisibility(View.INVISIBLE);
                borderLine12.setVisibility(View.INVISIBLE);
                functionArea.setVisibility(View.INVISIBLE);
                subContainer.removeAllViews();
                subContainer.addView(pickImageView);
            }
        });
        // Image group 6 uses sizeTable[5] and frame 10.
        image6View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v1) {
                final ImageChooserView pickImageView = new ImageChooserView(getContext(), null, selectedIndex, 6, MemoryConfig.sizeTable[5]);
                pickImageView.setOnCommonCollageBackgroundImageChooseListener(new ImageChooserView.OnImageChosenListener() {
                    @Override
                    public void onBack() {
                        showFunctionArea();
                    }

                    @Override
                    public void onImageChosen(AssetSticker item) {
                        if (listener != null) {
                            listener.onImageSelected(item);
                        }
                    }
                });
                borderLine1.setVisibility(View.INVISIBLE);
                borderLine2.setVisibility(View.INVISIBLE);
                borderLine3.setVisibility(View.INVISIBLE);
                borderLine4.setVisibility(View.INVISIBLE);
                borderLine5.setVisibility(View.INVISIBLE);
                borderLine6.setVisibility(View.INVISIBLE);
                borderLine7.setVisibility(View.INVISIBLE);
                borderLine8.setVisibility(View.INVISIBLE);
                borderLine9.setVisibility(View.INVISIBLE);
                borderLine10.setVisibility(View.VISIBLE);
                borderLine11.setVisibility(View.INVISIBLE);
                borderLine12.setVisibility(View.INVISIBLE);
                functionArea.setVisibility(View.INVISIBLE);
                subContainer.removeAllViews();
                subContainer.addView(pickImageView);
            }
        });
        // Image group 7 uses sizeTable[6] and frame 11.
        image7View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v1) {
                final ImageChooserView pickImageView = new ImageChooserView(getContext(), null, selectedIndex, 7, MemoryConfig.sizeTable[6]);
                pickImageView.setOnCommonCollageBackgroundImageChooseListener(new ImageChooserView.OnImageChosenListener() {
                    @Override
                    public void onBack() {
                        showFunctionArea();
                    }

                    @Override
                    public void onImageChosen(AssetSticker item) {
                        if (listener != null) {
                            listener.onImageSelected(item);
                        }
                    }
                });
                borderLine1.setVisibility(View.INVISIBLE);
                borderLine2.setVisibility(View.INVISIBLE);
                borderLine3.setVisibility(View.INVISIBLE);
                borderLine4.setVisibility(View.INVISIBLE);
                borderLine5.setVisibility(View.INVISIBLE);
                borderLine6.setVisibility(View.INVISIBLE);
                borderLine7.setVisibility(View.INVISIBLE);
                borderLine8.setVisibility(View.INVISIBLE);
                borderLine9.setVisibility(View.INVISIBLE);
                borderLine10.setVisibility(View.INVISIBLE);
                borderLine11.setVisibility(View.VISIBLE);
                borderLine12.setVisibility(View.INVISIBLE);
                functionArea.setVisibility(View.INVISIBLE);
                subContainer.removeAllViews();
                subContainer.addView(pickImageView);
            }
        });
        // Image group 8 uses sizeTable[7] and frame 12.
        image8View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v1) {
                final ImageChooserView pickImageView = new ImageChooserView(getContext(), null, selectedIndex, 8, MemoryConfig.sizeTable[7]);
                pickImageView.setOnCommonCollageBackgroundImageChooseListener(new ImageChooserView.OnImageChosenListener() {
                    @Override
                    public void onBack() {
                        showFunctionArea();
                    }

                    @Override
                    public void onImageChosen(AssetSticker item) {
                        if (listener != null) {
                            listener.onImageSelected(item);
                        }
                    }
                });
                borderLine1.setVisibility(View.INVISIBLE);
                borderLine2.setVisibility(View.INVISIBLE);
                borderLine3.setVisibility(View.INVISIBLE);
                borderLine4.setVisibility(View.INVISIBLE);
                borderLine5.setVisibility(View.INVISIBLE);
                borderLine6.setVisibility(View.INVISIBLE);
                borderLine7.setVisibility(View.INVISIBLE);
                borderLine8.setVisibility(View.INVISIBLE);
                borderLine9.setVisibility(View.INVISIBLE);
                borderLine10.setVisibility(View.INVISIBLE);
                borderLine11.setVisibility(View.INVISIBLE);
                borderLine12.setVisibility(View.VISIBLE);
                functionArea.setVisibility(View.INVISIBLE);
                subContainer.removeAllViews();
                subContainer.addView(pickImageView);
            }
        });
    }

    /**
     * Closes any open sub-panel and shows the tile grid. It is public, so the host can also call
     * it, for example on a back press when isFunctionAreaHidden returns true. Calling it with no
     * panel open just leaves the grid visible.
     */
    public void showFunctionArea() {
        subContainer.removeAllViews();
        functionArea.setVisibility(VISIBLE);
    }

    /**
     * Reports true only when the grid is exactly INVISIBLE, which is the state every panel opener
     * sets. A GONE or VISIBLE grid, or a null reference, gives false.
     */
    public boolean isFunctionAreaHidden() {
        if (functionArea != null) {
            return functionArea.getVisibility() == INVISIBLE;
        }
        return false;
    }

    /**
     * Builds a new opaque bitmap for use as an icon and hands it to the caller, who owns it. If
     * BitmapCache has a usable bitmap under the key stored at iconPaths 0, that bitmap is copied
     * and the drawable overlay is drawn on it at 80% size. Otherwise a 100 by 100 square is filled
     * with the main color and the overlay is centered at full size. RGB_565 has no alpha channel,
     * so transparent parts of the result are not kept.
     */
    public Bitmap getIconBitmap() {
        Bitmap iconBitmap;
        // A missing entry or a recycled cached bitmap both send control to the placeholder branch
        // below.
        Bitmap baseBitmap = BitmapCache.get(iconPaths.get(0));
        if (baseBitmap == null || baseBitmap.isRecycled()) {
            // Placeholder branch: the size is fixed at 100 by 100 whatever the overlay's size.
            iconBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(iconBitmap);
            canvas.drawColor(getResources().getColor(R.color.common_collage_main_color));
            Bitmap centerBitmap = BitmapUtils.loadResource(getResources(), R.drawable.bvf_ng_bcfgd_bg);
            if (centerBitmap != null && !centerBitmap.isRecycled()) {
                // Centering uses the overlay's natural size. For example, a 60 by 60 overlay gets
                // left = (100 - 60) / 2 = 20. An overlay larger than 100 gives a negative offset
                // and is cropped on both sides.
                int left = (int) ((iconBitmap.getWidth() - centerBitmap.getWidth()) / 2.f);
                int top = (int) ((iconBitmap.getHeight() - centerBitmap.getHeight()) / 2.f);
                canvas.drawBitmap(centerBitmap, left, top, null);
                if (centerBitmap != null && !centerBitmap.isRecycled()) {
                    centerBitmap.recycle();
                }
            }
        } else {
            // The copy has the cached bitmap's size and is drawn onto the full destination
            // rectangle, so it is a pixel-for-pixel copy in RGB_565.
            iconBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(iconBitmap);
            Rect screenRect = new Rect(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight());
            canvas.drawBitmap(baseBitmap, null, screenRect, null);
            // The bitmap returned by the cache is recycled here once it has been copied. Any later
            // holder of that same object will see isRecycled true.
            if (baseBitmap != null && !baseBitmap.isRecycled()) {
                baseBitmap.recycle();
            }
            // The overlay is decoded again on every call and recycled once drawn, so no overlay
            // bitmap is kept between calls.
            Bitmap centerBitmap = BitmapUtils.loadResource(getResources(), R.drawable.bvf_ng_bcfgd_bg);
            if (centerBitmap != null && !centerBitmap.isRecycled()) {
                // the overlay is drawn centered at 80% of its size
                double characterWidth = centerBitmap.getWidth() * 0.8;
                double characterHeight = centerBitmap.getHeight() * 0.8;

                // For example, a 200 by 200 base and a 100 by 100 overlay give an 80 by 80 draw
                // size, with left = top = (200 - 80) / 2 = 60.
                int left = (int) ((iconBitmap.getWidth() - characterWidth) / 2.0);
                int top = (int) ((iconBitmap.getHeight() - characterHeight) / 2.0);

                // This rectangle is the destination on iconBitmap, not a crop of the overlay. With
                // the numbers above it spans (60, 60) to (140, 140), and the whole overlay is
                // scaled into it.
                Rect srcRect = new Rect(left, top,
                        (int) (left + centerBitmap.getWidth() * 0.8),
                        (int) (top + centerBitmap.getHeight() * 0.8));
                // Filtering smooths the downscale to 80%, and anti-aliasing softens the edges of
                // the scaled overlay.
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas.drawBitmap(centerBitmap, null, srcRect, paint);
                if (centerBitmap != null && !centerBitmap.isRecycled()) {
                    centerBitmap.recycle();
                }
            }
        }
        return iconBitmap;
    }

    /**
     * Removes the whole Blur tile container with GONE, so the remaining tiles close the gap. Its
     * handler and frame 2 stay wired but can no longer be tapped.
     */
    public void hideBlurItem() {
        findViewById(R.id.ly_background_blur).setVisibility(View.GONE);
    }

    /**
     * Replaces the None tile's icon with a different drawable, recycling the old one. It also
     * works after recycleBitmaps, since the null check skips an already-released bitmap.
     */
    public void resetNoneBackground() {
        // Detaching first matters: an ImageView still holding a recycled bitmap would fail the
        // next time it draws.
        noneImage.setImageBitmap(null);
        if (noneBitmap != null) {
            if (!noneBitmap.isRecycled()) {
                noneBitmap.recycle();
            }
            noneBitmap = null;
        }
        noneBitmap = BitmapUtils.loadResource(getResources(), R.drawable.bg_cnudsigc_cyudyv);
        noneImage.setImageBitmap(noneBitmap);
    }

    /**
     * Releases all twelve tile bitmaps. For each one it clears the ImageView, recycles the bitmap
     * if it is not already recycled, and nulls the field. Calling it twice is harmless, because
     * each null field is skipped. The tiles stay blank afterwards, because init is not rerun.
     */
    public void recycleBitmaps() {
        // This detach-then-recycle order is repeated for every tile below for the same reason as
        // in resetNoneBackground.
        noneImage.setImageBitmap(null);
        if (noneBitmap != null) {
            if (!noneBitmap.isRecycled()) {
                noneBitmap.recycle();
            }
            noneBitmap = null;
        }
        colorImage.setImageBitmap(null);
        if (colorBitmap != null) {
            if (!colorBitmap.isRecycled()) {
                colorBitmap.recycle();
            }
            colorBitmap = null;
        }
        blurImage.setImageBitmap(null);
        if (blurBitmap != null) {
            if (!blurBitmap.isRecycled()) {
                blurBitmap.recycle();
            }
            blurBitmap = null;
        }
        image1View.setImageBitmap(null);
        if (image1Bitmap != null) {
            if (!image1Bitmap.isRecycled()) {
                image1Bitmap.recycle();
            }
            image1Bitmap = null;
        }
        image2View.setImageBitmap(null);
        if (image2Bitmap != null) {
            if (!image2Bitmap.isRecycled()) {
                image2Bitmap.recycle();
            }
            image2Bitmap = null;
        }
        image3View.setImageBitmap(null);
        if (image3Bitmap != null) {
            if (!image3Bitmap.isRecycled()) {
                image3Bitmap.recycle();
            }
            image3Bitmap = null;
        }
        image4View.setImageBitmap(null);
        if (image4Bitmap != null) {
            if (!image4Bitmap.isRecycled()) {
                image4Bitmap.recycle();
            }
            image4Bitmap = null;
        }
        image5View.setImageBitmap(null);
        if (image5Bitmap != null) {
            if (!image5Bitmap.isRecycled()) {
                image5Bitmap.recycle();
            }
            image5Bitmap = null;
        }
        image6View.setImageBitmap(null);
        if (image6Bitmap != null) {
            if (!image6Bitmap.isRecycled()) {
                image6Bitmap.recycle();
            }
            image6Bitmap = null;
        }
        image7View.setImageBitmap(null);
        if (image7Bitmap != null) {
            if (!image7Bitmap.isRecycled()) {
                image7Bitmap.recycle();
            }
            image7Bitmap = null;
        }
        image8View.setImageBitmap(null);
        if (image8Bitmap != null) {
            if (!image8Bitmap.isRecycled()) {
                image8Bitmap.recycle();
            }
            image8Bitmap = null;
        }
        addImage.setImageBitmap(null);
        if (addBitmap != null) {
            if (!addBitmap.isRecycled()) {
                addBitmap.recycle();
            }
            addBitmap = null;
        }
        // Drops the fragment reference along with the bitmaps.
        fragment = null;
    }

    /**
     * Produces a 100 by 100 blurred thumbnail of source, or a flat main-color square when there is
     * nothing usable to blur. The caller owns the returned bitmap.
     */
    private Bitmap toBlurredBitmap(Bitmap source) {
        if (source == null || source.isRecycled()) {
            Bitmap temp = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(temp);
            canvas.drawColor(getResources().getColor(R.color.common_collage_main_color));
            return temp;
        }
        // Scaling to 100 by 100 first keeps the blur cost fixed whatever the source size. The blur
        // is then applied with radius argument 11.
        Bitmap scaledBitmap = BitmapScaler.scale(source, 100, 100);
        Bitmap result = BlurUtil.blur(scaledBitmap, 11, true);
        if (result != null && !result.isRecycled()) {
            return result;
        }
        // Same placeholder as the null-source case, used when the blur returns null or a recycled
        // bitmap.
        Bitmap temp = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(temp);
        canvas.drawColor(getResources().getColor(R.color.common_collage_main_color));
        return temp;
    }

    /**
     * Recycles all tile bitmaps through recycleBitmaps. The Animator argument is not used.
     */
    public void onAnimationEnd(Animator animation) {
        recycleBitmaps();
    }

    /**
     * Replaces any earlier listener. Passing null turns the None, Blur and Photo tiles inert and
     * drops picks made in the sub-panels.
     */
    public void setOnBgBarItemClickListener(OnBgBarItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks through which the host learns what the user chose. Each one is called on the UI
     * thread from a click handler in this view.
     */
    public interface OnBgBarItemClickListener {
        /**
         * Sent by the Photo tile.
         */
        void onAddClicked();

        /**
         * Sent by the Blur tile. No bitmap is passed with it.
         */
        void onBlurClicked();

        /**
         * Carries either the None item with index -1 or a color reported by a ColorBackgroundView
         * panel.
         */
        void onColorSelected(ColorItem colorItem);

        /**
         * Carries an AssetSticker reported by the ImageChooserView of whichever image group is
         * open.
         */
        void onImageSelected(AssetSticker imageItem);
    }


}
