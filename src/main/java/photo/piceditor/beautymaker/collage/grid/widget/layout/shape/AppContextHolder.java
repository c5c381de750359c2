package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A picture of the collage together with the uri it was loaded from.
 */
public class AppContextHolder {
    private Bitmap bitmap;
    private Uri uri;

    public AppContextHolder(Bitmap bitmap, Uri uri) {
        this.bitmap = bitmap;
        this.uri = uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
