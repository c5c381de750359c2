/*
 * Draws a solid rounded rectangle that fills the view, with an optional outline. The setters
 * change the colors, the border flag or the stroke width, and each calls invalidate so onDraw
 * repaints with a fresh Paint.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;

public class RoundRectView extends View{
    private int fillColor = Color.BLACK;
    private int strokeColor = Color.WHITE;
    private boolean hasBorder = false;
    /**
     * Starts from BeseApplication.size2Px. Only the three-argument constructor runs it through
     * dipToPx; the two-argument one keeps the value as given.
     */
    private int strokeWidth = BeseApplication.size2Px;
    private Context context;

    public RoundRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RoundRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        resolveStrokeWidth();
    }

    private void resolveStrokeWidth() {
        strokeWidth = DisplayUtil.dipToPx(context, strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Forces anti-aliasing and bitmap filtering on every paint drawn to this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // With a border, the same rectangle is painted twice: the fill first, then the stroke over
        // its edge, so the outline stays on top.
        if (hasBorder) {
            // The corner radius is 5 pixels and is not scaled by density.
            canvas.drawRoundRect(rectF, 5.0f, 5.0f, paint);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rectF, 5.0f, 5.0f, paint);
        } else {
            canvas.drawRoundRect(rectF, 5.0f, 5.0f, paint);
        }

    }

    public void setIshasside(boolean ishasside) {
        hasBorder = ishasside;
        invalidate();
    }

    /**
     * Sets the border flag and the fill color together; the stroke color is left as it was.
     */
    public void setBorder(boolean isFit, int color) {
        this.hasBorder = isFit;
        fillColor = color;
        invalidate();
    }

    public void setStroke(int width, int color) {
        // The width is taken as dp and converted to pixels here.
        this.strokeWidth = DisplayUtil.dipToPx(context, width);
        this.strokeColor = color;
        invalidate();
    }

    public void setColor(int color) {
        this.fillColor = color;
        invalidate();
    }


}
