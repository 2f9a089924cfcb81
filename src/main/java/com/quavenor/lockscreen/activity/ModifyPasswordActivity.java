/*
 * Hosts a code keypad in one of two modes, chosen by a preference flag. If no password has been
 * set yet, it opens in initialize mode and asks for a new 4-digit code; otherwise it opens in
 * enter mode and asks for the current code first.
 */
package com.quavenor.lockscreen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.layout.unlock.MeizuCodeUnlock;
import com.quavenor.lockscreen.util.PrefsUtil;

public class ModifyPasswordActivity extends Activity {

	MeizuCodeUnlock mMeizuCodedLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The key is spelled "INTIALIZE" and must be matched exactly by any code that writes it.
		boolean hasIntialilzePassword = PrefsUtil.getDefPrefs(this).getBoolean(
				"PREF_HAS_INTIALIZE_PASSWORD", false);
		if (!hasIntialilzePassword) {
			// 没有设置密码  重设密码     可直接输入
			mMeizuCodedLock = new MeizuCodeUnlock(this,
					MeizuCodeUnlock.MeizuLayoutMode.INITIALIZE_MODE);
			mMeizuCodedLock
					.setMatchText("可直接滑动输入4位新密码");
		} else {
			// 修改密码
			mMeizuCodedLock = new MeizuCodeUnlock(this,
					MeizuCodeUnlock.MeizuLayoutMode.ENTER_MODE);
			mMeizuCodedLock
					.setMatchText("输入密码");
		}

		mMeizuCodedLock
				.setLayoutBackgroundResId(R.color.setting_code_page_background);
		mMeizuCodedLock.setMatchTextVisibility(View.VISIBLE);
		mMeizuCodedLock.hideFastMenuBtn();
		setContentView(mMeizuCodedLock);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Button bounds are recomputed each time focus changes, after the window has laid out the
		// keypad.
		mMeizuCodedLock.initNumBtnRect();
	}
}
