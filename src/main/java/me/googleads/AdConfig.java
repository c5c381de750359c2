package me.googleads;

/**
 * The app's ad scene ids. Each id names a scene of the ad strategy the SDK fetches from its server,
 * so the strategy must use the same strings.
 */
public class AdConfig {

    public enum SceneId {
        ID_SPLASH("splash"),
        ID_UNLOCK("unlock"),
        ID_BACK("back"),
        Collage_ID_BACK("collage_back"),
        Edit_ID_BACK("edit_back"),
        Free_ID_BACK("free_back"),
        ID_SWITCH("switch");

        public final String mId;

        SceneId(String id) {
            mId = id;
        }
    }
}
