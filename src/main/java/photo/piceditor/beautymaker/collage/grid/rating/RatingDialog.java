package photo.piceditor.beautymaker.collage.grid.rating;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A yes/no dialog: a title and two buttons; show() first, then set the title and buttons.
 */
public class RatingDialog extends Dialog {
    private TextView titleView;
    private TextView positiveButton;
    private TextView negativeButton;

    public RatingDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 0, 0, pad);
        root.addView(titleView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new TextView(context);
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setVisibility(View.GONE);
        positiveButton = new TextView(context);
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setTitle(int textRes, Typeface typeface) {
        titleView.setText(textRes);
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
    }

    public void setPositiveButton(int textRes, Typeface typeface, View.OnClickListener listener) {
        setButton(positiveButton, textRes, typeface, listener);
    }

    public void setNegativeButton(int textRes, Typeface typeface, View.OnClickListener listener) {
        setButton(negativeButton, textRes, typeface, listener);
    }

    private void setButton(TextView button, int textRes, Typeface typeface, View.OnClickListener listener) {
        button.setText(textRes);
        if (typeface != null) {
            button.setTypeface(typeface);
        }
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
