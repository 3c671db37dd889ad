/*
 * Reports camera facing and picture resolution through the deprecated Camera API. Facing lookups
 * scan every camera's CameraInfo. The pixel query opens the camera, takes the largest supported
 * picture size and always releases the camera afterwards.
 */
package app.support;

import android.hardware.Camera;

import java.util.List;
import java.util.Locale;

/**
 * Facing and resolution of the cameras (old camera API).
 */
@SuppressWarnings("deprecation")
public final class CameraInfo {
    private CameraInfo() {
    }

    /**
     * Returns the requested facing constant itself, not a camera index, as soon as any camera has
     * that facing.
     */
    private static int facingOf(int wanted) {
        int n = Camera.getNumberOfCameras();
        for (int i = 0; i < n; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return wanted;
            }
        }
        // -1 means no camera faces that way, including when the device has no cameras.
        return -1;
    }

    public static int getBackCameraFacing() {
        return facingOf(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static int getFrontCameraFacing() {
        return facingOf(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** the largest picture size of a camera in megapixels, e.g. "12.0 MP"; "" when it can't be opened */
    public static String getCameraPixels(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
            long best = 0;
            if (sizes != null) {
                for (Camera.Size s : sizes) {
                    // The area is computed in long to avoid overflow. For example, 4000x3000 gives
                    // 12,000,000, shown as "12.0 MP".
                    best = Math.max(best, (long) s.width * s.height);
                }
            }
            // No supported sizes gives "0.0 MP", not "".
            return String.format(Locale.US, "%.1f MP", best / 1000000.0);
        } catch (Exception e) {
            return "";
        } finally {
            // Released in finally so a failed query does not leave the camera held.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
