/*
 * Abstract purchase screen that subclasses fill with their own layout. The constructor inflates
 * getLayoutId() into this frame and then calls initViews, which finds the pay button, its label
 * and the close icon and sends their clicks to onClick. setData turns the product id in the map
 * into an Item through Billing. A pay-button click starts Billing.buy for that Item, and a
 * StylePayListener passes the result on to the listener given to setPayListener. The close icon
 * finishes the Activity the view was created with, and so does a successful purchase.
 */
package ai.zenveno.adsdk.iap.style;

import ai.zenveno.adsdk.R;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.iap.Billing;
import ai.zenveno.adsdk.iap.IPay;
import ai.zenveno.adsdk.iap.PayErrorCodes;
import ai.zenveno.adsdk.iap.model.Item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

/**
 * Base style
 */

public abstract class BasePayStyle extends FrameLayout implements IStyle, View.OnClickListener {
    /**
     * Set only by setData from Billing.getItem. It stays null until setData runs, or when getItem
     * returns null, and onClick then reports failure code 6.
     */
    protected Item item;
    /**
     * Keys read from the map passed to setData. This class reads only the product id and the pay
     * text; subclasses read some of the others.
     */
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_ORIGINAL_ID = "original_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_PRICE = "price";
    public static final String KEY_PAY_TEXT = "pay_text";
    public static final String KEY_MORE = "more";
    public static final String KEY_TIPS = "tips";
    public static final String KEY_TIME = "time";
    public static final String KEY_FEATURES = "features";

    private View payButton;
    private TextView payText;
    private ImageView closeButton;
    /**
     * Package-private so StylePayListener can pass purchase results to it; it is null until
     * setPayListener is called.
     */
    IPay.IPayListener payListener;

    public BasePayStyle(Context context) {
        this(context, null);
    }

    public BasePayStyle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initViews(Context context) {
        payButton = findViewById(R.id.payBtn);
        payText = findViewById(R.id.payTv);
        closeButton = findViewById(R.id.closeIv);
        // A layout with no separate payTv uses the pay button itself as its label, so payBtn must
        // then be a TextView or the cast throws.
        if (payText == null) {
            payText = (TextView) payButton;
        }
        payButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public BasePayStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        // This runs before any subclass constructor body or field initializer. Subclass fields
        // assigned in an initViews override must therefore have no initializer, or they would be
        // reset after this constructor returns.
        initViews(context);
    }

    protected abstract int getLayoutId();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeIv) {
            ((Activity) getContext()).finish();
        } else if (id == R.id.payBtn) {
            // With no listener the click only logs a warning, and no purchase starts.
            if (payListener == null) {
                ALogUtils.iap_w("Can not found a pay listener.");
                return;
            }
            if (item == null) {
                // setData resolved no Item, so the listener gets code 6 with the message
                // PayErrorCodes gives for it, and no purchase is attempted.
                payListener.fail(6, PayErrorCodes.getMessage(6));
                return;
            }
            // The host context must be an Activity. The StylePayListener passes the outcome to
            // payListener and finishes that Activity on success.
            Billing.buy((Activity) getContext(), item.getSku(), new StylePayListener(this));
        }
    }

    @Override
    public void setData(Map map) {
        // A missing product id gives null here, and that null goes straight to Billing.getItem.
        String productId = (String) map.get(KEY_PRODUCT_ID);
        item = Billing.getItem(productId);
        if (map.containsKey(KEY_PAY_TEXT)) {
            payText.setText((CharSequence) map.get(KEY_PAY_TEXT));
        } else {
            payText.setText("Purchase");
        }
    }

    @Override
    public void setPayListener(IPay.IPayListener listener) {
        payListener = listener;
    }
}
