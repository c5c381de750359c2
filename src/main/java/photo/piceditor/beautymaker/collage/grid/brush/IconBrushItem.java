package photo.piceditor.beautymaker.collage.grid.brush;

/**
 * Pattern brush item: BitmapBrush tiles its icon (asset iconFileName) along the stroke, each tile
 * iconSize pixels square.
 */
public class IconBrushItem extends BrushItem {
    private int iconSize = 40;

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }
}
