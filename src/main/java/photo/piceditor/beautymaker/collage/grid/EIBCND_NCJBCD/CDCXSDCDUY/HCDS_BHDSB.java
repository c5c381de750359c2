package photo.piceditor.beautymaker.collage.grid.EIBCND_NCJBCD.CDCXSDCDUY;

import android.app.Activity;
import android.os.Bundle;

import me.googleads.AdScene;
import me.googleads.AdSceneManager;

import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;

/**
 * Unlocks a locked frame (extra "bgkey") for a rewarded ad: the unlock ad scene is shown, and the
 * screen ends with RESULT_OK only when the ad granted its reward; closed or not shown, it ends
 * cancelled.
 */
public class HCDS_BHDSB extends BaseActivity {
    private boolean rewarded = false;
    private boolean shown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AdScene scene = AdSceneManager.getUnlockAd();
        scene.setListener(new AdScene.AdListenerAdapter() {
            @Override
            public void onLoaded() {
                showAd(scene);
            }

            @Override
            public void onReward() {
                rewarded = true;
            }

            @Override
            public void onClose() {
                setResult(rewarded ? Activity.RESULT_OK : Activity.RESULT_CANCELED, getIntent());
                finish();
            }
        });
        if (scene.isLoaded()) {
            showAd(scene);
        } else {
            scene.load();
        }
    }

    private void showAd(AdScene scene) {
        if (shown) {
            return;
        }
        shown = true;
        if (scene.show() == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
