/*
 * Base for every brush entry; getType reports a fixed type tag.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import me.googleads.AssetSticker;

public class BrushItem extends AssetSticker {
    @Override
    public String getType() {
        return "JHUCDSH_HCDSN";
    }
}
