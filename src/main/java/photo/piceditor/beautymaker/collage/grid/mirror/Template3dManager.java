/*
 * Supplies a fixed catalogue of twenty paired shape stickers as an ItemSource, looked up by
 * position or by exact name. The constructor calls loadItems with radius 3 and span 10, which
 * rebuilds the list from scratch. createSticker turns each name and asset path into a
 * MirrorSticker. Every entry gets index 0, and entries come in left and right pairs, with the
 * right one named with an _r suffix and read from r.png.
 */
package photo.piceditor.beautymaker.collage.grid.mirror;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import me.googleads.AssetSticker.ScaleType;
import me.googleads.BackgroundItem;
import me.googleads.BackgroundItem.IconSource;
import me.googleads.ItemSource;

public class Template3dManager implements ItemSource {
    Context context;
    /**
     * Filled only by loadItems; getCount and both getItem methods read it directly.
     */
    List<MirrorSticker> items = new ArrayList();

    @Override
    public BackgroundItem getItem(String name) {
        BackgroundItem backgroundItem;
        // Linear scan in list order, so the first entry whose name matches is returned, or null
        // when none does.
        for (int i = 0; i < this.items.size(); i++) {
            backgroundItem = this.items.get(i);
            // compareTo returning zero means the names are exactly equal, case included.
            if (backgroundItem.getName().compareTo(name) == 0) {
                return backgroundItem;
            }
        }
        return null;
    }

    @Override
    public boolean hasItem(String name) {
        return false;
    }

    public Template3dManager(Context context) {
        this.context = context;
        // The argument order is radius, span, then a third value, so every sticker starts with
        // radius 3 and span 10.
        loadItems(3, 10, 2);
    }

    protected MirrorSticker createSticker(String name, ScaleType scaleType, String fileName, String str3, List<Rect> list, int span, int index, int radius) {
        // The same fileName is set as both icon and image, both read from assets, and this
        // manager's context is attached to each sticker.
        MirrorSticker mirrorSticker = new MirrorSticker();
        mirrorSticker.setName(name);
        mirrorSticker.setIconFileName(fileName);
        mirrorSticker.setIconType(IconSource.ASSERT);
        mirrorSticker.setSpan(span);
        mirrorSticker.setIndex(index);
        mirrorSticker.setRadius(radius);
        mirrorSticker.setImageFileName(fileName);
        mirrorSticker.setImageType(IconSource.ASSERT);
        mirrorSticker.setScaleType(scaleType);
        mirrorSticker.setContext(this.context);
        return mirrorSticker;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public MirrorSticker getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus one.
        return this.items.get(position);
    }


    public void loadItems(int radius, int span, int i3) {
        // Clearing first makes each call replace the catalogue instead of appending a second copy.
        this.items.clear();
        List arrayList = new ArrayList();
        // Each left image sits at an even position and its right image at the next odd one. For
        // example, position 0 is 3d_heart2 from heart2/l.png and position 1 is 3d_heart2_r from
        // heart2/r.png.
        this.items.add(createSticker("3d_heart2", ScaleType.TITLE, "mirror/s/heart2/l.png", "shape/heart2/l.png", null, span, 0, radius));
        this.items.add(createSticker("3d_heart2_r", ScaleType.TITLE, "mirror/s/heart2/r.png", "mirror/s/heart2/r.png", null, span, 0, radius));
        this.items.add(createSticker("3d_shield", ScaleType.TITLE, "mirror/s/shield/l.png", "mirror/s/shield/l.png", null, span, 0, radius));
        this.items.add(createSticker("3d_shield_r", ScaleType.TITLE, "mirror/s/shield/r.png", "mirror/s/shield/r.png", null, span, 0, radius));
        this.items.add(createSticker("3d_double_heart", ScaleType.TITLE, "mirror/s/double_heart/l.png", "mirror/s/double_heart/l.png", null, span, 0, radius));
        this.items.add(createSticker("3d_double_heart_r", ScaleType.TITLE, "mirror/s/double_heart/r.png", "mirror/s/double_heart/r.png", null, span, 0, radius));
        this.items.add(createSticker("3d_yezi", ScaleType.TITLE, "mirror/s/leaf/l.png", "mirror/s/leaf/l.png", null, span, 0, radius));
        this.items.add(createSticker("3d_yezi_r", ScaleType.TITLE, "mirror/s/leaf/r.png", "mirror/s/leaf/r.png", null, span, 0, radius));
        this.items.add(createSticker("3d_fly", ScaleType.TITLE, "mirror/s/fly/l.png", "mirror/s/fly/l.png", null, span, 0, radius));
        this.items.add(createSticker("3d_fly_r", ScaleType.TITLE, "mirror/s/fly/r.png", "mirror/s/fly/r.png", null, span, 0, radius));
        this.items.add(createSticker("3d_window", ScaleType.TITLE, "mirror/s/window/l.png", "mirror/s/window/l.png", null, span, 0, radius));
        this.items.add(createSticker("3d_window_r", ScaleType.TITLE, "mirror/s/window/r.png", "mirror/s/window/r.png", null, span, 0, radius));
        this.items.add(createSticker("3d_apple", ScaleType.TITLE, "mirror/s/apple/l.png", "mirror/s/apple/l.png", null, span, 0, radius));
        this.items.add(createSticker("3d_apple_r", ScaleType.TITLE, "mirror/s/apple/r.png", "mirror/s/apple/r.png", null, span, 0, radius));
        this.items.add(createSticker("3d_pages", ScaleType.TITLE, "mirror/s/pages/l.png", "mirror/s/pages/l.png", null, span, 0, radius));
        this.items.add(createSticker("3d_pages_r", ScaleType.TITLE, "mirror/s/pages/r.png", "mirror/s/pages/r.png", null, span, 0, radius));
        this.items.add(createSticker("3d_dobule_circle", ScaleType.TITLE, "mirror/s/double_circle/l.png", "mirror/s/double_circle/l.png", null, span, 0, radius));
        this.items.add(createSticker("3d_dobule_circle_r", ScaleType.TITLE, "mirror/s/double_circle/r.png", "mirror/s/double_circle/r.png", null, span, 0, radius));
        this.items.add(createSticker("3d_circle", ScaleType.TITLE, "mirror/s/circle/l.png", "mirror/s/circle/l.png", null, span, 0, radius));
        this.items.add(createSticker("3d_circle_r", ScaleType.TITLE, "mirror/s/circle/r.png", "mirror/s/circle/r.png", null, span, 0, radius));
    }
}
