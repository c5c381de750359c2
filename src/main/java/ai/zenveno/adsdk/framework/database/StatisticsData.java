/*
 * Serializable record of one SDK statistics event: an action such as impression, click, request or
 * fill, with its scene, plan, content, network, ad and user-group ids and an optional error code.
 * The full constructor stamps a random UUID id, the device country, the app version code, a fixed
 * SDK version and a timestamp in whole seconds. The id-only constructor is for rebuilding a stored
 * row through the setters. The network/max constructor fills only id, network, max and time,
 * leaving the other fields null.
 */
package ai.zenveno.adsdk.framework.database;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.SdkUtils;

import java.io.Serializable;
import java.util.UUID;

public class StatisticsData implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms compatible across builds as long as the
     * fields stay the same.
     */
    private static final long serialVersionUID = -6072888744109824791L;

    /**
     * These strings are the values written to the action column.
     */
    public interface SDKAction {
        String ACTION_IMPRESSION = "impression";
        String ACTION_IMPRESSION_TRY = "impression_try";
        String ACTION_IMPRESSION_ERROR = "impression_fail";
        String ACTION_CLICK = "click";
        String ACTION_LOAD = "request";
        String ACTION_REQUEST_ERROR = "request_fail";
        String ACTION_FILL = "fill";
        String ACTION_REWARD = "complete";//观看
        String ACTION_LOADED_INFO = "loaded_info";
    }

    /**
     * Codes are stored as strings in the err_type column. Their declaration order is not numeric:
     * 1006 comes before 1005.
     */
    public interface ErrorType {
        String ERROR_NO_SCENE_ID = "1001";                   //场景id为空
        String ERROR_SCENE_LOADING = "1002";                 //场景加载中
        String ERROR_NOT_FOUND = "1003";                     //场景未找到
        String ERROR_SCENE_STRATEGY_NOT_FOUND = "1004";      //未找到场景对应的策略
        String ERROR_ORGANIC_USER_BAN = "1006";              //有机用户禁用
        String ERROR_SHOW_MAX = "1005";                      //达到最大展示次数
        String ERROR_DANGEROUS_USER_BAN = "1007";            //风险用户禁用
        String ERROR_REQUEST_DELAY = "1008";                 //请求间隔小于预期，不触发请求
        String ERROR_FIRST_REQUEST = "1009";                 //首次请求限制

        String ERROR_REQUEST_MAX = "1010";                   //请求次数达到上限
        String ERROR_REQUEST_FREQUENCY = "1011";             //使用间隔小于预期，不会触发请求
        String ERROR_FIRST_SHOW = "1012";                    //首次展示限制
        String ERROR_SHOW_FREQUENCY = "1013";                //展示频率限制
        String ERROR_SHOW_INTERVAL = "1014";                 //展示间隔小于预期
        String ERROR_BLACK_MAN = "1015";
        String ERROR_HANDLER_NOT_FOUND = "2001";            //未找到渲染引擎
        String ERROR_INTERNAL_ERROR = "2002";               //渲染数据异常


        String ERROR_NO_CACHE = "2003";
    }

    /**
     * Values intended for mType, which is stored in the type column.
     */
    public static final String TYPE_PLAN = "plan";
    public static final String TYPE_CONTENT = "content";

    /**
     * The primary key of the stored row. A random UUID per new record keeps inserts from
     * overwriting each other.
     */
    private String mId;

    private String mCountry;
    private String mSceneId;
    private String mAction;
    private String mType;
    private String mPlanId;
    private String mCntId;
    private String mUserGroupId;
    private String mNetWork;
    private String mAdId;
    private String mTime;

    /**
     * StatisticsDao neither writes nor reads this field, so it survives only in memory or through
     * Java serialization. Records read back from the table have max 0.
     */
    private int max;
    private String mSDK_Ver;
    private String mAPP_Ver;
    private String mErrType;

    public StatisticsData(String mType, String mAction, String mSceneId, String mPlanId, String mNetWork, String mAdId, String mCntId, String mUserGroupId, String mErrType) {
        // A fresh UUID on every call means two otherwise identical events still become two rows.
        mId = UUID.randomUUID().toString();
        this.mType = mType;
        this.mCountry = SdkUtils.getCountry(ContextUtils.application);
        this.mAction = mAction;
        this.mSceneId = mSceneId;
        this.mPlanId = mPlanId;
        this.mNetWork = mNetWork;
        this.mAdId = mAdId;
        // Every record from this constructor carries the same SDK version. Records read back keep
        // whatever string was stored.
        this.mSDK_Ver = "14";
        // Appending "" turns the version code into its decimal string, for example 42 becomes
        // "42".
        this.mAPP_Ver = SdkUtils.getAppVerCode(ContextUtils.application) + "";
        this.mCntId = mCntId;
        this.mUserGroupId = mUserGroupId;
        // Integer division drops the milliseconds: 5,678,999 ms gives "5678".
        this.mTime = String.valueOf(System.currentTimeMillis() / 1000);
        this.mErrType = mErrType;
    }

    public String getAPP_Ver() {
        return mAPP_Ver;
    }

    public String getAction() {
        return mAction;
    }

    public String getAdId() {
        return mAdId;
    }

    public String getCntId() {
        return mCntId;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getErrType() {
        return mErrType;
    }

    public String getId() {
        return mId;
    }

    public int getMax() {
        return max;
    }

    public String getNetWork() {
        return mNetWork;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public String getSDK_Ver() {
        return mSDK_Ver;
    }

    public String getSceneId() {
        return mSceneId;
    }

    public String getTime() {
        return mTime;
    }

    public String getType() {
        return mType;
    }

    public String getUserGroupId() {
        return mUserGroupId;
    }

    /**
     * These setters let StatisticsDao.queryAll rebuild a record column by column after the id-only
     * constructor.
     */
    public void setAPP_Ver(String mAPP_Ver) {
        this.mAPP_Ver = mAPP_Ver;
    }

    public void setAction(String mAction) {
        this.mAction = mAction;
    }

    public void setAdId(String mAdId) {
        this.mAdId = mAdId;
    }

    public void setCntId(String mCntId) {
        this.mCntId = mCntId;
    }

    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public void setErrType(String mErrType) {
        this.mErrType = mErrType;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setNetWork(String mNetWork) {
        this.mNetWork = mNetWork;
    }

    public void setPlanId(String mPlanId) {
        this.mPlanId = mPlanId;
    }

    public void setSDK_Ver(String mSDK_Ver) {
        this.mSDK_Ver = mSDK_Ver;
    }

    public void setSceneId(String mSceneId) {
        this.mSceneId = mSceneId;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setUserGroupId(String mUserGroupId) {
        this.mUserGroupId = mUserGroupId;
    }

    @Override
    public String toString() {
        return "StatisticsData{" +
                "mSceneId='" + mSceneId + '\'' +
                ", mId='" + mId + '\'' +
                ", mType='" + mType + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mAction='" + mAction + '\'' +
                ", mPlanId='" + mPlanId + '\'' +
                ", mCntId='" + mCntId + '\'' +
                ", mUserGroupId='" + mUserGroupId + '\'' +
                ", mNetWork='" + mNetWork + '\'' +
                ", mAdId='" + mAdId + '\'' +
                ", mSDK_Ver='" + mSDK_Ver + '\'' +
                ", mAPP_Ver='" + mAPP_Ver + '\'' +
                ", max=" + max +
                ", mTime='" + mTime + '\'' +
                ", mErrType='" + mErrType + '\'' +
                '}';
    }

    /**
     * All other fields stay null and max stays 0 until the caller fills them in.
     */
    public StatisticsData(String id) {
        this.mId = id;
    }

    /**
     * Country, action, scene, type, the ids, both versions and the error type are left null.
     */
    public StatisticsData(String network, int max) {
        this.mId = UUID.randomUUID().toString();
        this.max = max;
        this.mNetWork = network;
        this.mTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

}
