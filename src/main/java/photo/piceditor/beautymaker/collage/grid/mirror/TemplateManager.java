/*
 * Supplies fourteen labelled template stickers as an ItemSource, looked up by position or by exact
 * name. The constructor calls loadItems, which clears the list and rebuilds it through
 * createSticker, giving every entry radius 3 and span 10. Each entry's index matches its list
 * position. Its shown text runs from M-1 to M-14, alongside asset files M1.png to M14.png.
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

public class TemplateManager implements ItemSource {
    Context context;
    List<MirrorSticker> items = new ArrayList();

    @Override
    public BackgroundItem getItem(String name) {
        BackgroundItem backgroundItem;
        for (int i = 0; i < this.items.size(); i++) {
            backgroundItem = this.items.get(i);
            // Exact, case-sensitive name match; the first hit in list order wins, and null means
            // no entry has that name.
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

    public TemplateManager(Context context) {
        this.context = context;
        // Passes radius 3 and span 10 into every sticker that loadItems builds.
        loadItems(3, 10, 2);
    }

    /**
     * Icon and image both load from the same asset path, and the text label showText is switched on
     * for display.
     */
    protected MirrorSticker createSticker(String name, ScaleType scaleType, String fileName, List<Rect> list, int span, int index, int radius, String showText) {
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
        mirrorSticker.setIsShowText(true);
        mirrorSticker.setShowText(showText);
        return mirrorSticker;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public MirrorSticker getItem(int position) {
        // Positions run from 0 to 13; anything else throws IndexOutOfBoundsException.
        return this.items.get(position);
    }


    public void loadItems(int radius, int span, int i3) {
        // Clearing first means repeated calls rebuild the same fourteen entries rather than adding
        // duplicates.
        this.items.clear();
        List arrayList = new ArrayList();
        // Index equals the list position, so getItem(3) is g4_1 with index 3, file M4.png and text
        // M-4; the file and label numbers always run one above the index.
        this.items.add(createSticker("g2_2", ScaleType.TITLE, "mirror/m/M1.png", null, span, 0, radius, "M-1"));
        this.items.add(createSticker("g2_2_2", ScaleType.TITLE, "mirror/m/M2.png", null, span, 1, radius, "M-2"));
        this.items.add(createSticker("g2_3", ScaleType.TITLE, "mirror/m/M3.png", null, span, 2, radius, "M-3"));
        this.items.add(createSticker("g4_1", ScaleType.TITLE, "mirror/m/M4.png", null, span, 3, radius, "M-4"));
        this.items.add(createSticker("g4_2", ScaleType.TITLE, "mirror/m/M5.png", null, span, 4, radius, "M-5"));
        this.items.add(createSticker("g4_3", ScaleType.TITLE, "mirror/m/M6.png", null, span, 5, radius, "M-6"));
        this.items.add(createSticker("g4_4", ScaleType.TITLE, "mirror/m/M7.png", null, span, 6, radius, "M-7"));
        this.items.add(createSticker("g4_5", ScaleType.TITLE, "mirror/m/M8.png", null, span, 7, radius, "M-8"));
        this.items.add(createSticker("g4_6", ScaleType.TITLE, "mirror/m/M9.png", null, span, 8, radius, "M-9"));
        this.items.add(createSticker("g2_1", ScaleType.TITLE, "mirror/m/M10.png", null, span, 9, radius, "M-10"));
        this.items.add(createSticker("g2_1_2", ScaleType.TITLE, "mirror/m/M11.png", null, span, 10, radius, "M-11"));
        this.items.add(createSticker("g2_3_2", ScaleType.TITLE, "mirror/m/M12.png", null, span, 11, radius, "M-12"));
        this.items.add(createSticker("g6_1_1", ScaleType.TITLE, "mirror/m/M13.png", null, span, 12, radius, "M-13"));
        // A new entry added here should take the next index, 14, to keep index equal to position.
        this.items.add(createSticker("g6_1_2", ScaleType.TITLE, "mirror/m/M14.png", null, span, 13, radius, "M-14"));
    }
}
