/*
 * A callback contract for load success, load failure carrying an Error, and index changes.
 */
package photo.piceditor.beautymaker.collage.grid.diysticker;

public interface StickerCallback {
    void onLoaded();
    void onFailed(Error error);
    void onIndexChanged(int index);
}
