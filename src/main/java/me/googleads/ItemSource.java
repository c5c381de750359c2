package me.googleads;

/**
 * A list of resource items: count, item by index, item by name, and whether a name is known.
 */
public interface ItemSource {
    int getCount();

    BackgroundItem getItem(int index);

    BackgroundItem getItem(String name);

    boolean hasItem(String name);
}
