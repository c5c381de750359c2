package ai.zenveno.adsdk.iap.style;

import ai.zenveno.adsdk.iap.IPay;

import java.util.Map;

/**
 * Base style
 */

public interface IStyle {
    /**
     * Set style data
     */
    void setData(Map map);

    /**
     * Set pay listener
     */
    void setPayListener(IPay.IPayListener listener);
}
