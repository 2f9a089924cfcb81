/*
 * Builds the settings screen in code. onCreate creates an empty PreferenceScreen, fills it with
 * three categories (background, unlock, lock screen switch) and then installs a custom action bar.
 * Checkbox preferences persist themselves under their keys, while plain preferences act as buttons
 * whose listeners open activities or dialogs. The separate listener classes reach this activity
 * through mContext, and the stop listener calls killProcess after turning the service off.
 */
package com.quavenor.lockscreen.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.widget.ActionBarCustomView;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class SettingsActivity extends SherlockPreferenceActivity {
	
	/**
	 * Package-private so the listener classes in this package can use this activity as a Context;
	 * it is null until onCreate assigns it.
	 */
	Context mContext;
	private PreferenceScreen prefScreen;
	
	private PreferenceCategory LockScreenBgPrefCategory;
	private CheckBoxPreference automaticChangeBgPref;
	private Preference customImageCompressPref;
	private CheckBoxPreference dateAndTimeDisplayPref;
	
	private PreferenceCategory deblokingPrefCategory;
	private Preference shutLockScreenPreference;
	private CheckBoxPreference deblokingSucceedVibratePref;
	private Preference invalidHomePref;
	private Preference CodePreference;
	
	private PreferenceCategory switchLockScreenCategory;
	
	private ActionBar mActionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局之前设置context，否则会空指针
		mContext = this;
		prefScreen = getPreferenceManager().createPreferenceScreen(mContext);
		setPreferenceScreen(prefScreen);
		initializePrefsLayout();
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		
		//设置自定义的ActionBar
		mActionBar=getSupportActionBar();
		// Home icon and title are hidden so only the custom view from setTitleText shows.
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(
		                R.drawable.actionbar_bg));
		// setTitleText reads mActionBar, so it must run after that field is assigned above.
		setTitleText(R.drawable.actionbar_settings);
		
	}
	
	/**
	 * Replaces the action bar content with an ActionBarCustomView showing drawable res as its
	 * title, wrapping its width and filling the bar's height.
	 */
	protected void setTitleText(int res){
		ActionBarCustomView customV = new ActionBarCustomView(this);
		ActionBar.LayoutParams lps = new ActionBar.LayoutParams(
		                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		customV.setTitleView(res);
		mActionBar.setCustomView(customV, lps);
	}
	
	private void initializePrefsLayout(){
		//锁屏背景
		LockScreenBgPrefCategory = new PreferenceCategory(this);
		LockScreenBgPrefCategory.setTitle("锁屏背景");
		// Each category joins prefScreen before it receives children, because a PreferenceGroup
		// not yet in a hierarchy has no PreferenceManager to hand them.
		prefScreen.addPreference(LockScreenBgPrefCategory);
		{
			automaticChangeBgPref = new CheckBoxPreference(this);
			automaticChangeBgPref.setTitle("自动更换背景");
			automaticChangeBgPref.setSummary("每次点亮屏幕时自动更换锁屏背景");
			// The default applies only while nothing is stored under the key; after that the
			// checkbox reads and writes the stored boolean itself.
			automaticChangeBgPref.setDefaultValue(false);
			automaticChangeBgPref.setKey("PREF_SETTING_AUTOMATIC_CHANGE_BG");
			LockScreenBgPrefCategory.addPreference(automaticChangeBgPref);
			
			dateAndTimeDisplayPref = new CheckBoxPreference(mContext);
			dateAndTimeDisplayPref.setTitle("日期时间");
			dateAndTimeDisplayPref.setSummary("是否在锁屏界面显示日期和时间");
			dateAndTimeDisplayPref.setDefaultValue(true);
			dateAndTimeDisplayPref.setKey("PREF_SETTING_DATE_AND_TIME_DISPLAY");
			LockScreenBgPrefCategory.addPreference(dateAndTimeDisplayPref);
			
			/**
			 * 自定义图片压缩率
			 */
			int ImageCompression = PrefsUtil.getDefPrefs(this).getInt("PREF_USER_CUSTOM_COMPRESSION", 0);
			// The stored value defaults to 0, so this entry appears only once a positive
			// compression has been saved; otherwise customImageCompressPref stays null.
			if(ImageCompression > 0){  
    			customImageCompressPref = new Preference(this);
        		customImageCompressPref.setTitle("设定锁屏图片压缩率");
        		customImageCompressPref.setSummary("设置范围1 - 16 , 0为关闭自定义,采用系统设置");
        		customImageCompressPref.setOnPreferenceClickListener(new OnPreferenceClickListener(){
        			@Override
        			public boolean onPreferenceClick(Preference preference) {
        				AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
        		        builder.setTitle("设置压缩率");
        		        builder.setMessage("数值越大,程序崩溃可能性越小,图片质量也会相应下降");
        		        final EditText compression =new EditText(mContext);
        		        // The keyboard offers digits only; a digit string beyond int range, such
        		        // as 9999999999, also fails to parse below and is not saved.
        		        compression.setInputType(InputType.TYPE_CLASS_NUMBER);
        		        builder.setView(compression);
        		        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
        		            public void onClick(DialogInterface dialog, int which) {
             	           		int com;
             	           		try {
             	           			com = Integer.valueOf(compression.getText().toString());
             	           		} catch (NumberFormatException e) {
             	           			//输入为空或不是有效数字时不保存
             	           			return;
             	           		}
             	           		// Any parsed number, including 0, is written synchronously by
             	           		// commit(); a saved 0 hides this entry the next time the screen is
             	           		// built.
             	           		PrefsUtil.getDefPrefs(mContext).edit().putInt("PREF_USER_CUSTOM_COMPRESSION", com).commit();
        		            }
        		        });
        		        Dialog d = builder.create();
            			d.show();
        				return false;
        			}
        		});
        		LockScreenBgPrefCategory.addPreference(customImageCompressPref);
    		}
		}
		
		//解锁设置
		deblokingPrefCategory=new PreferenceCategory(mContext);
		deblokingPrefCategory.setTitle("解锁设置");
		prefScreen.addPreference(deblokingPrefCategory);
		{
			//震动提示
			deblokingSucceedVibratePref=new CheckBoxPreference(mContext);
			deblokingSucceedVibratePref.setTitle("震动提示");
			deblokingSucceedVibratePref.setSummary("解锁后提示震动");
			deblokingSucceedVibratePref.setDefaultValue(true);
			deblokingSucceedVibratePref.setKey("PREF_SETTING_DEBLOKING_SUCCEED_VIBERATE");
			deblokingPrefCategory.addPreference(deblokingSucceedVibratePref);
			
			//锁屏密码修改
			CodePreference=new Preference(this);
			// The stored code defaults to "0000", so both a missing code and one still equal to
			// "0000" give the set-password wording.
			if(PrefsUtil.getDefPrefs(this).getString("PREF_SETTING_CODE_LOCKSCREEN_ID", "0000").equals("0000")){
				CodePreference.setTitle("设置密码");
				CodePreference.setSummary("仅在密码锁屏模式下有效,默认为:0000");
			}else{
				CodePreference.setTitle("修改密码");
				CodePreference.setSummary("仅在密码锁屏模式下有效");
			}
			// The title is chosen only when the screen is built, so it does not change after a
			// password change until onCreate runs again.
			CodePreference.setOnPreferenceClickListener(new ModifyPasswordClickListener(this));
			deblokingPrefCategory.addPreference(CodePreference);
			//禁用HOME键
			invalidHomePref=new Preference(mContext);
			invalidHomePref.setTitle("屏蔽HOME键");
			invalidHomePref.setSummary("仅在锁屏界面屏蔽HOME键");
			invalidHomePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent();
					intent.setClass(mContext, HomeHelpActivity.class);
					intent.putExtra("INTENT_DISPLAY_HOMEHELPACTIVITY", true);
					startActivity(intent);
					return false;
				}
	        });
			deblokingPrefCategory.addPreference(invalidHomePref);
		}
		
		//锁屏开关
		switchLockScreenCategory = new PreferenceCategory(this);
		switchLockScreenCategory.setTitle("锁屏开关");
		prefScreen.addPreference(switchLockScreenCategory);
		{
			shutLockScreenPreference = new Preference(this);
			shutLockScreenPreference.setTitle("锁屏开关");
			shutLockScreenPreference.setSummary("开启或关闭动漫锁屏");
			shutLockScreenPreference.setOnPreferenceClickListener(new OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
					builder.setTitle("锁屏开关");
					builder.setMessage("选择开启或关闭动漫锁屏?");
					// Both buttons record the choice in PREF_LAUNCHED_LOCK_SCREEN_SERVICE, which
					// PhotoMainActivity reads on launch; the negative button also kills this app's
					// process.
					builder.setPositiveButton("开启", new StartLockScreenServiceListener(SettingsActivity.this));
					builder.setNegativeButton("关闭", new StopLockScreenServiceListener(SettingsActivity.this));
					Dialog d = builder.create();
	    			d.show();
					return false;
				}
			});
			switchLockScreenCategory.addPreference(shutLockScreenPreference);
		}
	}
	
	
	@Override
    public void finish() {
  		super.finish();
  		// Runs after super.finish() so the exit plays the reverse of the slide-in set in onCreate.
  		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }
	
	//统计
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	

	// 杀死该应用进程
    void killProcess(Context mAct) {
        // Finds this app's process by running ps and taking the first output line that contains
        // the package name.
        String packageName = mAct.getPackageName();
        String cmd = "";
        String line = "";
        // An IOException from starting ps or kill, or from reading the output, is swallowed, and
        // the method just returns.
        try {
            Process p;
            Runtime r = Runtime.getRuntime();
            p = r.exec("ps");
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            
            // If no line matches, the loop ends with line null, which the check below uses to give
            // up.
            while ((line = br.readLine()) != null) {
                if (line.contains(packageName))
                    break;
            }
            br.close();
            // 未找到该应用进程
            if (line == null)
                return;
            // ps lists the user first and the PID second, so the second token is kept. For
            // example, "u0_a42 1234 150 ... com.quavenor.lockscreen" makes cmd "1234".
            StringTokenizer processInfoTokenizer = new StringTokenizer(line);
            int count = 0;
            while (processInfoTokenizer.hasMoreTokens()) {
                count++;
                cmd = processInfoTokenizer.nextToken();
                if (count == 2)
                    break;
            }
            // kill -15 sends SIGTERM to that PID; the command's output and exit status are not
            // read.
            r.exec("kill -15 " + cmd); // 杀死该应用进程
            
        } catch (IOException e) {
        }
    }
}
