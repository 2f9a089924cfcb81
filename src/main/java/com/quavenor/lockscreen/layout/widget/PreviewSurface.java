/*
 * Torch control that opens the camera, attaches its preview to this surface's holder and switches
 * the flash to torch mode. lightOff turns the flash off and stops the preview. releaseCamera turns
 * the light off and releases the camera, and isTorching records whether the light is on.
 */
package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.quavenor.lockscreen.util.LOG;

import java.io.IOException;

/**
 * 手电筒: 相机预览挂在这个面上, 打开闪光灯的常亮模式
 */
public class PreviewSurface extends SurfaceView {

	private static final String TAG = "PreviewSurface";

	public boolean isTorching = false;

	private Camera mCamera;

	public PreviewSurface(Context context) {
		super(context);
	}

	public void lightOn() {
		try {
			// The camera is opened only once and kept across lightOn calls until releaseCamera.
			if (mCamera == null) {
				mCamera = Camera.open();
				mCamera.setPreviewDisplay(getHolder());
			}
			Camera.Parameters p = mCamera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(p);
			// Torch mode is set before startPreview. isTorching becomes true only when every step
			// succeeded, because any exception skips that line.
			mCamera.startPreview();
			isTorching = true;
		} catch (RuntimeException e) {
			LOG.zz(TAG, "lightOn e = " + e.getMessage(), "e");
		} catch (IOException e) {
			LOG.zz(TAG, "lightOn e = " + e.getMessage(), "e");
		}
	}

	public void lightOff() {
		if (mCamera != null) {
			Camera.Parameters p = mCamera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(p);
			mCamera.stopPreview();
		}
		// Cleared even when no camera is open.
		isTorching = false;
	}

	public void releaseCamera() {
		if (mCamera != null) {
			lightOff();
			mCamera.release();
			mCamera = null;
		}
	}
}
