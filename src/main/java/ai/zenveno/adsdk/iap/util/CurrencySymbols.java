package ai.zenveno.adsdk.iap.util;

import java.util.HashMap;
import java.util.Map;

/**
 * ISO 4217 currency code to the symbol shown before a price.
 */
public class CurrencySymbols {
    private static final Map<String, String> SYMBOLS = new HashMap<>();

    static {
        SYMBOLS.put("USD", "$");
        SYMBOLS.put("EUR", "€");
        SYMBOLS.put("GBP", "£");
        SYMBOLS.put("JPY", "¥");
        SYMBOLS.put("CNY", "¥");
        SYMBOLS.put("KRW", "₩");
        SYMBOLS.put("INR", "₹");
        SYMBOLS.put("RUB", "₽");
        SYMBOLS.put("BRL", "R$");
        SYMBOLS.put("CAD", "CA$");
        SYMBOLS.put("AUD", "A$");
        SYMBOLS.put("NZD", "NZ$");
        SYMBOLS.put("HKD", "HK$");
        SYMBOLS.put("TWD", "NT$");
        SYMBOLS.put("SGD", "S$");
        SYMBOLS.put("MXN", "MX$");
        SYMBOLS.put("CHF", "CHF");
        SYMBOLS.put("SEK", "kr");
        SYMBOLS.put("NOK", "kr");
        SYMBOLS.put("DKK", "kr");
        SYMBOLS.put("PLN", "zł");
        SYMBOLS.put("TRY", "₺");
        SYMBOLS.put("ILS", "₪");
        SYMBOLS.put("THB", "฿");
        SYMBOLS.put("VND", "₫");
        SYMBOLS.put("PHP", "₱");
        SYMBOLS.put("IDR", "Rp");
        SYMBOLS.put("MYR", "RM");
        SYMBOLS.put("ZAR", "R");
        SYMBOLS.put("SAR", "SAR");
        SYMBOLS.put("AED", "AED");
        SYMBOLS.put("UAH", "₴");
        SYMBOLS.put("NGN", "₦");
        SYMBOLS.put("EGP", "E£");
        SYMBOLS.put("PKR", "Rs");
        SYMBOLS.put("CZK", "Kč");
        SYMBOLS.put("HUF", "Ft");
        SYMBOLS.put("CLP", "CLP$");
        SYMBOLS.put("COP", "COL$");
        SYMBOLS.put("PEN", "S/");
        SYMBOLS.put("ARS", "AR$");
    }

    /**
     * Returns null for an unknown or null code.
     */
    public static String getSymbol(String currencyCode) {
        if (currencyCode == null) {
            return null;
        }
        return SYMBOLS.get(currencyCode.toUpperCase());
    }
}
