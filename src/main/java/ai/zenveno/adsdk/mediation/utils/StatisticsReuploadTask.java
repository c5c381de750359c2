package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.ServerConstant;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.database.daos.StatisticsDao;
import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

final class StatisticsReuploadTask implements Runnable {

    @Override
    public void run() {
        synchronized (SelfAnalyticsUtils.class) {
            CopyOnWriteArrayList<StatisticsData> arrayList = new CopyOnWriteArrayList<>(StatisticsDao.queryAll());
            if (arrayList.isEmpty()) {
                SelfAnalyticsUtils.started = false;
                return;
            }
            ALogUtils.i("start reUpload StatisticsData!");
            for (StatisticsData data : arrayList) {
                HttpUtil httpUtil = new HttpUtil(TextUtils.isEmpty(data.getSceneId()) ? ServerConstant.getBlacklistApi() : ServerConstant.getZenvenoStatApi(), HttpUtil.RequestMethod.GET);
                httpUtil.setParams(TextUtils.isEmpty(data.getSceneId()) ? new BlacklistReqParams(data) : new ActionReqParams(data));
                httpUtil.setShowLog(false);
                httpUtil.setRespCallback(new StatisticsReuploadCallback(this, arrayList, data));
                httpUtil.executeSync(false);
            }
            StatisticsDao.add(arrayList);
            SelfAnalyticsUtils.started = false;
        }
    }
}
