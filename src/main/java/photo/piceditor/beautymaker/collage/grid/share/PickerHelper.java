package photo.piceditor.beautymaker.collage.grid.share;

import me.googleads.DiySticker;

/**
 * The freestyle photo a click on the canvas picked.
 */
public class PickerHelper {
    private DiySticker sticker;

    public PickerHelper(DiySticker sticker) {
        this.sticker = sticker;
    }

    public DiySticker getSticker() {
        return sticker;
    }
}
