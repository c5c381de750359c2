/*
 * Collects loading-dialog options through chained setters and turns them into a Dialog in build().
 * build() inflates a loading layout, tints its background, puts the message in one of two text
 * views, hands the loading style and speed to the image view, and applies the cancel flags. The
 * context is held weakly, so build throws a RuntimeException once it has been collected. The
 * builder keeps the last built dialog: showDialog reuses it, build cancels it before replacing it,
 * and cancel or dismissDialog forget it.
 */
package photo.piceditor.beautymaker.collage.grid.DIALOG;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * A loading dialog builder which is using Loadingdrawable.
 */

public class LoadingDialogBuilder {
    /**
     * A weak reference, so the builder does not keep the context alive.
     */
    private final WeakReference<Context> contextRef;
    private final int styleRes;
    private LoadingBuilder loadingBuilder;
    private String message;
    private int color;
    /**
     * Color.WHITE equals -1, so by default build() treats the text colour as unset and uses color
     * instead.
     */
    private int textColor = Color.WHITE;
    /**
     * -1 means no custom size; only a positive size selects the plain TextView.
     */
    private float textSize = -1;
    private boolean cancelable = true;//loading dialog is cancelable default.
    private boolean cancelableOnTouchOutside = true;//loading dialog cancel on touch outside default.
    private Dialog dialog;
    private double progressScale = 1.0;
    /**
     * This default is also -1, as Color.WHITE is, so by default build() leaves the background
     * untinted.
     */
    private int backgroundColor = Color.WHITE;

    public LoadingDialogBuilder(@NonNull Context context, int styleRes) {
        contextRef = new WeakReference<>(context);
        this.styleRes = styleRes;
    }

    public LoadingDialogBuilder(@NonNull Context context) {
        this(context, R.style.alert_dialog);
    }

    public LoadingDialogBuilder setStyle(@NonNull LoadingBuilder builder) {
        this.loadingBuilder = builder;
        return this;
    }

    public LoadingDialogBuilder setColor(@ColorInt int color) {
        this.color = color;
        return this;
    }

    public LoadingDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public LoadingDialogBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public LoadingDialogBuilder setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public LoadingDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LoadingDialogBuilder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return this;
    }

    public LoadingDialogBuilder setProgressScale(double progressScale) {
        this.progressScale = progressScale;
        return this;
    }

    public LoadingDialogBuilder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    @NonNull
    private View createLoadingView() {
        if (isContextNull()) {
            throw new RuntimeException("Context is null...");
        }
        return View.inflate(contextRef.get(), R.layout.activity_new_loading_dialog, null);
    }

    public Dialog build() {
        if (isContextNull()) {
            throw new RuntimeException("Context is null...");
        }
        if(dialog != null) {
            // Cancelling also fires the old dialog's cancel listener before it is replaced.
            cancel();
        }

        dialog = new Dialog(contextRef.get(), styleRes);
        final View content = createLoadingView();
        LinearLayout linearLayout = content.findViewById(R.id.z_loading);
        if(backgroundColor != -1) {
            Drawable drawable = linearLayout.getBackground();
            if(drawable != null) {
                // The alpha is taken from the colour's alpha byte, and SRC_ATOP tints only where
                // the drawable already paints, so its shape is kept.
                drawable.setAlpha(Color.alpha(backgroundColor));
                drawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        LoadingImageView loadingImageView = content.findViewById(R.id.z_loading_view);
        LoadingTextView loadingTextView = content.findViewById(R.id.z_text_view);
        TextView customTextView = content.findViewById(R.id.z_custom_text_view);
        // For example, a size of 14 with the message "Saving" uses the plain TextView at size 14.
        // The default size of -1 uses LoadingTextView. An empty or null message shows neither
        // view.
        if(textSize > 0 && !TextUtils.isEmpty(message)) {
            customTextView.setVisibility(View.VISIBLE);
            customTextView.setText(message);
            customTextView.setTextSize(textSize);
            customTextView.setTextColor(textColor == -1 ? color : textColor);
        } else if(!TextUtils.isEmpty(message)) {
            loadingTextView.setVisibility(View.VISIBLE);
            loadingTextView.setText(message);
            loadingTextView.setColorFilter(textColor == -1 ? color : textColor, PorterDuff.Mode.SRC_ATOP);
        }
        loadingImageView.setLoadingBuilder(loadingBuilder);
        // renderer may stay null after setLoadingBuilder, so the speed scale is applied only when
        // one exists.
        if(loadingImageView.renderer != null) {
            loadingImageView.renderer.setDurationScale(progressScale);
        }
        loadingImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return dialog;
    }

    /**
     * An existing dialog is shown as it is, so setters called after build() take effect only after
     * cancel or dismissDialog forces a rebuild.
     */
    public void showDialog() {
        if(dialog != null) {
            dialog.show();
        } else {
            build().show();
        }
    }

    /**
     * cancel() also fires the dialog's cancel listener, while dismiss() does not. Both drop the
     * reference, so the next showDialog() builds afresh.
     */
    public void cancel() {
        if(dialog != null) {
            dialog.cancel();
        }
        dialog = null;
    }

    public void dismissDialog() {
        if(dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private boolean isContextNull() {
        return contextRef.get() == null;
    }
}
