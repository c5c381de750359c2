/*
 * ImageButton that shows an image from a URL through its own CachedBitmapLoader. A cached bitmap
 * is shown at once, and a downloaded one is shown when the loader's callback runs. The old bitmap
 * is recycled each time.
 */
package photo.piceditor.beautymaker.collage.grid.rating.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class UrlImageButton extends ImageButton {
    private CachedBitmapLoader loader = new CachedBitmapLoader();

    public UrlImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmapFromUrl(final String url) {
        Bitmap bitmap = loader.loadBitmap(getContext(), url, new CachedBitmapLoader.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // Each arriving bitmap replaces the current one, even if it is null because the
                // file could not be decoded.
                recycleBitmap();
                UrlImageButton.this.bitmap = bitmap;
                setImageBitmap(UrlImageButton.this.bitmap);
            }

            @Override
            public void onError(Exception e) {
            }
        });

        // Cache hit: the bitmap was decoded on this thread and is shown before the method returns.
        if (bitmap != null) {
            recycleBitmap();
            this.bitmap = bitmap;
            setImageBitmap(this.bitmap);
        }
    }


    private Bitmap bitmap;
    private void recycleBitmap() {
        super.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
