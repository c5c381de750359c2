/*
 * Single-method callback that signals that some action has finished.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

public interface ActionCallback {
    void onCompleted();
}
