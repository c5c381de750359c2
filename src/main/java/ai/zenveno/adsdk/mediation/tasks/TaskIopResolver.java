package ai.zenveno.adsdk.mediation.tasks;

import ai.zenveno.adsdk.benefits.library.IOP;

import me.googleads.NoOpIap;

public class TaskIopResolver {

    private static final IOP defaultIop = new NoOpIap();

    public static IOP getIop(String type) {
        ITaskFactory iTaskFactory = TaskFactoryRegistry.getInstance().getFactory(type);
        if (iTaskFactory != null) {
            return iTaskFactory.getIOP();
        }
        return defaultIop;
    }
}
