/*
 * Connects StickerStoreActivity's bound fields and click handlers to the views under a root view.
 * The constructor looks up each required view by id and assigns it to the target's fields. It also
 * sets debouncing listeners that call backBtnClick and shareBtnClick, and keeps the two buttons so
 * unbind can detach them. unbind clears the target reference, nulls its fields and removes the
 * listeners, and may run only once.
 */
package photo.piceditor.beautymaker.collage.grid.sticker.store;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.leochuan.AutoPlayRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.piceditor.beautymaker.collage.grid.widget.IndicatorView;
import photo.piceditor.beautymaker.collage.grid.R;

public class StickerStoreActivity_ViewBinding implements Unbinder {
    private StickerStoreActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View backButton;
    private View shareButton;

    @UiThread
    public StickerStoreActivity_ViewBinding(StickerStoreActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StickerStoreActivity_ViewBinding(final StickerStoreActivity target, View source) {
        this.target = target;

        View view;
        // The description string only appears in the exception thrown when the view is missing or
        // of the wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressbar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'backBtnClick'");
        backButton = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not call finish
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'shareBtnClick'");
        shareButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareBtnClick();
            }
        });
        target.stickr_topbanner = Utils.findRequiredViewAsType(source, R.id.stickr_topbanner, "field 'stickr_topbanner'", AutoPlayRecyclerView.class);
        target.stickr_indicator = Utils.findRequiredViewAsType(source, R.id.stickr_indicator, "field 'stickr_indicator'", IndicatorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerStoreActivity target = this.target;
        // The target is cleared first, so a second unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressbar = null;
        target.stickr_topbanner = null;
        target.stickr_indicator = null;

        // Removing the listeners stops the buttons from holding the anonymous classes that refer
        // to the activity.
        backButton.setOnClickListener(null);
        backButton = null;
        shareButton.setOnClickListener(null);
        shareButton = null;
    }
}
