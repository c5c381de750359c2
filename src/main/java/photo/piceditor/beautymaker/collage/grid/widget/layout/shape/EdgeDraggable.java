package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.graphics.RectF;

/**
 * Something with a location rect whose edges can be dragged, linked to the neighbours that move
 * with it. A divider moves its leading neighbours' far edge (bottom or right) and its trailing
 * neighbours' near edge (top or left).
 */
public interface EdgeDraggable {

    void setLocationRect(RectF rect);

    void getLocationRect(RectF rect);

    void setName(String name);

    String getName();

    /**
     * Moves the whole item by a signed delta.
     */
    void moveUp(float dy);

    void moveDown(float dy);

    void moveLeft(float dx);

    void moveRight(float dx);

    /**
     * Moves one edge by a signed delta; the opposite edge stays.
     */
    void moveTopEdge(float dy);

    void moveBottomEdge(float dy);

    void moveLeftEdge(float dx);

    void moveRightEdge(float dx);

    boolean containsPoint(float x, float y);

    float distanceTo(EdgeDraggable item);

    void addLeadingEdge(EdgeDraggable item);

    void addTrailingEdge(EdgeDraggable item);

    void removeLeadingEdge(EdgeDraggable item);

    void removeTrailingEdge(EdgeDraggable item);
}
