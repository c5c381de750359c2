/*
 * A horizontal brush-size slider: the user drags a white rounded thumb along a track, and a
 * transparent size indicator follows it. A touch on seekbarRoot starts a drag only if it lands
 * inside the thumb's padded bounds. Each move shifts the thumb's left margin and calls moveThumb.
 * moveThumb turns the indicator's position into a pixel size between minSize and maxSize, reports
 * it to the listener and shrinks the indicator through its padding. After every view size change,
 * a posted task places the thumb and the indicator from currentSize once the children have their
 * widths.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.R;

public class BrushSizeView extends FrameLayout {

    private ImageView thumb;
    private ImageView sizeLabel;
    /**
     * Starts as 10 dp and is turned into pixels in initViews; from then on it holds pixels and is
     * used only to set the starting position.
     */
    private int currentSize = 10;
    private View seekbarRoot;
    private View seekbarBg;
    /**
     * Bound to the looper of the thread that builds the view; posting from onSizeChanged lets the
     * children finish layout before their widths are read.
     */
    private Handler handler = new Handler();
    /**
     * Last size sent to the listener, in pixels, from minSize at the far left to maxSize at the
     * far right.
     */
    private int brushSize;

    /**
     * Touch X at ACTION_DOWN; every move is measured from this point, not from the previous move.
     */
    private float touchDownX;
    /**
     * Thumb left margin at ACTION_DOWN; the new margin is this value plus the drag distance.
     */
    private float startThumbMargin;
    private float startLabelMargin;
    private OnBrushSizeChangeListener listener;
    /**
     * Set only when ACTION_DOWN lands on the thumb, so a drag that starts elsewhere on the track
     * is ignored until the next press.
     */
    private boolean dragging;
    private int maxSize;
    private int minSize;


    public BrushSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_view_brush_size_adjust, this, true);
        thumb = findViewById(R.id.thumb);
        seekbarRoot = findViewById(R.id.seekbar_root);
        seekbarBg = findViewById(R.id.brush_seekbar_bg);

        GradientDrawable drawableT = new GradientDrawable();
        drawableT.setColor(Color.WHITE);
        drawableT.setCornerRadius(DisplayUtil.dipToPx(getContext(), 24.0f));

        thumb.setImageDrawable(drawableT);

        sizeLabel = findViewById(R.id.show_size);
        // Converts the dp default in place; this must happen before onSizeChanged reads
        // currentSize.
        currentSize = DisplayUtil.dipToPx(getContext(), currentSize);

        GradientDrawable drawable = new GradientDrawable();
        // Fully transparent fill; the indicator's visible size comes from its padding, not from
        // its color.
        drawable.setColor(Color.argb(0,255,255,255));
        drawable.setCornerRadius(DisplayUtil.dipToPx(getContext(), 50.0f));

        sizeLabel.setImageDrawable(drawable);

        seekbarRoot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press outside the thumb area clears dragging, so the moves that follow
                        // do nothing.
                        if (!isInThumbArea(thumb, event)) {
                            dragging = false;
                            break;
                        }

                        touchDownX = event.getX();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
                        startThumbMargin = layoutParams.leftMargin;
                        RelativeLayout.LayoutParams labelLayoutParams = (RelativeLayout.LayoutParams) sizeLabel.getLayoutParams();
                        startLabelMargin = labelLayoutParams.leftMargin;

                        dragging = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            RelativeLayout.LayoutParams thumbLayoutParams = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
                            float d = startThumbMargin + event.getX() - touchDownX;
                            // The thumb may range from half the width gap between indicator and
                            // thumb up to the track width less half their summed widths. Example:
                            // an indicator of 60, a thumb of 40 and a track of 400 give a range of
                            // 10 to 350.
                            int minLeftMargin = (sizeLabel.getWidth() - thumb.getWidth()) / 2;
                            int maxLeftMargin = seekbarRoot.getWidth() - (sizeLabel.getWidth() + thumb.getWidth()) / 2;
                            // A drag past either limit leaves the thumb at its last in-range
                            // margin instead of snapping it to the limit.
                            if (d <= maxLeftMargin && d >= minLeftMargin) {
                                thumbLayoutParams.leftMargin = Math.round(d);
                                thumb.setLayoutParams(thumbLayoutParams);
                            }

                            // Runs even when the thumb did not move, because moveThumb applies its
                            // own range check.
                            moveThumb(event.getX() - touchDownX);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        dragging = false;
                        break;
                }
                // Returning true for every action keeps the MOVE and UP events coming to this
                // listener.
                return true;
            }
        });


        // Both limits are in pixels; onSizeChanged and moveThumb divide by their difference.
        minSize = DisplayUtil.dipToPx(getContext(), 2.0f);
        maxSize = DisplayUtil.dipToPx(getContext(), 24.0f);
    }

    // Maps the label position on the track to a brush size between minSize and maxSize.
    private void moveThumb(float sub) {
        float trackWidth = seekbarRoot.getWidth() - sizeLabel.getWidth();
        RelativeLayout.LayoutParams labelLayoutParams = (RelativeLayout.LayoutParams) sizeLabel.getLayoutParams();
        // Margin that centers the indicator on the thumb, taken from the unclamped drag. It can
        // leave the track while the thumb stays put, and the check below then returns without
        // changing the size.
        int startLabelMargin1 = Math.round(startThumbMargin + sub - (sizeLabel.getWidth() - thumb.getWidth()) / 2.0f);
        if (startLabelMargin1 > trackWidth || startLabelMargin1 < 0) {
            return;
        }

        float thumbRate = startLabelMargin1 / trackWidth;
        float maxThumDif = maxSize - minSize;
        // Example at density 2: minSize 4, maxSize 48, a track of 400 and a margin of 200 give a
        // rate of 0.5, curThumDif 22, padding 11 and brushSize 26. A margin of 0 gives 4 and a
        // margin of 400 gives 48.
        int curThumDif = Math.round(maxThumDif - maxThumDif * thumbRate);
        // Integer halving drops an odd remainder, so a curThumDif of 21 gives padding 10 and size
        // 28. Reported sizes therefore change in steps of two pixels.
        int padding = curThumDif / 2;
        brushSize = maxSize - padding * 2;
        if (listener != null) {
            listener.onBrushSizeChanged(brushSize);
        }
        sizeLabel.setPadding(padding, padding, padding, padding);

        labelLayoutParams.leftMargin = startLabelMargin1;
    }

    private boolean isInThumbArea(View view, MotionEvent event) {
        int leftMargin = view.getLeft();
        int topMargin = view.getTop();

        // Adds 10 dp of slack around the view on every side so the small thumb is easier to grab.
        int padding = DisplayUtil.dipToPx(getContext(), 10.0f);
        RectF rect = new RectF(leftMargin - padding, topMargin - padding, leftMargin + thumb.getWidth() + padding, topMargin + thumb.getHeight() + padding);
        return rect.contains(event.getX(), event.getY());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Puts the centre at the share of the track that currentSize holds between the two
                // limits. Example at density 2: currentSize 20, min 4, max 48 and a track of 400
                // give about 145.
                float centerX = seekbarRoot.getWidth() * ((currentSize - minSize) * 1.0f / (maxSize - minSize));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeLabel.getLayoutParams();
                // The indicator width is halved with integer division before rounding.
                layoutParams.leftMargin =   Math.round(centerX - sizeLabel.getWidth() / 2);
                sizeLabel.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams thLayoutParams = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
                thLayoutParams.leftMargin = Math.round(centerX - thumb.getWidth() / 2);
                thumb.setLayoutParams(thLayoutParams);
                // Same padding rule as in moveThumb: maxSize 48 and currentSize 20 give 14 on each
                // side.
                int padding = (maxSize - currentSize) / 2;
                sizeLabel.setPadding(padding, padding, padding, padding);
            }
        });
    }

    public void setListener(OnBrushSizeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each new size in pixels from moveThumb, on every move event that stays within the
     * track.
     */
    public interface OnBrushSizeChangeListener {
        void onBrushSizeChanged(int size);
    }
}
