/*
 * Lists text background colors as swatches and applies a tapped one to a StickerTextView. getView
 * shows each color resource as a swatch image. onItemClick, which takes effect only once it is
 * registered as the list's item click listener, clears the editor's background. For any position
 * but 0 it then adds an effect layer that holds a solid bitmap of that color. Both methods index
 * colorResIds by position, so the array order is the on-screen order.
 */
package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import photo.piceditor.beautymaker.collage.grid.R;

public class TextBackgroundAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private StickerTextView textEditor;
    /**
     * Listed from color 16 down to 1, so position 0 shows text_bg_color_16 and is the swatch that
     * only clears the background.
     */
    private int[] colorResIds = {
            R.color.text_bg_color_16,
            R.color.text_bg_color_15,
            R.color.text_bg_color_14,
            R.color.text_bg_color_13,
            R.color.text_bg_color_12,
            R.color.text_bg_color_11,
            R.color.text_bg_color_10,
            R.color.text_bg_color_9,
            R.color.text_bg_color_8,
            R.color.text_bg_color_7,
            R.color.text_bg_color_6,
            R.color.text_bg_color_5,
            R.color.text_bg_color_4,
            R.color.text_bg_color_3,
            R.color.text_bg_color_2,
            R.color.text_bg_color_1,
    };

    public TextBackgroundAdapter(Context context, StickerTextView textEditor) {

        this.context = context;
        this.textEditor = textEditor;
    }

    @Override
    public int getCount() {
        return colorResIds.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View cView, ViewGroup viewGroup) {
        ColorViewHolder viewHolder;

        ImageView colorImage;

        // Holder pattern: the image view is found once per inflated row and read back from the tag
        // on reuse.
        if (cView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cView = layoutInflater.inflate(R.layout.activity_text_background_item, null);
            colorImage = cView.findViewById(R.id.text_bg_iamge);
            viewHolder = new ColorViewHolder();
            viewHolder.colorImage = colorImage;
            cView.setTag(viewHolder);
        } else {
            viewHolder = (ColorViewHolder) cView.getTag();
            colorImage = viewHolder.colorImage;
        }
        colorImage.setImageResource(colorResIds[position]);
        return cView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 removes any background and redraws; no layer is added.
        if (position == 0) {
            textEditor.clearBackground();
            textEditor.invalidate();

        } else {
            // Cleared first, as in the position 0 branch, so the previous background is removed
            // before the new layer goes in.
            textEditor.clearBackground();
            // RGB_565 has no alpha channel and uses 2 bytes per pixel, which is enough for an
            // opaque fill. Width and height come from dimension resources, truncated to int.
            Bitmap bitmap = Bitmap.createBitmap(
                    (int) this.context.getResources().getDimension(R.dimen.text_bg_image_w),
                    (int) this.context.getResources().getDimension(R.dimen.text_bg_image_h),
                    Bitmap.Config.RGB_565
            );
            Canvas cacheCanvas = new Canvas(bitmap);
            // Fills the whole bitmap with the swatch's color, so the drawable is one flat color.
            cacheCanvas.drawColor(context.getResources().getColor(colorResIds[position]));
            BitmapDrawable bmpDrawable = new BitmapDrawable(this.context.getResources(), bitmap);
            // The layer ties the color bitmap to the editor's text drawer; the four trailing
            // arguments are passed as null.
            textEditor.addEffectLayer( new TextEffect.EffectLayer(textEditor.getTextDrawer(), bmpDrawable, new Rect(-15, -10, 15, 10)),
                    null, null, null, null);
            textEditor.invalidate();
        }
    }

    private static class ColorViewHolder {
        public ImageView colorImage;
    }
}
