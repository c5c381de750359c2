package photo.piceditor.beautymaker.collage.grid.effect;

import android.graphics.Bitmap;

/**
 * Told when a filter pass is done; AsyncFilterTask calls it on the Looper of the thread that
 * started the pass.
 */
public interface FilterCallback {
    void onFilterFinished(Bitmap bitmap);
}
