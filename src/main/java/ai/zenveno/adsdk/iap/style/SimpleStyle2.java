/*
 * Purchase screen built on dialog_simple2 with an animated hand icon, a struck-through original
 * price, a large current price with its unit, a tip line and feature lines. initViews finds the
 * views and starts an endless animator, whose frames HandAnimatorListener applies to handImage
 * through the package-private fields. The animator is cancelled when the view leaves the window
 * and started again when it returns. setData takes the current price from the Item that the base
 * class resolves, and the original price from a second product id in the map.
 */
package ai.zenveno.adsdk.iap.style;

import ai.zenveno.adsdk.R;
import ai.zenveno.adsdk.framework.util.ScreenUtil;
import ai.zenveno.adsdk.iap.Billing;
import ai.zenveno.adsdk.iap.model.Item;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;

public class SimpleStyle2 extends BasePayStyle {
    private TextView smallPriceText;
    private TextView unitText;
    private TextView bigPriceText;
    /**
     * Package-private, like the two drawables, so HandAnimatorListener can change them on each
     * frame.
     */
    ImageView handImage;
    private TextView chanceText;
    private TextView[] featureTexts;
    private ValueAnimator handAnimator;
    /**
     * The press image is shown while the animated value is zero or below; the no-lap image is
     * shown while the value is positive.
     */
    Drawable gestureDrawable;
    Drawable gestureNoLapDrawable;

    public SimpleStyle2(Context context) {
        this(context, null);
    }

    public SimpleStyle2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_simple2;
    }

    public SimpleStyle2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // Created here because initViews runs inside the superclass constructor, before field
        // initializers would run.
        featureTexts = new TextView[4];
        bigPriceText = findViewById(R.id.bigPriceTv);
        smallPriceText = findViewById(R.id.smallPriceTv);
        handImage = findViewById(R.id.handIv);
        chanceText = findViewById(R.id.chanceTv);
        unitText = findViewById(R.id.unitTv);
        featureTexts[0] = findViewById(R.id.featureTv1);
        featureTexts[1] = findViewById(R.id.featureTv2);
        featureTexts[2] = findViewById(R.id.featureTv3);
        featureTexts[3] = findViewById(R.id.featureTv4);
        startHandAnimation();
    }

    private void startHandAnimation() {
        // With no context no animator is created, so onAttachedToWindow has nothing to start.
        if (getContext() == null) {
            return;
        }
        gestureDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_gesture);
        gestureNoLapDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_gesture_no_lap);
        // The value runs from ScreenUtil.dip2px(10) down to ScreenUtil.dip2px(-5) once per second
        // and repeats without end. Positive values move the hand, and the others only switch its
        // image.
        handAnimator = ValueAnimator.ofFloat(ScreenUtil.dip2px(10.0F), ScreenUtil.dip2px(-5.0F));
        handAnimator.addUpdateListener(new HandAnimatorListener(this));
        handAnimator.setDuration(1000L);
        handAnimator.setRepeatCount(ValueAnimator.INFINITE);
        handAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This restarts the animator after a detach has cancelled it. The isStarted check skips
        // the first attach, because initViews has already started the animator.
        if (handAnimator != null && !handAnimator.isStarted()) {
            handAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handAnimator != null) {
            // Cancelling stops the endless animator, which through its listener keeps updating
            // this view, once the view has left the window.
            handAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setData(Map map) {
        // The map must not be null here, since containsKey is called on it directly.
        super.setData(map);
        if (map.containsKey(KEY_FEATURES)) {
            ArrayList<CharSequence> features = (ArrayList<CharSequence>) map.get(KEY_FEATURES);
            // At most the first three entries are shown, and any further entries are ignored.
            for (int i = 0; i < features.size(); i++) {
                if (i >= 3) {
                    break;
                }
                featureTexts[i].setVisibility(VISIBLE);
                featureTexts[i].setText(features.get(i));
            }
        }
        if (map.containsKey(KEY_TIPS)) {
            // In this layout the tips text goes to chanceTv.
            chanceText.setText((CharSequence) map.get(KEY_TIPS));
        }
        if (map.containsKey(KEY_ORIGINAL_ID)) {
            // This id is looked up apart from item. If Billing returns no Item for it, the
            // original price keeps its inflated text.
            Item originalItem = Billing.getItem((String) map.get(KEY_ORIGINAL_ID));
            if (originalItem != null) {
                smallPriceText.setText(originalItem.getPrice());
                // OR-ing in the flag keeps the existing paint flags and adds strike-through.
                smallPriceText.setPaintFlags(smallPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        if (item != null) {
            unitText.setText(item.getUnit());
            // For example, a price string of "$4.99" is shown as "Only $4.99".
            bigPriceText.setText("Only " + item.getPrice());
        }
    }
}
