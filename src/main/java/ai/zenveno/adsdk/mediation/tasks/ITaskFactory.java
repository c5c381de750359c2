package ai.zenveno.adsdk.mediation.tasks;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;

public interface ITaskFactory {
    ITask createTask(ZenvenoInfo zenvenoInfo);

    IOP getIOP();

    String getFactoryName();
}
