/*
 * Connects MirrorActivity's views and click handlers to its layout. The constructor looks up each
 * required view by id and stores it in the activity's fields. It also attaches debouncing
 * listeners that call the activity's handler methods for back, share, confirm and cancel. The four
 * button views are kept in fields so unbind can detach their listeners later. unbind clears
 * everything and works once; a second call throws.
 */
package photo.piceditor.beautymaker.collage.grid.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.piceditor.beautymaker.collage.grid.mirror.BottomBarView;
import photo.piceditor.beautymaker.collage.grid.layout.LayoutView;
import photo.piceditor.beautymaker.collage.grid.R;

public class MirrorActivity_ViewBinding implements Unbinder {
  private MirrorActivity target;

  private View backButton;
  private View shareButton;
  private View sureButton;
  private View cancelButton;

  @UiThread
  public MirrorActivity_ViewBinding(MirrorActivity activity) {
    // The decor view is the search root, so the activity's content view has to be set before this
    // constructor runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MirrorActivity_ViewBinding(final MirrorActivity target, View view) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type. The quoted text names the field in that error.
    target.bottom_bar = Utils.findRequiredViewAsType(view, R.id.bottom_bar, "field 'bottom_bar'", BottomBarView.class);
    target.mMirrorOperationView = Utils.findRequiredViewAsType(view, R.id.mirror_operation, "field 'mMirrorOperationView'", LayoutView.class);
    target.rootLayout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
    target.square_top_bar = Utils.findRequiredViewAsType(view, R.id.square_top_bar, "field 'square_top_bar'", FrameLayout.class);
    target.bottom_parent = Utils.findRequiredViewAsType(view, R.id.bottom_parent, "field 'bottom_parent'", FrameLayout.class);
    target.bottom_menu = Utils.findRequiredViewAsType(view, R.id.bottom_menu, "field 'bottom_menu'", LinearLayout.class);
    target.menu_parent = Utils.findRequiredViewAsType(view, R.id.menu_parent, "field 'menu_parent'", FrameLayout.class);
    target.bottom_title = Utils.findRequiredViewAsType(view, R.id.bottom_title, "field 'bottom_title'", TextView.class);
    target.mirror_ll = Utils.findRequiredViewAsType(view, R.id.mirror_ll, "field 'mirror_ll'", FrameLayout.class);
    // One local is reused for each button, and each view is copied into its own field before its
    // listener is attached.
    View button;
    button = Utils.findRequiredView(view, R.id.btn_back, "method 'backBtnClick'");
    backButton = button;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the current one
    // is handled, so a quick double tap calls backBtnClick only once.
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnClick();
      }
    });
    button = Utils.findRequiredView(view, R.id.btn_share, "method 'shareBtnClick'");
    shareButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareBtnClick();
      }
    });
    button = Utils.findRequiredView(view, R.id.bottom_sure, "method 'BtnSure'");
    sureButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.BtnSure();
      }
    });
    button = Utils.findRequiredView(view, R.id.bottom_cancel, "method 'BtnCancel'");
    cancelButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.BtnCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MirrorActivity target = this.target;
    // target is cleared right below, so a second unbind reaches this check and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the activity's view fields to null leaves it holding no references to the bound
    // views.
    target.bottom_bar = null;
    target.mMirrorOperationView = null;
    target.rootLayout = null;
    target.square_top_bar = null;
    target.bottom_parent = null;
    target.bottom_menu = null;
    target.menu_parent = null;
    target.bottom_title = null;
    target.mirror_ll = null;

    // Each listener is an anonymous class that holds the activity. Removing them stops the button
    // views from keeping the activity reachable.
    backButton.setOnClickListener(null);
    backButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
    sureButton.setOnClickListener(null);
    sureButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
