/*
 * Shows the user's chosen unlock layout as a full-screen window above the system keyguard, and
 * keeps the keyguard disabled while it is up. onCreate builds the layout from a preference and
 * registers a time receiver; onResume refreshes the clock, the scroll position and the credits. A
 * static isShow flag, set in onResume and cleared in onStop and finish, gates the minute-by-minute
 * clock updates. Only the vertical-slide layout also watches the call log and the SMS provider,
 * showing missed-call and unread-message buttons on the layout.
 */
package com.quavenor.lockscreen.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.CallLog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.adapter.BasePagerAdapter;
import com.quavenor.lockscreen.adapter.VerticalAdapter;
import com.quavenor.lockscreen.layout.FullScreenImageLayout;
import com.quavenor.lockscreen.layout.GlideVerticalPager;
import com.quavenor.lockscreen.layout.LockScreenLayout;
import com.quavenor.lockscreen.layout.unlock.CodeUnlock;
import com.quavenor.lockscreen.layout.unlock.DistanceUnlock;
import com.quavenor.lockscreen.layout.unlock.IphoneUnlock;
import com.quavenor.lockscreen.layout.unlock.MeizuCodeUnlock;
import com.quavenor.lockscreen.layout.unlock.VerticalSlideUnlock;
import com.quavenor.lockscreen.layout.widget.MyVerticalPager;
import com.quavenor.lockscreen.other.Constants;
import com.quavenor.lockscreen.util.LOG;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.quavenor.lockscreen.util.UserDataHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏界面
 */
public class LockScreenActivity extends Activity {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Public static flag, set true in onCreate and onResume and cleared in onStop; this class only
	 * writes it.
	 */
	public static boolean invalidHome = false;
	private LockScreenLayout mLockScreenLayout;
	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;
	private MissedCallCO missedCallCO;
	private SmsCO smsCO;
	/**
	 * True from onResume until onStop or finish, so time broadcasts only redraw the clock while
	 * the screen is showing.
	 */
	private static boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The crash handler is only installed when LOG.DEBUG is off, so debug builds still crash
		// with the normal system dialog.
		if (!LOG.DEBUG) {
			holdFC();
		}
		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard, and
		// FLAG_DISMISS_KEYGUARD dismisses a non-secure keyguard when the window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// The receiver is registered before the layout exists, but a tick that arrives this early
		// is ignored because isShow stays false until onResume.
		registerLockScreenUIReceiver();
		initScreenLock();

		LockScreenActivity.invalidHome = true;
		this.keyguardManager = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE));
		// The lock is kept in a field so onResume can disable the keyguard again through the same
		// object.
		this.keyguardLock = this.keyguardManager.newKeyguardLock("KeyguardLock");
		this.keyguardLock.disableKeyguard();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isShow = true;
		LockScreenActivity.invalidHome = true;
		// Disabled again on every resume, using the KeyguardLock created in onCreate.
		this.keyguardLock.disableKeyguard();
		updateClock();
		// Restores the scroll position from the static FullScreenImageLayout.currentX, so each
		// layout instance starts from the shared horizontal offset.
		this.mLockScreenLayout.setScrollViewPosition(FullScreenImageLayout.currentX);

		// A Handler created here is bound to the main looper, so the deferred initNumBtnRect runs
		// on the UI thread 500 ms after resume, after the call made in onWindowFocusChanged.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mLockScreenLayout.initNumBtnRect();
			}
		}, 500);
		
		// Each resume counts as an "openlock" credit event, and each finish counts as "shutlock".
		UserDataHelper.changeUserCreditWithSigns(this, "openlock");
		LOG.zz(TAG, "onResume", "i");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(uiReceiver);
		// Both observers are created together in registerPhoneContentObserver, so a non-null
		// missedCallCO means smsCO must be unregistered as well.
		if (missedCallCO != null) {
			getContentResolver().unregisterContentObserver(missedCallCO);
			getContentResolver().unregisterContentObserver(smsCO);
		}
		mLockScreenLayout.recycleLSBgImage();
		mLockScreenLayout.unregisterAutoScrollSensorLsn();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isShow = false;
		LockScreenActivity.invalidHome = false;
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the fade replaces the default exit animation.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		isShow = false;
		// The unlock vibration is on unless the user turns it off; its duration comes from
		// Constants.
		boolean vibrate = PrefsUtil.getDefPrefs(this).getBoolean("PREF_SETTING_DEBLOKING_SUCCEED_VIBERATE",
				true);
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService("vibrator");
			vibrator.vibrate(Constants.debloking_succeed_vibrate_milliseconds);
		}
		
		UserDataHelper.changeUserCreditWithSigns(this, "shutlock");
	}

	/**
	 * 在lockScreen的情况下 拦截home建
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// BACK and HOME return false without reaching super, so this activity's default back
		// handling (which would finish it) never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		// On API 8 and 10 only, the window type is switched to TYPE_KEYGUARD before super attaches
		// it.
		if (LSApp.sdkVersion == Build.VERSION_CODES.GINGERBREAD_MR1 || LSApp.sdkVersion == Build.VERSION_CODES.FROYO) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		super.onAttachedToWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// Button bounds are recomputed on every focus change, whether focus is gained or lost.
		mLockScreenLayout.initNumBtnRect();

			// 收起状态栏
			if (mLockScreenLayout instanceof CodeUnlock || mLockScreenLayout instanceof MeizuCodeUnlock) {
				// StatusBarManager.collapse is not public API, so it is looked up by reflection on
				// the "statusbar" service; if the lookup or the call fails, the stack trace is
				// printed and the status bar is left as it is.
				try {
					Object service = getSystemService("statusbar");
					Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
					Method collapse = statusbarManager.getMethod("collapse");
					collapse.invoke(service);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
	}

	private void registerLockScreenUIReceiver() {
		uiReceiver = new LockScreenUIReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(uiReceiver, intentFilter);
	}

	private void initScreenLock() {
		// The stored tag picks one of five layouts; with no preference set, DistanceUnlock is
		// used.
		String layoutClassTag = PrefsUtil.getDefPrefs(this).getString("PREF_SELECTED_UNLOCK_LAYOUT_TAG",
				"DistanceUnlock");

		if (layoutClassTag.equals("MeizuCodeUnlock")) {
			mLockScreenLayout = new MeizuCodeUnlock(this, MeizuCodeUnlock.MeizuLayoutMode.LOCKSCREEN_MODE);
			mLockScreenLayout.hideFastMenuBtn();
			setContentView(mLockScreenLayout);
		} else if (layoutClassTag.equals("CodeUnlock")) {
			mLockScreenLayout = new CodeUnlock(this);
			mLockScreenLayout.setTimeLayoutBackground(R.drawable.lockscreen_time_bg_iphone);
			// codeUnlock去掉快捷菜单按钮
			mLockScreenLayout.hideFastMenuBtn();
			setContentView(mLockScreenLayout);
		} else if (layoutClassTag.equals("VerticalSlideUnlock")) {
			// Builds nested pagers: the outer GlideVerticalPager has a single page, a
			// MyVerticalPager whose two vertical pages are the unlock layout followed by an
			// inflated glider page.
			GlideVerticalPager gl = new GlideVerticalPager(this);
			LayoutInflater flater = this.getLayoutInflater();
			List<View> verticalViews = new ArrayList<View>();
			mLockScreenLayout = new VerticalSlideUnlock(this);
			verticalViews.add(mLockScreenLayout);
			verticalViews.add(flater.inflate(R.layout.glider_vertical_pager, null));
			VerticalAdapter vAdapter = new VerticalAdapter();
			vAdapter.setListView(verticalViews);
			MyVerticalPager mvp = new MyVerticalPager(this);
			mvp.setVerticalPagerAdapter(vAdapter);
			List<View> pageViews = new ArrayList<View>();
			pageViews.add(mvp);
			BasePagerAdapter bpa = new BasePagerAdapter();
			bpa.setList(pageViews);
			gl.setBasePagerAdapter(bpa);
			setContentView(gl);

			// 只有翻页解锁才进行未接来电的查询
			registerPhoneContentObserver();
			// Runs once at startup so a missed call that arrived before the screen appeared is
			// shown without waiting for a call-log change.
			updateMissCall(this);
		} else if (layoutClassTag.equals("DistanceUnlock")) {
			mLockScreenLayout = new DistanceUnlock(this);

			setContentView(mLockScreenLayout);
		} else if (layoutClassTag.equals("IphoneUnlock")) {
			mLockScreenLayout = new IphoneUnlock(this);
			mLockScreenLayout.setTimeLayoutBackground(R.drawable.lockscreen_time_bg_iphone);
			setContentView(mLockScreenLayout);
		}
	}

	/**
	 * 未接来电ContentObserver
	 */
	public class MissedCallCO extends ContentObserver {
		private Context ctx;

		public MissedCallCO(Context context, Handler handler) {
			super(handler);
			ctx = context;
		}

		@Override
		public void onChange(boolean selfChange) {
			// Any change to the call log re-runs the latest-call check; it does not look at what
			// changed.
			updateMissCall(ctx);
		}

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}
	}

	/**
	 * 短信的ContentObserver
	 */
	public class SmsCO extends ContentObserver {

		public SmsCO(Context ctx, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
		    // Any change under the SMS provider shows the unread button, without checking whether
		    // the message is actually unread.
		    mLockScreenLayout.showUnreadMsgBtn();
		    LOG.zz(TAG, "SmsCO onChange", "i");
		    
		    super.onChange(selfChange);
		}
	}

	/**
	 * watch time change
	 */
	private class LockScreenUIReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// ACTION_TIME_TICK fires once a minute and is only delivered to receivers registered
			// at runtime, as this one is.
			if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
				if (isShow) {
					updateClock();
				}

			}
		}
	}

	private static final String SMS_URI_ALL = "content://sms/";

	/**
	 * 注册感兴趣的ContentObserver
	 */
	private void registerPhoneContentObserver() {
		missedCallCO = new MissedCallCO(this, new Handler());
		// The call log is watched without descendants, while the SMS URI is watched with
		// descendants so changes to individual message rows also arrive. Both Handlers belong to
		// the main thread, so onChange touches the layout on the UI thread.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, missedCallCO);
		smsCO = new SmsCO(this, new Handler());
		getContentResolver().registerContentObserver(Uri.parse(SMS_URI_ALL), true, smsCO);

	}

	/**
	 * 检查最近一条通话是否为新的未接来电
	 * 
	 * @param ctx
	 */
	private void updateMissCall(Context ctx) {
		// The rows are sorted newest first, and only the NUMBER, TYPE and NEW columns are read.
		Cursor csr = ctx.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.NEW }, null, null, "date DESC");
		if (csr != null) {
			// Only the newest row is checked: if the latest call is missed with NEW = 1, the
			// button is shown; if the latest call was answered, older missed calls are ignored.
			// The button is never hidden here.
			if (csr.moveToFirst()) {
				int type = csr.getInt(csr.getColumnIndex(CallLog.Calls.TYPE));
				switch (type) {
				case CallLog.Calls.MISSED_TYPE:
					Log.v(TAG, "missed type");
					int news = csr.getInt(csr.getColumnIndex(CallLog.Calls.NEW));
					if (news > 0) {
						mLockScreenLayout.showMissCallBtn();
						LOG.zz(TAG, "you have a missed call ", "i");
					}
					break;
				default:
					break;
				}

			}
			// The cursor is only closed when the query returned one; a null cursor skips the whole
			// check.
			csr.close();
		}
	}

	/**
	 * not FC
	 */
	private void holdFC() {
		// Replaces the process-wide handler: on any uncaught exception in any thread it logs the
		// message, runs this activity's finish (with its vibration and credit update), then kills
		// the process.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				LOG.zz(TAG, "holdFC() e = " + ex.getMessage(), "e");
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	private LockScreenUIReceiver uiReceiver;

	/**
	 * Delegates to the layout; called from onResume and from the time receiver.
	 */
	private void updateClock() {
		mLockScreenLayout.updateTimeLayout();
	}
}
