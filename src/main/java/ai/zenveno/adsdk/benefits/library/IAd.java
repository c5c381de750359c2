package ai.zenveno.adsdk.benefits.library;

/**
 * A loaded full-screen ad of any network, ready to show.
 */
public interface IAd {
    void show();
}
