/*
 * Draws a stroke as rounded dashes in the owner's colour. Corners are softened first and the
 * dashes are applied on top. setWidthRatio rescales the dash pattern along with the stroke width.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class DashBrush extends Brush {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dashLength;

    public DashBrush(BrushItem owner, int dashLength) {
        super(owner);
        this.dashLength = dashLength;
        // The owner must be a ColorSwatch, or a subclass such as BrushColor, for this cast.
        ColorSwatch colorBrushItem = (ColorSwatch)owner;
        paint.setColor(colorBrushItem.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The pattern is 108 on and 108 off until setWidthRatio replaces it. ComposePathEffect
        // applies the inner CornerPathEffect first, then the dashes.
        paint.setPathEffect(new ComposePathEffect(new DashPathEffect(new float[]{108, 108}, 0), new CornerPathEffect(50)));
    }

    @Override
    public void draw(Canvas canvas) {
        // The width is not rounded here, so a 1000 px canvas at ratio 0.025 gives 25.0.
        paint.setStrokeWidth(canvas.getWidth() * widthRatio);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setWidthRatio(float widthRatio) {
        super.setWidthRatio(widthRatio);
        // Dash and gap both become dashLength × ratio × 3, e.g. dashLength 100 at ratio 0.02 gives
        // 6 on and 6 off; the corner radius stays 50.
        paint.setPathEffect(new ComposePathEffect(new DashPathEffect(new float[]{dashLength * widthRatio * 3, dashLength * widthRatio * 3}, 0), new CornerPathEffect(50)));
    }

    @Override
    public Brush scaled(float ratio, float targetWidth, float targetHeight) {
        return this;
    }
}
