package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;

import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;

/**
 * Clips the cell's bitmap to a path given in the cell's own coordinates (the "irregular" shape).
 * The path object is kept, so an owner that refills it changes what is drawn.
 */
public class PathLayout implements LayoutDraw {

    private ImageLayout host;
    private Path path;

    public PathLayout(ImageLayout host, Path path) {
        this.host = host;
        this.path = path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
        if (path == null) {
            return;
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        canvas.clipPath(path);
        Bitmap bitmap = host.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, host.getImageViewMatrix(), paint);
        }
        if (host.isSelectedState()) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        if (host.isMaskColor()) {
            canvas.drawColor(host.getMaskColor());
        }
        canvas.restore();
    }

    /**
     * The path and the image matrix are moved to the cell's place on the view, then scaled by the
     * width ratio of the save size to the view size.
     */
    @Override
    public void drawIn(Canvas canvas, int saveWidth, int saveHeight, int viewWidth, int viewHeight) {
        Bitmap bitmap = host.getmBitmap();
        if (path == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF displayRect = new RectF();
        host.getDisplayRect(displayRect);
        float scale = (float) saveWidth / viewWidth;
        Matrix place = new Matrix();
        place.setTranslate(displayRect.left, displayRect.top);
        place.postScale(scale, scale);

        Path savePath = new Path(path);
        savePath.transform(place);
        Matrix bitmapMatrix = new Matrix(host.getImageViewMatrix());
        bitmapMatrix.postConcat(place);

        canvas.save();
        canvas.clipPath(savePath);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, bitmapMatrix, paint);
        canvas.restore();
    }
}
