/*
 * Implements CameraSource for a device treated as having at most one camera, opened through the
 * no-argument Camera.open. Presence depends only on the android.hardware.camera system feature.
 * The reported count is therefore 0 or 1, and only index 0 or facing 0 counts as available.
 */
package photo.piceditor.beautymaker.collage.grid.effect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class LegacyCameraProvider implements CameraProvider.CameraSource {

    private final Context context;

    public LegacyCameraProvider(Context c) {
        context = c;
    }

    @Override
    public int getNumberOfCameras() {
        return hasCameraFeature() ? 1 : 0;
    }

    @Override
    public Camera openCamera(int i) {
        // The index is ignored, and every call opens the same default camera.
        return Camera.open();
    }

    @Override
    public Camera openDefaultCamera() {
        return Camera.open();
    }

    @Override
    public boolean hasCamera(int i) {
        return i == 0 ? hasCameraFeature() : false;
    }

    @Override
    public boolean hasFlash() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public Camera openCameraByFacing(int i) {
        // Any facing other than 0 returns null without touching the camera.
        return i == 0 ? Camera.open() : null;
    }

    @Override
    public void fillCameraInfo(int i, CameraProvider.CameraInfo info) {
        // Fixed values are reported for every index, facing 0 and orientation 90, without querying
        // the hardware.
        info.facing = 0;
        info.orientation = 90;
    }

    private boolean hasCameraFeature() {
        return context.getPackageManager().hasSystemFeature("android.hardware.camera");
    }
}
