/*
 * Defines the error codes reported to pay, query and consume listeners, with a readable message
 * for each. Codes 0 through 8 and -1, -2 take the same values as Play Billing response codes, so a
 * raw store response code can be passed straight to getMessage. Codes -10 to -14 are failures the
 * SDK raises itself.
 */
package ai.zenveno.adsdk.iap;

import android.util.SparseArray;

public class PayErrorCodes {

    /**
     * Success is 0, the value PayResult.isSuccess compares against.
     */
    public static final int success = 0;
    public static final int notConnected = -1;
    public static final int featureNotSupported = -2;
    public static final int userCanceled = 1;
    public static final int networkDown = 2;
    public static final int apiVersionNotSupported = 3;
    public static final int notAvailable = 4;
    public static final int invalidArguments = 5;
    public static final int fatalError = 6;
    public static final int alreadyOwned = 7;
    public static final int notOwned = 8;
    public static final int payVerifyFailed = -10;
    public static final int requestError = -11;
    public static final int skuNotFound = -12;
    public static final int notPurchased = -13;
    public static final int noPayListener = -14;
    /**
     * Filled once in the static block, with a message for each of the sixteen codes above.
     */
    public static final SparseArray messages = new SparseArray();

    static {
        messages.put(success, "Success");
        messages.put(notConnected, "Play Store service is not connected now - potentially transient state.");
        messages.put(featureNotSupported, "Requested feature is not supported by Play Store on the current device.");
        messages.put(apiVersionNotSupported, "Billing API version is not supported for the type requested");
        messages.put(invalidArguments, "Invalid arguments provided to the API. This error can also indicate that the application was" +
                "not correctly signed or properly set up for In-app Billing in Google Play, or does not have" +
                "the necessary permissions in its manifest.");
        messages.put(fatalError, "Fatal error during the API action");
        messages.put(userCanceled, "User pressed back or canceled a dialog");
        messages.put(alreadyOwned, "Failure to purchase since item is already owned");
        messages.put(notOwned, "Failure to consume since item is not owned");
        messages.put(notAvailable, "Requested product is not available for purchase");
        messages.put(networkDown, "Network connection is down.");
        messages.put(payVerifyFailed, "Pay verify fail.");
        messages.put(requestError, "Request error.");
        messages.put(skuNotFound, "SKU not found.");
        messages.put(notPurchased, "This product has not been purchased.");
        messages.put(noPayListener, "Can not found a pay listener.");
    }

    /**
     * Looks up the message for a code; any code without an entry, for example 9 or -3, yields
     * "Unknown error.".
     */
    public static String getMessage(int code) {
        return (String) messages.get(code, "Unknown error.");
    }
}
