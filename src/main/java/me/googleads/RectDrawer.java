package me.googleads;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Rounded-rectangle shadow.
 */
public class RectDrawer extends ShapeDrawer {
    private float cornerRadius;

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
