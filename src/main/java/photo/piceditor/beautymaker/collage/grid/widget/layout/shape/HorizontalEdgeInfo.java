package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

/**
 * A horizontal divider between cells; its location rect is the touch area around the line.
 * Leading items lie above it (their bottom edge follows the line), trailing items below it
 * (their top edge follows). Another divider among them moves whole.
 */
public class HorizontalEdgeInfo extends DividerBar {

    @Override
    public void moveUp(float dy) {
        move(0, dy);
    }

    @Override
    public void moveDown(float dy) {
        move(0, dy);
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
    protected void moveLinked(EdgeDraggable item, boolean leading, float dx, float dy) {
        if (item instanceof HorizontalEdgeInfo) {
            item.moveDown(dy);
        } else if (leading) {
            item.moveBottomEdge(dy);
        } else {
            item.moveTopEdge(dy);
        }
    }
}
