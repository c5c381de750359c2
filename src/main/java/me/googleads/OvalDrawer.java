package me.googleads;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Oval shadow filling the bounds.
 */
public class OvalDrawer extends ShapeDrawer {

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        canvas.drawOval(rect, paint);
    }
}
