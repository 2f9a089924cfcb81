/*
 * Shows the grid of stored lock-screen backgrounds and lets the user pick one, add a picked and
 * cropped image of their own, or act on an item through a context menu. Grid positions index into
 * LSApp.getBgList(), which resetAdapter refreshes on every resume and after each change. A long
 * press saves the pressed item's path in a static field, and the menu handler later reads that
 * field, so the long-click listener must run before onContextItemSelected. Picks go to default
 * preferences, and asset images are never deleted but added to a ';'-joined hidden list.
 */
package com.quavenor.lockscreen.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.adapter.BgStorageAdapter;
import com.quavenor.lockscreen.layout.BgStorageLayout;
import com.quavenor.lockscreen.other.Constants;
import com.quavenor.lockscreen.util.FileUtil;
import com.quavenor.lockscreen.util.ImageUtil;
import com.quavenor.lockscreen.util.LOG;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.quavenor.lockscreen.util.StringUtil;
import com.quavenor.lockscreen.util.ToastUtil;
import com.quavenor.lockscreen.util.UserDataHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class BgStorageActivity extends BaseActivity {
	private final static String TAG = "BgStorageActivity";
	private BgStorageLayout mBgStorageLayout;
	private BgStorageAdapter mGridViewAdapter;
	/**
	 * Set each time the DIY button is clicked, and handed to the picking app as the file to write
	 * its result into.
	 */
	private File mDiyBgFile; // DIY背景临时文件
	/**
	 * Static, so it is shared by every instance; the long-click listener fills it and the
	 * context-menu handler reads it.
	 */
	private static String selectImageFilePath;
	 
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBgStorageLayout = new BgStorageLayout(this);
		mBgStorageLayout.setOnItemClick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While the automatic-change preference is on, a single pick is refused with a
				// toast and nothing is saved.
				if (PrefsUtil.getDefPrefs(BgStorageActivity.this)
						.getBoolean("PREF_SETTING_AUTOMATIC_CHANGE_BG", false)) {
					ToastUtil.getInstance(getBaseContext()).makeText(
							"\u9009\u62e9\u5355\u5f20\u56fe\u7247\u8bf7\u5148\u5173\u95ed\u8bbe\u7f6e\u4e2d\u7684\"\u81ea\u52a8\u66f4\u6362\u80cc\u666f\"\u9009\u9879", Toast.LENGTH_LONG);
				} else {
					// The index is taken again from the clicked view and used directly on
					// LSApp.getBgList().
					int position1 = parent.getPositionForView(view);
					// The same path is stored under both the user-selected key and the
					// current-background key, and each commit writes synchronously.
					PrefsUtil.getDefPrefs(BgStorageActivity.this).edit()
							.putString("PREF_USER_SELECTED_BG_FILE", LSApp.getBgList().get(position1))
							.commit();
					PrefsUtil.getDefPrefs(BgStorageActivity.this).edit()
					.putString("PREF_CURRENT_BACKGROUND", LSApp.getBgList().get(position1))
					.commit();
					ToastUtil.getInstance(BgStorageActivity.this).makeText("\u5df2\u8bbe\u4e3a\u9501\u5c4f\u80cc\u666f", Toast.LENGTH_LONG);
				}
			}
		});
		mBgStorageLayout.setLongClickLsn(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				int pos = parent.getPositionForView(view);
				selectImageFilePath = LSApp.getBgList().get(pos);
				// Returning false leaves the long press unconsumed, so the context menu registered
				// on the grid still opens.
				return false;
			}
		});
		mBgStorageLayout.setDiyBgBtnOnClickLsn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The storage folder must exist before a file path inside it is passed to the
				// picking app as its output.
				FileUtil.makesureFolder(Constants.BG_STORAGE_DIR);
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				String mDiyBgPath = FileUtil.getDateNameWithPath(Constants.BG_STORAGE_DIR, "diy");
				mDiyBgFile = new File(mDiyBgPath);
				// The "output" and "crop" extras ask the picker to crop and write the image into
				// mDiyBgFile. Request code 100 is shared with startCropImageActivity, and
				// onActivityResult treats both alike.
				intent.putExtra("output", Uri.fromFile(mDiyBgFile));
				intent.putExtra("crop", "true");
				startActivityForResult(intent, 100);
			}
		});
		// Makes a long press on a grid cell open onCreateContextMenu after the long-click listener
		// has saved the path.
		registerForContextMenu(mBgStorageLayout.getGridView());
		FileUtil.makesureFolder(Constants.BG_STORAGE_DIR);
		mGridViewAdapter = new BgStorageAdapter(this);
		
		setContentView(mBgStorageLayout);
		setActionBarTitle("\u9501\u5c4f\u80cc\u666f", R.drawable.actionbar_ls_backgrounds);
		WallpaperManager wm = WallpaperManager.getInstance(this);
		
		// These four lines only log the size of the system wallpaper drawable.
		LOG.zz(TAG,"height = "+ wm.getFastDrawable().getMinimumHeight());
		LOG.zz(TAG,"width = "+ wm.getFastDrawable().getMinimumWidth());
		LOG.zz(TAG,"height = "+ wm.getFastDrawable().getIntrinsicHeight());
		LOG.zz(TAG,"width = "+ wm.getFastDrawable().getIntrinsicWidth());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Rebuilding here makes images added by the picker or crop, and items removed, show up
		// when the user returns.
		resetAdapter();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * The list must be refreshed before the adapter is notified and attached, or the grid would
	 * show stale entries.
	 */
	private void resetAdapter() {
		LSApp.updateBgList();
		mGridViewAdapter.notifyDataSetChanged();
		mBgStorageLayout.setAdapter(mGridViewAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result shows a toast, whatever the request code; the image file itself
		// is written by the other app.
		if (resultCode == Activity.RESULT_OK) {
			ToastUtil.getInstance(this).makeText("\u56fe\u7247\u5df2\u7ecf\u6dfb\u52a0\u5230\u80cc\u666f\u5e93");
		}
	}
	
	// 给图片添加menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 0 to 3 are matched in onContextItemSelected: 0 crops, 1 removes, 2 saves a copy
		// for credits, 3 sets the system wallpaper.
		menu.setHeaderTitle("\u9009\u62e9\u64cd\u4f5c");
		menu.add(0, 0, 0, "\u88c1\u526a");
		menu.add(0, 1, 1, "\u5220\u9664");
		menu.add(0, 2, 2, "\u8f6c\u5b58");
		menu.add(0, 3, 3, "\u8bbe\u4e3a\u684c\u9762\u58c1\u7eb8");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			// An asset image cannot be cropped in place, so its bitmap is first copied into a new
			// diy file in the storage folder. That copy is cropped and the asset is hidden, so the
			// copy takes its place in the grid.
			if (FileUtil.isAssetsFile(selectImageFilePath)) {
				Bitmap bm = ImageUtil.getBitmapWithImagePath(this, selectImageFilePath, false);
				String diyFilePath = FileUtil.getDateNameWithPath(Constants.BG_STORAGE_DIR, "diy");
				ParticularActivity.saveBitmap2file(bm, diyFilePath);
				// If the copy was not written, a failure toast is shown and the asset stays
				// visible.
				if (new File(diyFilePath).exists()) {
					startCropImageActivity(diyFilePath);
					addHideAssetsImage(this, selectImageFilePath);
				} else {
					ToastUtil.getInstance(this).makeText("\u6dfb\u52a0\u5230\u56fe\u7247\u5e93\u5931\u8d25,\u8bf7\u91cd\u8bd5");
				}
				resetAdapter();
			} else {
				startCropImageActivity(selectImageFilePath);
			}
		} else if (item.getItemId() == 1) {
			// Assets are only hidden through preferences; files in storage are deleted outright.
			if (FileUtil.isAssetsFile(selectImageFilePath)) {
				addHideAssetsImage(this, selectImageFilePath);
			} else {
				FileUtil.deleteFile(new File(selectImageFilePath));
			}
			ToastUtil.getInstance(this).makeText("\u5220\u9664\u6210\u529f");
			resetAdapter();
		} else if (item.getItemId() == 2) {
			// Saving a copy needs a logged-in user with at least 5 credits; 5 are deducted before
			// the bitmap is written to DEFAULT_SD_DOWNLOAD_DIR.
			if (!UserDataHelper.isLogged(this)) {
				ToastUtil.getInstance(this).makeText("\u8bf7\u5148\u767b\u5f55");
			} else if (!UserDataHelper.checkCreditIsEnough(this, 5)) {
				ToastUtil.getInstance(this).makeText("\u8282\u64cd\u4e0d\u8db3,\u8f6c\u5b58\u56fe\u7247\u9700\u8981 5 \u679a\u8282\u64cd\u788e\u7247");
			} else {
				UserDataHelper.changeUserCredit(this, -5);
				Bitmap bm = ImageUtil.getBitmapWithImagePath(this, selectImageFilePath, false);
				String filePath = FileUtil.getDateNameWithPath(Constants.DEFAULT_SD_DOWNLOAD_DIR, "diy");
				ParticularActivity.saveBitmap2file(bm, filePath);
				ToastUtil.getInstance(this).makeText("\u56fe\u7247\u5df2\u7ecf\u4fdd\u5b58\u5230/sdcard/download/\u4e0b,\u8282\u64cd\u788e\u7247 -5");
			}
		} else if (item.getItemId() == 3) {
			WallpaperManager wm = WallpaperManager.getInstance(this);
			try {
				wm.setBitmap(ImageUtil.getBitmapWithImagePath(this, selectImageFilePath, false));
				ToastUtil.getInstance(this).makeText("\u8bbe\u7f6e\u6210\u529f");
			} catch (IOException e) {
				LOG.zz(TAG, "IOException e = " + e.getMessage());
			}
		}
		// Every menu item is reported as handled.
		return true;
	}
	
	// 裁剪图片
	private void startCropImageActivity(String imagePath) {
		// The same file Uri is both input and output, so the crop overwrites the source image.
		Uri uri = Uri.fromFile(new File(imagePath));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("output", uri);
		this.startActivityForResult(intent, 100);
	}
	
	// 把图片标记为删除
	private static void addHideAssetsImage(Context context, String assetsImagePath) {
		// Reads the stored ';'-separated list, or "" when none exists, adds the path and writes
		// the whole string back.
		String hideAssetsImage = PrefsUtil.getDefPrefs(context).getString(
				"PREF_USER_HIDE_BG_FILES", "");
		String newHideBgString = StringUtil.joinStringWithSeparate(hideAssetsImage,
				assetsImagePath, ";");
		PrefsUtil.getDefPrefs(context).edit()
				.putString("PREF_USER_HIDE_BG_FILES", newHideBgString).commit();
	}
}
