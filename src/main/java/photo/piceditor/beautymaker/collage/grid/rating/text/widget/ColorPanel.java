/*
 * Inflates a layout with a scrolling color gallery and a color grid, and sends picks from both to
 * the StickerTextView given to setColorListener. The grid's adapter handles its own taps. The
 * gallery listener matches the picked color to a palette index and stores both on the editor.
 * onSizeChanged sizes the gallery, and refreshState moves both views back to the editor's stored
 * index.
 */
package photo.piceditor.beautymaker.collage.grid.rating.text.widget;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.text.StickerTextView;
import photo.piceditor.beautymaker.collage.grid.text.ColorListAdapter;
import photo.piceditor.beautymaker.collage.grid.text.palette.ColorGallery;
import photo.piceditor.beautymaker.collage.grid.rating.color.ColorPalette;
import photo.piceditor.beautymaker.collage.grid.rating.color.GalleryListener;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * 颜色选择面板
 */
public class ColorPanel extends FrameLayout {

    private Context context;
    private ColorGallery colorGallery;
    private GridView colorGrid;

    private StickerTextView textEditor;
    private ColorListAdapter colorAdapter;

    public ColorPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ColorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ColorPanel(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_basic_view_color, null);
        addView(view);

        colorGallery = view.findViewById(R.id.color_gallery_view);
        colorGallery.setFocusable(true);

        colorGrid = view.findViewById(R.id.color_grid);
        colorGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // dh is the gallery height in dips. It is turned back into pixels for the layout and split
        // into the gallery sizes: for dh = 52, offset is 52 / 5 = 10 and dx is 10 * 4 = 40 by
        // integer division.
        int dh = DisplayUtil.pxToDip(context, context.getResources().getDimension(R.dimen.basic_color_gallery_h));
        colorGallery.setLayoutParams(new FrameLayout.LayoutParams(w, DisplayUtil.dipToPx(context, dh), Gravity.TOP));
        int offset = dh / 5;
        int dx = dh / 5 * 4;
        colorGallery.setSizes(offset, dx, 0, true);

        // A 0 x 0 old size marks the first layout, so the gallery is pointed at entry 33 once and
        // not again on later resizes.
        if (oldW == 0 && oldH == 0) {
            colorGallery.setPointTo(33);
        }
    }

    /**
     * Sets textEditor and colorAdapter together, so refreshState can rely on the adapter once an
     * editor is set; before this call refreshState does nothing.
     */
    public void setColorListener(final StickerTextView textEditor) {
        this.textEditor = textEditor;
        colorAdapter = new ColorListAdapter(getContext(), textEditor);
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(colorAdapter);

        colorGallery.setListener(new GalleryListener() {
            // While started is false the loop runs zero times, so the first callback only arms the
            // listener and its color is not applied. Later callbacks apply only colors that
            // exactly match a palette entry, using the first matching index.
            private boolean started = false;

            @Override
            public void onColorChanged(int color) {
                for (int i = 0; started && i < ColorPalette.colorCount; i++) {
                    if (color == ColorPalette.getColor(i)) {
                        textEditor.setTextColor(color);
                        textEditor.getTextDrawer().setColorIndex(i);
                        if (colorAdapter != null) {
                            colorAdapter.refresh();
                        }
                        break;
                    }
                }
                if (!started) {
                    started = true;
                }
            }
        });

    }

    public void refreshState() {
        if (textEditor != null && textEditor.getTextDrawer() != null) {
            int index = textEditor.getTextDrawer().getColorIndex();
            // A negative index means no palette color is stored, so neither view moves.
            if (index >= 0) {
                colorAdapter.refresh();
                colorGallery.setPointTo(index);
            }
        }
    }

}
