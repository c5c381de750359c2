package photo.piceditor.beautymaker.collage.grid.rating;

import android.graphics.Bitmap;

/**
 * Hands the rendered result from an editor to the save and share screen.
 */
public class BitmapHolder {
    public static Bitmap bitmap;
}
