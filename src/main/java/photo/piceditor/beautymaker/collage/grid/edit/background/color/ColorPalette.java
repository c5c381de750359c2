/*
 * Supplies a fixed palette of 36 named colors built from color resources and serves them by index
 * or by case-insensitive name. getInstance keeps one shared instance created with the application
 * context. ColorPaletteAdapter and ColorBackgroundView both use that instance, so positions in the
 * strip and lookups agree. The lifecycle callbacks from ItemSource and PaletteSource have empty
 * bodies, and the list does not change after the constructor.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background.color;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem;
import me.googleads.ColorItem;
import me.googleads.ItemSource;
import me.googleads.PaletteSource;

import photo.piceditor.beautymaker.collage.grid.R;

public class ColorPalette implements ItemSource, PaletteSource {

    /**
     * Created by the first getInstance call and held in a static field, so it outlives any single
     * screen.
     */
    private static ColorPalette instance;
    private Context context;
    private List<ColorItem> colors;

    public static ColorPalette getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the static instance holds no Activity; later
            // calls ignore their context argument.
            instance = new ColorPalette(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The constructor is public, so calling it directly builds a separate list that is not the
     * shared instance.
     */
    public ColorPalette(Context context) {
        this.context = context;
        colors = new ArrayList<ColorItem>();
        // i walks colorResIds in step with the names, so the n-th name gets the n-th id: "white"
        // gets R.color.white and "color2" gets R.color.bg_pink1.
        int i = 0;
        // colorResIds is declared further down, but as an instance field initializer it is filled
        // before this constructor body runs, so these reads see the array.
        ColorItem item = createNamedItem("white", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("black", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color2", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color3", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color4", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color5", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color6", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color7", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color8", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color9", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color10", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color11", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color12", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color13", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color14", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color15", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color16", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color17", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color18", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color19", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color20", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color21", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color22", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color23", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color24", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color25", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color26", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color27", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color28", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color29", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color30", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color31", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color32", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color33", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color34", colorResIds[i++]);
        colors.add(item);
        item = createNamedItem("color35", colorResIds[i++]);
        colors.add(item);
    }

    protected ColorItem createNamedItem(String name, int colorResId) {
        ColorItem item = new ColorItem();

        // Items built here carry the context and a resource id rather than a resolved color int.
        item.setContext(context);
        item.setName(name);
        item.setColorResId(colorResId);
        return item;
    }

    /**
     * Builds an item from a literal color int instead of a resource id.
     */
    protected ColorItem createPlainItem(String name, int color) {
        ColorItem item = new ColorItem();

        item.setContext(context);
        item.setName(name);
        item.setColor(color);
        return item;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void release() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public BackgroundItem getItem(int index) {
        // Out-of-range indices, negatives included, return null instead of throwing.
        int size = getCount();
        if (index >= 0 && index < size) {
            return colors.get(index);
        }
        return null;
    }

    @Override
    public BackgroundItem getItem(String name) {
        // Linear search returning the first match regardless of case, so "WHITE" finds the "white"
        // item; a null name makes compareToIgnoreCase throw NullPointerException.
        for (int i = 0; i < colors.size(); i++) {
            ColorItem item = colors.get(i);
            if (item.getName().compareToIgnoreCase(name) == 0) {
                return item;
            }
        }
        return null;
    }
    /**
     * The order here fixes the color at each palette position; inserting or moving an id shifts
     * every later item.
     */
    public Integer[] colorResIds = {R.color.white, R.color.black, R.color.bg_pink1,
            R.color.bg_pink2, R.color.bg_pink3, R.color.bg_pink4,
            R.color.bg_pink5, R.color.bg_pink6, R.color.bg_pink7,
            R.color.bg_pink8, R.color.bg_pink9, R.color.bg_pink10,
            R.color.bg_pink11, R.color.bg_pink12, R.color.bg_pink13,
            R.color.bg_pink14, R.color.bg_pink15, R.color.bg_pink16,
            R.color.bg_pink17, R.color.bg_pink18, R.color.bg_pink19,
            R.color.bg_pink20, R.color.bg_pink21, R.color.bg_pink22,
            R.color.bg_pink23, R.color.bg_pink24, R.color.bg_pink25,
            R.color.bg_pink26,
            R.color.bg_pink27, R.color.bg_pink28, R.color.bg_pink29,
            R.color.bg_pink30, R.color.bg_pink31, R.color.bg_pink32,
            R.color.bg_pink33, R.color.bg_pink34, R.color.bg_pink35};

    @Override
    public boolean hasItem(String name) {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

}
