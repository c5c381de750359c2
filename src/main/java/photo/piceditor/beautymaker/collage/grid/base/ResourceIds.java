package photo.piceditor.beautymaker.collage.grid.base;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * The 17 effect overlays of the editor's effect popup ("effect0" .. "effect16", in the order of
 * its list).
 */
public class ResourceIds {
    public static final int[] iconIds = {
            R.drawable.effect0, R.drawable.effect1, R.drawable.effect2, R.drawable.effect3, R.drawable.effect4, R.drawable.effect5,
            R.drawable.effect6, R.drawable.effect7, R.drawable.effect8, R.drawable.effect9, R.drawable.effect10, R.drawable.effect11,
            R.drawable.effect12, R.drawable.effect13, R.drawable.effect14, R.drawable.effect15, R.drawable.effect16
    };
}
