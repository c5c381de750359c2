package ai.zenveno.adsdk.mediation.tasks;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;

import android.text.TextUtils;

import me.googleads.AdPolicy;

public class CheckedTaskFactory implements ITaskFactory {

    ITaskFactory delegate;

    public CheckedTaskFactory(ITaskFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public ITask createTask(ZenvenoInfo zenvenoInfo) {
        String deny = AdPolicy.checkLimit(zenvenoInfo);
        if (!TextUtils.isEmpty(deny)) {
            ALogUtils.w(deny);
            return null;
        }
        return delegate.createTask(zenvenoInfo);
    }

    @Override
    public IOP getIOP() {
        return delegate.getIOP();
    }

    @Override
    public String getFactoryName() {
        return delegate.getFactoryName();
    }
}
