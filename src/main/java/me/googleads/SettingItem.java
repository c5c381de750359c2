package me.googleads;

/**
 * One row of the settings list: id reported on click, name string resource, icon drawable, and
 * whether the row shows a status (the version text) instead of the arrow.
 */
public class SettingItem {
    private final int id;
    private final int itemName;
    private final int imageResource;
    private final boolean status;
    private String showText;

    public SettingItem(int id, int itemName, int imageResource, boolean status) {
        this.id = id;
        this.itemName = itemName;
        this.imageResource = imageResource;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getItemName() {
        return itemName;
    }

    public int getImageResource() {
        return imageResource;
    }

    public boolean isStatus() {
        return status;
    }

    /** Second line of the row (a folder path), or null. */
    public String getShowText() {
        return showText;
    }
}
