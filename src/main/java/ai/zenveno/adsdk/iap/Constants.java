/*
 * Groups constants: analytics event names, two dialog style numbers, and the two SKU type strings
 * passed to the billing queries.
 */
package ai.zenveno.adsdk.iap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Constants {
    public interface LOG_EVENT {
        String EVENT_INAPY_SHOW_SUC = "inpay_show_suc";
        String EVENT_INAPY_SHOW_FAIL = "inpay_show_fail";
        String EVENT_INAPY_SHOW_CLOSE = "inpay_show_close";
        String EVENT_INPAY_PAY_SUC = "inpay_pay_suc";
        String EVENT_INPAY_PAY_FAIL = "inpay_pay_fail";
    }

    public interface DIALOG_STYLE{
        int STYLE_1 = 1;
        int STYLE_2 = 2;
    }

    /**
     * Source retention means the annotation is dropped at compile time; its two fields are the
     * type strings the code passes around.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SKU_TYPE {
        String TYPE_SKU_INAPP = "inapp";
        String TYPE_SKU_SUBS = "subs";
    }
}
