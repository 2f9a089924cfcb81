/*
 * Static helpers for sharing and for two dialogs. Both share methods build an ACTION_SEND chooser
 * on a new thread, with isShareThreadRunning making a tap ignored while one is being built, and
 * start it for result with request code 100. The search dialog is created only when none is
 * showing, and the launcher dialog stores the picked home app in default preferences.
 */
package com.quavenor.lockscreen.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.activity.HomeHelpActivity;
import com.quavenor.lockscreen.adapter.HomeListAdapter;
import com.quavenor.lockscreen.layout.widget.SearchItem;
import com.downjoy.android.base.data.Cache;

import java.io.File;
import java.util.ArrayList;

public class DialogUtil {

	private static Dialog searchDialog;
	private static Dialog homeListDialog;
	/**
	 * Shared by both share methods, so only one share build runs at a time; it is reset in finally
	 * even when the build throws.
	 */
	private static boolean isShareThreadRunning = false;

	public static void showShareDialog(final Context context, final String picUri) {
		if (!isShareThreadRunning) {
			isShareThreadRunning = true;

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
						String content = "Yoooooooooooooooooooo~"
								+ "这是我在#萌图锁屏#中用节操换来的图o(*≧▽≦)ツ，少年快来感受一下~~ ";
						intent.putExtra(Intent.EXTRA_TEXT, content);
						try {
							// The picture is added only when picUri has an entry in the bitmap
							// cache that FileUtil writes to a temp file, and then the type becomes
							// image/png; any failure here is logged and the share goes on as text
							// only.
							if (!TextUtils.isEmpty(picUri)) {
								// 添加图片
							    Cache.Entry e = LSApp.getInstance().getBitmapCache().get(picUri);
							    if (e != null) {
							    	String tempFile = FileUtil.saveTempFile(e.data);
							    	if (tempFile != null) {
							    		File f = new File(tempFile);
							    		Uri screenshotUri = Uri.fromFile(f);
							    		intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
								    	intent.setType("image/png");
							    	}
							    }
							}
						} catch (Exception e) {
							LOG.zz("DialogUtil", "e = " + e.getMessage(), "e");
						}
						// The chooser replaces the send intent, so the new-task flag is set on the
						// chooser itself.
						intent = Intent.createChooser(intent, "请选择分享方式");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						((Activity) context).startActivityForResult(intent, 100);

					} finally {
						isShareThreadRunning = false;
					}
				}
			}).start();

		}
	}

	/**
	 * Shares text only, with the app name from resources inside a fixed message.
	 */
	public static void showShareApkDialog(final Context context) {
		if (!isShareThreadRunning) {
			isShareThreadRunning = true;

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
						// 文字内容
						StringBuilder sb = new StringBuilder();
						sb.append("Yoooooooooooooooooooo~#萌图锁屏#中居然有#【").append(context.getString(R.string.app_name))
								.append("】#的主题样式o(*≧▽≦)ツ，少年快来感受一下~~ 【").append("apkUrl").append("】");
						intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
						intent = Intent.createChooser(intent, "选择分享方式");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						((Activity)context).startActivityForResult(intent, 100);
					} finally {
						isShareThreadRunning = false;
					}
				}
			}).start();

		}

	}
	
	public static void showSearchDialog(Context context){
		// A second call while the dialog is visible does nothing; a dismissed dialog is replaced
		// with a new one.
		if (searchDialog == null || !searchDialog.isShowing()) {
			searchDialog = new Dialog(context, R.style.dialog_comment);
			SearchItem searchEdit = new SearchItem(context);
			// Dims the screen behind at half strength, sizes the window through LSApp.int4scalX,
			// and lets the keyboard resize it.
			WindowManager.LayoutParams lp = searchDialog.getWindow().getAttributes();
			lp.dimAmount = 0.5f;
			lp.y = LSApp.int4scalX(-2);
			lp.width = LSApp.int4scalX(480);
			lp.height = LSApp.int4scalX(50);
			searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			searchDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
			searchDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//设置背景变暗
			searchDialog.getWindow().setAttributes(lp);
			searchDialog.setContentView(searchEdit);
			searchDialog.show();
		}
	}
	
	/**
	 * Builds a new dialog on each call and keeps it in the static field, which the click handler
	 * dismisses.
	 */
	public static void showHomeListDialog(final Context context, final ArrayList<HomeHelpActivity.LauncherItem> homeList){
		homeListDialog = new Dialog(context);
		homeListDialog.setTitle("请选择默认的桌面程序");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ListView listView = new ListView(context);
		listView.setAdapter(new HomeListAdapter(context, homeList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Saves the picked launcher's package and class name as two preference strings,
				// each committed on its own.
				ComponentName cn = homeList.get(position).getComponent();
				PrefsUtil.getDefPrefs(context).edit().putString("PREF_USER_DESKTOP_PKG_NAME", cn.getPackageName()).commit();
				PrefsUtil.getDefPrefs(context).edit().putString("PREF_USER_DESKTOP_CLASS_NAME", cn.getClassName()).commit();
				homeListDialog.dismiss();
			}
		});
		homeListDialog.addContentView(listView, lp);
		homeListDialog.show();
		
	}
}
