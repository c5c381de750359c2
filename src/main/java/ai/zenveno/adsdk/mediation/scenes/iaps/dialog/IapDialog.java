package ai.zenveno.adsdk.mediation.scenes.iaps.dialog;

import ai.zenveno.adsdk.R;
import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.iap.IPay;
import ai.zenveno.adsdk.iap.model.PayResult;
import ai.zenveno.adsdk.iap.style.IStyle;
import ai.zenveno.adsdk.iap.style.StyleFactory;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.Purchase;

import me.googleads.IapSceneTask;
import me.googleads.IapTask;

public class IapDialog extends Activity implements IPay.IPayListener {
    private FrameLayout rootView;

    private static IapTask pendingTask;
    private int enterAnimRes;
    private int exitAnimRes;

    public static void launch(IapTask task) {
        if (pendingTask != null) {
            return;
        }
        pendingTask = task;
        Intent intent = new Intent(ContextUtils.application, IapDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtils.application.startActivity(intent);
    }

    @Override
    public void fail(int responseCode, String errorMsg) {
        IapSceneTask task = pendingTask;
        if (task != null) {
            task.notifyPay(new PayResult(null, task.getId(), responseCode, errorMsg));
        } else {
            ALogUtils.iap_w("iapTask is null.");
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(enterAnimRes, exitAnimRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pendingTask == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_iap_dialog);
        pendingTask.onImpression();
        try {
            rootView = findViewById(R.id.rootView);
            IStyle iStyle = StyleFactory.create(this, pendingTask.getStyleType2());
            iStyle.setData(pendingTask.getStyle2());
            iStyle.setPayListener(this);
            rootView.addView((View) iStyle);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            rootView.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
            Resources.Theme theme = getTheme();
            int[] sty = new int[]{android.R.attr.windowAnimationStyle};
            TypedArray typedArray = theme.obtainStyledAttributes(sty);
            int styleId = typedArray.getResourceId(0, 0);
            typedArray.recycle();
            typedArray = getTheme().obtainStyledAttributes(styleId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
            enterAnimRes = typedArray.getResourceId(0, 0);
            exitAnimRes = typedArray.getResourceId(1, 0);
            typedArray.recycle();
        } catch (Exception e) {
            ALogUtils.w(e);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingTask != null) {
            pendingTask.onClose();
            pendingTask = null;
        }
    }

    @Override
    public void success(Purchase purchase) {
        IapSceneTask task = pendingTask;
        if (task != null) {
            task.notifyPay(new PayResult(purchase, task.getId(), 0, "success"));
        } else {
            ALogUtils.iap_w("iapTask is null.");
        }
    }
}
