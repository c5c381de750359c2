package photo.piceditor.beautymaker.collage.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under the sticker store's top banner.
 */
public class IndicatorView extends View {

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
