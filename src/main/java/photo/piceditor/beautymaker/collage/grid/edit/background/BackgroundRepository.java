/*
 * Holds the fixed, ordered list of background choices and serves it through the ItemSource
 * interface. One shared instance is built on the first getInstance call. Its constructor uses the
 * two factory methods to add five solid-color entries named bg_1 to bg_5, then six asset image
 * entries named bg_6 to bg_11. Callers then read entries by position or look one up by name.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import me.googleads.ItemSource;

public class BackgroundRepository implements ItemSource {
    public final static int INDEX_NONE = 0;
    public final static int INDEX_1 = 1;
    public final static int INDEX_2 = 2;
    public final static int INDEX_3 = 3;
    public final static int INDEX_4 = 4;
    public final static int INDEX_5 = 5;
    public final static int INDEX_6 = 6;
    public final static int INDEX_7 = 7;
    public final static int INDEX_8 = 8;
    public final static int INDEX_9 = 9;
    public final static int INDEX_10 = 10;
    
    /**
     * Insertion order is the order callers see by index: positions 0 to 4 are colors and 5 to 10
     * are images, so getCount returns 11.
     */
    private List<me.googleads.BackgroundItem> backgrounds = new ArrayList<me.googleads.BackgroundItem>();
    public static BackgroundRepository instance;
    private Context context;
    
    /**
     * The context given on the first call is kept for the life of the instance, and contexts
     * passed on later calls are ignored.
     */
    public static BackgroundRepository getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundRepository(context);
        }
        return instance;
    }
    
    private BackgroundRepository(Context context) {
 
        this.context = context;
        
        // Every item created below receives the context stored on the line above, so that
        // assignment must come first.
        backgrounds.add(createColorItem("bg_1", Color.WHITE));
        backgrounds.add(createColorItem("bg_2", Color.BLACK));
        backgrounds.add(createColorItem("bg_3", Color.parseColor("#4285f4")));
        backgrounds.add(createColorItem("bg_4", Color.parseColor("#FF4081")));
        backgrounds.add(createColorItem("bg_5", Color.parseColor("#f8e71c")));

        // The icon and the full image share one asset path. The entry names do not follow the file
        // numbers: bg_6 uses img_bg_5.jpg and bg_11 uses img_bg_4.jpg.
        backgrounds.add(createImageItem("bg_6", "backgrounds/icon/img_bg_5.jpg", "backgrounds/icon/img_bg_5.jpg"));
        backgrounds.add(createImageItem("bg_7", "backgrounds/icon/img_bg_6.jpg", "backgrounds/icon/img_bg_6.jpg"));
        backgrounds.add(createImageItem("bg_8", "backgrounds/icon/img_bg_1.jpg", "backgrounds/icon/img_bg_1.jpg"));
        backgrounds.add(createImageItem("bg_9", "backgrounds/icon/img_bg_2.jpg", "backgrounds/icon/img_bg_2.jpg"));
        backgrounds.add(createImageItem("bg_10", "backgrounds/icon/img_bg_3.jpg", "backgrounds/icon/img_bg_3.jpg"));
        backgrounds.add(createImageItem("bg_11", "backgrounds/icon/img_bg_4.jpg", "backgrounds/icon/img_bg_4.jpg"));
    }
    
    private BackgroundItem createColorItem(String name, int color) {
        ColorBackground item = new ColorBackground();
        item.setContext(context);
        item.setName(name);
        item.setColor(color);
        // The icon type is RES although no icon id is set. ColorBackground's getIconBitmap draws
        // from the color and never reads this value.
        item.setIconType(BackgroundItem.IconSource.RES);

        return item;
    }
    
    protected BackgroundItem createImageItem(String name, String imageIconName, String imageFileName) {
        BackgroundItem item = new BackgroundItem();
        item.setContext(context);
        item.setName(name);
        item.setIconFileName(imageIconName);
        // Marking both the thumbnail and the full image as ASSERT routes BackgroundItem's getters
        // to the asset decoder.
        item.setIconType(BackgroundItem.IconSource.ASSERT);
        item.setImageFileName(imageFileName);
        item.setImageType(BackgroundItem.IconSource.ASSERT);

        return item;
    }
    
    @Override
    public int getCount() {
        return backgrounds.size();
    }

    @Override
    public boolean hasItem(String name) {
        return false;
    }

    @Override
    public me.googleads.BackgroundItem getItem(int index) {
        // An index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return backgrounds.get(index);
    }

    @Override
    public me.googleads.BackgroundItem getItem(String findString) {
        // Scans from the start and returns the first entry whose name equals findString, or null
        // if none matches. A null findString makes compareTo throw a NullPointerException.
        for (int i = 0; i < backgrounds.size(); i ++ ) {
            me.googleads.BackgroundItem item = backgrounds.get(i);
            if (item.getName().compareTo(findString) == 0) {
                return item;
            }
        }
        return null;
    }
}
