package photo.piceditor.beautymaker.collage.grid.sticker.store;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.au;
import androidx.annotation.i;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.leochuan.AutoPlayRecyclerView;

import me.googleads.lr;
import me.googleads.lv;

import photo.piceditor.beautymaker.collage.grid.widget.IndicatorView;
import photo.piceditor.beautymaker.collage.grid.R;

/**
 * Connects the layout's views and click handlers to a StickerStoreActivity; unbind reverses every
 * assignment.
 */
public class StickerStoreActivity_ViewBinding implements Unbinder {
    private StickerStoreActivity target;

    /**
     * Kept only so unbind can detach the click listeners set on these views.
     */
    private View backButton;
    private View shareButton;

    @au
    public StickerStoreActivity_ViewBinding(StickerStoreActivity target) {
        // Lookups start from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @au
    public StickerStoreActivity_ViewBinding(final StickerStoreActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = lv.b(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
        target.progressbar = lv.b(source, R.id.progressBar, "field 'progressbar'", ProgressBar.class);
        view = lv.a(source, R.id.btn_back, "method 'backBtnClick'");
        backButton = view;
        // This listener captures target, so the button keeps a reference to the activity until
        // unbind clears it.
        view.setOnClickListener(new lr() {
            @Override
            public void a(View v) {
                target.backBtnClick();
            }
        });
        view = lv.a(source, R.id.btn_share, "method 'shareBtnClick'");
        shareButton = view;
        view.setOnClickListener(new lr() {
            @Override
            public void a(View v) {
                target.shareBtnClick();
            }
        });
        target.stickr_topbanner = lv.b(source, R.id.stickr_topbanner, "field 'stickr_topbanner'", AutoPlayRecyclerView.class);
        target.stickr_indicator = lv.b(source, R.id.stickr_indicator, "field 'stickr_indicator'", IndicatorView.class);
    }

    @Override
    @i
    public void unbind() {
        StickerStoreActivity target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressbar = null;
        target.stickr_topbanner = null;
        target.stickr_indicator = null;

        backButton.setOnClickListener(null);
        backButton = null;
        shareButton.setOnClickListener(null);
        shareButton = null;
    }
}
