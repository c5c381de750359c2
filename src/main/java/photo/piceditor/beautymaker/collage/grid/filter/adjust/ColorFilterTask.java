/*
 * Renders an adjusted copy of a bitmap off the UI thread. buildFilteredBitmap draws the source
 * through one combined color matrix into a new ARGB_8888 bitmap, then may run sharpen and vignette
 * through GPUImage. The adjustment list is read by fixed index: each entry's checked flag decides
 * whether its step runs, and its offset sets the strength. doInBackground turns a null or recycled
 * result into null, and onPostExecute reports only non-null results to the callback.
 */
package photo.piceditor.beautymaker.collage.grid.filter.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.PhotoAdjustActivity;
import photo.piceditor.beautymaker.collage.grid.base.ItemInfo;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;
import photo.piceditor.beautymaker.collage.grid.R;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

public class ColorFilterTask extends AsyncTask<Void, Void, Bitmap> {
    private int position;
    private AdjustCallback callback;
    private FilterType config;
    private Context context;
    private Handler handler;
    private Bitmap sourceBitmap;
    private ArrayList<ItemInfo> adjustments;

    /**
     * All arguments are stored as given. config and position play no part in filtering and are
     * only handed back to the callback with the result.
     */
    public ColorFilterTask(FilterType config, ArrayList<ItemInfo> adjustmentList, Context contextArg, Handler handler, Bitmap sourceBitmap, AdjustCallback callback, int position) {
        this.config = config;
        this.adjustments = adjustmentList;
        this.context = contextArg;
        this.handler = handler;
        this.sourceBitmap = sourceBitmap;
        this.callback = callback;
        this.position = position;
    }

    /**
     * Runs on a worker thread. A missing or recycled result triggers a GC hint and becomes null,
     * so onPostExecute skips the callback.
     */
    protected Bitmap doInBackground(Void... voidArr) {
        Bitmap buildFilteredBitmap = buildFilteredBitmap();
        if (buildFilteredBitmap == null || buildFilteredBitmap.isRecycled()) {
            System.gc();
            buildFilteredBitmap = null;
        }
        return buildFilteredBitmap;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the UI thread. On a null result neither onAdjustApplied nor hideLoading is called.
     */
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            this.callback.onAdjustApplied(bitmap, this.config, this.position, this.adjustments);
            this.callback.hideLoading();
        }
    }

    /**
     * Can also be called directly. It returns null for a null or empty adjustment list or an
     * unusable source. The list must hold at least eleven entries, because indices up to 10 are
     * read.
     */
    public Bitmap buildFilteredBitmap() {
        if (this.adjustments == null || this.adjustments.size() == 0) {
            return null;
        }
        if (this.sourceBitmap == null || this.sourceBitmap.isRecycled()) {
            // The toast is posted through the handler because this method normally runs off the UI
            // thread. With no handler, the failure shows nothing to the user.
            if (this.handler != null) {
                this.handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(ColorFilterTask.this.context, ColorFilterTask.this.context.getString(R.string.errortoast), 0).show();
                    }
                });
            }
            return null;
        }
        Bitmap createBitmap;
        try {
            // The new bitmap has the same size as the source. An allocation exception is caught
            // and leaves createBitmap null.
            createBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e2) {
            e2.printStackTrace();
            createBitmap = null;
        }
        // postConcat applies each later matrix after the earlier ones. The order is saturation,
        // brightness, contrast, tint, warmth, then the combined matrix built from entries 8 to 10.
        // Entry 4 is not read here.
        ColorMatrix colorMatrix = new ColorMatrix();
        if (this.adjustments.get(3).isChecked()) {
            colorMatrix.postConcat(PhotoAdjustActivity.saturationMatrix(this.adjustments.get(3).getOffset()));
        }
        if (this.adjustments.get(0).isChecked()) {
            colorMatrix.postConcat(PhotoAdjustActivity.brightnessMatrix(this.adjustments.get(0).getOffset()));
        }
        if (this.adjustments.get(1).isChecked()) {
            colorMatrix.postConcat(PhotoAdjustActivity.contrastMatrix(this.adjustments.get(1).getOffset()));
        }
        // Tint is skipped when its offset equals the item's width value, even if the entry is
        // checked.
        if (this.adjustments.get(2).isChecked() && this.adjustments.get(2).getOffset() != this.adjustments.get(2).getWidth()) {
            colorMatrix.postConcat(PhotoAdjustActivity.tintMatrix(this.adjustments.get(2).getOffset(), this.context));
        }
        if (this.adjustments.get(5).isChecked()) {
            colorMatrix.postConcat(PhotoAdjustActivity.warmthMatrix(this.adjustments.get(5).getOffset()));
        }
        if (this.adjustments.get(8).isChecked() || this.adjustments.get(9).isChecked() || this.adjustments.get(10).isChecked()) {
            colorMatrix.postConcat(PhotoAdjustActivity.combinedMatrix(this.adjustments));
        }
        // The whole color chain is applied in a single draw of the source onto the new bitmap.
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(createBitmap).drawBitmap(this.sourceBitmap, 0.0f, 0.0f, paint);
        GPUImage bitmapComposer;
        // When both are checked, sharpen and vignette go through one composer with a GPUImageFilterGroup
        // instead of two separate composer passes.
        if (this.adjustments.get(6).isChecked() && this.adjustments.get(7).isChecked()) {
            bitmapComposer = new GPUImage(this.context);
            GPUImageFilterGroup overlayList = new GPUImageFilterGroup();
            bitmapComposer.setImage(createBitmap);
            overlayList.addFilter(PhotoAdjustActivity.sharpenEffect(this.adjustments.get(6).getOffset()));
            overlayList.addFilter(PhotoAdjustActivity.vignetteEffect(this.adjustments.get(7).getOffset()));
            bitmapComposer.setFilter(overlayList);
            createBitmap = bitmapComposer.getBitmapWithFilterApplied();
        } else {
            // With only one of the two checked, a single pass runs. With neither, the color-matrix
            // bitmap is returned as it is.
            if (this.adjustments.get(6).isChecked()) {
                bitmapComposer = new GPUImage(this.context);
                bitmapComposer.setImage(createBitmap);
                bitmapComposer.setFilter(PhotoAdjustActivity.sharpenEffect(this.adjustments.get(6).getOffset()));
                createBitmap = bitmapComposer.getBitmapWithFilterApplied();
            }
            if (this.adjustments.get(7).isChecked()) {
                bitmapComposer = new GPUImage(this.context);
                bitmapComposer.setImage(createBitmap);
                bitmapComposer.setFilter(PhotoAdjustActivity.vignetteEffect(this.adjustments.get(7).getOffset()));
                createBitmap = bitmapComposer.getBitmapWithFilterApplied();
            }
        }
        // release the shared lookup tables
        if (PhotoAdjustActivity.redTable != null) {
            // All three static tables are cleared together, keyed only on redTable being set.
            PhotoAdjustActivity.redTable = null;
            PhotoAdjustActivity.blueTable = null;
            PhotoAdjustActivity.greenTable = null;
        }
        if (!(createBitmap == this.sourceBitmap || this.sourceBitmap == null)) {
            this.sourceBitmap.isRecycled();
        }
        return createBitmap;
    }
}
