/*
 * Supplies a fixed list of 26 colour swatches as an ItemSource, shared through one lazily created
 * instance. The constructor fills the list in display order: white and black first, then B_1 to
 * B_24. Callers read a swatch by index or look it up by name. Each swatch is a plain ColorSwatch
 * carrying the Context from the first getInstance call.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem;
import me.googleads.ItemSource;

public class ColorPalette implements ItemSource
{
    /**
     * Created on the first getInstance call and then held in this static field; its Context is the
     * one from that first call.
     */
    private static ColorPalette instance;
    /**
     * The order here is the order in which adapters built from this source show the swatches.
     */
    List<ColorSwatch> swatches = new ArrayList<>();
    private Context context;

    private ColorPalette(final Context context) {
        this.context = context;
        swatches.add(createSwatch("B_25", Color.WHITE));
        swatches.add(createSwatch("B_26", Color.BLACK));
        swatches.add(createSwatch("B_1", Color.parseColor("#ff3e81")));
        swatches.add(createSwatch("B_2", Color.parseColor("#ff0033")));
        swatches.add(createSwatch("B_3", Color.parseColor("#ff768c")));
        swatches.add(createSwatch("B_4", Color.parseColor("#ffa640")));
        swatches.add(createSwatch("B_5", Color.parseColor("#ff5423")));
        swatches.add(createSwatch("B_6", Color.parseColor("#ff7830")));
        swatches.add(createSwatch("B_7", Color.parseColor("#fff391")));
        swatches.add(createSwatch("B_8", Color.parseColor("#fffd42")));
        swatches.add(createSwatch("B_9", Color.parseColor("#e4fe40")));
        swatches.add(createSwatch("B_10", Color.parseColor("#efec20")));
        swatches.add(createSwatch("B_11", Color.parseColor("#4eff84")));
        swatches.add(createSwatch("B_12", Color.parseColor("#4eb90e")));
        swatches.add(createSwatch("B_13", Color.parseColor("#8feb57")));
        swatches.add(createSwatch("B_14", Color.parseColor("#b8fbff")));
        swatches.add(createSwatch("B_15", Color.parseColor("#00fef8")));
        swatches.add(createSwatch("B_16", Color.parseColor("#00b6c0")));
        swatches.add(createSwatch("B_17", Color.parseColor("#76b4fb")));
        swatches.add(createSwatch("B_18", Color.parseColor("#0067f9")));
        swatches.add(createSwatch("B_19", Color.parseColor("#4967b2")));
        swatches.add(createSwatch("B_20", Color.parseColor("#4285f4")));
        swatches.add(createSwatch("B_21", Color.parseColor("#ff92d5")));
        swatches.add(createSwatch("B_22", Color.parseColor("#ce00f6")));
        swatches.add(createSwatch("B_23", Color.parseColor("#ff10af")));
        swatches.add(createSwatch("B_24", Color.parseColor("#d0d0d0")));
    }

    /**
     * Later calls return the existing palette and ignore the Context they pass.
     */
    public static ColorPalette getInstance(final Context context) {
        if (instance == null)
            instance = new ColorPalette(context);
        return instance;
    }

    /**
     * Each swatch gets the palette's Context, the given name and the ARGB colour; overriding this
     * changes what every list entry is.
     */
    protected ColorSwatch createSwatch(String name, int color) {
        ColorSwatch swatch = new ColorSwatch();
        swatch.setContext(context);
        swatch.setName(name);
        swatch.setColor(color);
        return swatch;
    }

    @Override
    public boolean hasItem(String name) {
        // Answers false for every name, even ones that getItem(String) would find.
        return false;
    }

    @Override
    public int getCount() {
        return swatches.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
     */
    public ColorSwatch getSwatch(int pos) {
        return swatches.get(pos);
    }

    @Override
    public BackgroundItem getItem(int pos) {
        return getSwatch(pos);
    }

    @Override
    public BackgroundItem getItem(String name) {
        // Linear scan for an exact, case-sensitive name match. Returns the first match, or null if
        // there is none. A null name throws from compareTo.
        for (int i = 0; i < swatches.size(); i++) {
            BackgroundItem item = swatches.get(i);
            if (item.getName().compareTo(name) == 0)
                return item;
        }
        return null;
    }
}
