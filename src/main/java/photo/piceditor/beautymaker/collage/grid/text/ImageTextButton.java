package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A two-state image button: the normal image, or the pressed image while selected (and while
 * touched when the touch flag is on). Images come from asset paths or drawable ids and are
 * decoded by loadImages.
 */
public class ImageTextButton extends ImageView {
    private String imgPath;
    private String imgPressedPath;
    private int imgId;
    private int imgPressedId;
    private Bitmap image;
    private Bitmap pressedImage;
    private boolean touchFlag = true;

    public ImageTextButton(Context context) {
        super(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgPressedPath(String imgPressedPath) {
        this.imgPressedPath = imgPressedPath;
    }

    public void setImgID(int imgId) {
        this.imgId = imgId;
    }

    public void setImgPressedID(int imgPressedId) {
        this.imgPressedId = imgPressedId;
    }

    /**
     * True: the pressed image also shows while the button is touched.
     */
    public void setTouchFlag(boolean touchFlag) {
        this.touchFlag = touchFlag;
    }

    public void loadImages() {
        image = load(imgPath, imgId);
        pressedImage = load(imgPressedPath, imgPressedId);
        updateImage();
    }

    private Bitmap load(String assetPath, int resId) {
        if (assetPath != null) {
            InputStream in = null;
            try {
                in = getContext().getAssets().open(assetPath);
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        if (resId != 0) {
            return BitmapFactory.decodeResource(getResources(), resId);
        }
        return null;
    }

    public void releaseImages() {
        setImageBitmap(null);
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        if (pressedImage != null && !pressedImage.isRecycled()) {
            pressedImage.recycle();
        }
        image = null;
        pressedImage = null;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateImage();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateImage();
    }

    private void updateImage() {
        boolean pressedLook = isSelected() || (touchFlag && isPressed());
        Bitmap bitmap = pressedLook && pressedImage != null ? pressedImage : image;
        if (bitmap != null && !bitmap.isRecycled()) {
            setImageBitmap(bitmap);
        }
    }
}
