/*
 * Purchase screen on dialog_simple3 that uses only the base pay button, close icon and pay label.
 * Its constructors chain into BasePayStyle, and setData adds nothing to the base handling.
 */
package ai.zenveno.adsdk.iap.style;

import ai.zenveno.adsdk.R;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class SimpleStyle3 extends BasePayStyle {

    public SimpleStyle3(Context context) {
        super(context);
    }

    public SimpleStyle3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleStyle3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_simple3;
    }

    @Override
    public void setData(Map map) {
        super.setData(map);
    }
}
