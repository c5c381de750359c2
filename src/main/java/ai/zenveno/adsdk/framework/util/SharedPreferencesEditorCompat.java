package ai.zenveno.adsdk.framework.util;

import android.content.SharedPreferences;

/**
 * Writes an editor's changes without blocking the caller.
 */
public class SharedPreferencesEditorCompat {

    public static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
