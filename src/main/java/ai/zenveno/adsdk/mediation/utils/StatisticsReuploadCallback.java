package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.http.HttpUtil;

import java.util.concurrent.CopyOnWriteArrayList;

class StatisticsReuploadCallback implements HttpUtil.RespCallback {
    final StatisticsReuploadTask task;
    final CopyOnWriteArrayList list;
    final StatisticsData data;

    StatisticsReuploadCallback(StatisticsReuploadTask task, CopyOnWriteArrayList list, StatisticsData data) {
        this.task = task;
        this.list = list;
        this.data = data;
    }

    @Override
    public void onSuccess(int code, String body) {
        list.remove(data);
    }

    @Override
    public void onError(int code, Throwable e) {
    }
}
