package me.googleads;

import android.app.Dialog;
import android.content.Context;

/**
 * The star-rating dialog's window: the caller sets its content and wires the stars.
 */
public class RatingDialog extends Dialog {

    public RatingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
