/*
 * Builds and holds, once per process, the two crop-choice lists: seven aspect ratios beginning
 * with free crop, and three shapes. getInstance creates the single instance on its first call, and
 * adapters read the lists through getItems. As an ItemSource it exposes only the ratio list, by
 * index; lookups by id find nothing.
 */
package photo.piceditor.beautymaker.collage.grid.crop;

import android.content.Context;

import java.util.ArrayList;

import me.googleads.ItemSource;
import me.googleads.BackgroundItem;

import photo.piceditor.beautymaker.collage.grid.R;

public class CropDataManager implements ItemSource {
    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static CropDataManager instance;
    private ArrayList<CropItem> highlightItems;
    private ArrayList<CropItem> defaultItems;

    /**
     * Receives the application context from getInstance, and each item keeps it.
     */
    private CropDataManager(Context context) {
        defaultItems = new ArrayList<>();
        highlightItems = new ArrayList<>();

        // Free crop has ratio 0:0 and is the only ratio item with a label. CropItemAdapter binds
        // icons and ratio text by position, so this order must stay as it is.
        defaultItems.add(createItem(context, 36, "", R.drawable.pic_collage_crop1, R.drawable.pic_collage_crop1, context.getResources().getString(R.string.crop_free), 0, 0));
        defaultItems.add(createItem(context, 44, "", R.drawable.pic_collage_crop2, R.drawable.pic_collage_crop2, "", 1, 1));
        defaultItems.add(createItem(context, 36, "", R.drawable.pic_collage_crop4, R.drawable.pic_collage_crop4, "", 2, 3));
        defaultItems.add(createItem(context, 40, "", R.drawable.pic_collage_crop5, R.drawable.pic_collage_crop5, "", 3, 4));
        defaultItems.add(createItem(context, 54, "", R.drawable.pic_collage_crop6, R.drawable.pic_collage_crop6, "", 4, 3));
        defaultItems.add(createItem(context, 44, "", R.drawable.pic_collage_crop3, R.drawable.pic_collage_crop3, "", 4, 5));
        // size is a width in units: CropThumbAdapter multiplies it by unitSize and fixes the
        // height at 60 units.
        defaultItems.add(createItem(context,54, "", R.drawable.pic_collage_crop7, R.drawable.pic_collage_crop7, "", 16, 9));

        // The shape panel: type 1 is the circle, any other type a DIY shape whose path name is the
        // item's text.
        highlightItems.add(createItem(context, 44, "circle", R.drawable.pic_collage_crop_circle, "", 1, 1, 1, "circle"));
        highlightItems.add(createItem(context, 44, "heart", R.drawable.pic_collage_crop_heart, "", 1, 1, 2, "heart"));
        highlightItems.add(createItem(context, 44, "star", R.drawable.pic_collage_crop_star, "", 1, 1, 2, "star"));
    }

    public static CropDataManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the long-lived instance does not keep an activity
            // alive.
            instance = new CropDataManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Returns the stored lists themselves, so every adapter shares them and any change shows up in
     * all of them.
     */
    public ArrayList<CropItem> getItems(boolean highlight) {
        if (highlight) {
            return highlightItems;
        } else {
            return defaultItems;
        }
    }

    /**
     * Builds shape items. No selected icon is set, so it stays 0, but the shape adapter loads only
     * getIconRes. ratioDistance is stored as the ratio height and id as the type.
     */
    private CropItem createItem(Context context, int size, String name, int iconResId, String title, int ratioWidth, int ratioDistance, int id, String show) {
        CropItem thumbItem = new CropItem();
        thumbItem.setContext(context);
        thumbItem.setName(name);
        thumbItem.setShowText(title);
        thumbItem.setIconType(BackgroundItem.IconSource.ASSERT);
        thumbItem.setRatioWidth(ratioWidth);
        thumbItem.setRatioHeight(ratioDistance);
        thumbItem.setSize(size);

        thumbItem.setIconRes(iconResId);
        thumbItem.setType(id);
        thumbItem.setText(show);
        return thumbItem;
    }

    /**
     * Builds ratio items. The type stays at its default of -1 and text is not set.
     */
    private CropItem createItem(Context context, int size, String name, int iconResId, int selectedIconResId, String title, int ratioWidth, int ratioDistance) {
        CropItem thumbItem = new CropItem();
        thumbItem.setContext(context);
        thumbItem.setName(name);
        thumbItem.setIconRes(iconResId);
        thumbItem.setSelectedIconRes(selectedIconResId);
        thumbItem.setShowText(title);
        thumbItem.setIconType(BackgroundItem.IconSource.ASSERT);
        thumbItem.setRatioWidth(ratioWidth);
        thumbItem.setRatioHeight(ratioDistance);
        thumbItem.setSize(size);

        return thumbItem;
    }

    /**
     * Counts the ratio list only.
     */
    @Override
    public int getCount() {
        return defaultItems.size();
    }

    @Override
    public BackgroundItem getItem(int position) {
        return defaultItems.get(position);
    }

    /**
     * Lookup by id is not supported and always returns null.
     */
    @Override
    public BackgroundItem getItem(String id) {
        return null;
    }

    @Override
    public boolean hasItem(String id) {
        return false;
    }
}
