package photo.piceditor.beautymaker.collage.grid.rating.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square-cropped thumbnail of a picked image.
 */
public class ThumbnailImageView extends ImageView {

    public ThumbnailImageView(Context context) {
        this(context, null);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
