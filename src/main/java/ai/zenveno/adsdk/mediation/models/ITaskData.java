package ai.zenveno.adsdk.mediation.models;

import ai.zenveno.adsdk.mediation.scenes.TaskListener;

/**
 * Common view of ad and IAP entries handed to tasks; the owning ZenvenoInfo sets the listener.
 */
public interface ITaskData {

    /**
     * 获取流量位ID
     */
    public String getCntId();

    /**
     * 获取流量节点ID
     */
    public String getId();

    /**
     * 获取场景ID
     */
    public String getSceneId();

    /**
     * 获取广告来源
     */
    public String getSource();

    /**
     * 参考回调指针
     */
    public TaskListener getTaskListener();

    /**
     * 获取广告类型
     */
    public String getType();
}
