/*
 * Handles the blacklist request's response. Success is only logged, while an error writes the same
 * StatisticsData the request was built from to the database through StatisticsDao.insert, so the
 * record outlives a failed send.
 */
package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.database.daos.StatisticsDao;
import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;

final class BlacklistRespCallback implements HttpUtil.RespCallback {
    final StatisticsData data;

    BlacklistRespCallback(StatisticsData data) {
        this.data = data;
    }

    @Override public void onSuccess(int code, String response) {
        ALogUtils.i("sendBlack success.");
    }

    @Override public void onError(int errCode, Throwable error) {
        ALogUtils.i("sendBlack fail.");
        StatisticsDao.insert(data);
    }
}
