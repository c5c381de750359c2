/*
 * Splash screen. Once its window has been laid out, it waits delayMillis and then opens
 * HomeActivity and finishes itself. The outer runnable is kept in a field so onDestroy can remove
 * it from the decor view. The handler is cleared too, so a splash destroyed early does not start
 * the home screen.
 */
package photo.piceditor.beautymaker.collage.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.HomeActivity;
import photo.piceditor.beautymaker.collage.grid.R;

public class LaunchActivity extends BaseActivity {
     /**
      * This value is read when the delayed post is scheduled after layout, so it has to be changed
      * before then. 3000 means a three-second wait.
      */
     int delayMillis = 3000;

    private final Handler handler = new Handler();
    private Runnable layoutRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_launch);

        View decorView = getWindow().getDecorView();

        // Once the window is laid out, open the home screen after the delay
        decorView.post(layoutRunnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(LaunchActivity.this, HomeActivity.class));
                        finish();
                    }
                }, delayMillis);
            }
        });
    }

    @Override
    protected void onDestroy() {
        getWindow().getDecorView().removeCallbacks(layoutRunnable);
        // Passing null removes every pending callback and message, including the delayed start of
        // HomeActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
