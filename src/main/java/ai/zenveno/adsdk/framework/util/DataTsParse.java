/*
 * Splits a string made of a millisecond timestamp followed by a payload into its two parts, and
 * toString joins them back.
 */
package ai.zenveno.adsdk.framework.util;

import android.text.TextUtils;

public class DataTsParse {
    private long mTs;
    private String mData;

    public DataTsParse(long ts, String data) {
        mTs = ts;
        mData = data;
    }

    // The first 13 characters hold a millisecond timestamp, the rest is the data
    public static DataTsParse parse(String dataWithTs) {
        // Needs at least 14 characters, so a bare timestamp with no data returns null, as do null
        // and empty input.
        if (!TextUtils.isEmpty(dataWithTs) && dataWithTs.length() >= 14) {
            String  tsString = dataWithTs.substring(0,13);
            // A non-numeric prefix makes Long.valueOf throw NumberFormatException to the caller.
            long ts = Long.valueOf(tsString);
            String data = dataWithTs.substring(13);
            return new DataTsParse(ts, data);
        }
        return null;
    }

    public String getData() {
        return mData;
    }

    public long getTs() {
        return mTs;
    }

    @Override
    public String toString() {
        return String.valueOf(mTs) + mData;
    }
}
