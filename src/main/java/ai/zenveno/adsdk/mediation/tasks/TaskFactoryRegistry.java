package ai.zenveno.adsdk.mediation.tasks;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.googleads.GoogleTaskFactory;
import me.googleads.InternalTaskFactory;

public class TaskFactoryRegistry {

    private static volatile TaskFactoryRegistry instance;

    private Map<String, ITaskFactory> factories = new HashMap<>();

    private TaskFactoryRegistry() {
        register(new CheckedTaskFactory(new GoogleTaskFactory()));

        try {
            Class<?> classType = Class.forName("ai.zenveno.facebook_adapter.FacebookFactory");
            Object usageAdCategories = classType.newInstance();
            register(new CheckedTaskFactory((ITaskFactory) usageAdCategories));
        } catch (Throwable ignored) {
        }

        try {
            Class<?> classType = Class.forName("ai.zenveno.mopub_adapter.MopubFactory");
            Object usageAdCategories = classType.newInstance();
            register(new CheckedTaskFactory((ITaskFactory) usageAdCategories));
        } catch (Throwable ignored) {
        }

        try {
            Class<?> classType = Class.forName("ai.zenveno.baidu_adapter.BaiduFactory");
            Object o = classType.newInstance();
            register(new CheckedTaskFactory((ITaskFactory) o));
        } catch (Throwable ignored) {
        }

        try {
            Class<?> classType = Class.forName("ai.zenveno.baidu_adapter.BaiduFactory");
            Object o = classType.newInstance();
            register(new CheckedTaskFactory((ITaskFactory) o));
        } catch (Throwable ignored) {
        }

        try {
            Class<?> classType = Class.forName("ai.zenveno.ironsource_adapter.IronsourceFactory");
            Object o = classType.newInstance();
            register(new CheckedTaskFactory((ITaskFactory) o));
        } catch (Throwable ignored) {
        }

        try {
            Class<?> classType = Class.forName("ai.zenveno.vungle_adapter.VungleFactory");
            Object o = classType.newInstance();
            register(new CheckedTaskFactory((ITaskFactory) o));
        } catch (Throwable ignored) {
        }

        try {
            Class<?> classType = Class.forName("ai.zenveno.unityads_adapter.UnityAdFactory");
            Object o = classType.newInstance();
            register(new CheckedTaskFactory((ITaskFactory) o));
        } catch (Throwable ignored) {
        }

        register(new CheckedTaskFactory(new InternalTaskFactory()));
    }

    public static TaskFactoryRegistry getInstance() {
        if (instance == null) {
            synchronized (TaskFactoryRegistry.class) {
                if (instance == null) {
                    instance = new TaskFactoryRegistry();
                }
            }
        }
        return instance;
    }

    public boolean register(ITaskFactory o) {
        boolean success = false;
        if (o != null && !TextUtils.isEmpty(o.getFactoryName())) {
            factories.put(o.getFactoryName(), o);
            success = true;
        }
        return success;
    }

    public ITaskFactory getFactory(String name) {
        return factories.get(name);
    }

    public void clear() {
        factories.clear();
    }

    public boolean unregister(String name) {
        return !TextUtils.isEmpty(name) && factories.remove(name) != null;
    }
}
