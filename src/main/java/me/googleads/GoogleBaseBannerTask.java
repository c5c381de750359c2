/*
 * Gives banner tasks the same two source checks on top of BaseBannerTask. Each is an exact match
 * against "googleadx" or "admob" and is false when the task data is null.
 */
package me.googleads;

import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseBannerTask;

import android.text.TextUtils;

public abstract class GoogleBaseBannerTask extends BaseBannerTask {
    public GoogleBaseBannerTask(ZenvenoAdData adData) {
        super(adData);
    }

    protected boolean isGoogleAdx() {
        return this.mTaskData != null && TextUtils.equals(mTaskData.getSource(), "googleadx");
    }

    protected boolean isAdmob() {
        return this.mTaskData != null && TextUtils.equals(mTaskData.getSource(), "admob");
    }
}
