package photo.piceditor.beautymaker.collage.grid.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Full-width view of a saved picture: keeps the picture's aspect ratio within the maximum height
 * the viewer sets.
 */
public class ShareImageView extends ImageView {

    public ShareImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public ShareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }
}
