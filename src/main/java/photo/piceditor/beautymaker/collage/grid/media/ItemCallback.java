package photo.piceditor.beautymaker.collage.grid.media;

/**
 * Receives one picked item.
 */
public interface ItemCallback {
    void onMediaPicked(SelectedMedia media);
}
