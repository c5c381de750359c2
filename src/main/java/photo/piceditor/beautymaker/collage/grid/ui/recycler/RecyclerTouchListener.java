package photo.piceditor.beautymaker.collage.grid.ui.recycler;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the raw touch phases (down, move, up or cancel) over a RecyclerView together with the
 * child under the finger and its adapter position (-1 and null when there is none). It only
 * watches: the RecyclerView keeps handling the touches.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface TouchCallback {
        void onTouchDown(View view, int position);

        void onTouchMove(View view, int position);

        void onTouchUp(View view, int position);
    }

    private final TouchCallback callback;

    public RecyclerTouchListener(Context context, TouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (callback == null) {
            return false;
        }
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        int position = child != null ? rv.getChildAdapterPosition(child) : RecyclerView.NO_POSITION;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                callback.onTouchDown(child, position);
                break;
            case MotionEvent.ACTION_MOVE:
                callback.onTouchMove(child, position);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                callback.onTouchUp(child, position);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
