/*
 * Records a freehand stroke both as a list of touch points and as a smoothed Path, which
 * subclasses paint in draw. A stroke starts with moveTo and continues with quadTo calls.
 * widthRatio gives the stroke width as a fraction of the canvas width.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public abstract class Brush {
    private static final String key = "HXISAUHNCB_XNNC";
    protected PointF lastPoint;
    protected BrushItem owner;
    protected Path path = new Path();
    /**
     * Live list: getPoints returns it directly, and StampBrush.scaled replays it to rebuild a
     * stroke.
     */
    protected List<PointF> points = new ArrayList<>();
    protected float widthRatio = 0.02f;

    public Brush(BrushItem owner) {
        this.owner = owner;
    }

    public void moveTo(float x, float y) {
        PointF p = new PointF(x, y);
        points.add(p);
        path.moveTo(p.x, p.y);
        lastPoint = p;
    }

    /**
     * Requires a prior moveTo, since lastPoint is null until then.
     */
    public void quadTo(float x, float y) {
        PointF p = new PointF(x, y);
        points.add(p);
        // Smooths the line by curving through the midpoint of the last two points
        path.quadTo(lastPoint.x, lastPoint.y, (p.x + lastPoint.x) / 2, (p.y + lastPoint.y) / 2);
        lastPoint = p;
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setWidthRatio(float ratio) {
        this.widthRatio = ratio;
    }

    public abstract Brush scaled(float ratio, float targetWidth, float targetHeight);

    public abstract void draw(Canvas canvas);

    /**
     * Accepts every point by default; PenBrush overrides it to drop points that are too close and
     * to append the ones it keeps.
     */
    public boolean isAccepted(float x, float y, float pressure) {
        return true;
    }

    public Path getPath() {
        return path;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public BrushItem getOwner() {
        return owner;
    }
}
