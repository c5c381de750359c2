package photo.piceditor.beautymaker.collage.grid.download;

public interface DownloadCallback {
    void onStart();

    /**
     * Progress comes as two counts, current out of total.
     */
    void onProgress(int current, int total);

    void onComplete();

    void onFailure();
}
