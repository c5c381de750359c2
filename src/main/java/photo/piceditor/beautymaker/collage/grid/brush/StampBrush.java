/*
 * Draws a stroke by repeating the owner's bitmap along the recorded path, each copy centred on the
 * path and turned 40 degrees more than the last. Stamp size and spacing follow the canvas width.
 * scaled rebuilds the stroke from its points at a new scale. The owner must be a BitmapHolder.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.PointF;

public class StampBrush extends Brush {
    private PathMeasure pathMeasure;
    private Paint paint;
    private float[] position = new float[2];
    private BitmapHolder source;
    /**
     * Stamp edge length as a fraction of the canvas width.
     */
    private float sizeRatio = 0.15f;
    private float[] tangent = new float[2];
    private Bitmap bitmap;

    public StampBrush(BrushItem owner) {
        super(owner);
        source = (BitmapHolder) owner;
        // The bitmap is fetched once here; a missing or recycled bitmap makes draw return without
        // drawing.
        bitmap = source.getBitmap();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled())
            return;

        // Example: a 1000 px canvas gives 150 px stamps spaced 30 px apart, and a 300 px wide
        // bitmap gets a scale of 0.5. The bitmap width sets both scales, so its aspect ratio is
        // kept.
        int targetSize = Math.round(canvas.getWidth() * sizeRatio);
        int originalSize = bitmap.getWidth();
        pathMeasure = new PathMeasure(path, false);
        float scaleX = targetSize / (float) originalSize;
        float scaleY = targetSize / (float) originalSize;
        int space = targetSize / 5;
        int angle = 0;
        // Stamps the bitmap along the path, rotating each copy a bit further
        for (int i = 0; i < pathMeasure.getLength(); i += space) {
            pathMeasure.getPosTan(i, position, tangent);
            Matrix matrix = new Matrix();
            // The order matters: scale first, then move the stamp's centre onto the path point,
            // then rotate about that point so the turn does not shift the centre.
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(position[0] - targetSize / 2f, position[1] - targetSize / 2f);
            matrix.postRotate(angle, position[0], position[1]);
            canvas.drawBitmap(bitmap, matrix, paint);
            // Angles grow 0, 40, 80 … with each stamp rather than following the path direction.
            angle += 40;
        }
    }

    @Override
    public Brush scaled(float ratio, float targetWidth, float targetHeight) {
        // Builds a fresh brush for the same owner and replays the points multiplied by ratio: the
        // first becomes moveTo and the rest quadTo. E.g. ratio 2 turns (10, 5) into (20, 10). No
        // points gives an empty stroke.
        Brush newBrush = new StampBrush(owner);
        // Non-null only until the first point has been used.
        Integer moveTo = 1;
        for (PointF pointF : getPoints()) {
            float x = pointF.x * ratio;
            float y = pointF.y * ratio;
            if (moveTo != null) {
                newBrush.moveTo(x, y);
                moveTo = null;
            } else {
                newBrush.quadTo(x, y);
            }
        }
        return newBrush;
    }
}
