/*
 * Builds a full-screen-themed dialog from one generic layout: an optional title, a message or
 * custom content area, and up to three text buttons in a bottom bar. Each setter shows or hides
 * its section depending on whether its text is null. Every static createDialog overload passes
 * through the nine-argument version, which makes a non-cancelable dialog and then applies the
 * title, the message and each button in turn. All button clicks arrive at onClick, which dismisses
 * the dialog first and then reports the button number, 1 to 3, either to one shared listener or to
 * that button's own listener. show() does nothing when the owning activity is finishing or
 * destroyed.
 */
package photo.piceditor.beautymaker.collage.grid.DIALOG;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import photo.piceditor.beautymaker.collage.grid.R;

/**
 * Custom alert dialog
 */

public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for inflating custom layouts, resolving button colours and checking the activity state
     * in show().
     */
    protected Context context;
    private LinearLayout topLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView button1;
    private TextView button2;
    private TextView button3;
    private View topDivider;
    private LinearLayout contentLayout;
    private LinearLayout bottomLayout;
    private View divider2;
    private View divider3;
    private OnClickListener listener1;
    private OnClickListener listener2;
    private OnClickListener listener3;
    /**
     * When this is set, it takes precedence and listener1 to listener3 are never called.
     */
    private OnClickListener clickListener;

    public CustomAlertDialog(@NonNull Context context) {
        this(context, true);
    }

    /**
     * One flag controls both back-button cancelling and cancelling by touching outside the dialog.
     */
    public CustomAlertDialog(@NonNull Context context, boolean cancelable_outside) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        initViews(context);
        setCancelable(cancelable_outside);
        setCanceledOnTouchOutside(cancelable_outside);
    }

    private void initViews(Context context) {
        this.context = context;
        // The content view must be set before the findViewById lookups below, or they would find
        // nothing.
        setContentView(R.layout.dialog_common_generic);
        topLayout = findViewById(R.id.ll_dialog_top);
        titleView = findViewById(R.id.tv_dialog_title);
        topDivider = findViewById(R.id.v_line);
        contentLayout = findViewById(R.id.ll_dialog_content);
        messageView = findViewById(R.id.tv_dialog_message);
        bottomLayout = findViewById(R.id.ll_dialog_bottom);
        button1 = findViewById(R.id.tv_dialog_btn1);
        divider2 = findViewById(R.id.line2_dialog);
        button2 = findViewById(R.id.tv_dialog_btn2);
        divider3 = findViewById(R.id.line3_dialog);
        button3 = findViewById(R.id.tv_dialog_btn3);
        // All three buttons share this dialog as their click listener, and onClick tells them
        // apart by view id.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

    public void setCustomLayout(int viewId) {
        // Inflating with a null parent drops the layout_ attributes of the inflated root, so the
        // view is added with the LinearLayout's default parameters.
        View view = LayoutInflater.from(context).inflate(viewId, null);
        // Existing children are removed first, so the content area only ever holds the newest
        // custom view.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(view);
    }

    public void setCustomView(View view) {
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(view);
    }

    public void setCustomLayout(int viewId, LinearLayout.LayoutParams layoutParams) {
        View view = LayoutInflater.from(context).inflate(viewId, null);
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(view, layoutParams);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only null hides the header and its divider; an empty string still shows an empty header.
        if (title != null) {
            topLayout.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            topLayout.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
        }
    }

    public void setMessage(CharSequence msg) {
        // A null message hides the whole content area, including any custom view placed in it.
        if (msg != null) {
            contentLayout.setVisibility(View.VISIBLE);
            messageView.setText(msg);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setButton1(CharSequence btnText, OnClickListener listener) {
        // Passing null hides only this button; the bottom bar and any listener stored earlier stay
        // as they were.
        if (btnText != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            button1.setVisibility(View.VISIBLE);
            button1.setText(btnText);
            listener1 = listener;
        } else {
            button1.setVisibility(View.GONE);
        }
    }

    public void setButton2(CharSequence btnText, OnClickListener listener) {
        if (btnText != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            // The divider in front of button 2 is shown and hidden together with the button.
            divider2.setVisibility(View.VISIBLE);
            button2.setText(btnText);
            listener2 = listener;
        } else {
            button2.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    public void setButton3(CharSequence btnText, OnClickListener listener) {
        if (btnText != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            button3.setText(btnText);
            listener3 = listener;
        } else {
            button3.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        }
    }

    public CustomAlertDialog setOnButtonClickListener(OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * id is the button number from 1 to 3, and any other value changes nothing. colorId is a
     * colour resource id, not a colour value.
     */
    public CustomAlertDialog setButtonTextColor(int id, int colorId) {
        switch (id) {
            case 1:
                button1.setTextColor(context.getResources().getColor(colorId));
                break;
            case 2:
                button2.setTextColor(context.getResources().getColor(colorId));
                break;
            case 3:
                button3.setTextColor(context.getResources().getColor(colorId));
                break;
            default:
                break;
        }
        return this;
    }

    public CustomAlertDialog setDismissible(boolean dismissile) {
        super.setCancelable(dismissile);
        setCanceledOnTouchOutside(dismissile);
        return this;
    }

    // Create dialog with 2 buttons.
    public static CustomAlertDialog createDialog(Context context, CharSequence title, CharSequence message,
                                                 CharSequence btn1Text, CharSequence btn2Text,
                                                 OnClickListener listener) {
        // The per-button listeners are left null, and the shared listener receives the button
        // number. For example, tapping the second button calls listener.onClick(dialog, 2).
        return createDialog(context, title, message, btn1Text, null, btn2Text, null, null, null)
                .setOnButtonClickListener(listener);
    }

    public static CustomAlertDialog createDialog(Context context, CharSequence title, CharSequence message,
                                                 CharSequence btn1Text, OnClickListener listener1,
                                                 CharSequence btn2Text, OnClickListener listener2) {
        return createDialog(context, title, message, btn1Text, listener1,
                btn2Text, listener2, null, null);
    }

    public static CustomAlertDialog createDialog(Context context, CharSequence title, CharSequence message,
                                                 CharSequence btn1Text, OnClickListener listener1,
                                                 CharSequence btn2Text, OnClickListener listener2,
                                                 CharSequence btn3Text, OnClickListener listener3) {
        // Every createDialog overload ends here, so each factory-made dialog starts out
        // non-cancelable until setDismissible(true) is called.
        CustomAlertDialog dialog = new CustomAlertDialog(context, false);
        // Null title, message or button text hides the matching section, so this one method can
        // build one-, two- or three-button dialogs.
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton1(btn1Text, listener1);
        dialog.setButton2(btn2Text, listener2);
        dialog.setButton3(btn3Text, listener3);
        return dialog;
    }

    // Create dialog with 3 buttons sharing one listener.
    public static CustomAlertDialog createDialog(Context context, CharSequence title, CharSequence message,
                                                 CharSequence btn1Text, CharSequence btn2Text, CharSequence btn3Text,
                                                 OnClickListener listener) {
        return createDialog(context, title, message, btn1Text, null,
                btn2Text, null, btn3Text, null).setOnButtonClickListener(listener);
    }

    public static CustomAlertDialog createDialog(Context context, CharSequence title,
                                                 CharSequence message, CharSequence btn1Text, OnClickListener listener) {
        return createDialog(context, title, message, btn1Text, listener, null, null, null, null);
    }

    public static CustomAlertDialog createDialog(Context context, CharSequence btn1Text, OnClickListener listener1, CharSequence btn2Text, OnClickListener listener2) {
        // The title is null, so the header is hidden. The message is an empty string rather than
        // null, so the content area stays visible, holding an empty message.
        return createDialog(context, null, "", btn1Text, listener1, btn2Text, listener2, null, null);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before any callback runs, so a listener sees it already closed
        // and can open another dialog.
        dismiss();
        // A shared listener overrides the per-button ones; without it, each button calls only its
        // own listener, if one is set.
        if (clickListener != null) {
            if (view.getId() == R.id.tv_dialog_btn1) {
                clickListener.onClick(this, 1);
            } else if (view.getId() == R.id.tv_dialog_btn2) {
                clickListener.onClick(this, 2);
            } else if (view.getId() == R.id.tv_dialog_btn3) {
                clickListener.onClick(this, 3);
            }
        } else {
            if (view.getId() == R.id.tv_dialog_btn1) {
                if (listener1 != null)
                    listener1.onClick(this, 1);
            } else if (view.getId() == R.id.tv_dialog_btn2) {
                if (listener2 != null) {
                    listener2.onClick(this, 2);
                }
            } else if (view.getId() == R.id.tv_dialog_btn3) {
                if (listener3 != null) {
                    listener3.onClick(this, 3);
                }
            }
        }

    }

    @Override
    public void show() {
        // Contexts that are not activities skip these checks and always show the dialog.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing())
                return;
            // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
            // alone.
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

}
