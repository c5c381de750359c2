package photo.piceditor.beautymaker.collage.grid.effect;

import android.graphics.Bitmap;
import android.os.Handler;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class AsyncFilterTask {
    private Bitmap bitmap;
    private GPUImageFilter filter;
    private FilterCallback listener;

    /**
     * Bound to the Looper of the thread that creates the task, so process must be called on a
     * thread with a Looper. onFilterFinished runs there.
     */
    private final Handler handler = new Handler();

    public static void process(Bitmap anImage, GPUImageFilter filter, FilterCallback listener) {
        AsyncFilterTask mt = new AsyncFilterTask();
        mt.configure(anImage, filter, listener);
        mt.execute();
    }

    public void configure(Bitmap anImage, GPUImageFilter filter, FilterCallback listener) {
        this.bitmap = anImage;
        this.filter = filter;
        this.listener = listener;
    }

    public void execute() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs on a new thread, and applyFilter releases the filter when it is done.
                final Bitmap result = FilterProcessor.applyFilter(bitmap, filter);
                // ResultListener gets onResult on the worker thread, before onFilterFinished is posted.
                if (listener instanceof ResultListener) {
                    ((ResultListener) listener).onResult(result);
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (listener != null) {
                            bitmap = null;
                            listener.onFilterFinished(result);
                        }
                    }
                });
            }
        }).start();
    }
}
