package photo.piceditor.beautymaker.collage.grid.download;

/**
 * Progress of one DownloadManager job, always called on the main thread: onStart, onProgress
 * while bytes arrive, then either onSuccess followed by onComplete (files in place) or onFailure.
 */
public interface DownloadCallback {
    void onStart();

    /**
     * Progress comes as two counts, current out of total.
     */
    void onProgress(int current, int total);

    default void onComplete() {
    }

    default void onFailure() {
    }

    default void onSuccess() {
    }
}
