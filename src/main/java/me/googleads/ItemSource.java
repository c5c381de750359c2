package me.googleads;

/**
 * A list of resource items: count, item by index, item by name, and whether a name is known.
 */
public interface ItemSource {
    int getCount();

    BackgroundItem getItem(int index);

    /**
     * The first item of that name, null when there is none.
     */
    default BackgroundItem getItem(String name) {
        for (int i = 0; i < getCount(); i++) {
            BackgroundItem item = getItem(i);
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    default boolean hasItem(String name) {
        return getItem(name) != null;
    }
}
