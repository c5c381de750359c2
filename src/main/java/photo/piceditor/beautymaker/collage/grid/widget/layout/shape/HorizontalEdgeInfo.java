package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal divider between cells; its location rect is the touch area around the line.
 * Leading items lie above it (their bottom edge follows the line), trailing items below it
 * (their top edge follows). Another divider among them moves whole.
 */
public class HorizontalEdgeInfo implements EdgeDraggable {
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
        move(dy);
    }

    @Override
    public void moveDown(float dy) {
        move(dy);
    }

    /**
     * Linked dividers may name each other, so a move already running is not entered again.
     */
    private void move(float dy) {
        if (moving) {
            return;
        }
        moving = true;
        for (EdgeDraggable item : leadingItems) {
            if (item instanceof HorizontalEdgeInfo) {
                item.moveDown(dy);
            } else {
                item.moveBottomEdge(dy);
            }
        }
        for (EdgeDraggable item : trailingItems) {
            if (item instanceof HorizontalEdgeInfo) {
                item.moveDown(dy);
            } else {
                item.moveTopEdge(dy);
            }
        }
        locationRect.offset(0, dy);
        moving = false;
    }

    @Override
    public void moveLeft(float dx) {
        locationRect.offset(dx, 0);
    }

    @Override
    public void moveRight(float dx) {
        locationRect.offset(dx, 0);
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
