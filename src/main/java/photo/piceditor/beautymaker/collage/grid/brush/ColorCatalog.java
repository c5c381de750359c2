package photo.piceditor.beautymaker.collage.grid.brush;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem;
import me.googleads.ItemSource;

/**
 * Singleton list of the textured pen brushes (DrawingView items), one per colour.
 */
public class ColorCatalog implements ItemSource {
    private static final String[] COLORS = {
            "#ffffff", "#000000", "#ff3e81", "#ff0033", "#ffa640", "#fffd42", "#4eff84",
            "#00fef8", "#0067f9", "#ce00f6", "#ff92d5", "#d0d0d0"
    };
    private static ColorCatalog instance;
    private final List<DrawingView> pens = new ArrayList<>();

    private ColorCatalog(Context context) {
        for (int i = 0; i < COLORS.length; i++) {
            DrawingView pen = new DrawingView();
            pen.setContext(context);
            pen.setName("P_" + (i + 1));
            pen.setColor(Color.parseColor(COLORS[i]));
            pen.setBaseSize(10f * context.getResources().getDisplayMetrics().density);
            pens.add(pen);
        }
    }

    public static ColorCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new ColorCatalog(context);
        }
        return instance;
    }

    @Override
    public int getCount() {
        return pens.size();
    }

    @Override
    public BackgroundItem getItem(int index) {
        return pens.get(index);
    }
}
