/*
 * Draws one filled, translucent white circle in the centre of the view. The radius starts at five
 * times BeseApplication.unitSize, and setSize can replace it and redraw the view.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;

public class CircleView extends View{

    /**
     * Read once, when the instance is built, so a later change to BeseApplication.unitSize does
     * not resize a circle that already exists.
     */
    private float radius= 5*BeseApplication.unitSize;
    private Paint paint;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The argument becomes the radius as given, not a diameter: passing 10 gives a circle 20
     * pixels across. invalidate schedules onDraw with the new value.
     */
    public void setSize(float pwidth) {
        radius = pwidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint is created on the first draw and reused after that. An alpha of 200 out of 255
        // leaves the white slightly see-through.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAlpha(200);
        }

        // Integer division truncates the centre, so a canvas 101 pixels wide puts the centre at x
        // = 50.
        canvas.drawCircle(canvas.getWidth()/2,canvas.getHeight()/2,radius,paint);
    }
}
