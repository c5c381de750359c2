/*
 * States of a SceneTask: IDLE until load(), then LOADING, ending in LOADED or ERROR, and USED
 * after show().
 */
package ai.zenveno.adsdk.mediation.scenes.ads;

public enum LoadState {
  IDLE,
  LOADING,
  LOADED,
  ERROR,
  USED
}
