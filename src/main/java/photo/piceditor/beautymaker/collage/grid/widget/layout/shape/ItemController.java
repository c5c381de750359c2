package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A straight edge of a polygon cell, through a start and an end point, kept as the line
 * lineA * x + lineB * y + lineC = 0. Cells build their outline by intersecting consecutive
 * edges. Custom ("public") edges are shared by the cells on both sides and can be dragged by a
 * ControlConfig; template ("private") edges are copied per cell. Two controllers are equal when
 * their ids are equal.
 */
public class ItemController implements Cloneable {

    public float lineA;
    public float lineB;
    public float lineC;
    /**
     * Angle of the edge to the x axis in degrees, 90 for a vertical edge.
     */
    public float angle;
    /**
     * dy / dx of the edge; +Infinity for a vertical edge.
     */
    public float slope;
    /**
     * Direction flag for drawing the edge's hint: not above 0 when the edge rises (y falls as x
     * grows).
     */
    public float offset;

    private String id;
    private PointF start = new PointF();
    private PointF end = new PointF();
    private boolean custom;
    private boolean flipped;
    private float minWidth;
    private float minHeight;
    private ItemController previous;
    private List<PointF> vertices = new ArrayList<>();
    private boolean updating;

    public ItemController(String id, float startX, float startY, float endX, float endY) {
        this.id = id;
        setLine(startX, startY, endX, endY);
    }

    public void setLine(float startX, float startY, float endX, float endY) {
        start.set(startX, startY);
        end.set(endX, endY);
        lineA = endY - startY;
        lineB = startX - endX;
        lineC = endX * startY - startX * endY;
        float dx = endX - startX;
        float dy = endY - startY;
        slope = dx == 0 ? Float.POSITIVE_INFINITY : dy / dx;
        angle = dx == 0 ? 90.0F : (float) Math.toDegrees(Math.atan(slope));
        offset = slope;
    }

    public PointF getStart() {
        return start;
    }

    public PointF getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }

    /**
     * Moves the edge parallel to itself so that it passes through the given point. Null leaves
     * the edge where it is.
     */
    public void setPaddingPoint(PointF point) {
        if (point == null) {
            return;
        }
        float norm = lineA * lineA + lineB * lineB;
        if (norm == 0) {
            return;
        }
        float d = (lineA * point.x + lineB * point.y + lineC) / norm;
        start.offset(lineA * d, lineB * d);
        end.offset(lineA * d, lineB * d);
        lineC = -(lineA * point.x + lineB * point.y);
    }

    /**
     * Shifts the edge by (dx, dy).
     */
    public void moveBy(float dx, float dy) {
        setLine(start.x + dx, start.y + dy, end.x + dx, end.y + dy);
    }

    /**
     * Cells report the corners they find on this edge between beginUpdate and endUpdate.
     */
    public void setVertex(PointF vertex) {
        if (updating) {
            vertices.add(vertex);
        }
    }

    public void beginUpdate() {
        vertices.clear();
        updating = true;
    }

    /**
     * Start and end become the two corners farthest apart, so they span the visible part of the
     * edge. The line itself does not change.
     */
    public void endUpdate() {
        updating = false;
        float best = -1;
        PointF a = null, b = null;
        for (int i = 0; i < vertices.size(); i++) {
            for (int j = i + 1; j < vertices.size(); j++) {
                PointF p = vertices.get(i), q = vertices.get(j);
                float dist = (p.x - q.x) * (p.x - q.x) + (p.y - q.y) * (p.y - q.y);
                if (dist > best && !Float.isNaN(dist) && !Float.isInfinite(dist)) {
                    best = dist;
                    a = p;
                    b = q;
                }
            }
        }
        if (a != null && best > 0) {
            start.set(a);
            end.set(b);
        }
        vertices.clear();
    }

    public boolean isLinked() {
        return custom;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    /**
     * The edge after which this one is inserted into a cell's outline.
     */
    public ItemController getPrevious() {
        return previous;
    }

    public void setPrevious(ItemController previous) {
        this.previous = previous;
    }

    public ItemController copy() throws CloneNotSupportedException {
        ItemController copy = (ItemController) clone();
        copy.start = new PointF(start.x, start.y);
        copy.end = new PointF(end.x, end.y);
        copy.vertices = new ArrayList<>();
        copy.updating = false;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ItemController)) {
            return false;
        }
        String otherId = ((ItemController) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
