/*
 * Binds StickerView's tab layout and pager fields by id and wires the store button to goToStore
 * through a debouncing click listener. unbind clears both fields and the listener, and throws
 * IllegalStateException on a second call.
 */
package photo.piceditor.beautymaker.collage.grid.diysticker;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.piceditor.beautymaker.collage.grid.R;

public class StickerView_ViewBinding implements Unbinder {
  private StickerView target;

  /**
   * Kept only so unbind can remove the store button's listener, since the button is not a field of
   * StickerView.
   */
  private View view2131297183;

  @UiThread
  public StickerView_ViewBinding(StickerView target) {
    this(target, target);
  }

  @UiThread
  public StickerView_ViewBinding(final StickerView target, View source) {
    this.target = target;

    View view;
    target.stickerGroup = Utils.findRequiredViewAsType(source, R.id.stickerGroup, "field 'stickerGroup'", TabLayout.class);
    target.stickerIcon = Utils.findRequiredViewAsType(source, R.id.stickerIcon, "field 'stickerIcon'", ViewPager.class);
    // The store button is looked up only for its click; a missing id fails with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.stickerStore, "method 'goToStore'");
    view2131297183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToStore();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    StickerView target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickerGroup = null;
    target.stickerIcon = null;

    view2131297183.setOnClickListener(null);
    view2131297183 = null;
  }
}
