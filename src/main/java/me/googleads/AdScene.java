/*
 * Declares the contract for one ad placement: callers attach a callback adapter, request loading,
 * poll readiness and then show the ad.
 */
package me.googleads;

import ai.zenveno.adsdk.iap.model.PayResult;

/**
 * 广告位对象
 */
public interface AdScene {

    /**
     * Every adapter method has an empty body, so a listener overrides only the events it needs.
     */
    void setListener(AdListenerAdapter listener);

    boolean isLoaded();

    Object show();

    void load();

    /**
     * 适配Arpubase广告事件
     */
    class AdListenerAdapter {

        /**
         * 广告加载完成
         */
        public void onLoaded() {

        }

        /**
         * 展示广告
         */
        public void onImpression() {

        }

        /**
         * 关闭广告
         */
        public void onClose() {

        }

        /**
         * 支付结果
         */
        public void onPay(PayResult payResult) {

        }

        /**
         * 激励广告给奖励
         */
        public void onReward() {

        }

        /**
         * 广告加载失败
         */
        public void onError(String errMsg) {

        }

    }

}
