package photo.piceditor.beautymaker.collage.grid.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * GPUImage's 512x512 lookup filter with its table read from a stream: an image (load) or raw
 * table bytes, RGB or RGBA, row by row (loadDat).
 */
public class LutFilter extends GPUImageLookupFilter {
    private static final int SIZE = 512;
    private String format;

    public void load(InputStream is) {
        setBitmap(BitmapFactory.decodeStream(is));
    }

    public void loadDat(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        byte[] data = out.toByteArray();
        int channels = data.length / (SIZE * SIZE);
        if (channels != 3 && channels != 4) {
            throw new IOException("not a " + SIZE + "x" + SIZE + " lookup table: " + data.length + " bytes");
        }
        int[] pixels = new int[SIZE * SIZE];
        for (int i = 0; i < pixels.length; i++) {
            int o = i * channels;
            pixels[i] = Color.rgb(data[o] & 0xFF, data[o + 1] & 0xFF, data[o + 2] & 0xFF);
        }
        setBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
