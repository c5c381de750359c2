package photo.piceditor.beautymaker.collage.grid.diysticker.cutout.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.googleads.AssetSticker;
import me.googleads.BackgroundItem;
import me.googleads.ShapeRepository;

/**
 * Cut-out editor area: a CutoutTouchView filling the layout, in freehand (DIY) mode or with one of
 * ShapeRepository's shapes as the mask. Other views (a shape panel) may be laid over it.
 */
public class CutoutLayout extends FrameLayout {
    private final CutoutTouchView touchView;
    private boolean isDiy = true;
    private int shapeIndex = -1;

    public CutoutLayout(Context context) {
        this(context, null);
    }

    public CutoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchView = new CutoutTouchView(context);
        addView(touchView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEditBitmap(Bitmap bitmap) {
        touchView.setEditBitmap(bitmap);
    }

    public boolean isPathEmpty() {
        return touchView.isPathEmpty();
    }

    /**
     * Whether there is something to cut: a shape, or a drawn outline in draw mode.
     */
    public boolean hasCutPath() {
        return touchView.isDraw() ? !touchView.isPathEmpty() : shapeIndex >= 0;
    }

    public Bitmap getResultBitmap() {
        return touchView.getResultBitmap();
    }

    public void clearPath() {
        touchView.clearPath();
    }

    public void setOnPointerMoveListener(CutoutTouchView.OnPointerMoveListener listener) {
        touchView.setOnPointerMoveListener(listener);
    }

    /**
     * Called once the activity has laid the editor out: the image is refitted to the view's final
     * size (and any outline cleared).
     */
    public void setLocationParam(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        touchView.setEditBitmap(touchView.getEditBitmap());
    }

    public void setIsDiy(boolean isDiy) {
        this.isDiy = isDiy;
    }

    public void setDraw(boolean draw) {
        touchView.setDraw(draw && isDiy);
    }

    /**
     * Uses shape number index of ShapeRepository as the mask. A repeated index is reloaded only
     * when reload is set.
     */
    public void applyShape(int index, boolean reload) {
        if (index == shapeIndex && !reload) {
            return;
        }
        ShapeRepository repository = ShapeRepository.getInstance(getContext());
        BackgroundItem item = repository.getItem(index);
        if (item instanceof AssetSticker) {
            shapeIndex = index;
            touchView.setShape(((AssetSticker) item).getLocalImageBitmap());
        }
    }
}
