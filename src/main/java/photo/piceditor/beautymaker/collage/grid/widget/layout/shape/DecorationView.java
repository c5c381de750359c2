package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * A fixed sticker that belongs to a template: an asset image shown over the cells at its
 * location rect. attach() loads the image, detach() releases it.
 */
public class DecorationView extends View {
    private String name;
    private String imagePathFile;
    private final RectF locationRect = new RectF();
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public DecorationView(Context context) {
        super(context);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Asset path of the sticker image.
     */
    public void setImagePathFile(String imagePathFile) {
        this.imagePathFile = imagePathFile;
    }

    public String getImagePathFile() {
        return imagePathFile;
    }

    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(rect.width()), Math.round(rect.height()));
        params.leftMargin = Math.round(rect.left);
        params.topMargin = Math.round(rect.top);
        setLayoutParams(params);
    }

    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void attach() {
        if ((bitmap == null || bitmap.isRecycled()) && imagePathFile != null) {
            InputStream in = null;
            try {
                in = getContext().getAssets().open(imagePathFile);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        invalidate();
    }

    public void detach() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }
}
