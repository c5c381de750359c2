package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

/**
 * A vertical divider bar between cells; its location rect is the touch area around the bar.
 * Leading items lie left of it (their right edge follows the bar), trailing items right of it
 * (their left edge follows). Another bar among them moves whole.
 */
public class BindingConfig extends DividerBar {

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
        move(dx, 0);
    }

    @Override
    public void moveRight(float dx) {
        move(dx, 0);
    }

    @Override
    protected void moveLinked(EdgeDraggable item, boolean leading, float dx, float dy) {
        if (item instanceof BindingConfig) {
            item.moveRight(dx);
        } else if (leading) {
            item.moveRightEdge(dx);
        } else {
            item.moveLeftEdge(dx);
        }
    }
}
