package photo.piceditor.beautymaker.collage.grid.effect;

import android.graphics.Bitmap;

/**
 * A FilterCallback that also takes the result on the worker thread (onResult) and any partial
 * result (onIntermediate).
 */
public interface ResultListener extends FilterCallback {
    void onResult(Bitmap bitmap);

    void onIntermediate(Bitmap bitmap);

    @Override
    default void onFilterFinished(Bitmap bitmap) {
    }
}
