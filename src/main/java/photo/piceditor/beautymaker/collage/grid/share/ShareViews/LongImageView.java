package photo.piceditor.beautymaker.collage.grid.share.ShareViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Viewer for a tall image: the image is fitted to the view's width and only the visible band is
 * decoded (BitmapRegionDecoder), so a very long picture never has to be loaded whole. Dragging
 * scrolls it vertically.
 */
public class LongImageView extends View {
    private BitmapRegionDecoder decoder;
    private int imageWidth;
    private int imageHeight;
    private float scrollY;
    private float lastY;
    private final Rect region = new Rect();
    private final Rect dest = new Rect();
    private final BitmapFactory.Options options = new BitmapFactory.Options();

    public LongImageView(Context context) {
        super(context);
    }

    public LongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInputStream(InputStream inputStream) {
        try {
            if (decoder != null) {
                decoder.recycle();
            }
            decoder = BitmapRegionDecoder.newInstance(inputStream, false);
            imageWidth = decoder.getWidth();
            imageHeight = decoder.getHeight();
            scrollY = 0;
        } catch (IOException e) {
            e.printStackTrace();
            decoder = null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        requestLayout();
        invalidate();
    }

    private float getScale() {
        return imageWidth == 0 ? 1f : (float) getWidth() / imageWidth;
    }

    private float maxScroll() {
        return Math.max(0, imageHeight * getScale() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (decoder == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = getScale();
        int top = (int) (scrollY / scale);
        int bottom = Math.min(imageHeight, (int) Math.ceil((scrollY + getHeight()) / scale));
        if (bottom <= top) {
            return;
        }
        region.set(0, top, imageWidth, bottom);
        options.inSampleSize = 1;
        while (scale * options.inSampleSize * 2 <= 1f) {
            options.inSampleSize *= 2;
        }
        Bitmap band = decoder.decodeRegion(region, options);
        if (band == null) {
            return;
        }
        float drawnHeight = (bottom - top) * scale;
        float offset = top * scale - scrollY;
        dest.set(0, (int) offset, getWidth(), (int) (offset + drawnHeight));
        canvas.drawBitmap(band, null, dest, null);
        band.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollY = Math.max(0, Math.min(maxScroll(), scrollY - (event.getY() - lastY)));
                lastY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
    }
}
