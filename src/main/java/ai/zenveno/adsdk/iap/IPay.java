/*
 * Declares the three callback contracts the billing code reports through: item queries that return
 * a raw list, consume results, and purchases that either succeed with a Purchase or fail with a
 * code and message.
 */
package ai.zenveno.adsdk.iap;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IPay {
    interface IQueryListener {
        void onSuccess(List list);

        void onFail(int code, String message);
    }

    interface InConsumeListener {
        void onConsumeSuccess();

        void onConsumeFail(int code, String message);
    }

    interface IPayListener {
        void success(Purchase purchase);

        void fail(int code, String message);
    }
}
