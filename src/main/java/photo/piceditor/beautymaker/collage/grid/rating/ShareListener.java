package photo.piceditor.beautymaker.collage.grid.rating;

/**
 * The user chose to share the app from the rate dialog.
 */
public interface ShareListener {
    void onShare();
}
