/*
 * Wraps a Play Billing SkuDetails and derives display strings from it: a currency sign, a per-unit
 * price and a period label. getSign prefers the CurrencySymbols entry for the currency code and
 * falls back to a regex over the formatted price. getPerPrice divides the micro amount by a count
 * parsed from the ISO 8601 subscription period, and getPerPriceWithUnit appends getUnit's suffix.
 * Equality and hash code follow the wrapped SkuDetails.
 */
package ai.zenveno.adsdk.iap.model;

import ai.zenveno.adsdk.iap.util.CurrencySymbols;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Item {

    /**
     * Matches a run of non-digits ending in at least one non-word character; for "US$ 1.99" the
     * whole match is "US$ ".
     */
    private static Pattern signPattern = Pattern.compile("([^0-9]+)(\\W+)");
    private final SkuDetails mSkuDetails;

    public Item(SkuDetails skuDetails) {
        mSkuDetails = skuDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || Item.class != o.getClass())
            return false;
        Item item = (Item) o;
        return mSkuDetails.equals(item.mSkuDetails);
    }

    public String getDescription() {
        return mSkuDetails.getDescription();
    }

    public String getFreeTrialPeriod() { return mSkuDetails.getFreeTrialPeriod(); }

    public String getIntroductoryPrice() { return mSkuDetails.getIntroductoryPrice(); }

    public String getIntroductoryPriceAmountMicros() { return mSkuDetails.getIntroductoryPriceAmountMicros(); }

    public String getIntroductoryPriceCycles() { return mSkuDetails.getIntroductoryPriceCycles(); }

    public String getIntroductoryPricePeriod() { return mSkuDetails.getIntroductoryPricePeriod(); }

    /**
     * Only single-digit counts parse: "P3M" gives divide 3, "P1W" gives 7, "P1Y" gives 12, any
     * other unit gives 1, and a period that is too short or missing leaves divide at 1. Example:
     * 9,990,000 micros for P3M becomes 3,330,000, minus 4999 is 3,325,001, formatted as "3.33" in
     * the default locale's decimal style. A count of 0 makes the division throw, and then only the
     * sign is returned.
     */
    public String getPerPrice() {
        try {
            String period = getSubscriptionPeriod();
            int divide = 1;
            try {
                // period looks like "P3M": count digit at index 1, unit at index 2
                char unit = period.charAt(2);
                // charAt gives the character code, so subtracting 48, the code of '0', turns '3'
                // into 3.
                int num = period.charAt(1);
                if (unit == 'M') {
                    num -= 48;
                } else if (unit == 'W') {
                    num = num - 48;
                    num *= 7;
                } else if (unit == 'Y') {
                    num = num - 48;
                    num *= 12;
                } else {
                    num = 1;
                }
                divide = num;
            } catch (Exception e) {
            }

            long priceAmountMicros = getPriceAmountMicros();

            priceAmountMicros /= divide;
            priceAmountMicros -= 4999;


            String price = String.format(Locale.getDefault(), "%.2f", (priceAmountMicros / 1000000F));
            return getSign() + price;
        } catch (Exception e) {
        }

        return getSign();
    }

    public String getPerPriceWithUnit() {
        return getPerPrice() + getUnit();
    }

    public String getPrice() {
        return mSkuDetails.getPrice();
    }

    public long getPriceAmountMicros() {
        return mSkuDetails.getPriceAmountMicros();
    }

    public String getPriceCurrencyCode() {
        return mSkuDetails.getPriceCurrencyCode();
    }

    /**
     * Returns "" when neither the currency table nor the price pattern yields a sign.
     */
    public String getSign() {
        String sign = getSignByCurrencyCode();
        if (!TextUtils.isEmpty(sign)) {
            return sign;
        }

        String a = getPrice();
        Matcher matcher = signPattern.matcher(a);
        if (matcher.find()) {
            sign = matcher.group();
            return sign;
        }

        sign = "";
        return sign;
    }

    public String getSignByCurrencyCode() {
        String sign = CurrencySymbols.getSymbol(getPriceCurrencyCode());
        if (sign == null) {
            sign = "";
        }

        return sign;
    }

    public String getSku() {
        return mSkuDetails.getSku();
    }

    public SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    public String getSubscriptionPeriod() {
        return mSkuDetails.getSubscriptionPeriod();
    }

    /**
     * Only these five periods have labels; any other period string yields "".
     */
    public String getTimeStr() {
        String res = "";
        switch (getSubscriptionPeriod()) {
            case "P1W":
                res = "1 Week";
                break;
            case "P1M":
                res = "1 Month";
                break;
            case "P3M":
                res = "3 Month";
                break;
            case "P6M":
                res = "6 Month";
                break;
            case "P1Y":
                res = "12 Month";
                break;
            default:
                break;
        }
        return res;
    }

    public String getTitle() {
        return mSkuDetails.getTitle();
    }

    public String getType() {
        return mSkuDetails.getType();
    }

    /**
     * Reads the unit letter at index 2: weekly periods get "/day", any other non-empty period gets
     * "/mo", and an empty or null period gets "".
     */
    public String getUnit() {
        String unit = "";
        String subscriptionPeriod = getSubscriptionPeriod();
        if (TextUtils.isEmpty(subscriptionPeriod)) {
            return unit;
        }

        char unitChar = subscriptionPeriod.charAt(2);
        if (unitChar == 'W') {
            unit = "/day";
        } else {
            unit = "/mo";
        }

        return unit;
    }

    @Override
    public int hashCode() {
        return mSkuDetails.hashCode();
    }

    public boolean isRewarded() {
        return mSkuDetails.isRewarded();
    }

}
