package photo.piceditor.beautymaker.collage.grid.rating.text.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import me.googleads.ItemSource;

import photo.piceditor.beautymaker.collage.grid.text.TextureItem;

/**
 * A horizontal strip of texture icons that scrolls under a fixed pointer in its middle; the
 * texture under the pointer is the chosen one. The listener hears every selection, also the ones
 * made by setPointTo and the first layout.
 */
@SuppressWarnings("deprecation")
public class TextureGallery extends FrameLayout {

    /**
     * Adapter of the strip: one cell per texture of its provider, sized by setItemSize (dp).
     */
    public abstract static class BaseGalleryAdapter extends BaseAdapter {
        protected Context context;
        protected int width;
        protected int height;
        protected ItemSource provider;

        public BaseGalleryAdapter(Context context) {
            this.context = context;
        }

        public ItemSource getProvider() {
            return provider;
        }

        public abstract void setItemSize(int w, int h);
    }

    public interface TextureGalleryListener {
        void onChanged(TextureItem texture, int position);
    }

    private final Gallery gallery;
    private final View pointer;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseGalleryAdapter adapter;
    private TextureGalleryListener listener;
    private int itemWidthDp = 30;
    private int itemHeightDp = 30;

    public TextureGallery(Context context) {
        this(context, null);
    }

    public TextureGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        gallery = new Gallery(context);
        gallery.setUnselectedAlpha(1.0F);
        gallery.setCallbackDuringFling(true);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null && adapter != null && adapter.provider != null
                        && position < adapter.provider.getCount()) {
                    listener.onChanged((TextureItem) adapter.provider.getItem(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointerPaint.setColor(Color.WHITE);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        pointer = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                float x = getWidth() / 2.0F;
                canvas.drawLine(x, 0, x, getHeight(), pointerPaint);
            }
        };
        addView(pointer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BaseGalleryAdapter adapter) {
        this.adapter = adapter;
        adapter.setItemSize(itemWidthDp, itemHeightDp);
        gallery.setAdapter(adapter);
    }

    public void setOnChangedListener(TextureGalleryListener listener) {
        this.listener = listener;
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        pointer.invalidate();
    }

    public void setPointerVisibility(int visibility) {
        pointer.setVisibility(visibility);
    }

    /**
     * Cell width and height and spacing in dp; showPointer false hides the pointer.
     */
    public void setSizes(int widthDp, int heightDp, int spacingDp, boolean showPointer) {
        itemWidthDp = widthDp;
        itemHeightDp = heightDp;
        gallery.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, getResources().getDisplayMetrics()));
        pointer.setVisibility(showPointer ? VISIBLE : INVISIBLE);
        if (adapter != null) {
            adapter.setItemSize(widthDp, heightDp);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls the given texture under the pointer; an index past the list is ignored.
     */
    public void setPointTo(int index) {
        if (adapter != null && index >= 0 && index < adapter.getCount()) {
            gallery.setSelection(index);
        }
    }
}
