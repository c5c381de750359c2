package me.googleads;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a shape with the shadow of a ShadowHelper: the ambient shadow first, then the key shadow.
 * drawIn sets the shadow and the bounds, draw paints it. The view drawn into needs a software
 * layer for the shadows to show.
 */
public abstract class ShapeDrawer {
    protected final RectF rect = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShadowHelper helper;

    public void drawIn(ShadowHelper helper, int left, int top, int right, int bottom) {
        this.helper = helper;
        rect.set(left, top, right, bottom);
    }

    public void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        if (helper != null) {
            paint.setShadowLayer(helper.ambientRadius, 0, helper.ambientOffsetY, helper.ambientColor);
            drawShape(canvas, paint);
            paint.setShadowLayer(helper.shadowRadius, 0, helper.shadowOffsetY, helper.shadowColor);
        }
        drawShape(canvas, paint);
        paint.clearShadowLayer();
    }

    protected abstract void drawShape(Canvas canvas, Paint paint);
}
