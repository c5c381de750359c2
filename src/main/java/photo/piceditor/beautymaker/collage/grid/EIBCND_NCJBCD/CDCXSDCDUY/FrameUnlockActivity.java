package photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.CDCXSDCDUY;

import android.app.Activity;

import photo.piceditor.beautymaker.collage.grid.sticker.LoadingAdActivity;

/**
 * Unlocks a locked frame (extra "bgkey") for a rewarded ad: the unlock ad scene is shown, and the
 * screen ends with RESULT_OK only when the ad granted its reward; closed or not shown, it ends
 * cancelled.
 */
public class FrameUnlockActivity extends LoadingAdActivity {

    @Override
    protected void finishWithReward() {
        setResult(rewarded ? Activity.RESULT_OK : Activity.RESULT_CANCELED, getIntent());
        finish();
    }
}
