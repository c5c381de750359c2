package photo.piceditor.beautymaker.collage.grid.brush;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem;
import me.googleads.ItemSource;

/**
 * Singleton list of the shape stamp brushes: assets brush/shape/1.png .. 6.png, each stamped
 * along the stroke by a StampBrush (the icon is the stamp).
 */
public class ShapeCatalog implements ItemSource {
    private static final int COUNT = 6;
    private static ShapeCatalog instance;
    private final List<ShapeBrushItem> shapes = new ArrayList<>();

    /**
     * A shape item: shown by its icon, stamping that same bitmap.
     */
    public static class ShapeBrushItem extends IconBrushItem implements BitmapHolder {
        @Override
        public Bitmap getBitmap() {
            return getIconBitmap();
        }
    }

    private ShapeCatalog(Context context) {
        for (int i = 1; i <= COUNT; i++) {
            ShapeBrushItem item = new ShapeBrushItem();
            item.setContext(context);
            item.setName("SH_" + i);
            item.setIconType(BackgroundItem.IconSource.ASSERT);
            item.setIconFileName("brush/shape/" + i + ".png");
            shapes.add(item);
        }
    }

    public static ShapeCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new ShapeCatalog(context);
        }
        return instance;
    }

    @Override
    public int getCount() {
        return shapes.size();
    }

    @Override
    public BackgroundItem getItem(int index) {
        return shapes.get(index);
    }
}
