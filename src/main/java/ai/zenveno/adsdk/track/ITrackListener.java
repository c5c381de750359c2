/*
 * Callback a tracker invokes when its tracking work has finished.
 */
package ai.zenveno.adsdk.track;

public interface ITrackListener {

    void onFinish();
}
