package photo.piceditor.beautymaker.collage.grid.rating.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * One cell of a texture gallery: the texture icon scaled to fill the cell.
 */
public class ImageCellView extends ImageView {

    public ImageCellView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
