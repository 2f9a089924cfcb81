/*
 * Application singleton that, on create, stores screen metrics scaled to a 480-pixel design width,
 * a device identifier and the SDK level in static fields. It then builds one Volley request queue
 * on a disk cache under the cache directory and registers the JSON parsers with JsonRequest. Other
 * classes reach the queue, bitmap loader and cache through getInstance, which returns null until
 * onCreate has run. It also keeps a lazily built static list of lock-screen background paths:
 * asset images the user has not hidden first, then jpg files from the background storage
 * directory.
 */
package com.quavenor.lockscreen;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.downjoy.android.base.bitmap.BitmapLoader;
import com.downjoy.android.base.data.Cache;
import com.downjoy.android.base.data.extra.JsonRequest;
import com.quavenor.lockscreen.data.CommentParser;
import com.quavenor.lockscreen.data.DirJsonParser;
import com.quavenor.lockscreen.data.FlowParser;
import com.quavenor.lockscreen.data.NetgameParser;
import com.quavenor.lockscreen.data.SpecialParser;
import com.quavenor.lockscreen.data.ThemeParser;
import com.quavenor.lockscreen.other.Constants;
import com.quavenor.lockscreen.util.FileUtil;
import com.quavenor.lockscreen.util.LOG;
import com.quavenor.lockscreen.util.PrefsUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LSApp extends Application {

	private static final String TAG = "LSApp";

	/**
	 * Set first thing in onCreate. The static background-list methods read preferences and assets
	 * through it, so they must not run before the Application is created.
	 */
	private static LSApp sInstance;

	public static int screen_width;
	public static int screen_height;
	/** 界面按480宽设计, 实际宽度与480之比 */
	public static float xScale;
	private static float scaledDensity;
	public static String imei;
	public static int sdkVersion;

	private static List<String> sBgList;

	private RequestQueue mRequestQueue;
	private Cache mBitmapCache;
	private BitmapLoader mBitmapLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;
		// Example: a 720-pixel-wide screen gives xScale 1.5, so a width of 300 design units
		// becomes 450 pixels through int4scalX.
		xScale = screen_width / 480f;
		scaledDensity = dm.scaledDensity;
		sdkVersion = Build.VERSION.SDK_INT;
		imei = readDeviceId();

		mBitmapCache = new Cache(new File(getCacheDir(), "volley"));
		// The same Cache instance is the queue's disk cache and is also handed out by
		// getBitmapCache. start launches the queue's dispatcher threads.
		mRequestQueue = new RequestQueue(mBitmapCache, new BasicNetwork(new HurlStack()));
		mRequestQueue.start();
		mBitmapLoader = new BitmapLoader(mRequestQueue);

		// Each parser is registered once per process here, before any JsonRequest can be added
		// through addRequest.
		JsonRequest.registerParser(new CommentParser());
		JsonRequest.registerParser(new DirJsonParser());
		JsonRequest.registerParser(new FlowParser());
		JsonRequest.registerParser(new NetgameParser());
		JsonRequest.registerParser(new SpecialParser());
		JsonRequest.registerParser(new ThemeParser());

		SharedPreferences prefs = PrefsUtil.getDefPrefs(this);
		// Only the first launch writes the install time. Later launches keep it because the key
		// already exists.
		if (!prefs.contains(Constants.PREF_INSTALLED_TIME)) {
			prefs.edit().putLong(Constants.PREF_INSTALLED_TIME, System.currentTimeMillis()).commit();
		}
	}

	/**
	 * Tries the telephony device ID first and logs a SecurityException if the permission is
	 * refused, then falls back to ANDROID_ID. String.valueOf turns a null from both into the text
	 * "null", so imei is never a null reference.
	 */
	private String readDeviceId() {
		String id = null;
		try {
			id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			LOG.zz(TAG, "getDeviceId e = " + e.getMessage(), "w");
		}
		if (id == null) {
			id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return String.valueOf(id);
	}

	public static LSApp getInstance() {
		return sInstance;
	}

	public static int int4scalX(int x) {
		return (int) (x * xScale);
	}

	/**
	 * A text size drawn for a 480 wide screen, in sp for this screen.
	 */
	public static int int4density(int x) {
		// Example: with xScale 1.5 and scaledDensity 2.0, a design size of 20 gives 15. The int
		// cast drops any fraction.
		return (int) (x * xScale / scaledDensity);
	}

	/**
	 * 锁屏背景: assets中未被隐藏的图片, 然后是背景目录中的jpg
	 */
	public static List<String> getBgList() {
		// Builds the list on first use only. Changes to hidden backgrounds or stored files show up
		// only after updateBgList runs.
		if (sBgList == null) {
			updateBgList();
		}
		return sBgList;
	}

	public static void updateBgList() {
		List<String> list = new ArrayList<String>();
		// The hidden setting is one string of paths joined by SEPARATE_SYMBOL. Asset paths below
		// are built with the folder prefix so that they compare equal to its entries.
		List<String> hidden = Arrays.asList(PrefsUtil.getDefPrefs(sInstance)
				.getString(Constants.PREF_USER_HIDE_BG_FILES, "").split(Constants.SEPARATE_SYMBOL));
		try {
			for (String name : sInstance.getAssets().list(Constants.ASSETS_IMAGES_FOLDER)) {
				String path = Constants.ASSETS_IMAGES_FOLDER + "/" + name;
				if (!hidden.contains(path)) {
					list.add(path);
				}
			}
		} catch (IOException e) {
			// A failed asset listing is only logged, and the stored jpg files are still added.
			LOG.zz(TAG, "updateBgList e = " + e.getMessage(), "e");
		}
		// Files from the storage directory are added without checking them against the hidden
		// list.
		list.addAll(FileUtil.scanJpgByDir(new File(Constants.BG_STORAGE_DIR)));
		sBgList = list;
	}

	public static int getBgListSize() {
		return getBgList().size();
	}

	public void addRequest(JsonRequest<?> request) {
		mRequestQueue.add(request);
	}

	public BitmapLoader getBitmapLoader() {
		return mBitmapLoader;
	}

	public Cache getBitmapCache() {
		return mBitmapCache;
	}

	public boolean hasConnectedNetwork() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// False when there is no active network or it is not connected.
		return info != null && info.isConnected();
	}
}
