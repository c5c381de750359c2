/*
 * Stand-in for Facebook Audience Network's AudienceNetworkActivity (the screen that shows full-screen ads); no ad service
 * can be had here. It shows a plain screen labelled "Ad"; tapping it or Back closes it. The ad that
 * starts it hears "opened" when it is created and "closed" when it finishes.
 */
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AudienceNetworkActivity extends Activity {
    private static Runnable pendingOpened;
    private static Runnable pendingClosed;
    private Runnable onClosed;

    /** Starts the placeholder screen for one full-screen ad. */
    public static void show(Context context, Runnable onOpened, Runnable onClosed) {
        pendingOpened = onOpened;
        pendingClosed = onClosed;
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(appContext, AudienceNetworkActivity.class);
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
        label.setBackgroundColor(0xFF1877F2);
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
