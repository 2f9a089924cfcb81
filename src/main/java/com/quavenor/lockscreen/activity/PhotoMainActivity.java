/*
 * Sets up the main screen. On creation it reports to the Umeng analytics and update agents and
 * starts the lock screen service unless a stored flag says it was turned off. It then builds a
 * three-page pager: newest and hottest waterfall lists plus a category list, each given its URIs
 * through its own Bundle. Each resume refreshes the left menu header from the stored nickname and
 * profile image.
 */
package com.quavenor.lockscreen.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.adapter.ViewPagerAdapter;
import com.quavenor.lockscreen.data.Api;
import com.quavenor.lockscreen.fragment.ClassifyListFragment;
import com.quavenor.lockscreen.fragment.WaterFallFragment;
import com.quavenor.lockscreen.other.Constants;
import com.quavenor.lockscreen.other.LockScreenService;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.quavenor.lockscreen.util.UserDataHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class PhotoMainActivity extends BaseActivity{

	private static final String TAG = "PhotoMainActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.update(this);
		
		//默认启动锁屏服务
		boolean isStartLSService = PrefsUtil.getDefPrefs(this).getBoolean("PREF_LAUNCHED_LOCK_SCREEN_SERVICE", true);
		// The flag defaults to true, so the service starts on first launch. Only a stored false,
		// written when the user turns the lock screen off in settings, skips it.
		if(isStartLSService){
			PrefsUtil.getDefPrefs(this).edit().putBoolean("PREF_LAUNCHED_LOCK_SCREEN_SERVICE", true).commit();
			LockScreenService.startLSService(this);
		}
		
		//最新最热用瀑布流显示
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		// KEY_URI names the page and KEY_DATA_URI is its request URI, here the configured first
		// page at the configured page size.
		Bundle bundle = new Bundle();
		bundle.putString("KEY_URI", "newest");
		bundle.putString("KEY_DATA_URI", Api.getLatestUri(Constants.data_water_flow_start_page_no, Constants.data_water_flow_page_size));
		adapter.addPager(" 最新 ", WaterFallFragment.class, bundle);
		Bundle bundle2 = new Bundle();
		bundle2.putString("KEY_URI", "hottest");
		bundle2.putString("KEY_DATA_URI", Api.getHottestUri(Constants.data_water_flow_start_page_no, Constants.data_water_flow_page_size));
		adapter.addPager(" 最热 ", WaterFallFragment.class, bundle2);
		
		//分类用列表显示
		Bundle bundle3 = new Bundle();
		bundle3.putString("KEY_URI", "category");
		bundle3.putString("KEY_DATA_URI", Api.getCategoryListUri());
		adapter.addPager(" 分类 ", ClassifyListFragment.class, bundle3);
		
		
		super.initViewPager(adapter).setCurrentItem(0);
		setActionBarTitle("",R.drawable.actionbar_mengtusuoping,true);
		overridePendingTransition(android.R.anim.fade_in, R.anim.static_animation);
		
		//执行用户积分,行为加分项
		UserDataHelper.changeUserCreditWithSigns(this, "openmain");
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so this screen fades out with no enter animation for the one
		// below.
		overridePendingTransition(0, android.R.anim.fade_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String nickName = PrefsUtil.getDefPrefs(this).getString("PREF_USER_NICKNAME", "");
		// Empty strings, the stored defaults, leave the menu header as it is.
		if(!nickName.equals("")) leftMenu.setTopText(nickName);
		String profileImage = PrefsUtil.getDefPrefs(this).getString("PREF_USER_PROFILE_IMAGE_URL", "");
		if(!profileImage.equals("")) leftMenu.setTopImage(profileImage);
	}
	
	/**
	 * 启动Alarm定时闹钟，在wakeup毫秒后发送action广播
	 */
	private static void changeAlarm(Context context, long wakeup, String action) {
		// RTC_WAKEUP counts from wall-clock time, so a wakeup of 60000 fires the action broadcast
		// about a minute from now and wakes the device. FLAG_ONE_SHOT lets the PendingIntent be
		// sent only once.
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			Intent i = new Intent(action);
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_ONE_SHOT);
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + wakeup, pi);
		}
	}
}
