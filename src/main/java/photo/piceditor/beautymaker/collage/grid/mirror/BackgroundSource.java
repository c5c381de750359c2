/*
 * Extends an asset sticker with one extra setting, whether its background is transparent or
 * opaque; the mode stays null until setAlphaMode sets it.
 */
package photo.piceditor.beautymaker.collage.grid.mirror;

import me.googleads.AssetSticker;

public class BackgroundSource extends AssetSticker {
    private BackgroundAlphaMode alphaMode;

    public enum BackgroundAlphaMode {
        TRANSPARENT,
        OPAQUE
    }

    public BackgroundAlphaMode getAlphaMode() {
        return this.alphaMode;
    }

    public void setAlphaMode(BackgroundAlphaMode backgroundAlphaMode) {
        this.alphaMode = backgroundAlphaMode;
    }
}
