package photo.piceditor.beautymaker.collage.grid.text.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import photo.piceditor.beautymaker.collage.grid.rating.color.ColorPalette;
import photo.piceditor.beautymaker.collage.grid.rating.color.GalleryListener;

/**
 * A horizontal strip of the palette colours that scrolls under a fixed pointer in its middle; the
 * colour under the pointer is the chosen one. The listener hears every selection, also the ones
 * made by setPointTo and the first layout.
 */
@SuppressWarnings("deprecation")
public class ColorGallery extends FrameLayout {

    private final Gallery gallery;
    private final PointerView pointer;
    private GalleryListener listener;
    private int itemWidth;
    private int itemHeight;

    public ColorGallery(Context context) {
        this(context, null);
    }

    public ColorGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        gallery = new Gallery(context);
        gallery.setSpacing(0);
        gallery.setUnselectedAlpha(1.0F);
        gallery.setCallbackDuringFling(true);
        gallery.setAdapter(new ColorAdapter());
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null && position < ColorPalette.colorCount) {
                    listener.onColorChanged(ColorPalette.getColor(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointer = new PointerView(context);
        addView(pointer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        itemWidth = dp(20);
        itemHeight = dp(40);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setListener(GalleryListener listener) {
        this.listener = listener;
    }

    public void setPointerColor(int color) {
        pointer.paint.setColor(color);
        pointer.invalidate();
    }

    public void setPointerVisibility(int visibility) {
        pointer.setVisibility(visibility);
    }

    /**
     * Item width and height and spacing in dp; showPointer false hides the pointer.
     */
    public void setSizes(int widthDp, int heightDp, int spacingDp, boolean showPointer) {
        itemWidth = dp(widthDp);
        itemHeight = dp(heightDp);
        gallery.setSpacing(dp(spacingDp));
        pointer.setVisibility(showPointer ? VISIBLE : INVISIBLE);
        ((BaseAdapter) gallery.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Scrolls the given palette index under the pointer. An index past the palette leaves the
     * strip where it is.
     */
    public void setPointTo(int index) {
        if (index >= 0 && index < ColorPalette.colorCount) {
            gallery.setSelection(index);
        }
    }

    public int getSelectedIndex() {
        return gallery.getSelectedItemPosition();
    }

    private class ColorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ColorPalette.colorCount;
        }

        @Override
        public Object getItem(int position) {
            return ColorPalette.getColor(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : new View(getContext());
            view.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
            view.setBackgroundColor(ColorPalette.getColor(position));
            return view;
        }
    }

    private static class PointerView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PointerView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float x = getWidth() / 2.0F;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }
}
