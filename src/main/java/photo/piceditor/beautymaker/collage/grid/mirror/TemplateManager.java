package photo.piceditor.beautymaker.collage.grid.mirror;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import me.googleads.AssetSticker.ScaleType;
import me.googleads.BackgroundItem;
import me.googleads.BackgroundItem.IconSource;
import me.googleads.ItemSource;

/**
 * Fixed list of fourteen mirror templates, served by position or by name.
 */
public class TemplateManager implements ItemSource {
    Context context;
    List<MirrorSticker> items = new ArrayList();

    @Override
    public BackgroundItem getItem(String str) {
        // Linear search by exact name that returns the first match, or null when no item has that
        // name. A null name throws NullPointerException.
        BackgroundItem backgroundItem;
        for (int i = 0; i < this.items.size(); i++) {
            backgroundItem = this.items.get(i);
            if (backgroundItem.getName().compareTo(str) == 0) {
                return backgroundItem;
            }
        }
        return null;
    }

    @Override
    public boolean hasItem(String str) {
        return false;
    }

    public TemplateManager(Context context) {
        this.context = context;
        // Every item gets radius 3 and span 10; see loadItems.
        loadItems(3, 10, 2);
    }

    /**
     * Icon and image both load from the same asset path, and the text label str3 is switched on
     * for display.
     */
    protected MirrorSticker createSticker(String str, ScaleType scaleType, String str2, List<Rect> list, int i, int i2, int i3, String str3) {
        MirrorSticker mirrorSticker = new MirrorSticker();
        mirrorSticker.setName(str);
        mirrorSticker.setIconFileName(str2);
        mirrorSticker.setIconType(IconSource.ASSERT);
        mirrorSticker.setSpan(i);
        mirrorSticker.setIndex(i2);
        mirrorSticker.setRadius(i3);
        mirrorSticker.setImageFileName(str2);
        mirrorSticker.setImageType(IconSource.ASSERT);
        mirrorSticker.setScaleType(scaleType);
        mirrorSticker.setContext(this.context);
        mirrorSticker.setIsShowText(true);
        mirrorSticker.setShowText(str3);
        return mirrorSticker;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public MirrorSticker getItem(int i) {
        return this.items.get(i);
    }


    /**
     * Clears before adding, so repeated calls never duplicate items. The first argument becomes
     * each item's radius and the second its span.
     */
    public void loadItems(int i, int i2, int i3) {
        this.items.clear();
        List arrayList = new ArrayList();
        // List position and stored index match, e.g. "g4_1" sits at position 3 with index 3, so
        // getItem(n).getIndex() == n for n from 0 to 13.
        this.items.add(createSticker("g2_2", ScaleType.TITLE, "mirror/m/M1.png", null, i2, 0, i, "M-1"));
        this.items.add(createSticker("g2_2_2", ScaleType.TITLE, "mirror/m/M2.png", null, i2, 1, i, "M-2"));
        this.items.add(createSticker("g2_3", ScaleType.TITLE, "mirror/m/M3.png", null, i2, 2, i, "M-3"));
        this.items.add(createSticker("g4_1", ScaleType.TITLE, "mirror/m/M4.png", null, i2, 3, i, "M-4"));
        this.items.add(createSticker("g4_2", ScaleType.TITLE, "mirror/m/M5.png", null, i2, 4, i, "M-5"));
        this.items.add(createSticker("g4_3", ScaleType.TITLE, "mirror/m/M6.png", null, i2, 5, i, "M-6"));
        this.items.add(createSticker("g4_4", ScaleType.TITLE, "mirror/m/M7.png", null, i2, 6, i, "M-7"));
        this.items.add(createSticker("g4_5", ScaleType.TITLE, "mirror/m/M8.png", null, i2, 7, i, "M-8"));
        this.items.add(createSticker("g4_6", ScaleType.TITLE, "mirror/m/M9.png", null, i2, 8, i, "M-9"));
        this.items.add(createSticker("g2_1", ScaleType.TITLE, "mirror/m/M10.png", null, i2, 9, i, "M-10"));
        this.items.add(createSticker("g2_1_2", ScaleType.TITLE, "mirror/m/M11.png", null, i2, 10, i, "M-11"));
        this.items.add(createSticker("g2_3_2", ScaleType.TITLE, "mirror/m/M12.png", null, i2, 11, i, "M-12"));
        this.items.add(createSticker("g6_1_1", ScaleType.TITLE, "mirror/m/M13.png", null, i2, 12, i, "M-13"));
        this.items.add(createSticker("g6_1_2", ScaleType.TITLE, "mirror/m/M14.png", null, i2, 13, i, "M-14"));
    }
}
