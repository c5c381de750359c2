package photo.piceditor.beautymaker.collage.grid.media;

import java.util.List;

/**
 * The picker screen, as its album pages see it: pages report picks, and the screen hides Next
 * when nothing is left selected.
 */
public interface MediaPickerListener {
    void onImagesSelected(List<SelectedMedia> images);

    void updateNextVisibility();
}
