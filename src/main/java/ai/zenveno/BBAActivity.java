package ai.zenveno;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen ad host activity. It keeps track of its live instances, so the ad operators can ask
 * whether one is in front (isAnyResumed) and close them all (finishAll).
 */
public class BBAActivity extends Activity {

    private static final List<BBAActivity> instances = new ArrayList<>();

    private boolean resumed = false;

    public static boolean isAnyResumed() {
        for (BBAActivity activity : instances) {
            if (activity.resumed) {
                return true;
            }
        }
        return false;
    }

    public static void finishAll() {
        for (BBAActivity activity : new ArrayList<>(instances)) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instances.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instances.remove(this);
    }
}
