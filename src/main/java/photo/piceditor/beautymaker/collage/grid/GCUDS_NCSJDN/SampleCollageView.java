/*
 * Shows a square collage sample over a background image and turns a finished touch into a click.
 * initViews gives the background and the container the same centered square. One-argument addView
 * and removeAllViews act on the container, and setOnClickListener only stores the listener that
 * dispatchTouchEvent calls.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.R;

public class SampleCollageView extends RelativeLayout {

    private RelativeLayout container;
    private ImageView bgImage;
    private OnClickListener clickListener;

    public SampleCollageView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_sample_new_collage, this, true);

        bgImage = findViewById(R.id.bg_image);
        container = findViewById(R.id.conteneur);

            // The square side is seven eighths of the screen width, e.g. 1080 - 1080/8 = 945
            // pixels.
            int length = DisplayUtil.getScreenWidthPx(getContext()) - DisplayUtil.getScreenWidthPx(getContext())/8;

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(length, length);
            // -1 is RelativeLayout.TRUE, which turns the rule on.
            param.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            bgImage.setLayoutParams(param);

            RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(length, length);
            containerParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            container.setLayoutParams(containerParam);


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        }
        // Returning true for every event consumes all touches, so children never receive them. The
        // listener is called with null instead of a view.
        return true;
    }

    @Override
    public void addView(View child) {
        // Only this overload is redirected; other addView overloads still add to the layout
        // itself, and calls made while the container is null are dropped.
        if (container != null)
        container.addView(child);
    }

    public void setBgBitmap(Bitmap bitmap) {
        bgImage.setImageBitmap(bitmap);
    }

    @Override
    public void removeAllViews() {
        if (container != null)
        container.removeAllViews();
    }
}
