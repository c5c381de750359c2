/*
 * A collage cell view whose outline is a closed polygon made from a ring of straight lines, each
 * given by coefficients a, b and c, with optional rounded corners. rebuildPath intersects each
 * line with the next to get the vertices. It then scales copies of the lines by the accumulated
 * scaleX and scaleY, gives them padding points, and turns their new intersections into a Path
 * stored relative to the polygon's bounding box. The same Path object is shared with the
 * PathLayout registered as the layout drawer, and containsPoint and getDisplayRect read the path
 * and bounds left by the last rebuild. Setters for lines, padding sides and rounding only store
 * values, while setPaddingLayout, scaleWidth and scaleHeight rebuild and invalidate.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.core.layout;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PathLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ItemController;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.PaddingHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pic grid with path
 */
public class PathImageLayout extends ImageLayout {
    /**
     * Accumulated stretch factors that start at 1 and are multiplied by each scaleWidth or
     * scaleHeight call; for example scaleWidth(2) then scaleWidth(0.5) brings scaleX back to 1.
     */
    private float scaleY = 1.0F;
    private float scaleX = 1.0F;
    private float paddingLayout = 0.0F;
    /**
     * Bounding box of the last built polygon in layout coordinates; the stored path is shifted by
     * its left and top, and containsPoint undoes that shift.
     */
    private RectF bounds = new RectF();
    private List<PaddingHandler> handlers;
    /**
     * Edge lines in outline order: line i and line i+1 (the last wrapping to the first) meet at
     * vertex i, so the list order decides the polygon's shape.
     */
    protected List<ItemController> lineList;

    /**
     * Maps a line id to "top", "bottom", "left" or "right" to pick which padding candidate that
     * line gets; any other value or a missing id sets a null padding point, and a null map sets
     * none.
     */
    private Map<String, String> paddingOrientation;
    /**
     * Corner rounding factor; 0 keeps sharp polygon corners.
     */
    private float layoutRound;
    private Path path;
    /**
     * Vertices of the scaled polygon in layout coordinates, one per line, refilled by every
     * rebuild.
     */
    private List<PointF> vertexPointList;
    /**
     * Three points per vertex (curve start, control point at the vertex, curve end) in layout
     * coordinates; filled only when corners are rounded.
     */
    private List<PointF> bezierPointList;
    /**
     * Vertices of the unscaled lines multiplied by scaleX and scaleY, without padding.
     */
    private List<PointF> oriVertexPointList;
    /**
     * Drawer bound to the same Path instance as this view; setPath swaps both together.
     */
    private PathLayout pathLayout;

    /**
     * Both constructors create the shared Path and register a PathLayout on it; the path stays
     * empty until rebuildPath runs.
     */
    public PathImageLayout(Context context) {
        super(context);
        lineList = new ArrayList<>();
        path = new Path();
        pathLayout = new PathLayout(this, path);
        setLayoutDraw(pathLayout);
        vertexPointList = new ArrayList<>();
        bezierPointList = new ArrayList<>();
        oriVertexPointList = new ArrayList<>();
    }

    public PathImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineList = new ArrayList<>();
        path = new Path();
        pathLayout = new PathLayout(this, path);
        setLayoutDraw(pathLayout);
        vertexPointList = new ArrayList<>();
        bezierPointList = new ArrayList<>();
        oriVertexPointList = new ArrayList<>();
    }

    @Override
    public void getDisplayRect(RectF clipRect) {
        // Copies the bounds from the last rebuild into the caller's rect, so it is empty before
        // the first rebuild.
        clipRect.set(bounds);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Points outside bounds are rejected first; otherwise the point is moved into the path's
        // bounds-relative space and tested against a Region rasterised from the path. Coordinates
        // are cast to int, so fractional edges count by whole pixels. Example: with bounds left
        // 100 and top 50, a touch at (130, 80) is tested as (30, 30).
        Region clip = new Region();
        if (path == null) return false;
        RectF rect = new RectF();
        if (bounds.contains(x, y)) {
            x -= bounds.left;
            y -= bounds.top;
            path.computeBounds(rect, true);
            clip.setPath(path, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
            return clip.contains((int) x, (int) y);
        }
        return false;
    }

    @Override
    public void setPaddingLayout(float paddingLayout) {
        // Each handler gets the new padding before update runs, and the rebuild comes after, so
        // the new paddingLayout reaches the per-line padding points in rebuildPath.
        this.paddingLayout = paddingLayout;
        if (handlers != null) {
            for (PaddingHandler h : handlers) {
                h.setPadding(paddingLayout);
            }
        }
        updateHandlers();
        rebuildPath();
        invalidate();
    }

    private void enableSoftwareLayer(View view) {
        // setLayerType exists from API 11, so older platforms skip the switch to a software layer;
        // rebuildPath calls this after every rebuild.
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    /**
     * These callbacks do nothing here; padding and scaling reach this view through
     * setPaddingLayout, scaleWidth and scaleHeight.
     */
    @Override
    public void onPaddingChanged(float padding) {

    }

    @Override
    public void onScaleChanged(float scale) {

    }

    @Override
    public void onRotate(float orientation) {

    }

    @Override
    public void onSizeChanged(float sizeScale) {
    }

    public void onOffset(float offsetX, float offsetY) {

    }

    public void scaleWidth(float scaleW) {
        // The factor multiplies the running scaleX, and rebuildPath applies the product to copies
        // of the lines rather than to lineList entries themselves.
        scaleX = scaleX * scaleW;
        rebuildPath();
        invalidate();
    }

    public void scaleHeight(float scaleH) {
        // Same as scaleWidth, for the vertical factor scaleY.
        scaleY = scaleY * scaleH;
        rebuildPath();
        invalidate();
    }

    @Override
    public float getPaddingLayout() {
        return paddingLayout;
    }

    public List<ItemController> getLineList() {
        return lineList;
    }

    public void updateHandlers() {
        if (handlers != null) {
            for (PaddingHandler h : handlers) {
                h.update();
            }
        }
    }

    /**
     * Works in four passes: vertices of the unscaled lines, which are also written onto both lines
     * via setVertex; scaled copies with padding points; the scaled polygon and its bounds; and the
     * final bounds-relative path with sharp or rounded corners. Callers must invalidate afterwards
     * to redraw.
     */
    public void rebuildPath() {
        vertexPointList.clear();
        bezierPointList.clear();
        oriVertexPointList.clear();
        path.reset();
        // Vertex i is where line i meets the next line, with the last line pairing with the first
        // to close the ring.
        for (int i = 0; i < lineList.size(); i++) {
            ItemController line = lineList.get(i);
            ItemController lineAfter;
            if (i == lineList.size() - 1) {
                lineAfter = lineList.get(0);
            } else {
                lineAfter = lineList.get(i + 1);
            }
            PointF intersect = intersect(line, lineAfter);
            line.setVertex(new PointF(intersect.x, intersect.y));
            lineAfter.setVertex(new PointF(intersect.x, intersect.y));

            if (intersect != null) {
                vertexPointList.add(intersect);
                oriVertexPointList.add(new PointF(intersect.x, intersect.y));
            }
        }

        // Only the copies in oriVertexPointList are scaled; vertexPointList is refilled below.
        // Example: vertex (100, 40) with scaleX 2 and scaleY 0.5 becomes (200, 20).
        for (PointF p : oriVertexPointList) {
            p.x = p.x * scaleX;
            p.y = p.y * scaleY;
        }
        // Scaling and padding use this list built from copy(); a failing copy is logged, and later
        // passes use only the copies that were made.
        List<ItemController> copyLineList = new ArrayList<ItemController>();
        if (lineList != null) {
            try {
                for (ItemController itemController : lineList) {
                    copyLineList.add(itemController.copy());
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < copyLineList.size(); i++) {
            ItemController line = copyLineList.get(i);
            // Endpoints are scaled per axis, so under unequal scaleX and scaleY a slanted line's
            // angle changes.
            line.setLine(line.getStart().x * scaleX, line.getStart().y * scaleY, line.getEnd().x * scaleX, line.getEnd().y * scaleY);
            if (paddingLayout != 0) {
                // The two padding candidates lie paddingLayout away from the segment's midpoint on
                // opposite sides: left and right of a vertical segment, above and below a
                // horizontal one.
                PointF centerPoint = new PointF(line.getStart().x + ((line.getEnd().x - line.getStart().x) / 2), line.getStart().y + ((line.getEnd().y - line.getStart().y) / 2));
                PointF paddingPrim = new PointF();
                PointF paddingSecondary = new PointF();
                if (line.getStart().x == line.getEnd().x) {
                    paddingPrim = new PointF(centerPoint.x - paddingLayout, centerPoint.y);
                    paddingSecondary = new PointF(centerPoint.x + paddingLayout, centerPoint.y);
                } else if (line.getStart().y == line.getEnd().y) {
                    paddingPrim = new PointF(centerPoint.x, centerPoint.y - paddingLayout);
                    paddingSecondary = new PointF(centerPoint.x, centerPoint.y + paddingLayout);
                } else {
                    // For a slanted line the offset of length paddingLayout is split as sin(angle)
                    // along x and cos(angle) along y, with angle in degrees; dividing by sin 90°
                    // divides by 1. Example: angle 30 and padding 10 give offsetX 5 and offsetY
                    // about 8.66. The slope sign chooses which diagonal the candidates sit on.
                    float offsetY = (float) Math.abs(Math.sin(Math.toRadians(90.0 - line.angle)) * (paddingLayout / Math.sin(Math.toRadians(90))));
                    float offsetX = (float) Math.abs(Math.sin(Math.toRadians(line.angle)) * (paddingLayout / Math.sin(Math.toRadians(90))));
                    if (line.slope < 0) {
                        paddingPrim = new PointF(centerPoint.x - offsetX, centerPoint.y - offsetY);
                        paddingSecondary = new PointF(centerPoint.x + offsetX, centerPoint.y + offsetY);
                    } else {
                        paddingPrim = new PointF(centerPoint.x + offsetX, centerPoint.y - offsetY);
                        paddingSecondary = new PointF(centerPoint.x - offsetX, centerPoint.y + offsetY);
                    }
                }
                // top and left take the first candidate, which has the smaller y, or the smaller x
                // on a vertical line; bottom and right take the second.
                if (paddingOrientation != null) {
                    String orientation = paddingOrientation.get(line.getId());
                    if ("top".equals(orientation)) {
                        line.setPaddingPoint(paddingPrim);
                    } else if ("bottom".equals(orientation)) {
                        line.setPaddingPoint(paddingSecondary);
                    } else if ("left".equals(orientation)) {
                        line.setPaddingPoint(paddingPrim);
                    } else if ("right".equals(orientation)) {
                        line.setPaddingPoint(paddingSecondary);
                    } else {
                        line.setPaddingPoint(null);
                    }
                }
            }
        }
        // intersect always returns a point, so this pass leaves exactly one vertex per copy, and
        // the rounded pass can index vertexPointList with the same i as copyLineList.
        vertexPointList.clear();
        path.reset();
        boolean first = true;

        for (int i = 0; i < copyLineList.size(); i++) {
            ItemController baseLine = copyLineList.get(i);
            ItemController lineAfter;
            if (i == copyLineList.size() - 1) {
                lineAfter = copyLineList.get(0);
            } else {
                lineAfter = copyLineList.get(i + 1);
            }
            PointF intersect = intersect(baseLine, lineAfter);
            if (intersect != null) {
                vertexPointList.add(intersect);
                if (first) {
                    path.moveTo(intersect.x, intersect.y);
                    first = false;
                } else {
                    path.lineTo(intersect.x, intersect.y);
                }
            }
        }
        path.close();
        // The polygon's box becomes bounds and goes to setLocationRect in layout coordinates; the
        // path is then cleared and redrawn relative to bounds.left and bounds.top.
        bounds.set(0, 0, 0, 0);
        path.computeBounds(bounds, false);
        setLocationRect(bounds);
        path.reset();
        if (layoutRound != 0) {
            // The corner radius is layoutRound times a width-scaled base from DisplayScaler,
            // clamped per side to half that side's length so two curves on one edge cannot pass
            // its middle. Example: a base of 100 and layoutRound 0.2 give 20, but an edge of
            // length 30 limits it to 15.
            float round = DisplayScaler.getInstance().scaleWidth(500);
            boolean first1 = true;
            for (int i = 0; i < copyLineList.size(); i++) {
                ItemController baseLine = copyLineList.get(i);
                PointF intersect = vertexPointList.get(i);
                intersect = new PointF(intersect.x - bounds.left, intersect.y - bounds.top);
                ItemController lineAfter;
                PointF afterIntersect;
                if (i == copyLineList.size() - 1) {
                    lineAfter = copyLineList.get(0);
                    afterIntersect = vertexPointList.get(0);
                    afterIntersect = new PointF(afterIntersect.x - bounds.left, afterIntersect.y - bounds.top);
                } else {
                    lineAfter = copyLineList.get(i + 1);
                    afterIntersect = vertexPointList.get(i + 1);
                    afterIntersect = new PointF(afterIntersect.x - bounds.left, afterIntersect.y - bounds.top);
                }
                // The previous vertex shares baseLine with this vertex, and the next vertex shares
                // lineAfter; all three are shifted into bounds-relative space.
                PointF beforeIntersect;
                if (i == 0) {
                    beforeIntersect = vertexPointList.get(vertexPointList.size() - 1);
                    beforeIntersect = new PointF(beforeIntersect.x - bounds.left, beforeIntersect.y - bounds.top);
                } else {
                    beforeIntersect = vertexPointList.get(i - 1);
                    beforeIntersect = new PointF(beforeIntersect.x - bounds.left, beforeIntersect.y - bounds.top);
                }
                PointF midPoint = new PointF(-1, -1);
                PointF centerMid = new PointF(vertexPointList.get(i).x - bounds.left, vertexPointList.get(i).y - bounds.top);
                PointF mid1 = new PointF(-1, -1);

                float roundFloat = layoutRound * round;
                double distance = Math.sqrt(
                        Math.pow(intersect.x - beforeIntersect.x, 2) + Math.pow(intersect.y - beforeIntersect.y, 2));
                if (distance / 2 < roundFloat) {
                    roundFloat = (float) distance / 2;
                }

                // midPoint goes on baseLine, roundFloat away from the vertex toward the previous
                // vertex; end x values with the same integer part count as vertical. It first
                // tries the vertex y minus the radius and switches to plus when that leaves the
                // segment's y-range. Example: vertex y 100, previous y 300, radius 40: 60 is
                // outside, so 140 is used.
                if (Math.floor(baseLine.getStart().x) == Math.floor(baseLine.getEnd().x)) {
                    midPoint.x = centerMid.x;
                    midPoint.y = centerMid.y - roundFloat;
                    if (Math.min(intersect.y, beforeIntersect.y) <= midPoint.y) {
                        if (midPoint.y >= Math.max(intersect.y, beforeIntersect.y)) {
                            midPoint.y = centerMid.y + roundFloat;
                        }
                    } else {
                        midPoint.y = centerMid.y + roundFloat;
                    }
                } else if (baseLine.getStart().y == baseLine.getEnd().y) {
                    midPoint.y = centerMid.y;
                    midPoint.x = (float) (centerMid.x - roundFloat);
                    if (Math.min(intersect.x, beforeIntersect.x) <= midPoint.x) {
                        if (midPoint.x >= Math.max(intersect.x, beforeIntersect.x)) {
                            midPoint.x = (float) (centerMid.x + roundFloat);
                        }
                    } else {
                        midPoint.x = (float) (centerMid.x + roundFloat);
                    }
                } else {
                    // On a slanted line the radius is split as cos(angle) along x and sin(angle)
                    // along y. The slope sign gives a first guess, and if isBetween finds it
                    // outside the box spanned by this vertex and the previous one, each sign is
                    // turned toward the previous vertex.
                    double b = roundFloat / Math.sin(Math.toRadians(90));
                    double offSetX = Math.abs(Math.sin(Math.toRadians(90.0 - baseLine.angle)) * b);
                    double offSetY = Math.abs(b * Math.sin(Math.toRadians(baseLine.angle)));
                    if (baseLine.slope < 0) {
                        midPoint.x = (float) (centerMid.x - offSetX);
                        midPoint.y = (float) (centerMid.y + offSetY);
                    } else {
                        midPoint.x = (float) (centerMid.x - offSetX);
                        midPoint.y = (float) (centerMid.y - offSetY);
                    }
                    if (!isBetween(intersect, beforeIntersect, midPoint)) {
                        if (beforeIntersect.x < centerMid.x) {
                            midPoint.x = (float) (centerMid.x - offSetX);
                        } else {
                            midPoint.x = (float) (centerMid.x + offSetX);
                        }
                        if (beforeIntersect.y < centerMid.y) {
                            midPoint.y = (float) (centerMid.y - offSetY);
                        } else {
                            midPoint.y = (float) (centerMid.y + offSetY);
                        }
                    }
                }
                // mid1 repeats these steps on lineAfter toward the next vertex, with the radius
                // clamped to half that distance; here the vertical test compares x exactly.
                float afterRoundFloat = layoutRound * round;
                double distanceAfter = Math.sqrt(
                        Math.pow(intersect.x - afterIntersect.x, 2) + Math.pow(intersect.y - afterIntersect.y, 2));
                double min = distanceAfter / 2;
                if (min < afterRoundFloat) {
                    afterRoundFloat = (float) min;
                }

                if (lineAfter.getStart().x == lineAfter.getEnd().x) {
                    mid1.x = centerMid.x;
                    mid1.y = centerMid.y - afterRoundFloat;
                    if (Math.min(intersect.y, afterIntersect.y) <= mid1.y) {
                        if (mid1.y >= Math.max(intersect.y, afterIntersect.y)) {
                            mid1.y = centerMid.y + afterRoundFloat;
                        }
                    } else {
                        mid1.y = centerMid.y + afterRoundFloat;
                    }
                } else if (lineAfter.getStart().y == lineAfter.getEnd().y) {
                    mid1.y = centerMid.y;
                    mid1.x = (float) (centerMid.x - afterRoundFloat);
                    if (Math.min(intersect.x, afterIntersect.x) <= mid1.x) {
                        if (mid1.x >= Math.max(intersect.x, afterIntersect.x)) {
                            mid1.x = (float) (centerMid.x + afterRoundFloat);
                        }
                    } else {
                        mid1.x = (float) (centerMid.x + afterRoundFloat);
                    }
                } else {
                    double c = afterRoundFloat / Math.sin(Math.toRadians(90));
                    double offSetX = Math.abs(Math.sin(Math.toRadians(90 - lineAfter.angle)) * c);
                    double offSetY = Math.abs(c * Math.sin(Math.toRadians(lineAfter.angle)));
                    if (lineAfter.slope < 0) {
                        mid1.x = (float) (centerMid.x + offSetX);
                        mid1.y = (float) (centerMid.y - offSetY);
                    } else {
                        mid1.x = (float) (centerMid.x + offSetX);
                        mid1.y = (float) (centerMid.y + offSetY);
                    }
                    if (!isBetween(intersect, afterIntersect, mid1)) {
                        if (afterIntersect.x < centerMid.x) {
                            mid1.x = (float) (centerMid.x - offSetX);
                        } else {
                            mid1.x = (float) (centerMid.x + offSetX);
                        }
                        if (afterIntersect.y < centerMid.y) {
                            mid1.y = (float) (centerMid.y - offSetY);
                        } else {
                            mid1.y = (float) (centerMid.y + offSetY);
                        }
                    }
                }
                // Each corner is a straight run to midPoint plus a quadratic curve with the vertex
                // as control point, ending at mid1. The next corner's lineTo draws the rest of the
                // shared edge, and path.close joins the last curve to the first midPoint.
                if (first1) {
                    path.moveTo(midPoint.x, midPoint.y);
                    first1 = false;
                } else {
                    path.lineTo(midPoint.x, midPoint.y);
                }
                path.quadTo(centerMid.x, centerMid.y, mid1.x, mid1.y);
                // Shifted back by bounds so the stored curve points are in layout coordinates,
                // matching vertexPointList.
                bezierPointList.add(new PointF(midPoint.x + bounds.left, midPoint.y + bounds.top));
                bezierPointList.add(new PointF(centerMid.x + bounds.left, centerMid.y + bounds.top));
                bezierPointList.add(new PointF(mid1.x + bounds.left, mid1.y + bounds.top));
            }
        } else {
            // Sharp corners: the vertices are joined in order, shifted into bounds-relative space.
            boolean first3 = true;
            for (PointF point : vertexPointList) {
                if (first3) {
                    path.moveTo(point.x - bounds.left, point.y - bounds.top);
                    first3 = false;
                } else {
                    path.lineTo(point.x - bounds.left, point.y - bounds.top);
                }
            }
        }
        path.close();
        enableSoftwareLayer((View) this);
    }

    // Intersection of two lines given as a*x + b*y + c = 0
    private PointF intersect(ItemController baseLine, ItemController nextLine) {
        // Cramer's rule with determinant a1*b2 - a2*b1; parallel lines make it zero and have no
        // single crossing. Example: x - 100 = 0 as (1, 0, -100) and y - 50 = 0 as (0, 1, -50) give
        // determinant 1 and the point (100, 50).
        return new PointF(
                (baseLine.lineB * nextLine.lineC - nextLine.lineB * baseLine.lineC) / (baseLine.lineA * nextLine.lineB - nextLine.lineA * baseLine.lineB),
                (nextLine.lineA * baseLine.lineC - baseLine.lineA * nextLine.lineC) / (baseLine.lineA * nextLine.lineB - nextLine.lineA * baseLine.lineB)
        );
    }

    /**
     * True when F lies in the axis-aligned box spanned by D and E, edges included; this tests the
     * box, not the segment, which decides the side for a point already placed on the line through
     * D and E.
     */
    private boolean isBetween(PointF DPoint, PointF EPoint, PointF FPoint) {
        return Math.min(DPoint.x, EPoint.x) <= FPoint.x && FPoint.x <= Math.max(DPoint.x, EPoint.x)
                && Math.min(DPoint.y, EPoint.y) <= FPoint.y && FPoint.y <= Math.max(DPoint.y, EPoint.y);
    }

    private double distanceToLine(ItemController baseLine, PointF midPoint) {
        // Perpendicular distance |a*x + b*y + c| / sqrt(a² + b²); for example the point (3, 4)
        // lies 3 from x = 0, given as (1, 0, 0).
        double d = Math.abs(baseLine.lineA * midPoint.x + baseLine.lineB * midPoint.y + baseLine.lineC);
        double e = Math.sqrt(baseLine.lineA * baseLine.lineA + baseLine.lineB * baseLine.lineB);
        return d / e;
    }

    public List<PaddingHandler> getHandlers() {
        return handlers;
    }

    public void setHandlers(List<PaddingHandler> handlers) {
        // The list is kept as given; setPaddingLayout and updateHandlers iterate it.
        this.handlers = handlers;
    }

    public void setLineList(List<ItemController> lineList) {
        // Only stores the list; the outline changes at the next rebuildPath, and its order decides
        // which lines meet.
        this.lineList = lineList;
    }

    public void setPaddingOrientation(Map<String, String> paddingOrientation) {
        this.paddingOrientation = paddingOrientation;
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    public void setLayoutRound(float layoutRound) {
        // Only stores the factor; call rebuildPath for it to reach the path.
        this.layoutRound = layoutRound;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        // The drawer is pointed at the new Path so both keep drawing and rebuilding the same
        // object.
        this.path = path;
        pathLayout.setPath(path);
    }

    public List<PointF> getVertexPointList() {
        // The getters below return the live lists, which every rebuildPath clears and refills.
        return vertexPointList;
    }

    public List<PointF> getBezierPointList() {
        return bezierPointList;
    }

    public List<PointF> getOriVertexPointList() {
        return oriVertexPointList;
    }
}
