/*
 * Binds StickerDetailActivity's annotated fields to views in its window and sends clicks on the
 * download, back and share views to the matching activity methods. The one-argument constructor
 * uses the window's decor view as the search root. Each lookup throws if the id is missing or the
 * view has the wrong type, naming the field or method in the message. unbind clears the activity's
 * fields and the click listeners, and may run only once.
 */
package photo.piceditor.beautymaker.collage.grid.sticker.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.piceditor.beautymaker.collage.grid.R;

public class StickerDetailActivity_ViewBinding implements Unbinder {
    private StickerDetailActivity target;

    private View downloadView;
    private View backView;
    private View shareView;

    @UiThread
    public StickerDetailActivity_ViewBinding(StickerDetailActivity target) {
        // The decor view contains all of the window's content, so every id is searched there.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StickerDetailActivity_ViewBinding(final StickerDetailActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.material_progress, "field 'progressBar'",
                ProgressBar.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'",
                TextView.class);
        // The download view is both a field and a click target, so one lookup serves both and the
        // error text names both.
        View view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'download'");
        target.download = Utils.castView(view, R.id.download, "field 'download'", TextView.class);
        downloadView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so a double tap calls download() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.download();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'",
                RecyclerView.class);
        // The back and share views have no fields; their references are kept only so unbind can
        // remove their listeners.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'backBtnClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backBtnClick();
            }
        });

        shareView = Utils.findRequiredView(source, R.id.btn_share, "method 'shareBtnClick'");
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.shareBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerDetailActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.progressBar = null;
        target.banner = null;
        target.name = null;
        target.download = null;
        target.recyclerView = null;

        // The listeners are removed so the views no longer hold references back to the activity.
        downloadView.setOnClickListener(null);
        downloadView = null;

        backView.setOnClickListener(null);
        backView = null;

        shareView.setOnClickListener(null);
        shareView = null;
    }
}
