package photo.piceditor.beautymaker.collage.grid.effect;

import android.hardware.Camera;

/**
 * Holder of the camera source interface and the camera info it fills.
 */
public class CameraProvider {

    public interface CameraSource {
        int getNumberOfCameras();

        Camera openCamera(int id);

        Camera openDefaultCamera();

        boolean hasCamera(int facing);

        boolean hasFlash();

        Camera openCameraByFacing(int facing);

        void fillCameraInfo(int id, CameraInfo info);
    }

    public static class CameraInfo {
        public int facing;
        public int orientation;
    }
}
