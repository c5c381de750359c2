/*
 * ImageView that shows an image from a URL, using one BitmapDownloader shared by all instances.
 * Each loadUrl call gets a new id from loadId, and a result is shown only if its id is still the
 * latest. The view owns the bitmap it shows and recycles the old one before showing a new one.
 */
package photo.piceditor.beautymaker.collage.grid.rating.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DownloadImageView extends ImageView {
    private static final BitmapDownloader downloader = new BitmapDownloader();
    private int loadId;

    public DownloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmapFromUrl(final String url) {
        loadUrl(url, null);
    }

    public void loadUrl(final String url, final Callback callback) {
        // Example: loadUrl(a) gets id 1 and loadUrl(b) gets id 2. If a finishes last, 1 != 2, so
        // its bitmap is dropped and b's stays.
        final int id = ++loadId;
        Bitmap bitmap = downloader.loadBitmap(getContext(), url, new BitmapDownloader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (id != loadId) return;
                recycleBitmap();
                DownloadImageView.this.bitmap = bitmap;
                setImageBitmap(DownloadImageView.this.bitmap);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) callback.onError();
            }
        });

        // This runs only when the loader returns a bitmap at once. Otherwise the image arrives
        // through onLoaded.
        if (bitmap != null) {
            recycleBitmap();
            this.bitmap = bitmap;
            setImageBitmap(this.bitmap);
            if (callback != null) callback.onSuccess();
        }
    }

    public interface Callback {
        void onError();
        void onSuccess();
    }

    private Bitmap bitmap;

    /**
     * The drawable is cleared before recycling, so the view never draws a recycled bitmap.
     */
    public void recycleBitmap() {
        super.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
