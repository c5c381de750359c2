package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.ALogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FakeActivityHelper implements IActivityHelper {
    private Activity activity;

    private static FakeActivityHelper instance;

    private FakeActivityHelper() {
        Handler h = new Handler();
        h.postDelayed(new ActivityInitTask(this), 1000);
    }

    private static Object getActivityThread() {
        Object activityThread = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method m = activityThreadClass.getMethod("currentActivityThread");
            m.setAccessible(true);
            activityThread = m.invoke(null);
        } catch (Exception e) {
            ALogUtils.w(e);
        }
        return activityThread;
    }

    /**
     * 使用反射的方式给一个Activity进行各个参数的配置
     */
    final void initActivity() {
        activity = new Activity();
        try {
            Field mApplication = Activity.class.getDeclaredField("mApplication");
            mApplication.setAccessible(true);
            mApplication.set(activity, ContextUtils.application);

            Field mActivityThread = Activity.class.getDeclaredField("mMainThread");
            mActivityThread.setAccessible(true);
            Object activityThread = getActivityThread();
            mActivityThread.set(activity, activityThread);

            Field mInstrumentation = Activity.class.getDeclaredField("mInstrumentation");
            mInstrumentation.setAccessible(true);
            Field f = activityThread.getClass().getDeclaredField("mInstrumentation");
            f.setAccessible(true);
            mInstrumentation.set(activity, f.get(activityThread));

            Class<?>[] parameterTypes = new Class<?>[1];
            parameterTypes[0] = Context.class;
            Method m = ContextWrapper.class.getDeclaredMethod("attachBaseContext", parameterTypes);
            m.setAccessible(true);
            m.invoke(activity, ContextUtils.application);

            FakeWindow window = new FakeWindow(this, ContextUtils.application);
            Field mWindow = Activity.class.getDeclaredField("mWindow");
            mWindow.setAccessible(true);
            mWindow.set(activity, window);

            Field mWindowManager = Activity.class.getDeclaredField("mWindowManager");
            mWindowManager.setAccessible(true);
            Object windowManagerImpl;
            try {
                Constructor<?> windowManagerImplConstructor = Class.forName("android.view.WindowManagerImpl").getDeclaredConstructor(Context.class);
                windowManagerImpl = windowManagerImplConstructor.newInstance(ContextUtils.application);
            } catch (Exception e) {
                ALogUtils.w(e);
                WindowManager wm = (WindowManager) ContextUtils.application.getSystemService(Context.WINDOW_SERVICE);
                Constructor<?> windowManagerImplConstructor = Class.forName("android.view.WindowManagerImpl").getDeclaredConstructor(Display.class);
                windowManagerImpl = windowManagerImplConstructor.newInstance(wm.getDefaultDisplay());
            }
            Method createLocalWindowManager = windowManagerImpl.getClass().getDeclaredMethod("createLocalWindowManager", Window.class);
            createLocalWindowManager.setAccessible(true);
            Object o = createLocalWindowManager.invoke(windowManagerImpl, window);
            mWindowManager.set(activity, o);

            Field mUithread = Activity.class.getDeclaredField("mUiThread");
            mUithread.setAccessible(true);
            mUithread.set(activity, Thread.currentThread());

        } catch (Throwable e) {
            ALogUtils.w(e);
        }
    }

    @Override
    public Activity getActivity() {
        return getInstance().activity;
    }

    public static FakeActivityHelper getInstance() {
        if (instance == null) {
            synchronized (FakeActivityHelper.class) {
                if (instance == null) {
                    instance = new FakeActivityHelper();
                }
            }
        }
        return instance;
    }
}
