/*
 * Posted with a delay by MopubFactory; when run, it starts MoPub setup through the shared
 * MopubSdkManager.
 */
package ai.zenveno.mopub_adapter;

class SdkInitRunnable implements Runnable {

    final MopubFactory factory;
    SdkInitRunnable(MopubFactory factory) {
        this.factory = factory;
    }

    @Override
    public void run() {
        MopubSdkManager.getInstance().initialize();
    }
}
