/*
 * Strokes a path with a repeating tile of the owner's icon. The constructor builds a round-capped
 * stroke paint whose shader tiles the icon at its icon size, and each draw sets the stroke width
 * from the canvas width. The owner must be an IconBrushItem, or the cast in the constructor fails.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class BitmapBrush extends Brush {
    public static boolean enabled = false;
    public static Bitmap sharedBitmap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas canvas;

    public BitmapBrush(BrushItem owner) {
        super(owner);
        IconBrushItem brushItem = (IconBrushItem)owner;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The icon is scaled square to getIconSize on both axes and tiled with REPEAT in x and y,
        // so the pattern fills the stroke however long it is.
        BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(brushItem.getIconBitmap(),brushItem.getIconSize(),brushItem.getIconSize(),false),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        // Width follows the canvas: a 1000 px canvas at the default ratio 0.02 gives a 20 px
        // stroke, and the 20 set in the constructor is replaced on every draw.
        paint.setStrokeWidth(Math.round(canvas.getWidth() * widthRatio));
        canvas.drawPath(path, paint);
    }

    @Override
    public Brush scaled(float ratio, float targetWidth, float targetHeight) {
        return this;
    }
}
