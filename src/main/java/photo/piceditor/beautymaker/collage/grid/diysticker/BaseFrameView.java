/*
 * A FrameLayout base whose first two constructors chain into the third, which calls the
 * overridable hooks setupViews and then afterInit.
 */
package photo.piceditor.beautymaker.collage.grid.diysticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseFrameView extends FrameLayout {

    public BaseFrameView(Context context) {
        this(context, null);
    }

    public BaseFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both hooks run inside superclass construction, before any subclass constructor body assigns
     * its own fields.
     */
    public BaseFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
        afterInit();
    }

    protected void setupViews() {

    }

    public void updateView() {

    }

    protected void afterInit() {

    }
}
