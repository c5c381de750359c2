/*
 * Static cache of one handler per scene id. getHandler builds a handler on the first request,
 * choosing its kind from the type code, and returns the cached one after that whatever type is
 * passed. refreshHandlers reconciles the cache with the scenes StrategyManager holds now.
 */
package ai.zenveno.adsdk.mediation.handlers;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.models.ZenvenoScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HandlerRegistry {
    public static Map<String, IHandler> handlers = new HashMap();

    private static IHandler createHandler(int type, String sceneId) {
        if (type == 1) {
            return new SequentialHandler(sceneId);
        }
        if (type == 2) {
            return new QueueHandler(sceneId);
        }
        // Any other type gives null, and getHandler stores that null; because get then returns
        // null, the next call tries creation again.
        return null;
    }

    public static IHandler getHandler(int type, String sceneId) {
        // The type only matters on a cache miss; for example, getHandler(2, "s") after
        // getHandler(1, "s") returns the SequentialHandler.
        IHandler iHandler = handlers.get(sceneId);
        if (iHandler == null) {
            iHandler = createHandler(type, sceneId);
            handlers.put(sceneId, iHandler);
        }
        return iHandler;
    }

    /**
     * Scenes that are gone or now have no ZenvenoInfo lose their handler. The rest are flagged to rebuild
     * their tasks on the next start().
     */
    public static void refreshHandlers() {
        // Removals are collected first and applied after the loop, because removing from the
        // HashMap while iterating its keySet would throw ConcurrentModificationException.
        ArrayList arrayList = new ArrayList();
        for (String str : handlers.keySet()) {
            ZenvenoScene scene = StrategyManager.getInstance().getScene(str);
            if (scene == null || scene.getZenvenoInfo() == null || scene.getZenvenoInfo().isEmpty()) {
                arrayList.add(str);
            } else {
                IHandler iHandler = handlers.get(str);
                if (iHandler != null) {
                    ALogUtils.d("Update Data", "update handler from scene " + str);
                    iHandler.setNeedRefresh(true);
                }
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String sceneId = (String) it.next();
            handlers.remove(sceneId);
            ALogUtils.d("Update Data", "remove handler from scene " + sceneId);
        }
    }
}
