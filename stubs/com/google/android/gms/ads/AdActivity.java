/*
 * Stand-in for Google Mobile Ads' AdActivity (the screen that shows full-screen ads); no ad service
 * can be had here. It shows a plain screen labelled "Ad"; tapping it or Back closes it. The ad that
 * starts it hears "opened" when it is created and "closed" when it finishes. The other networks'
 * stand-in screens are subclasses of this one.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {
    private static Runnable pendingOpened;
    private static Runnable pendingClosed;
    private Runnable onClosed;

    /** Starts the placeholder screen for one full-screen ad. */
    public static void show(Context context, Runnable onOpened, Runnable onClosed) {
        show(context, AdActivity.class, onOpened, onClosed);
    }

    /** Starts the given network's placeholder screen (a subclass of this one). */
    public static void show(Context context, Class<? extends AdActivity> screen, Runnable onOpened, Runnable onClosed) {
        pendingOpened = onOpened;
        pendingClosed = onClosed;
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(appContext, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView label = new TextView(this);
        label.setText("Ad");
        label.setTextSize(48);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(0xFF4285F4);
        label.setOnClickListener(v -> finish());
        setContentView(label);
        Runnable onOpened = pendingOpened;
        onClosed = pendingClosed;
        pendingOpened = null;
        pendingClosed = null;
        if (onOpened != null) {
            onOpened.run();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && onClosed != null) {
            Runnable closed = onClosed;
            onClosed = null;
            closed.run();
        }
    }
}
