/*
 * Keeps per-scene request and show counts and the last show time in memory. All of them are loaded
 * from preferences by scene id in the constructor, and each increment or save writes the new value
 * straight back. Preferences are read only at construction, so an existing instance does not see
 * changes made to them elsewhere.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.util.PrefUtils;

import java.io.Serializable;

public class SceneCounter implements Serializable{

    private int mRealRequestCount;
    private int mCallRequestCount;
    private long mLastShow;
    private int mRealShowCount;
    private int mCallShowCount;
    private String mSceneId;

    public SceneCounter(@androidx.annotation.NonNull String t) {
        mSceneId = t;
        mRealRequestCount = PrefUtils.getRealRequestCount(t);
        mCallRequestCount = PrefUtils.getCallRequestCount(t);
        mLastShow = PrefUtils.getLastShowTime(t);
        mRealShowCount = PrefUtils.getRealShowCount(t);
        mCallShowCount = PrefUtils.getCallShowCount(t);
    }

    public int getCallRequestCount() {
        return mCallRequestCount;
    }

    public int getCallShowCount() {
        return mCallShowCount;
    }

    public long getLastShow() {
        return mLastShow;
    }

    /**
     * Counts are stored as int and widened to long by these getters.
     */
    public long getRealRequestCount() {
        return mRealRequestCount;
    }

    public long getRealShowCount() {
        return mRealShowCount;
    }

    public void increaseCallRequestCount() {
        mCallRequestCount++;
        PrefUtils.setCallRequestCount(mSceneId, mCallRequestCount);
    }

    public void increaseCallShowCount() {
        mCallShowCount++;
        PrefUtils.setCallShowCount(mSceneId, mCallShowCount);

    }

    public void increaseRealRequestCount() {
        mRealRequestCount++;
        PrefUtils.setRealRequestCount(mSceneId, mRealRequestCount);
    }

    public void increaseRealShowCount() {
        mRealShowCount++;
        PrefUtils.setRealShowCount(mSceneId, mRealShowCount);
    }

    public void saveLastShow() {
        // Wall-clock milliseconds, which SceneLimiter compares against now minus the configured
        // show interval.
        mLastShow = System.currentTimeMillis();
        PrefUtils.saveLastShowTime(mSceneId, mLastShow);
    }
}
