/*
 * Registers a Kochava attribution callback and turns each attribution result into stored campaign
 * fields plus a JSON POST report. track configures the tracker with the application context and
 * the SDK tracker key. When attribution arrives, the callback passes the raw string to update and
 * then notifies the listener saved by track. update can also be called directly with an empty
 * string; it then pulls the current attribution itself and marks the report as getAttribution.
 * Parsed values are written to common preferences before the report, and only the pulled path is
 * rate-limited through lastDebugReportTime.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.ServerConstant;
import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.http.IReqParam;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.framework.util.SdkUtils;
import ai.zenveno.adsdk.framework.util.Tools;
import ai.zenveno.adsdk.open.Zenveno;
import ai.zenveno.adsdk.track.ITrackListener;
import ai.zenveno.adsdk.track.ITracker;

import android.net.Uri;
import android.text.TextUtils;

import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionTracker implements ITracker {

    /**
     * System.nanoTime value of the last report sent on the getAttribution path; volatile so a
     * write on one thread is visible to update running on another.
     */
    private volatile long lastDebugReportTime = 0;
    private ITrackListener listener;

    @Override
    public void track(final ITrackListener listener) {
        // Kept in a field rather than captured, so the callback notifies the listener from the
        // most recent track call; a null listener just skips onFinish.
        this.listener = listener;
        Tracker.configure(new Tracker.Configuration(ContextUtils.application)
                .setAppGuid(Zenveno.trackerKey)

                .setAttributionUpdateListener(new AttributionUpdateListener() {
                    @Override
                    public void onAttributionUpdated(@androidx.annotation.NonNull String data) {
                        //数据在data中
                        ALogUtils.i("Attribution", "channel data is :" + data);
                        // update returns before onFinish is called, so the listener is notified
                        // only after parsing, the preference writes and the report call have run.
                        update(data);

                        if (AttributionTracker.this.listener != null) {
                            AttributionTracker.this.listener.onFinish();
                        }
                    }
                }));
    }

    @Override
    public void update(String data) {
        String type = "onAttributionUpdated";
        // An empty or null argument means nothing was pushed, so the current attribution is
        // fetched and the report type becomes getAttribution, which is what the throttle below
        // keys on.
        if (TextUtils.isEmpty(data)) {
            data = Tracker.getAttribution();
            type = "getAttribution";
        }
        ALogUtils.i("kochava", data);
        // Every field defaults to empty, so any key that is missing or fails to parse is simply
        // not stored.
        String channel = "";
        String campaignName = "";
        String agencyNetworkId = "";
        String campaignGroupName = "";
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("network")) {
                channel = json.optString("network");
            }
            if (json.has("agency_network_id")) {
                agencyNetworkId = json.optString("agency_network_id");
            }
            // original_request may hold either a JSON object or a URL-encoded query string; JSON
            // is tried first.
            if (json.has("original_request")) {
                String url = json.optString("original_request");
                if (!TextUtils.isEmpty(url)) {
                    try {
                        JSONObject originJson = new JSONObject(url);
                        if (originJson.has("campaign_name")) {
                            campaignName = originJson.optString("campaign_name");
                        }
                        if (originJson.has("campaign_group_name")) {
                            campaignGroupName = originJson.optString("campaign_group_name");
                        }
                    } catch (JSONException e) {
                        // not JSON: treat it as a query string
                        Uri uri = Uri.parse("http://www.sample-host.example/post.html?" + url);
                        // Prefixing a fixed base URL and '?' lets Uri split the text into query
                        // parameters, e.g. campaign_name=spring&campaign_group_name=g1 yields
                        // spring and g1; a key that is absent gives null.
                        campaignName = uri.getQueryParameter("campaign_name");
                        campaignGroupName = uri.getQueryParameter("campaign_group_name");
                    }

                }
            }
        } catch (Exception e) {
           // Any parse failure, including a top-level string that is not JSON, is only logged;
           // fields extracted before it are still stored and the raw data is still reported.
           ALogUtils.w(e);
        }
        // Each value is written only when non-empty, so a later result lacking a field leaves the
        // previously stored value in place.
        if (!Tools.isEmpty(channel)) {
            PrefUtils.setCommonSP(ContextUtils.application, "moj_campaign", channel);
        }
        if (!Tools.isEmpty(campaignGroupName)) {
            PrefUtils.setCommonSP(ContextUtils.application, "moj_campaign_group_name", campaignGroupName);
        }

        if (!Tools.isEmpty(campaignName)) {
            PrefUtils.setCommonSP(ContextUtils.application, "moj_campaign_name", campaignName);
        }
        if (!Tools.isEmpty(agencyNetworkId)) {
            PrefUtils.setCommonSP(ContextUtils.application, "moj_agency_network_id", agencyNetworkId);
        }
        if (!Tools.isEmpty(data)) {
            final long currTime = System.nanoTime();
            //防刷
            if ("getAttribution".equals(type)) {
                ALogUtils.i("debug : " + (currTime - lastDebugReportTime));
                if (currTime - lastDebugReportTime < 5000000000L) {
                    return;
                }
                lastDebugReportTime = currTime;
            }

            final String chn = channel;
            final String rawData = data;
            final String dataType = type;
            Map<String, Object> params = new HashMap<>();
            long appVerCode = SdkUtils.getAppVerCode(ContextUtils.application);

            params.put("pkg", SdkUtils.getPackageName(ContextUtils.application));
            params.put("v", appVerCode);
            params.put("sv", 14);
            params.put("android_id", SdkUtils.getAndroidId(ContextUtils.application));
            params.put("c",SdkUtils.getCountry(ContextUtils.application));
            params.put("type", dataType);
            params.put("chn", chn);
            params.put("raw_data", rawData);
            // Sends the extracted channel together with the full raw attribution string as a JSON
            // body to the debug API.
            HttpUtil request = new HttpUtil(ServerConstant.getDebugApi(), HttpUtil.RequestMethod.POST);
            request.setPostJson();
            final Map<String, Object> finalParams = params;
            request.setParams(new IReqParam() {
                @Override
                public Map getParams() {
                    return finalParams;
                }
            });
            request.execute(false);
        }
    }
}
