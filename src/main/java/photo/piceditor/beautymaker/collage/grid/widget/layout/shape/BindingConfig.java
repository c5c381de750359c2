package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical divider bar between cells; its location rect is the touch area around the bar.
 * Leading items lie left of it (their right edge follows the bar), trailing items right of it
 * (their left edge follows). Another bar among them moves whole.
 */
public class BindingConfig implements EdgeDraggable {
    private String name;
    private final RectF locationRect = new RectF();
    private final List<EdgeDraggable> leadingItems = new ArrayList<>();
    private final List<EdgeDraggable> trailingItems = new ArrayList<>();
    private boolean moving;

    public List<EdgeDraggable> getLeadingItems() {
        return leadingItems;
    }

    public List<EdgeDraggable> getTrailingItems() {
        return trailingItems;
    }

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
    public void moveUp(float dy) {
        locationRect.offset(0, dy);
    }

    @Override
    public void moveDown(float dy) {
        locationRect.offset(0, dy);
    }

    @Override
    public void moveLeft(float dx) {
        move(dx);
    }

    @Override
    public void moveRight(float dx) {
        move(dx);
    }

    /**
     * Linked bars may name each other, so a move already running is not entered again.
     */
    private void move(float dx) {
        if (moving) {
            return;
        }
        moving = true;
        for (EdgeDraggable item : leadingItems) {
            if (item instanceof BindingConfig) {
                item.moveRight(dx);
            } else {
                item.moveRightEdge(dx);
            }
        }
        for (EdgeDraggable item : trailingItems) {
            if (item instanceof BindingConfig) {
                item.moveRight(dx);
            } else {
                item.moveLeftEdge(dx);
            }
        }
        locationRect.offset(dx, 0);
        moving = false;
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

    @Override
    public void addLeadingEdge(EdgeDraggable item) {
        leadingItems.add(item);
    }

    @Override
    public void addTrailingEdge(EdgeDraggable item) {
        trailingItems.add(item);
    }

    @Override
    public void removeLeadingEdge(EdgeDraggable item) {
        leadingItems.remove(item);
    }

    @Override
    public void removeTrailingEdge(EdgeDraggable item) {
        trailingItems.remove(item);
    }
}
