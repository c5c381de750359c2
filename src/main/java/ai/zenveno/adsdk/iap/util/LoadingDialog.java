/*
 * Process-wide progress dialog reached through the static show and dismiss. A single lazily
 * created instance keeps the current Dialog and the context it was built with. show builds a new
 * Dialog only for a different context and otherwise shows the same one again. The content is built
 * in code: a centred progress bar in a full-size container, in an untitled, centred window of
 * fixed size with moj_pay_white as its background. Exceptions from showing or dismissing are
 * logged, not thrown.
 */
package ai.zenveno.adsdk.iap.util;

import ai.zenveno.adsdk.R;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.ScreenUtil;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingDialog {
    private Dialog dialog;
    private Context dialogContext;
    private static LoadingDialog instance = null;

    private LoadingDialog() {
    }

    public static void show(Context context) {
        LoadingDialog.getInstance().showDialog(context);
    }

    private static LoadingDialog getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    instance = new LoadingDialog();
                }
            }
        }
        return instance;
    }

    private View createLayout(Context context) {
        RelativeLayout container = new RelativeLayout(context);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the container fills the dialog.
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        LinearLayout linearLayout = new LinearLayout(context);
        // -2 is WRAP_CONTENT for both width and height, so the row is only as big as the progress
        // bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        // 13 is RelativeLayout.CENTER_IN_PARENT, which centres the progress row in the container.
        params.addRule(13);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ProgressBar progressBar = new ProgressBar(context);
        linearLayout.addView(progressBar);
        container.addView(linearLayout);
        return container;
    }

    private void showDialog(Context context) {
        // Any exception from building or showing the dialog is logged and swallowed here.
        try {
            createDialog(context);
            dialog.show();
        } catch (Exception e) {
            ALogUtils.w(e);
        }
    }

    public static void dismiss() {
        LoadingDialog.getInstance().dismissDialog();
    }

    private void createDialog(Context context) {
        // The existing Dialog is reused only for the very same context object, compared by
        // reference.
        if (dialog != null && dialogContext == context) {
            return;
        }
        dialog = new Dialog(context);
        dialogContext = context;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(createLayout(context));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
        layoutParams.gravity = Gravity.CENTER;
        // The window size is ScreenUtil.dip2px of 300 by 110, centred by the gravity set above.
        layoutParams.width = ScreenUtil.dip2px(300.0F);
        layoutParams.height = ScreenUtil.dip2px(110.0F);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.moj_pay_white);
        window.setAttributes(layoutParams);
    }

    private void dismissDialog() {
        try {
            // Before any show, dismiss does nothing; after that it dismisses the most recently
            // built Dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            ALogUtils.w(e);
        }
    }
}
