/*
 * One-method callback interface with no arguments or return value.
 */
package photo.piceditor.beautymaker.collage.grid.mirror;

public interface MaskListener {
    void onMaskRequested();
}
