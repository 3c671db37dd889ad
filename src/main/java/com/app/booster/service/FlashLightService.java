/*
 * Each start command toggles the flashlight. On Android M and later it uses CameraManager torch
 * mode; on older versions it opens the legacy Camera, sets a flash mode and starts a preview.
 * After either path it flips the in-memory flag, saves it in AppPrefs and notifies
 * TorchController.
 */
package com.app.booster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;

import com.app.booster.app.BoostApplication;

import app.support.AppPrefs;
import app.support.StringCipher;
import app.support.TorchController;

public class FlashLightService extends Service {

    private static final String TORCH_TAG = StringCipher.decode("");
    private Context appContext;
    /**
     * Starts false in every onCreate and is not read back from AppPrefs, so a recreated service
     * assumes the torch is off.
     */
    private boolean torchOn;
    private CameraManager cameraManager;
    /**
     * Used only below Android M. It is held open while the torch is lit and released when it is
     * turned off.
     */
    private Camera camera = null;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException(StringCipher.decode(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cameraManager = (CameraManager) getSystemService(StringCipher.decode(""));
        torchOn = false;
        appContext = BoostApplication.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int sdkInt = Build.VERSION.SDK_INT;

        if (torchOn) {
            if (sdkInt >= Build.VERSION_CODES.M) {
                try {
                    cameraManager.setTorchMode(StringCipher.decode(""), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Stopping the preview before release and then nulling the field lets the next
                // turn-on open the camera again.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }

        } else {
            if (sdkInt >= Build.VERSION_CODES.M) {
                try {
                    cameraManager.setTorchMode(StringCipher.decode(""), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The block runs once for every available feature whose name matches the decoded
                // constant.
                FeatureInfo[] infos = getPackageManager().getSystemAvailableFeatures();
                for (FeatureInfo item : infos) {
                    if (StringCipher.decode("").equals(item.name)) {
                        if (camera == null) {
                            camera = Camera.open();
                        } else {
                            torchOn = true;
                        }
                        Camera.Parameters params = camera.getParameters();
                        params.setFlashMode(StringCipher.decode(""));
                        camera.setParameters(params);
                        camera.startPreview();
                    }
                }
            }

        }
        // Flips after either branch, even if setTorchMode threw. The saved state therefore tracks
        // requests rather than confirmed hardware state.
        torchOn = !torchOn;
        AppPrefs.getInstance().setTorchOn(torchOn);
        TorchController.getInstance().notifyTorchChanged();
        return super.onStartCommand(intent, flags, startId);
    }

}
