package photo.piceditor.beautymaker.collage.grid.brush;

import android.graphics.Bitmap;

/**
 * A brush item that supplies the bitmap a StampBrush repeats along its path.
 */
public interface BitmapHolder {
    Bitmap getBitmap();
}
