package com.quavenor.lockscreen;

import android.app.DownloadManager;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's download request takes only the standard public folders; a phone also takes an
 * app's own folder there, as the themes' download does (quavenor/download).
 */
@Implements(DownloadManager.Request.class)
public class LegacyDownloadRequest extends ShadowDownloadManager.ShadowRequest {

	@RealObject
	private DownloadManager.Request request;

	@Implementation
	@Override
	protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
		// Creates the public folder first so the subPath resolves beneath it. The real request is
		// returned, so calls can be chained.
		File dir = Environment.getExternalStoragePublicDirectory(dirType);
		dir.mkdirs();
		setDestinationFromBase(dir, subPath);
		return request;
	}
}
