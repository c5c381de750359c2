package photo.piceditor.beautymaker.collage.grid.brush;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem;
import me.googleads.ItemSource;

/**
 * Singleton list of the pattern brushes (IconBrushItem): assets brush/pattern/1.png .. 8.png,
 * tiled along the stroke.
 */
public class PatternCatalog implements ItemSource {
    private static final int COUNT = 8;
    private static PatternCatalog instance;
    private final List<IconBrushItem> patterns = new ArrayList<>();

    private PatternCatalog(Context context) {
        int iconSize = Math.round(40 * context.getResources().getDisplayMetrics().density);
        for (int i = 1; i <= COUNT; i++) {
            IconBrushItem item = new IconBrushItem();
            item.setContext(context);
            item.setName("PT_" + i);
            item.setIconType(BackgroundItem.IconSource.ASSERT);
            item.setIconFileName("brush/pattern/" + i + ".png");
            item.setIconSize(iconSize);
            patterns.add(item);
        }
    }

    public static PatternCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new PatternCatalog(context);
        }
        return instance;
    }

    @Override
    public int getCount() {
        return patterns.size();
    }

    @Override
    public BackgroundItem getItem(int index) {
        return patterns.get(index);
    }
}
