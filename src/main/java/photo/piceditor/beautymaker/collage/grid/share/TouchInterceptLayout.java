/*
 * A LinearLayout that lets an optional TouchInterceptor block the start of a gesture. On
 * ACTION_DOWN, if the interceptor returns true, the event is reported as consumed and never
 * reaches the children.
 */
package photo.piceditor.beautymaker.collage.grid.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TouchInterceptLayout extends LinearLayout {
    private TouchInterceptor touchInterceptor;

    public interface TouchInterceptor {
        boolean intercept();
    }

    public void setTouchable(TouchInterceptor touchInterceptor){
        this.touchInterceptor = touchInterceptor;
    }

    public TouchInterceptLayout(Context context) {
        super(context);
    }

    public TouchInterceptLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event consults the interceptor; later events in the gesture always go to
        // super, and with no interceptor set nothing is blocked.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            if (touchInterceptor != null && touchInterceptor.intercept()){
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
