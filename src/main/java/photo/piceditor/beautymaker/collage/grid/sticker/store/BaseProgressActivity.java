/*
 * Sets up a full-screen activity with no title bar that shows and hides a single processing dialog
 * fragment, and treats the back key as finishing. showProgress removes any dialog it is already
 * tracking before showing a new one, so progressDialog only ever refers to the most recent dialog;
 * hideProgress dismisses and removes that dialog and clears the field. onCreate calls initWindow
 * and onKeyDown calls exitActivity, so subclasses can change window setup and back behaviour by
 * overriding them.
 */
package photo.piceditor.beautymaker.collage.grid.sticker.store;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import me.googleads.MessageDialogFragment;

import photo.piceditor.beautymaker.collage.grid.R;

public abstract class BaseProgressActivity extends FragmentActivity {
    /**
     * Written only through setResultCode.
     */
    private int resultCode = 0;

    /**
     * The dialog tracked by showProgress; null before the first show and after hideProgress.
     */
    protected MessageDialogFragment progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is added, so subclasses must call
        // super.onCreate before their own setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs after the window flags are set, so an override can build on them.
        initWindow();
    }

    public void showProgress() {
        try {
            // Any earlier dialog is removed first so two processing dialogs never stack;
            // commitAllowingStateLoss lets the removal commit even after instance state has been
            // saved.
            if (progressDialog != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(progressDialog);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
                progressDialog = null;
            }

            progressDialog = new MessageDialogFragment();
            Bundle extras = new Bundle();
            extras.putString("text", getResources().getString(R.string.dlg_processing));
            progressDialog.setArguments(extras);
            // The dialog is added under the tag "process"; any exception while building or showing
            // it is swallowed, so callers get no failure signal.
            progressDialog.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {
            //ignore any error happened when process the request.
        }
    }

    public void hideProgress() {
        try {
            if (progressDialog != null) {
                // The field is cleared at the end, so a second hideProgress call does nothing.
                progressDialog.dismiss();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (progressDialog != null) {
                    ft.remove(progressDialog);
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
                progressDialog = null;
            }
        } catch (Exception e) {
            //ignore any error happened when process the request.
        }
    }


    public void setResultCode(int code) {
        resultCode = code;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through exitActivity; other keys are ignored here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitActivity();
                break;
            default:
                break;
        }
        // Returning false for every key, back included, reports the event as unhandled.
        return false;
    }

    /**
     * Override point for subclasses that need something other than finish on back.
     */
    public void exitActivity() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hook called at the end of onCreate; this base version changes nothing.
     */
    public void initWindow() {
        for (int i = 0; i < 2; i++) {}
    }

}
