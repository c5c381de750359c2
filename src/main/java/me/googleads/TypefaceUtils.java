package me.googleads;

import android.widget.TextView;

import photo.piceditor.beautymaker.collage.grid.sticker.StickerPickerActivity;

/**
 * Utility methods for applying the custom typeface to views.
 */
public class TypefaceUtils {

    /**
     * Apply the shared typeface to a TextView.
     *
     * @param textView The TextView to style
     */
    public static void applyTypeface(TextView textView) {
        // Reads the static typeface at call time, so views styled before it is set get its earlier
        // value.
        textView.setTypeface(StickerPickerActivity.weekTypeface);
    }
}
