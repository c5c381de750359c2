package ai.zenveno.adsdk.mediation.utils;

/**
 * 延时初始化Activity的Runnable
 */
class ActivityInitTask implements Runnable {
    final FakeActivityHelper helper;

    ActivityInitTask(FakeActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.initActivity();
    }
}
