package photo.piceditor.beautymaker.collage.grid.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The background picture behind the mirror sticker layer (StickerLayout's bg_image).
 */
public class BackgroundImageView extends ImageView {

    public BackgroundImageView(Context context) {
        super(context);
    }

    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
