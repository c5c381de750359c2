/*
 * Callback that RateDialog runs after the rate button marks the app rated.
 */
package photo.piceditor.beautymaker.collage.grid.rating;

public interface OnRatedListener {
    void onRated();
}
