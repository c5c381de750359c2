package photo.piceditor.beautymaker.collage.grid.rating.color;

/**
 * The colour under a colour gallery's pointer changed.
 */
public interface GalleryListener {

    void onColorChanged(int color);
}
