/*
 * Binds four child views of a StickerLayout into its fields by id, casting each to its expected
 * type, and unbind clears those fields again. Each lookup throws when the id is absent or the view
 * has another type, so the layout must contain all four.
 */
package photo.piceditor.beautymaker.collage.grid.mirror;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import photo.piceditor.beautymaker.collage.grid.layout.LayoutView;
import photo.piceditor.beautymaker.collage.grid.share.BackgroundImageView;
import photo.piceditor.beautymaker.collage.grid.share.StickerCanvasView;
import photo.piceditor.beautymaker.collage.grid.R;

public class StickerLayout_ViewBinding implements Unbinder {
    private StickerLayout target;

    @UiThread
    public StickerLayout_ViewBinding(StickerLayout stickerLayout) {
        // Uses the layout itself as the root to search, for the case where the StickerLayout is
        // the view holding the children.
        this(stickerLayout, stickerLayout);
    }

    @UiThread
    public StickerLayout_ViewBinding(StickerLayout stickerLayout, View view) {
        this.target = stickerLayout;
        stickerLayout.mirror_view = Utils.findRequiredViewAsType(view, R.id.mirror_view, "field 'mirror_view'", LayoutView.class);
        stickerLayout.surfaceView = Utils.findRequiredViewAsType(view, R.id.surface_view, "field 'surfaceView'", StickerCanvasView.class);
        stickerLayout.bgImageView = Utils.findRequiredViewAsType(view, R.id.bg_image, "field 'bgImageView'", BackgroundImageView.class);
        stickerLayout.img_bg_filter = Utils.findRequiredViewAsType(view, R.id.img_bg_filter, "field 'img_bg_filter'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second unbind finds null and throws instead of
        // clearing twice.
        StickerLayout stickerLayout = this.target;
        if (stickerLayout != null) {
            this.target = null;
            stickerLayout.mirror_view = null;
            stickerLayout.surfaceView = null;
            stickerLayout.bgImageView = null;
            stickerLayout.img_bg_filter = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
