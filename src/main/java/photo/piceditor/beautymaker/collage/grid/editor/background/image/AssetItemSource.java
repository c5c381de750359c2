package photo.piceditor.beautymaker.collage.grid.editor.background.image;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.googleads.AssetSticker;
import me.googleads.BackgroundItem;
import me.googleads.ItemSource;

/**
 * Base for a fixed, in-memory list of stickers stored in the app's assets. Subclasses fill the
 * list once in populate during construction.
 */
public abstract class AssetItemSource implements ItemSource {
    /**
     * Context used to access resources.
     */
    private Context context;
    /**
     * A list of the stickers.
     */
    private final List<AssetSticker> items;

    @Override
    public BackgroundItem getItem(final int index) {
        return getSticker(index);
    }

    /**
     * Constructor.
     *
     * @param context Context used to access resources.
     */
    protected AssetItemSource(final Context context, int count) {
        this.context = context;
        this.items = new ArrayList<>();
        // populate runs inside this constructor, before any subclass field is initialized. It may
        // rely only on context and items, which are set just above.
        populate(count);
    }

    protected abstract void populate(int count);

    /**
     * Method responsible to create a Sticker object.
     *
     * @param name         Name of the sticker.
     * @param scaleType    {@link me.googleads.AssetSticker.ScaleType} - ScaleType used to apply to
     *                     the bitmap inside of the sticker area.
     * @param iconFileName Name of the file used to the thumbnail image.
     * @param imageFileName   Name of the file used to the display image.
     * @return AssetSticker
     */
    protected AssetSticker createSticker(final String name, final AssetSticker.ScaleType scaleType,
                                         final String iconFileName, final String imageFileName) {

        // Icon and image are both loaded from assets. The file names are paths relative to the
        // assets root.
        AssetSticker item = new AssetSticker();
        item.setContext(context);
        item.setName(name);
        item.setIconFileName(iconFileName);
        item.setIconType(BackgroundItem.IconSource.ASSERT);
        item.setImageFileName( imageFileName);
        item.setImageType(BackgroundItem.IconSource.ASSERT);
        item.setScaleType(scaleType);

        return item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * An out-of-range index, including -1, returns null instead of throwing.
     */
    public AssetSticker getSticker(final int index) {
        if (index >= 0 && index < getCount()) {
            return items.get(index);
        } else {
            return null;
        }
    }

    @Override
    public BackgroundItem getItem(final String path) {
        for (int i = 0; i < items.size(); ++i) {
            BackgroundItem item = items.get(i);
            // Names are compared ignoring case, and the first match wins. If nothing matches, null
            // is returned.
            if (item.getName().compareToIgnoreCase(path) == 0) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean hasItem(String name) {
        // Always false, for any name.
        return false;
    }

    protected void addItem(final AssetSticker item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    /**
     * With no items, for example count 0 or after clear, this returns null rather than an empty
     * array. Each call returns a new array.
     */
    public AssetSticker[] getItems() {
        if (items.size() > 0) {
            AssetSticker[] array = new AssetSticker[items.size()];
            return items.toArray(array);
        } else {
            return null;
        }
    }
}
