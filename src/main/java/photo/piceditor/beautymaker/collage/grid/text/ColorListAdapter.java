package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import photo.piceditor.beautymaker.collage.grid.rating.color.ColorPalette;

/**
 * The palette as a grid of swatches; a tap colours the text and the chosen swatch gets a ring.
 */
public class ColorListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final StickerTextView textEditor;
    private final int size;

    public ColorListAdapter(Context context, StickerTextView textEditor) {
        this.context = context;
        this.textEditor = textEditor;
        this.size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                context.getResources().getDisplayMetrics());
    }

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
        View view = convertView != null ? convertView : new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(ColorPalette.getColor(position));
        if (textEditor != null && textEditor.getTextDrawer() != null
                && textEditor.getTextDrawer().getColorIndex() == position) {
            swatch.setStroke(size / 10, Color.parseColor("#28ccb0"));
        }
        view.setBackground(swatch);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (textEditor != null && textEditor.getTextDrawer() != null) {
            textEditor.setTextColor(ColorPalette.getColor(position));
            textEditor.getTextDrawer().setColorIndex(position);
            refresh();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
