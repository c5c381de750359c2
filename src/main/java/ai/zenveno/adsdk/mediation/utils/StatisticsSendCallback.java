package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.database.daos.StatisticsDao;
import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;

class StatisticsSendCallback implements HttpUtil.RespCallback {
    final StatisticsSendTask task;

    StatisticsSendCallback(StatisticsSendTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(int code, String body) {
        ALogUtils.i("SelfAnalyticsUtils", "send event(success): " + task.data.toString());
    }

    @Override
    public void onError(int code, Throwable e) {
        ALogUtils.i("SelfAnalyticsUtils", "send event(fail， code : " + code + ") : " + task.data.toString());
        StatisticsDao.insert(task.data);
    }
}
