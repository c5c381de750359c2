package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.graphics.RectF;

/**
 * The part the divider bars and the edge handles share: a name and a location rect whose edges
 * move by a signed delta.
 */
public abstract class EdgeItem implements EdgeDraggable {
    private String name;
    protected final RectF locationRect = new RectF();

    @Override
    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void moveTopEdge(float dy) {
        locationRect.top += dy;
    }

    @Override
    public void moveBottomEdge(float dy) {
        locationRect.bottom += dy;
    }

    @Override
    public void moveLeftEdge(float dx) {
        locationRect.left += dx;
    }

    @Override
    public void moveRightEdge(float dx) {
        locationRect.right += dx;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return locationRect.contains(x, y);
    }

    @Override
    public float distanceTo(EdgeDraggable item) {
        RectF other = new RectF();
        item.getLocationRect(other);
        return (float) Math.hypot(other.centerX() - locationRect.centerX(), other.centerY() - locationRect.centerY());
    }
}
