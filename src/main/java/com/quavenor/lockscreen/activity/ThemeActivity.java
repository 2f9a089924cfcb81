/*
 * Shows one theme's details and lets the user start or cancel its download. It unpacks a zip once
 * the download manager reports the download finished. Download status flows from the shared
 * MyDownloadManager singleton into ThemeLayout through a status listener, which is registered in
 * onCreate and unregistered in onDestroy. A per-download progress listener drives the progress
 * bar. A repeating Alarm fades the credit image in and out by stepping an alpha value kept in two
 * fields.
 */
package com.quavenor.lockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.adapter.ThemeSnapshotAdapter;
import com.quavenor.lockscreen.data.FlowTO;
import com.quavenor.lockscreen.layout.ThemeLayout;
import com.quavenor.lockscreen.other.Constants;
import com.quavenor.lockscreen.other.MyDownloadManager;
import com.quavenor.lockscreen.util.DialogUtil;
import com.quavenor.lockscreen.util.FileUtil;
import com.quavenor.lockscreen.util.LOG;
import com.quavenor.lockscreen.util.ToastUtil;
import com.quavenor.lockscreen.util.UserDataHelper;
import com.downjoy.android.base.util.Alarm;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public class ThemeActivity extends BaseActivity {

	private static final String TAG = "ThemeActivity";

	ThemeLayout mThemeLayout;

	private Alarm mAlarm;

	/**
	 * Current alpha of the credit image, kept between 0 and 250 by CreditImageRunnable.
	 */
	private int creditAlpha = 0;

	/**
	 * Direction of the fade: true while alpha is rising, false while it is falling.
	 */
	private boolean alphaAdd = true;

	MyDownloadManager mdm;

	/**
	 * Maps download events to ThemeLayout status codes: 0 means not downloaded, 1 means
	 * downloading and 2 means downloaded and unpacked.
	 */
	private MyDownloadManager.OnDownloadStatusChangedLinstener onDownloadStatusChangedLsn = new MyDownloadManager.OnDownloadStatusChangedLinstener() {

		@Override
		public void onDownloadingFailed(long gid) {
			LOG.zz(TAG, "onDownloadingFailed gid = " + gid, "i");
			// A failed or cancelled download resets both the status and the progress bar to 0.
			mThemeLayout.updateDownloadStatus(0);
			mThemeLayout.setDownloadProgress(0);
			ToastUtil.getInstance(ThemeActivity.this).makeText("下载任务取消");
		}

		@Override
		public void onDownloadingAdded(long gid) {
			LOG.zz(TAG, "onDownloadingAdded gid = " + gid, "i");
			mThemeLayout.updateDownloadStatus(1);
		}

		@Override
		public void onDownloadedDeleted(long gid) {
			LOG.zz(TAG, "onDownloadedDeleted gid = " + gid, "i");
		}

		@Override
		public void onDownloadedAdded(long gid) {
			LOG.zz(TAG, "onDownloadedAdded gid = " + gid, "i");

			try {
				LOG.zz(TAG, "111");
				// Unpacks a fixed archive path into a fixed background folder, whatever gid was
				// reported.
				FileUtil.upZipFile(new File(
						"sdcard/quavenor/download/ziptest.zip"),
						"sdcard/quavenor/background/");
				LOG.zz(TAG, "222");
				// Status 2 marks the download as complete once the theme is unpacked; a failed
				// unzip puts the layout back to its not-downloaded state.
				mThemeLayout.updateDownloadStatus(2);
			} catch (ZipException e) {
				LOG.zz(TAG, "ZipException e +" + e);
				mThemeLayout.updateDownloadStatus(0);
			} catch (IOException e) {
				LOG.zz(TAG, "IOException e +" + e);
				mThemeLayout.updateDownloadStatus(0);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mThemeLayout = new ThemeLayout(this);
		setContentView(mThemeLayout);

		// A fresh FlowTO is created per activity, and its gid keys every download-manager call
		// made by the click handler.
		final FlowTO to = new FlowTO();

		mThemeLayout.setFileSize("22");
		mThemeLayout.setGalleryAdapter(new ThemeSnapshotAdapter(this));
		mThemeLayout.setDownloadBtnOnClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button toggles: a tap while this gid is downloading removes it, otherwise it
				// starts the download.
				if (mdm.isDownloading(to.gid)) {

					mdm.removeDownloading(to.gid);

				} else {

					mdm.download(to);

					// The progress listener is attached only after download(to) has been called
					// for the same gid.
					mdm.setOnProgressChangedLinstener(to.gid,
							new MyDownloadManager.OnProgressChangedLinstener() {

								@Override
								public void onChanged(int p) {
									LOG.zz(TAG, "percent = " + p);
									mThemeLayout.setDownloadProgress(p);
									if (p >= 100) {
										mdm.onDownloadComplte(to.gid);
									}
								}
							});
				}
			}

		});
		mThemeLayout.setShareBtnOnClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogUtil.showShareApkDialog(ThemeActivity.this);

				if (mThemeLayout.getCreditImageVisibility() == View.VISIBLE) {
					mThemeLayout.dismissCreditImage();
					UserDataHelper.changeUserCredit(ThemeActivity.this, 2);
				}
			}
		});
		mThemeLayout.setGalleryAdapter(new ThemeSnapshotAdapter(this));

		// mdm is assigned here, after the click listener is built. The listener reads the field
		// only when tapped, so it sees the assigned value.
		mdm = MyDownloadManager.getInstance();
		mdm.registerOnDownloadStatusChangedLinstener(onDownloadStatusChangedLsn);

		// The share chance passed to isHit decides whether the credit image is shown at all.
		if (UserDataHelper.isHit(Constants.theme_share_probablity)) {
			mThemeLayout.showCreditImage();
		}
		// The alarm runs CreditImageRunnable at an interval of 100, and it is cleared in
		// onDestroy.
		mAlarm = new Alarm(this, "TAG", new CreditImageRunnable());
		mAlarm.setAction("ACTION");
		mAlarm.initAlarm();
		mAlarm.setInterval(100);
		mAlarm.start();
		
		setActionBarTitle("TODO", R.drawable.actionbar_theme_detail);

	}

	@Override
	protected void onResume() {
		super.onResume();
		LOG.zz(TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in onCreate, so the singleton stops calling
		// into this activity after it is destroyed.
		mAlarm.clearAlarm();
		mdm.unRegisterOnDownloadStatusChangedLinstener(onDownloadStatusChangedLsn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LOG.zz(TAG, "resultCode = " + resultCode + ", requestCode = "
				+ requestCode);
		// Only RESULT_OK shows the confirmation toast, and the request code is only logged.
		if (resultCode == RESULT_OK) {
			ToastUtil.getInstance(ThemeActivity.this).makeText("图片已经添加到背景库");
		}
	}

	/**
	 * Steps the credit image alpha by 15 per tick and bounces between the limits. Rising from 0 it
	 * goes 15, 30 … 240. The next step gives 255, which is clamped to 250 and flips the direction.
	 * Falling it goes 235 … 10, then -5 is clamped to 0 and the direction flips again.
	 */
	private class CreditImageRunnable implements Runnable {

		@Override
		public void run() {
			LOG.zz(TAG, "run()");
			mAlarm.start();
			if (alphaAdd) {
				creditAlpha += 15;
				if (creditAlpha > 250) {
					creditAlpha = 250;
					alphaAdd = alphaAdd ? false : true;
				}
			} else {
				creditAlpha -= 15;
				if (creditAlpha < 0) {
					creditAlpha = 0;
					alphaAdd = alphaAdd ? false : true;
				}
			}
			mThemeLayout.setCreditImageAlpha(creditAlpha);
		}
	}
}
