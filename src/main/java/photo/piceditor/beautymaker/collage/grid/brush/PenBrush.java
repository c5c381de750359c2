/*
 * Turns a touch stroke into a list of StrokePoints that the owning DrawingView draws one by one.
 * It replaces the base moveTo and quadTo, so the inherited path and point list stay empty.
 * isAccepted filters touch moves by distance and appends the points it keeps. The owner must be a
 * DrawingView.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class PenBrush extends Brush {
    private static final String tag = "HYSGC_HYXSCDS_HXYUSG";
    private boolean drawn;
    /**
     * The two-argument constructor maps pen sizes 0 to 100 onto 0.2 to 3.8; the one-argument
     * constructor leaves it at 0.
     */
    private float strokeSize;
    private List<StrokePoint> strokePoints = new ArrayList<>();
    private DrawingView view;

    public PenBrush(BrushItem owner) {
        super(owner);
        view = (DrawingView) owner;
    }

    public PenBrush(BrushItem owner, float penSize) {
        super(owner);
        view = (DrawingView) owner;
        // Example: penSize 50 gives 50 / 100 × 3.6 + 0.2 = 2.0.
        strokeSize = penSize / 100.0f * 3.6f + 0.2f;
    }

    @Override
    public void moveTo(float x, float y) {
        StrokePoint p = new StrokePoint(x, y, strokeSize, view);
        strokePoints.add(p);
    }

    /**
     * Size in view units: strokeSize times the view's base size.
     */
    public float getSize() {
        return strokeSize * view.getBaseSize();
    }

    public List<StrokePoint> getStrokePoints() {
        return strokePoints;
    }

    /**
     * Stores the given list itself, so later appends go into the caller's list.
     */
    public void setStrokePoints(List<StrokePoint> points) {
        strokePoints = points;
    }

    @Override
    public boolean isAccepted(float x, float y, float pressure) {
        // A new point is added only once the touch has moved far enough from the last one
        float touchSize;
        if (view.erasing)
            touchSize = view.getBaseSize() * 0.2f * strokeSize;
        else
            touchSize = view.getBaseSize() * 0.8f * strokeSize;

        // Needs at least one point already, so moveTo must come first.
        StrokePoint lastPoint = strokePoints.get(strokePoints.size() - 1);
        float dx = x - lastPoint.x;
        float dy = y - lastPoint.y;
        float squareDistance = dx * dx + dy * dy;
        // Comparing squares avoids a square root. With base size 10 and strokeSize 2, the drawing
        // threshold is 16; a move of (10, 10) has squared distance 200, below 256, so it is
        // dropped. Erasing uses a quarter of that threshold. With strokeSize 0, any nonzero move
        // is accepted.
        float squareSize = touchSize * touchSize;
        // Accepted points are appended here, so callers must not call quadTo again for them.
        if (squareDistance > squareSize)
            quadTo(x, y);
        return squareDistance > squareSize;
    }


    @Override
    public void quadTo(float x, float y) {
        StrokePoint p = new StrokePoint(x, y, strokeSize, view);
        strokePoints.add(p);
    }

    @Override
    public void draw(Canvas canvas) {
        // Each point is drawn with its own stored seed, offset, angle and size, so a redraw
        // repeats the same marks.
        for (StrokePoint strokePoint : strokePoints) {
            view.drawPoint(canvas, strokePoint.x, strokePoint.y, strokePoint.seed, strokePoint.offset, strokePoint.angle, 0, strokePoint.size);
        }
    }

    @Override
    public Brush scaled(float ratio, float targetWidth, float targetHeight) {
        return this;
    }
}
