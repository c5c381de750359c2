/*
 * Purchase screen built on dialog_simple1 that adds a title, price, period, tip and up to three
 * feature lines to the base layout. initViews runs inside the BasePayStyle constructor, so every
 * view is found before setData can be called. setData lets the base class resolve the Item first,
 * then takes price and time from that Item and the other texts from the map.
 */
package ai.zenveno.adsdk.iap.style;

import ai.zenveno.adsdk.R;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.iap.model.Item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class SimpleStyle1 extends BasePayStyle {
    private TextView titleText;
    private TextView priceText;
    private TextView timeText;
    private TextView tipsText;
    private TextView[] featureTexts;

    public SimpleStyle1(Context context) {
        this(context, null);
    }

    public SimpleStyle1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_simple1;
    }

    public SimpleStyle1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // The array is created here, not at its declaration, because this method runs inside the
        // superclass constructor before field initializers.
        featureTexts = new TextView[3];
        titleText = findViewById(R.id.titleTv);
        priceText = findViewById(R.id.priceTv);
        tipsText = findViewById(R.id.tipsTv);
        timeText = findViewById(R.id.timeTv);
        featureTexts[0] = findViewById(R.id.featureTv1);
        featureTexts[1] = findViewById(R.id.featureTv2);
        featureTexts[2] = findViewById(R.id.featureTv3);
    }

    @Override
    public void setData(Map map) {
        // A null map is logged and ignored, and every text keeps its inflated value.
        if (map == null) {
            ALogUtils.iap_w("Style_1 can not set a null data.");
            return;
        }
        super.setData(map);
        if (map.containsKey(KEY_TITLE)) {
            // The title is shown only when the map has one; otherwise the layout's own visibility
            // stands.
            titleText.setVisibility(VISIBLE);
            titleText.setText((CharSequence) map.get(KEY_TITLE));
        }
        // Price and period come from the Item, not the map, so an id that Billing cannot resolve
        // leaves them unset.
        if (item != null) {
            priceText.setText(item.getPrice());
            timeText.setText(item.getTimeStr());
        }
        if (map.containsKey(KEY_FEATURES)) {
            // The value must be an ArrayList or this cast throws. For example, a five-entry list
            // fills featureTv1 to featureTv3 and drops the last two entries.
            ArrayList<CharSequence> features = (ArrayList<CharSequence>) map.get(KEY_FEATURES);
            for (int i = 0; i < features.size(); i++) {
                if (i >= 3) {
                    break;
                }
                featureTexts[i].setVisibility(VISIBLE);
                featureTexts[i].setText(features.get(i));
            }
        }
        if (map.containsKey(KEY_TIPS)) {
            tipsText.setText((CharSequence) map.get(KEY_TIPS));
        }
    }
}
