package ai.zenveno.adsdk.mediation.tasks;

import ai.zenveno.adsdk.benefits.library.IOP;
import ai.zenveno.adsdk.benefits.library.NoOpAdShowStatus;

public class TaskIopResolver {

    private static final IOP defaultIop = new NoOpAdShowStatus();

    public static IOP getIop(String type) {
        ITaskFactory iTaskFactory = TaskFactoryRegistry.getInstance().getFactory(type);
        if (iTaskFactory != null) {
            return iTaskFactory.getIOP();
        }
        return defaultIop;
    }
}
