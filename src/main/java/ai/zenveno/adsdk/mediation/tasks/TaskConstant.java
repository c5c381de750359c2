package ai.zenveno.adsdk.mediation.tasks;

public enum TaskConstant {
    AD_INTERSTITIAL,
    AD_REWRADVIDEO,
    AD_BANNER,
    AD_NATIVE,
    PAY_MARKET,
    ERROR
}
