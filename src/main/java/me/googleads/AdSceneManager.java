/*
 * Hands out one AdScene per scene id from a process-wide cache, creating an AdSceneLoader on first
 * request with the application instance as its context. Each named getter maps a fixed AdConfig
 * scene id to that cache, so repeated calls share the same loader, listener and loading state.
 */
package me.googleads;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;

/**
 * 广告位管理类
 */
public class AdSceneManager {

    private ConcurrentHashMap<String, AdScene> sceneCache;

    private static AdSceneManager instance;

    public AdSceneManager() {
        sceneCache = new ConcurrentHashMap<>();
    }

    public static AdSceneManager getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AdSceneManager.class) {
                if (instance == null) {
                    instance = new AdSceneManager();
                }
            }
        }
        return instance;
    }

    public static AdScene getSplashAd() {
        return getOrCreate(BeseApplication.getInstance(), AdConfig.SceneId.ID_SPLASH.mId);
    }

    public static AdScene getUnlockAd() {
        return getOrCreate(BeseApplication.getInstance(), AdConfig.SceneId.ID_UNLOCK.mId);
    }

    public static AdScene getBackAd() {
        return getOrCreate(BeseApplication.getInstance(), AdConfig.SceneId.ID_BACK.mId);
    }
    public static AdScene getCollageBackAd() {
        return getOrCreate(BeseApplication.getInstance(), AdConfig.SceneId.Collage_ID_BACK.mId);
    }
    public static AdScene getEditBackAd() {
        return getOrCreate(BeseApplication.getInstance(), AdConfig.SceneId.Edit_ID_BACK.mId);
    }
    public static AdScene getFreeBackAd() {
        return getOrCreate(BeseApplication.getInstance(), AdConfig.SceneId.Free_ID_BACK.mId);
    }
    public static AdScene getSwitchAd() {
        return getOrCreate(BeseApplication.getInstance(), AdConfig.SceneId.ID_SWITCH.mId);
    }

    private static AdScene getOrCreate(Context context, String sceneId) {
        // Keyed by the raw id string, so two SceneId entries with equal mId values would share one
        // loader.
        AdScene adScene = getInstance().sceneCache.get(sceneId);
        if (adScene == null) {
            adScene = new AdSceneLoader(context, sceneId);
            getInstance().sceneCache.put(sceneId, adScene);
        }
        return adScene;
    }

}
