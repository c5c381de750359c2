package photo.piceditor.beautymaker.collage.grid.DIALOG;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * ImageView that shows the animation of a LoadingBuilder; it runs while the view is attached.
 * Without a builder the circle is shown.
 */
public class LoadingImageView extends ImageView {
    protected LoadingRenderer renderer;
    private LoadingDrawable drawable;

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadingBuilder(@NonNull LoadingBuilder builder) {
        if (drawable != null) {
            drawable.stop();
        }
        renderer = (builder == null ? LoadingBuilder.CIRCLE : builder).newInstance();
        drawable = new LoadingDrawable(renderer);
        drawable.setup(getContext());
        setImageDrawable(drawable);
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            drawable.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (drawable != null) {
            drawable.stop();
        }
        super.onDetachedFromWindow();
    }
}
