package ai.zenveno.adsdk.mediation.utils;

import android.app.Activity;

public interface IActivityHelper {

    /**
     * 获取一个Activity实例
     *
     * @return activity
     */
    Activity getActivity();
}
