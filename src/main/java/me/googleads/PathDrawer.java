package me.googleads;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Shadow of a path given relative to the top-left of the bounds.
 */
public class PathDrawer extends ShapeDrawer {
    protected Path path;

    public void setPath(Path path) {
        this.path = path;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        if (path == null) {
            return;
        }
        canvas.save();
        canvas.translate(rect.left, rect.top);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
