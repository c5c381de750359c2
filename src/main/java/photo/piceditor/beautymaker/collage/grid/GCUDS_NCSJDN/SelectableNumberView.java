/*
 * An image view that, while selected, covers itself with a fixed color and draws its number
 * centered on top; number and Uri are plain values set by the caller.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import photo.piceditor.beautymaker.collage.grid.widget.image.OverlayImageView;

public class SelectableNumberView extends OverlayImageView {

    private static final long ANIMATION_DURATION_MS = 1500;

    private int index;
    private int number;
    private Uri uri;
    private Paint paint = new Paint();
    private Rect textBounds;

    public SelectableNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        textBounds = new Rect();
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        if (isSelected()) {
            // Text size follows the view: a 200-pixel-wide view uses 100-pixel text, and integer
            // division rounds odd widths down.
            paint.setTextSize(getWidth() / 2);
            String s = "" + number;
            paint.getTextBounds(s, 0, s.length(), textBounds);

            int x = (getWidth() - textBounds.width()) / 2;
            int y = (getHeight() - textBounds.height()) / 2;

            canvas.drawColor(Color.parseColor("#994285F4"));
            // Text bounds are measured from the baseline origin, so subtracting left and top
            // places the box's top-left at (x, y). For example, height 200 and a box 72 high with
            // top -72 give y = 64 and a baseline at 136.
            canvas.drawText("" + number, x - textBounds.left, y - textBounds.top, paint);
        }
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }
}
