/*
 * Holds one crop choice: drawable ids for the normal and selected states, a display width in
 * units, a ratio, and a shape type with its path text. The fields are plain values with no checks,
 * filled by the builders in CropDataManager.
 */
package photo.piceditor.beautymaker.collage.grid.crop;

import me.googleads.BackgroundItem;

public class CropItem extends BackgroundItem {

    private int iconRes;
    private int selectedIconRes;
    /**
     * Width in units, which CropThumbAdapter scales by unitSize.
     */
    private int size;
    /**
     * Stays -1 until set. Only shape items get a type: 1 for the circle and 2 for the others.
     */
    private int type = -1;
    private int ratioWidth;
    private int ratioHeight;
    private String text;

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
