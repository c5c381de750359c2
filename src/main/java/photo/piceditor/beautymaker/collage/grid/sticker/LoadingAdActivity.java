package photo.piceditor.beautymaker.collage.grid.sticker;

import android.content.SharedPreferences;
import android.os.Bundle;

import me.googleads.AdScene;
import me.googleads.AdSceneManager;

import photo.piceditor.beautymaker.collage.grid.activity.BaseActivity;

/**
 * Unlocks a pack for a rewarded ad: the unlock ad scene is shown, and when the ad grants its
 * reward the screen ends with result 1002 (the pack screens, extra "shop", then clear the pack's
 * ad flag). For a brush sticker set (extra "brush_stickerkey", started without a result) the
 * set's ad flag is cleared here. Closed without a reward, with no ad to show, or when the ad
 * fails to load, it ends cancelled.
 */
public class LoadingAdActivity extends BaseActivity {
    public static final int RESULT_UNLOCKED = 1002;

    protected boolean rewarded = false;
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
                finishWithReward();
            }

            @Override
            public void onError(String errMsg) {
                setResult(RESULT_CANCELED);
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
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Ends the screen once the ad is closed; rewarded tells whether it granted its reward.
     */
    protected void finishWithReward() {
        if (rewarded) {
            String brushKey = getIntent().getStringExtra("brush_stickerkey");
            if (brushKey != null) {
                // The same flag StickerFragment2.isMarkedNotShown reads: false = no ad needed.
                SharedPreferences.Editor editor = getSharedPreferences(brushKey, 0).edit();
                editor.putBoolean(brushKey, false);
                editor.commit();
            }
            setResult(RESULT_UNLOCKED, getIntent());
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        AdSceneManager.getUnlockAd().setListener(new AdScene.AdListenerAdapter() {
        });
        super.onDestroy();
    }
}
