package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.ServerConstant;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.http.HttpUtil;

final class StatisticsSendTask implements Runnable {
    final StatisticsData data;

    StatisticsSendTask(StatisticsData data) {
        this.data = data;
    }

    @Override
    public void run() {
        HttpUtil httpUtil = new HttpUtil(ServerConstant.getZenvenoStatApi(), HttpUtil.RequestMethod.GET);
        httpUtil.setParams(new ActionReqParams(data));
        httpUtil.setShowLog(false);
        httpUtil.setRespCallback(new StatisticsSendCallback(this));
        httpUtil.executeSync(false);
    }
}
