/*
 * Turns touches on a RecyclerView into item clicks, long presses and downward swipes, which it
 * reports to an ItemClickListener. On every event, onInterceptTouchEvent records the RecyclerView
 * and the child under the finger, then feeds the event to a GestureDetector. The detector's
 * callbacks report against that child's adapter position. The listener never claims the touch
 * stream, so normal scrolling keeps working.
 */
package me.googleads;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import photo.piceditor.beautymaker.collage.grid.diysticker.cutout.DiyStickerActivity;

public class ItemTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private ItemClickListener listener;

    private View childView;
    private RecyclerView recyclerView;

    private long lastScrollTime;

    /**
     * How far, in pixels, the finger must have moved down from where the gesture started before a
     * swipe counts.
     */
    private int minScrollDistance = 50;
    private int minScrollVelocity = 100;

    public interface ItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);

        void onItemSwipe(View v, int position);
    }

    public ItemTouchListener(Context context, final ItemClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapUp(MotionEvent e) {
                // childView is null when the touch lands between items; nothing is reported then,
                // but the tap is still marked as handled.
                if (childView != null && listener != null)
                    listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));

                return true;
            }

            public void onLongPress(MotionEvent e) {
                if (childView != null && listener != null)
                    listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollTime = System.currentTimeMillis();

                float yChange = e2.getY() - e1.getY();
                // Example: down at y=200 and now at y=260 gives a yChange of 60, which passes the
                // 50 threshold if the fourth argument also exceeds 100 in magnitude. Moving upward
                // gives a negative yChange and never qualifies. GestureDetector calls onScroll
                // repeatedly during a drag, so one long drag can report onItemSwipe several times.
                if (yChange > minScrollDistance && Math.abs(velocityY) > minScrollVelocity) {
                    long currentTime = System.currentTimeMillis();

                    float yGap = e1.getY() - e2.getY();

                    int position;

                    // a downward swipe is only reported while the flag is set
                    if (DiyStickerActivity.touchEnabled) {
                        position = recyclerView.getChildAdapterPosition(childView);

                        listener.onItemSwipe(childView, position);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        // Has to run before the detector sees the event, so that its callbacks use the child under
        // this event.
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the event to RecyclerView and its children, so this listener only
        // watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }
}
