/*
 * Implements the CameraSource interface with the android.hardware.Camera API. It reads the camera
 * count and each camera's facing and orientation from the system, and opens cameras either by
 * index or by facing. Facing lookups scan camera ids in ascending order and take the first match.
 * hasFlash asks the package manager, through the stored Context, for the flash feature.
 */
package photo.piceditor.beautymaker.collage.grid.effect;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CameraInfoProvider implements CameraProvider.CameraSource {

    private final Context context;

    public CameraInfoProvider(Context c) {
        context = c;
    }

    @Override
    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public Camera openCamera(int i) {
        return Camera.open(i);
    }

    @Override
    public Camera openDefaultCamera() {
        // Opens the camera with id 0 whatever its facing, since no facing lookup is done here.
        return Camera.open(0);
    }

    @Override
    public boolean hasCamera(int i) {
        return findCameraIdByFacing(i) != -1;
    }

    @Override
    public boolean hasFlash() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public Camera openCameraByFacing(int i) {
        return Camera.open(findCameraIdByFacing(i));
    }

    @Override
    public void fillCameraInfo(int i, CameraProvider.CameraInfo info) {
        Camera.CameraInfo aInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(i, aInfo);
        info.facing = aInfo.facing;
        info.orientation = aInfo.orientation;
    }

    /**
     * Returns the lowest camera id whose facing equals i, or -1 when no camera matches or the
     * count is 0. For example, with ids 0 and 1 both having facing i, it returns 0. hasCamera
     * turns -1 into false.
     */
    private int findCameraIdByFacing(int i) {
        int total = Camera.getNumberOfCameras();
        Camera.CameraInfo aInfo = new Camera.CameraInfo();
        for (int j = 0; j < total; ++j) {
            Camera.getCameraInfo(j, aInfo);
            if (aInfo.facing == i) {
                return j;
            }
        }
        return -1;
    }
}
