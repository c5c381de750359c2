/*
 * Binds StickerItemView's annotated fields to views found by id in the source view and wires the
 * banner and the download button to their click methods through debouncing listeners. The
 * one-argument constructor uses the target as its own source. unbind nulls all six bound fields
 * and detaches both listeners, and it can succeed only once.
 */
package photo.piceditor.beautymaker.collage.grid.diysticker;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.piceditor.beautymaker.collage.grid.R;

public class StickerItemView_ViewBinding implements Unbinder {
  private StickerItemView target;

  /**
   * These hold the two clickable views so that unbind can detach their listeners after the
   * target's fields are cleared.
   */
  private View view2131296362;

  private View view2131296600;

  @UiThread
  public StickerItemView_ViewBinding(StickerItemView target) {
    this(target, target);
  }

  @UiThread
  public StickerItemView_ViewBinding(final StickerItemView target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is absent from the inflated
    // layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.banner_root, "field 'banner_root' and method 'downloadClick'");
    target.banner_root = view;
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadClick();
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'download'");
    // The view is kept as a plain View for the listener and cast to Button only for the field.
    target.download = Utils.castView(view, R.id.download, "field 'download'", Button.class);
    view2131296600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.iv_neigou = Utils.findRequiredViewAsType(source, R.id.iv_neigou, "field 'iv_neigou'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    StickerItemView target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.banner_root = null;
    target.banner = null;
    target.download = null;
    target.name = null;
    target.iv_neigou = null;

    // Listeners are detached through the saved references, since the target's fields were nulled
    // just above.
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
  }
}
