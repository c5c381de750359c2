/*
 * Lets callers fetch the Bitmap behind an object such as BitmapPaintDrawable.
 */
package photo.piceditor.beautymaker.collage.grid.drawing;

import android.graphics.Bitmap;

public interface BitmapProvider {

    Bitmap getBitmap();
}
