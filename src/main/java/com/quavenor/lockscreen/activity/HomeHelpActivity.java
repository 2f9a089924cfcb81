package com.quavenor.lockscreen.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.View;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.layout.HomeHelpLayout;
import com.quavenor.lockscreen.util.DialogUtil;
import com.quavenor.lockscreen.util.LOG;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.quavenor.lockscreen.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeHelpActivity extends Activity {
    private final String TAG = this.getClass().getSimpleName();
	private HomeHelpLayout homeHelpLayout;
	private PackageManager pkgMng;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LOG.zz(TAG, "onCreate", "i");
		// The wallpaper full-screen theme is set before any view is created, so it applies to the
		// layout.
		setTheme(android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen);
		mContext = this;
		homeHelpLayout = new HomeHelpLayout(mContext);

		homeHelpLayout.setBtn1OnClickLsn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_MAIN);
				it.addCategory(Intent.CATEGORY_HOME);
				ResolveInfo res = HomeHelpActivity.this.getPackageManager().resolveActivity(
						it, 0);
				// A package of "android" means the system chooser resolved the home intent, i.e.
				// no default home is set.
				String defaultName = res.activityInfo.packageName;
				if (res.activityInfo == null) {
					LOG.zz(TAG, "res.activityInfo == null", "w");
				}
				if (defaultName.equals("android")) {
					ToastUtil.getInstance(HomeHelpActivity.this).makeText("\u8bbe\u7f6e\u6210\u529f,\u8bf7\u8fdb\u884c\u7b2c\u4e8c\u6b65\u64cd\u4f5c");
				} else if (defaultName.equals(LSApp.getInstance().getPackageName())) {
					ToastUtil.getInstance(HomeHelpActivity.this).makeText("\u8bbe\u7f6e\u6210\u529f,\u8bf7\u8fdb\u884c\u7b2c\u4e09\u6b65\u64cd\u4f5c");
				} else {
					// Another app is the default home, so its app-details screen is opened for the
					// user to clear its defaults.
					Intent intent = new Intent(
							android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", defaultName, null);
					intent.setData(uri);
					startActivity(intent);
				}
			}
		});

		homeHelpLayout.setBtn2OnClickLsn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_MAIN);
				it.addCategory(Intent.CATEGORY_HOME);
				ResolveInfo res = HomeHelpActivity.this.getPackageManager().resolveActivity(
						it, 0);
				String defaultName = res.activityInfo.packageName;
				// Step two: if this app is already the default, report success; if no default is
				// set, start the home intent so the system chooser appears; otherwise ask the user
				// to redo step one.
				if (defaultName.equals(LSApp.getInstance().getPackageName())) {
					ToastUtil.getInstance(HomeHelpActivity.this).makeText("\u8bbe\u7f6e\u6210\u529f,\u8bf7\u8fdb\u884c\u7b2c\u4e09\u6b65\u64cd\u4f5c");
				} else if (defaultName.equals("android")) {
					Intent i = new Intent(Intent.ACTION_MAIN);
					// FLAG_ACTIVITY_NEW_TASK starts the home intent in its own task, apart from
					// this activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_HOME);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					startActivity(i);
				} else {
					ToastUtil.getInstance(HomeHelpActivity.this).makeText("\u6e05\u5148\u8fd4\u56de\u7b2c\u4e00\u6b65\u6e05\u7a7a\u9ed8\u8ba4\u684c\u9762");
				}
			}
		});
		
		homeHelpLayout.setBtn3OnClickLsn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step three collects every home activity that handles HOME plus DEFAULT and shows
				// them in a dialog.
				ArrayList<LauncherItem> homeList = new ArrayList<LauncherItem>();
				pkgMng = getPackageManager();
				Intent it = new Intent(Intent.ACTION_MAIN);
				it.addCategory(Intent.CATEGORY_HOME);
				it.addCategory(Intent.CATEGORY_DEFAULT);
				List<ResolveInfo> ra = pkgMng.queryIntentActivities(it, 0);

				for (int i = 0; i < ra.size(); i++) {
					ActivityInfo ai = ra.get(i).activityInfo;
					// This app's own home activity is left out, so the list holds only other
					// launchers.
					if (!ai.applicationInfo.packageName.equals(LSApp.getInstance()
							.getPackageName())) {
						Drawable icon = ai.loadIcon(pkgMng);
						String label = ai.loadLabel(pkgMng).toString();
						// Package plus activity class name identify exactly which launcher
						// activity to start.
						ComponentName componentName = new ComponentName(
								ai.applicationInfo.packageName, ai.name);
						LauncherItem item = new LauncherItem(icon, label, componentName);
						homeList.add(item);
					}
				}
				DialogUtil.showHomeListDialog(HomeHelpActivity.this, homeList);
			}
		});

		boolean displayThis = false;
		// A BadParcelableException while reading extras is logged and the flag stays false, so the
		// normal forwarding path runs.
		try {
			displayThis = getIntent().getBooleanExtra("INTENT_DISPLAY_HOMEHELPACTIVITY", false);
		} catch (BadParcelableException e) {
			LOG.zz(TAG, "e = " + e.getMessage(), "e");
		}

		if (displayThis) {
			setContentView(this.homeHelpLayout);
		} else if (LockScreenActivity.invalidHome) {
			// 屏蔽HOME键: 锁屏界面显示时不打开桌面
			finish();
		} else {
			String userDesktopPkgName = PrefsUtil.getDefPrefs(this).getString(
					"PREF_USER_DESKTOP_PKG_NAME", null);
			String userDesktopClsName = PrefsUtil.getDefPrefs(this).getString(
					"PREF_USER_DESKTOP_CLASS_NAME", null);

			// Only the class name is checked; the package name is read from the same preferences
			// and used as stored.
			if (userDesktopClsName != null) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName(userDesktopPkgName, userDesktopClsName);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// The saved desktop is gone: the steps are shown to choose another.
					setContentView(this.homeHelpLayout);
				}
			} else {
				setContentView(this.homeHelpLayout);
			}
		}
	}

	/**
	 * Holds the icon, label and component of one launcher for the dialog; it is a non-static inner
	 * class, so each instance keeps a reference to the activity.
	 */
	public class LauncherItem {
		ComponentName component;
		String name;
		Drawable icon;

		LauncherItem(Drawable drawable, String string, ComponentName componentInfo) {
			icon = drawable;
			name = string;
			component = componentInfo;
		}

		public Drawable getIcon() {
			return icon;
		}

		public String getName() {
			return name;
		}

		public ComponentName getComponent() {
			return component;
		}
	}
}
