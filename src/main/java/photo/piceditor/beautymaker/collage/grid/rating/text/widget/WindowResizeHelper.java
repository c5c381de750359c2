/*
 * Shrinks an activity's root content view to the visible window height while a soft keyboard
 * covers much of the screen, and restores the full height when it goes away. A global-layout
 * listener on the content child compares the visible frame height with its last recorded value and
 * resizes only on a change.
 */
package photo.piceditor.beautymaker.collage.grid.rating.text.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowResizeHelper {
    /**
     * Call after the content view is set, since the constructor needs a child at index 0. The
     * registered listener keeps the helper alive.
     */
    public static void assistActivity(Activity activity) {
        new WindowResizeHelper(activity);
    }

    private View contentView;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams contentParams;

    private WindowResizeHelper(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                WindowResizeHelper.this.resizeContentForKeyboard();
            }
        });
        // The cast holds because the parent is a FrameLayout. The params object is mutated in
        // place on every resize.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void resizeContentForKeyboard() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always runs this block.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // With a root height of 2000 and a visible height of 1200, the difference is 800,
            // which exceeds 500, so the height becomes 1200. With a visible height of 1900, the
            // difference is 100, so the full 2000 is restored.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                contentParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                contentParams.height = usableHeightSansKeyboard;
            }
            // Without this call the new height stays unapplied until some other layout happens.
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
            Log.e("Test","usableHeightPrevious:"+usableHeightPrevious);
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible frame excludes areas such as the keyboard, so its height is what remains on
        // screen.
        return (r.bottom - r.top);
    }
}
