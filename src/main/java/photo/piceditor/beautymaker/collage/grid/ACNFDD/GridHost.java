package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import me.googleads.HostController;

/**
 * An activity that hosts BaseFragments and gives them its controller.
 */
public interface GridHost {
    HostController getController();
}
