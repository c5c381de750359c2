package photo.piceditor.beautymaker.collage.grid.diysticker;

import android.view.View;

import androidx.annotation.au;
import androidx.annotation.i;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import me.googleads.lr;
import me.googleads.lv;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * Binds StickerView's tab layout and pager and the store button's click handler.
 */
public class StickerView_ViewBinding implements Unbinder {
  private StickerView target;

  private View view2131297183;

  @au
  public StickerView_ViewBinding(StickerView target) {
    this(target, target);
  }

  @au
  public StickerView_ViewBinding(final StickerView target, View source) {
    this.target = target;

    View view;
    target.stickerGroup = lv.b(source, R.id.stickerGroup, "field 'stickerGroup'", TabLayout.class);
    target.stickerIcon = lv.b(source, R.id.stickerIcon, "field 'stickerIcon'", ViewPager.class);
    // stickerStore has no field, only a click handler. The view is kept so unbind can clear its
    // listener.
    view = lv.a(source, R.id.stickerStore, "method 'goToStore'");
    view2131297183 = view;
    view.setOnClickListener(new lr() {
      @Override
      public void a(View v) {
        target.goToStore();
      }
    });
  }

  @i
  @Override
  public void unbind() {
    StickerView target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickerGroup = null;
    target.stickerIcon = null;

    // The store button stops calling into the old target.
    view2131297183.setOnClickListener(null);
    view2131297183 = null;
  }
}
