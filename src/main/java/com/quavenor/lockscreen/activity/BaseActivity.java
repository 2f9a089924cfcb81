/*
 * Base screen that puts a side menu to the left of whatever content a subclass sets and swaps the
 * action bar for a custom title view. onCreate fills the menu with six rows; each row hides the
 * menu and starts its screen. setContentView needs leftMenu, so it can only run after this
 * onCreate. On the main screen a click on the title toggles the menu, and back closes an open menu
 * before it leaves the screen.
 */
package com.quavenor.lockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.quavenor.lockscreen.LSApp;
import com.quavenor.lockscreen.R;
import com.quavenor.lockscreen.adapter.ViewPagerAdapter;
import com.quavenor.lockscreen.layout.widget.ActionBarCustomView;
import com.quavenor.lockscreen.layout.widget.LeftMenu;

/**
 * 带标题栏和侧边栏的界面基类
 */
public class BaseActivity extends SherlockFragmentActivity {

	/** 侧边栏: 打开其他地方进不去的界面, 由主界面的标题栏打开 */
	protected LeftMenu leftMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created hidden. It only appears through the main screen's title click.
		leftMenu = new LeftMenu(this);
		leftMenu.setVisibility(View.GONE);
		addMenu(R.drawable.left_menu_user_center, "个人中心", UserCenterActivity.class);
		addMenu(R.drawable.left_menu_ls_backgrounds, "\u9501\u5c4f\u80cc\u666f", BgStorageActivity.class);
		addMenu(R.drawable.left_menu_deblocking_style, "锁屏样式", SelectUnlockStyleActivity.class);
		addMenu(R.drawable.left_menu_settings, "设置", SettingsActivity.class);
		addMenu(R.drawable.left_menu_help, "\u5e2e\u52a9", HelpActivity.class);
		addMenu(R.drawable.left_menu_more_theme, "主题列表", MoreThemeActivity.class);
	}

	private void addMenu(int iconId, String title, final Class<?> screen) {
		leftMenu.addMenu(iconId, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftMenu.setVisibility(View.GONE);
				startActivity(new Intent(BaseActivity.this, screen));
			}
		});
	}

	/**
	 * 内容的左边放侧边栏
	 */
	@Override
	public void setContentView(View view) {
		// Without this, a second setContentView call would add a menu that already has a parent,
		// and ViewGroup.addView rejects that with an exception.
		if (leftMenu.getParent() != null) {
			((ViewGroup) leftMenu.getParent()).removeView(leftMenu);
		}
		LinearLayout root = new LinearLayout(this);
		// The menu gets a fixed width of 300 design units scaled to the screen. The content takes
		// all remaining width through width 0 and weight 1.
		root.addView(leftMenu, new LinearLayout.LayoutParams(LSApp.int4scalX(300),
				LinearLayout.LayoutParams.MATCH_PARENT));
		root.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		super.setContentView(root);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu and keeps the screen. Only once the menu is hidden does
		// back finish the screen as usual.
		if (leftMenu.getVisibility() == View.VISIBLE) {
			leftMenu.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	protected void setActionBarTitle(String title, int titleRes) {
		setActionBarTitle(title, titleRes, false);
	}

	/**
	 * @param isMain 主界面: 没有返回箭头, 点击标题栏开关侧边栏
	 */
	protected void setActionBarTitle(String title, int titleRes, boolean isMain) {
		// Hides the stock home icon and title so that only ActionBarCustomView shows. Only the
		// main screen hides the back button here.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
		ActionBarCustomView customV = new ActionBarCustomView(this);
		customV.setTitleText(title);
		customV.setTitleView(titleRes);
		if (isMain) {
			customV.setBackBtnVisibility(View.GONE);
			customV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftMenu.setVisibility(leftMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			});
		}
		actionBar.setCustomView(customV, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 内容为带标题条的ViewPager
	 */
	protected ViewPager initViewPager(ViewPagerAdapter adapter) {
		ViewPager pager = new ViewPager(this);
		// FragmentPagerAdapter tags its fragments by the container's ID, so the pager needs one.
		pager.setId(View.generateViewId());
		ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
		lp.width = ViewPager.LayoutParams.MATCH_PARENT;
		lp.height = ViewPager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.TOP;
		// The title strip is added as a decor child at the top, where it shows each page's
		// getPageTitle.
		pager.addView(new PagerTitleStrip(this), lp);
		pager.setAdapter(adapter);
		// Goes through this class's setContentView, so the pager sits beside the side menu.
		setContentView(pager);
		return pager;
	}

	protected void setActivityInAnim() {
		// Call right after startActivity or finish, because overridePendingTransition applies to
		// the transition just requested.
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
	}

	protected void setActivityOutAnim() {
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
	}
}
