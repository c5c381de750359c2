/*
 * ImageView that loads an image from a URL through its own CachedBitmapLoader and reports the
 * outcome through an optional Callback. A cached bitmap is shown before loadUrl returns, and a
 * downloaded one is shown later on the loader's handler thread. The view recycles the bitmap it
 * held before each new one.
 */
package photo.piceditor.beautymaker.collage.grid.rating.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UrlImageView extends ImageView {
    private CachedBitmapLoader loader = new CachedBitmapLoader();

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmapFromUrl(final String url) {
        loadUrl(url, null);
    }

    public void loadUrl(final String url, final Callback callback) {
        Bitmap bitmap = loader.loadBitmap(getContext(), url, new CachedBitmapLoader.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The bitmap can be null when the downloaded file could not be decoded, and
                // onSuccess is still called.
                recycleBitmap();
                UrlImageView.this.bitmap = bitmap;
                setImageBitmap(UrlImageView.this.bitmap);
                if (callback != null)callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                if (callback != null)callback.onError();
            }
        });

        // Cache hit: onSuccess runs before loadUrl returns, and the callback given to the loader
        // is not used.
        if (bitmap != null) {
            recycleBitmap();
            this.bitmap = bitmap;
            setImageBitmap(this.bitmap);
            if (callback != null)callback.onSuccess();
        }
    }
    public interface Callback{
        void onError();
        void onSuccess();
    }

    private Bitmap bitmap;
    /**
     * The image is cleared before recycling, so the view never draws a recycled bitmap, and the
     * field is reset so a second call does nothing.
     */
    public void recycleBitmap() {
        super.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
