package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import java.util.ArrayList;
import java.util.List;

/**
 * A divider bar between cells (BindingConfig upright, HorizontalEdgeInfo lying); its location rect
 * is the touch area around the bar. Moved across its length, the bar takes its linked items along:
 * leading items (left of or above it) by their far edge, trailing items (right of or below it) by
 * their near edge; another bar of the same kind among them moves whole.
 */
public abstract class DividerBar extends EdgeItem {
    private final List<EdgeDraggable> leadingItems = new ArrayList<>();
    private final List<EdgeDraggable> trailingItems = new ArrayList<>();
    private boolean moving;

    public List<EdgeDraggable> getLeadingItems() {
        return leadingItems;
    }

    public List<EdgeDraggable> getTrailingItems() {
        return trailingItems;
    }

    /**
     * Moves one linked item with the bar, which moves across by dx (upright bar) or dy (lying bar).
     */
    protected abstract void moveLinked(EdgeDraggable item, boolean leading, float dx, float dy);

    /**
     * Linked bars may name each other, so a move already running is not entered again.
     */
    protected void move(float dx, float dy) {
        if (moving) {
            return;
        }
        moving = true;
        for (EdgeDraggable item : leadingItems) {
            moveLinked(item, true, dx, dy);
        }
        for (EdgeDraggable item : trailingItems) {
            moveLinked(item, false, dx, dy);
        }
        locationRect.offset(dx, dy);
        moving = false;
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
