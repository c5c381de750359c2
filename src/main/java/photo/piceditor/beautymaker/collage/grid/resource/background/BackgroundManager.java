package photo.piceditor.beautymaker.collage.grid.resource.background;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.googleads.BackgroundItem;

/**
 * The background items of every category, built once: COLOR = solid swatches (icon name = the
 * colour string), DESSERT = pictures bg/dessert/i.png, SCRUB = patterns bg/scrub/i.png tiled to a
 * square. Item names are "&lt;category&gt;_&lt;i&gt;"; getItemByIndex counts across the categories in order.
 */
public class BackgroundManager {
    private static final String[] COLORS = {"#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0", "#3F51B5",
            "#2196F3", "#00BCD4", "#4CAF50", "#FFEB3B", "#FF9800", "#795548"};

    private static BackgroundManager instance;

    private final Map<BackgroundType, List<BackgroundItem>> items = new LinkedHashMap<BackgroundType, List<BackgroundItem>>();

    private BackgroundManager(Context context) {
        Context appContext = context.getApplicationContext();
        List<BackgroundItem> colors = new ArrayList<BackgroundItem>();
        for (int i = 0; i < BackgroundType.COLOR.getNumber(); i++) {
            SolidColorBitmapProvider item = new SolidColorBitmapProvider();
            item.setColor(android.graphics.Color.parseColor(COLORS[i % COLORS.length]));
            setup(item, appContext, BackgroundType.COLOR, i + 1, COLORS[i % COLORS.length], null);
            colors.add(item);
        }
        items.put(BackgroundType.COLOR, colors);
        items.put(BackgroundType.DESSERT, assetItems(appContext, BackgroundType.DESSERT, false));
        items.put(BackgroundType.SCRUB, assetItems(appContext, BackgroundType.SCRUB, true));
    }

    public static synchronized BackgroundManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundManager(context);
        }
        return instance;
    }

    private List<BackgroundItem> assetItems(Context context, BackgroundType type, boolean tiled) {
        List<BackgroundItem> list = new ArrayList<BackgroundItem>();
        for (int i = 1; i <= type.getNumber(); i++) {
            String path = "bg/" + type.getName() + "/" + i + ".png";
            photo.piceditor.beautymaker.collage.grid.edit.background.BackgroundItem item = tiled
                    ? new ScaledBitmapLoader() : new photo.piceditor.beautymaker.collage.grid.edit.background.BackgroundItem();
            setup(item, context, type, i, path, path);
            list.add(item);
        }
        return list;
    }

    private void setup(photo.piceditor.beautymaker.collage.grid.edit.background.BackgroundItem item, Context context,
                       BackgroundType type, int number, String iconFileName, String imageFileName) {
        item.setContext(context);
        item.setName(type.getName() + "_" + number);
        item.setShowName(type.getName() + " " + number);
        item.setBackgroundType(type);
        item.setIconFileName(iconFileName);
        if (imageFileName != null) {
            item.setIconType(BackgroundItem.IconSource.ASSERT);
            item.setImageType(BackgroundItem.IconSource.ASSERT);
            item.setImageFileName(imageFileName);
        }
    }

    public int countOf(BackgroundType type) {
        List<BackgroundItem> list = items.get(type);
        return list == null ? 0 : list.size();
    }

    /**
     * The position-th item of the category; null when there is none.
     */
    public BackgroundItem getItem(int position, BackgroundType type) {
        List<BackgroundItem> list = items.get(type);
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    /**
     * The item with this name ("dessert_2"); null when there is none.
     */
    public BackgroundItem getItem(String name) {
        for (List<BackgroundItem> list : items.values()) {
            for (BackgroundItem item : list) {
                if (item.getName().equals(name)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The index-th item counting through COLOR, DESSERT, SCRUB; null when out of range.
     */
    public BackgroundItem getItemByIndex(int index) {
        int i = index;
        for (List<BackgroundItem> list : items.values()) {
            if (i < list.size()) {
                return i < 0 ? null : list.get(i);
            }
            i -= list.size();
        }
        return null;
    }
}
