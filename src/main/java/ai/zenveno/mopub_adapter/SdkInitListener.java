/*
 * Marks the shared MopubSdkManager as initialized once MoPub reports that SDK setup has finished;
 * before that, isInitialized() returns false.
 */
package ai.zenveno.mopub_adapter;

import com.mopub.common.SdkInitializationListener;

class SdkInitListener implements  SdkInitializationListener{

    final MopubSdkManager manager;
    SdkInitListener(MopubSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInitializationFinished() {
        manager.initialized = true;
    }
}
