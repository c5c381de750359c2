/*
 * Adds the two source checks that the Google full-screen and native tasks branch on. Each compares
 * the task data's source string exactly and returns false when there is no task data.
 */
package me.googleads;

import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.ads.BaseAdTask;

import android.text.TextUtils;

public abstract class GoogleBaseAdTask extends BaseAdTask {
    public GoogleBaseAdTask(ZenvenoAdData adData) {
        super(adData);
    }

    protected boolean isGoogleAdx() {
        return this.mTaskData != null && TextUtils.equals(mTaskData.getSource(), "googleadx");
    }

    protected boolean isAdmob() {
        return this.mTaskData != null && TextUtils.equals(mTaskData.getSource(), "admob");
    }
}
