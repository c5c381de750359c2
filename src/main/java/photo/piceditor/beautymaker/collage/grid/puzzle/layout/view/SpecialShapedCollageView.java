package photo.piceditor.beautymaker.collage.grid.puzzle.layout.view;

import android.content.Context;

import java.util.List;

import photo.piceditor.beautymaker.collage.grid.puzzle.view.MaskBitmapRenderer;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.LayoutCell;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ShapedCollageView;

/**
 * A shaped cell of the "special_shape" templates. It is drawn through a mask of its shape with a
 * thin band cut along the outline, so neighbouring special shapes keep a gap between them.
 */
public class SpecialShapedCollageView extends ShapedCollageView {

    public SpecialShapedCollageView(Context context, int layoutMode) {
        super(context, layoutMode);
        setLayoutDraw(new MaskBitmapRenderer(this, drawPath));
    }

    /**
     * The shape pieces, in the order they were added.
     */
    public List<LayoutCell> getMaskHolders() {
        return cells;
    }
}
