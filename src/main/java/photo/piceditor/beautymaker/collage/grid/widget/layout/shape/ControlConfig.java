package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.content.Context;
import android.util.TypedValue;

/**
 * A drag handle on a tilted (custom) edge. Dragging it shifts the edge; the cells on both sides
 * rebuild their outlines from the shared edge afterwards.
 */
public class ControlConfig extends EdgeItem {
    private ItemController item;
    private float paddingLayout;
    /**
     * Extra touch area around the handle's rect, 12dp.
     */
    private final float touchSlop;

    public ControlConfig(Context context) {
        touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
    }

    public ItemController getItem() {
        return item;
    }

    public void setItem(ItemController item) {
        this.item = item;
    }

    public void setPaddingLayout(float paddingLayout) {
        this.paddingLayout = paddingLayout;
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    @Override
    public void moveUp(float dy) {
        shift(0, dy);
    }

    @Override
    public void moveDown(float dy) {
        shift(0, dy);
    }

    @Override
    public void moveLeft(float dx) {
        shift(dx, 0);
    }

    @Override
    public void moveRight(float dx) {
        shift(dx, 0);
    }

    private void shift(float dx, float dy) {
        locationRect.offset(dx, dy);
        if (item != null) {
            item.moveBy(dx, dy);
        }
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return x >= locationRect.left - touchSlop && x <= locationRect.right + touchSlop
                && y >= locationRect.top - touchSlop && y <= locationRect.bottom + touchSlop;
    }

    /**
     * A handle drives only its edge; it holds no linked items.
     */
    @Override
    public void addLeadingEdge(EdgeDraggable other) {
    }

    @Override
    public void addTrailingEdge(EdgeDraggable other) {
    }

    @Override
    public void removeLeadingEdge(EdgeDraggable other) {
    }

    @Override
    public void removeTrailingEdge(EdgeDraggable other) {
    }
}
