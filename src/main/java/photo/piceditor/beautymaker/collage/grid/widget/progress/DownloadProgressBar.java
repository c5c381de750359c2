package photo.piceditor.beautymaker.collage.grid.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The fill of a download button: the part (progress - min) / (max - min) of its width.
 */
public class DownloadProgressBar extends View {
    private float max = 1.0F;
    private int min;
    private int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        fillPaint.setColor(Color.parseColor("#28ccb0"));
    }

    public void setMAX(float max) {
        this.max = max;
        invalidate();
    }

    /**
     * The value at which the bar is empty.
     */
    public void setMIX(int min) {
        this.min = min;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2.0F;
        RectF track = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(track, radius, radius, trackPaint);
        float range = max - min;
        float fraction = range > 0 ? (progress - min) / range : 0;
        fraction = Math.max(0, Math.min(1, fraction));
        if (fraction > 0) {
            canvas.drawRoundRect(new RectF(0, 0, getWidth() * fraction, getHeight()), radius, radius, fillPaint);
        }
    }
}
