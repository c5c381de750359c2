package photo.piceditor.beautymaker.collage.grid.widget.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container row that holds one ModelItem preview.
 */
public class ModelLayout extends FrameLayout {

    public ModelLayout(Context context) {
        super(context);
    }

    public ModelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
