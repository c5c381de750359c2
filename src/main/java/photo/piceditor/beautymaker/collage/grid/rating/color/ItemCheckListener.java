/*
 * Callback that reports a check or uncheck of the item at a given position.
 */
package photo.piceditor.beautymaker.collage.grid.rating.color;

public interface ItemCheckListener {
    void onItemChecked(int pos, boolean isChecked);
}
