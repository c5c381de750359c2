/*
 * A loading view fixed to the TEXT builder. Its text comes from a default, then from the
 * ZLoadingTextView styled attribute when that is non-empty, or later from setText. The text
 * reaches the renderer only when the renderer is a TypewriterAnimator, and onAttachedToWindow
 * sends it again before the superclass attaches.
 */
package photo.piceditor.beautymaker.collage.grid.DIALOG;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * Loading view that always renders with {@link LoadingBuilder#TEXT} and shows a configurable text.
 *
 */
public class LoadingTextView extends LoadingImageView {
    private String text = "Jdoe42";

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Ignores the given builder and keeps {@link LoadingBuilder#TEXT}.
     *
     * @param builder The builder, ignored.
     * @deprecated Ineffective. Invoke {@link #setText(String)} to change the text.
     */
    @Deprecated
    @Override
    public void setLoadingBuilder(@NonNull LoadingBuilder builder) {
        super.setLoadingBuilder(LoadingBuilder.TEXT);
    }

    public void setText(String text) {
        this.text = text;

        // Other renderer types ignore the text, but it is still stored and resent when the view is
        // attached.
        if (renderer instanceof TypewriterAnimator) {
            ((TypewriterAnimator)renderer).setText(this.text);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        super.setLoadingBuilder(LoadingBuilder.TEXT);
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZLoadingTextView);
            // Index 0 is the first attribute of the ZLoadingTextView styleable; an empty or
            // missing value keeps the current text.
            String str = typedArray.getString(0);
            typedArray.recycle();

            if (!TextUtils.isEmpty(str)) {
                text = str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Pushes the stored text to the renderer before the superclass's attach step runs.
        setText(text);
        super.onAttachedToWindow();
    }
}
