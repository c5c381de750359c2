/*
 * Holds the process-wide MoPub initialization state. initialize() builds an SdkConfiguration from
 * the Zenveno MoPub key, with legitimate interest disabled and debug logging only against the test
 * server. It then starts MoPub with the current activity. SdkInitListener sets initialized later,
 * so isInitialized() stays false until MoPub reports completion.
 */
package ai.zenveno.mopub_adapter;

import ai.zenveno.adsdk.framework.ModuleConnector;
import ai.zenveno.adsdk.framework.ServerConstant;
import ai.zenveno.adsdk.open.Zenveno;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;

public class MopubSdkManager {

    private static final MopubSdkManager INSTANCE = new MopubSdkManager();

    public static MopubSdkManager getInstance() {
        return INSTANCE;
    }

    boolean initialized = false;

    public void initialize() {
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(Zenveno.mMopubKey)
                .withLegitimateInterestAllowed(false)
                .withLogLevel(ServerConstant.isTestServer() ?
                        MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE)
                .build();
        MoPub.initializeSdk(ModuleConnector.getInstance().getActivity(), sdkConfiguration, new SdkInitListener(this));
    }

    public boolean isInitialized() {
        return initialized;
    }
}
