package photo.piceditor.beautymaker.collage.grid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The program's start under its host, Robolectric: launches LaunchActivity as a user would and
 * plays the host's part. Every screen brought to the front is printed and saved as
 * target/screens/NN-Class.png. Run by the README's start command:
 * {@code mvn -B test -Dtest=Start -Dsteps="collageiv;..." -Dfiles=a.jpg,b.jpg}.
 * Steps (';'-separated): a view-id name to click; {@code id#n} scrolls to and clicks the n-th item
 * of that list; {@code id=text} types into a text field; {@code text:Label} clicks the shown text;
 * {@code id~} drags across a view; {@code id@} taps its centre, {@code id@x,y} taps at fractions of
 * its size, {@code id@x,y~x2,y2} long-presses there and drags to the second point; {@code back};
 * {@code wait}. A step acts only on a shown view; one not shown is reported, not done. Each toast
 * is printed. Files answer the program's requests for a picked image or a camera photo, in turn,
 * and stand in the host's MediaStore. The stand-in
 * server (stubs/standin) runs beside the program on 127.0.0.1:8090.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<String> files = new ArrayList<>();
    /** Who asked for each screen opened for a result, and the results waiting for a screen to come back. */
    private final Map<Activity, Asked> asked = new HashMap<>();
    private final Map<Activity, List<Runnable>> results = new HashMap<>();
    private int shots;
    private int toasts;

    private record Asked(Activity by, int requestCode) {}

    /** The stand-in servers (stubs/standin) come up before the Application starts the SDK. */
    @BeforeClass
    public static void startServers() throws Exception {
        try {
            StandInServer.start(StandInServer.DEFAULT_PORT);
        } catch (java.net.BindException inUse) {
            System.out.println("port " + StandInServer.DEFAULT_PORT + " in use: the stand-in server already running there serves");
        }
        if (System.getProperty("remoteconfig.ssticker_stor", "").isEmpty()) {
            System.setProperty("remoteconfig.ssticker_stor", "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/content/stickers/store.json");
        }
    }

    @Test
    public void start() throws Exception {
        for (String f : System.getProperty("files", "").split(",")) {
            if (!f.trim().isEmpty()) files.add(new File(f.trim()).getAbsolutePath());
        }
        setUpProviders();
        HostMediaStore.install(files.toArray(new String[0]));
        open(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
                "photo.piceditor.beautymaker.collage.grid.activity.LaunchActivity"));
        settle(3500);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("step: " + step.trim());
            act(step.trim());
            settle(1500);
        }
    }

    /** Creates the manifest's content providers, as the host does before the Application runs. */
    static void setUpProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            try {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
            } catch (IllegalStateException alreadyStarted) {
                // WorkManager started on demand from the Application (Configuration.Provider)
            }
        }
    }

    private Activity front() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) below.stop();
        idle(300);
        screenshot();
    }

    /** Runs the program until it is quiet, answering what it asks of the host. */
    private void settle(long millis) throws Exception {
        long end = SystemClock.uptimeMillis() + millis;
        boolean changed = true;
        while (changed || SystemClock.uptimeMillis() < end) {
            idle(100);
            changed = answerHost();
        }
        screenshot();
    }

    private void idle(long millis) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 5));
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private boolean answerHost() throws Exception {
        Activity front = front();
        if (front == null) return false;
        ShadowActivity shadow = shadowOf(front);
        // Robolectric hands the started intents out newest first; they open in the order they were
        // started, the last in front.
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) started.add(0, next);
        for (ShadowActivity.IntentForResult next : started) {
            ComponentName component = next.intent.getComponent();
            if (component != null && component.getPackageName().equals(front.getPackageName())) {
                System.out.println("starts: " + component.getClassName());
                open(next.intent);
                if (next.requestCode >= 0) asked.put(front(), new Asked(front, next.requestCode));
            } else {
                answerHostIntent(front, next);
            }
        }
        if (!started.isEmpty()) return true;
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> below = it.next();
            if (below.get() != front && below.get().isFinishing()) {
                System.out.println("finished: " + below.get().getClass().getName());
                it.remove();
                below.destroy();
            }
        }
        if (front.isFinishing() || front.isDestroyed()) {
            // Android's order: the finished screen pauses, the one below restarts, gets the result
            // and resumes, and only then is the finished screen stopped and destroyed.
            ActivityController<? extends Activity> done = stack.pop();
            System.out.println("finished: " + front.getClass().getName());
            Asked by = asked.remove(front);
            if (by != null) {
                int resultCode = shadow.getResultCode();
                Intent resultData = shadow.getResultIntent();
                results.computeIfAbsent(by.by(), a -> new ArrayList<>()).add(() -> shadowOf(by.by()).callOnActivityResult(by.requestCode(), resultCode, resultData));
            }
            done.pause();
            ActivityController<? extends Activity> previous = stack.peek();
            if (previous != null) {
                previous.restart();
                List<Runnable> due = results.remove(previous.get());
                if (due != null) due.forEach(Runnable::run);
                previous.resume();
            }
            done.stop().destroy();
            if (previous == null) {
                System.out.println("no screen left");
                return false;
            }
            screenshot();
            return true;
        }
        return false;
    }

    /** What the host does for an intent outside the app: a picked image, a camera photo, or nothing. */
    private void answerHostIntent(Activity front, ShadowActivity.IntentForResult started) throws Exception {
        Intent intent = started.intent;
        String action = intent.getAction();
        System.out.println("asks host: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(action)) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            System.out.println("host grants: " + String.join(",", names));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            front.onRequestPermissionsResult(started.requestCode, names, new int[names.length]);
            return;
        }
        if (started.requestCode < 0) return;
        if (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action)) {
            if (files.isEmpty()) {
                shadowOf(front).callOnActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
            } else {
                shadowOf(front).callOnActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(files.remove(0)))));
            }
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (files.isEmpty() || output == null) {
                shadowOf(front).callOnActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
                return;
            }
            try (OutputStream out = front.getContentResolver().openOutputStream(output)) {
                Files.copy(new File(files.remove(0)).toPath(), out);
            }
            shadowOf(front).callOnActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(output));
        } else {
            shadowOf(front).callOnActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    private void act(String step) throws Exception {
        Activity front = front();
        if (step.equals("back")) {
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        if (step.equals("wait")) return;
        if (step.startsWith("text:")) {
            View label = null;
            for (View root : roots()) {
                if (label == null) label = findShownText(root, step.substring(5));
            }
            if (label == null) throw new AssertionError("no shown text '" + step.substring(5) + "' on " + front.getClass().getName() + ": step not done");
            while (!label.isClickable() && label.getParent() instanceof View) label = (View) label.getParent();
            label.performClick();
            return;
        }
        String name = step.split("[=~#@]")[0];
        View view = find(name);
        char kind = step.length() > name.length() ? step.charAt(name.length()) : ' ';
        if (kind == '#') {
            int position = Integer.parseInt(step.substring(step.indexOf('#') + 1)) - 1;
            if (view instanceof AdapterView) {
                ((AdapterView<?>) view).setSelection(position);
            } else {
                ((RecyclerView) view).scrollToPosition(position);
            }
            idle(300);
            if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                View item = list.getChildAt(position - list.getFirstVisiblePosition());
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
            } else {
                ((RecyclerView) view).findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        } else if (kind == '=') {
            ((EditText) view).setText(step.substring(step.indexOf('=') + 1));
        } else if (kind == '@') {
            touch(view, step.substring(step.indexOf('@') + 1).split("~"));
        } else if (kind == '~') {
            drag(view);
        } else if (!view.performClick()) {
            view.callOnClick();
        }
    }

    /** The shown view of that id, the top window first; a view that is there but not shown is reported, not acted on. */
    private View find(String name) {
        Activity front = front();
        int id = front.getResources().getIdentifier(name, "id", front.getPackageName());
        for (View root : roots()) {
            View shown = findShown(root, id);
            if (shown != null) return shown;
        }
        boolean there = id != 0 && roots().stream().anyMatch(root -> root.findViewById(id) != null);
        throw new AssertionError((there ? "view '" + name + "' is not shown" : "no view '" + name + "'") + " on " + front.getClass().getName() + ": step not done");
    }

    /** The windows in front, the top one first: a shown popup, a shown dialog, the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView().getRootView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) roots.add(dialog.getWindow().getDecorView());
        roots.add(front().getWindow().getDecorView());
        return roots;
    }

    private static View findShownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findShown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void drag(View view) {
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth(), h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.2f, h * 0.3f, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, w * (0.2f + 0.06f * i), h * (0.3f + 0.04f * i), 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.8f, h * 0.7f, 0));
    }

    /** A tap at one point (x,y: fractions of the view's size, its centre when empty), or a long press there dragged to a second point. */
    private void touch(View view, String[] points) throws InterruptedException {
        String[] from = (points.length == 0 || points[0].isEmpty() ? "0.5,0.5" : points[0]).split(",");
        float x = view.getWidth() * Float.parseFloat(from[0]), y = view.getHeight() * Float.parseFloat(from[1]);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (points.length > 1) {
            idle(ViewConfiguration.getLongPressTimeout() + 200);
            String[] to = points[1].split(",");
            float dx = view.getWidth() * Float.parseFloat(to[0]) - x, dy = view.getHeight() * Float.parseFloat(to[1]) - y;
            for (int i = 1; i <= 10; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
                idle(20);
            }
            x += dx;
            y += dy;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void screenshot() throws Exception {
        Activity front = front();
        if (front == null) return;
        View root = front.getWindow().getDecorView();
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        List<View> windows = roots();
        for (int i = windows.size() - 2; i >= 0; i--) {
            View decor = windows.get(i);
            int gravity = decor.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) decor.getLayoutParams()).gravity : 0;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            float top = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? root.getHeight() - decor.getHeight() : (root.getHeight() - decor.getHeight()) / 2f;
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, top);
            decor.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shots, front.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + front.getClass().getName() + " -> " + png);
    }
}
