/*
 * Robolectric tests of app start. Launching through the package's launch intent must create LSApp
 * with its scale, device ID and install time set, and must show the main pager's three tabs. The
 * main title must toggle the side menu, and each menu row must start its screen and hide the menu.
 * The help screen must show the about text under its title.
 */
package com.quavenor.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavenor.lockscreen.activity.BgStorageActivity;
import com.quavenor.lockscreen.activity.HelpActivity;
import com.quavenor.lockscreen.activity.MoreThemeActivity;
import com.quavenor.lockscreen.activity.PhotoMainActivity;
import com.quavenor.lockscreen.activity.SelectUnlockStyleActivity;
import com.quavenor.lockscreen.activity.SettingsActivity;
import com.quavenor.lockscreen.activity.UserCenterActivity;
import com.quavenor.lockscreen.layout.HelpLayout;
import com.quavenor.lockscreen.layout.widget.ActionBarCustomView;
import com.quavenor.lockscreen.layout.widget.LeftMenu;
import com.quavenor.lockscreen.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher, the side menu and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensMainScreenWithThreeTabs() {
		// Uses the launch intent so the manifest's launcher entry is tested along with the class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quavenor.lockscreen");
		PhotoMainActivity activity = (PhotoMainActivity) Robolectric.buildActivity(PhotoMainActivity.class, launch)
				.setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof LSApp);
		// Holds only if LSApp.onCreate ran before the activity was created.
		assertEquals(LSApp.screen_width / 480f, LSApp.xScale, 0.001f);
		assertNotNull(LSApp.imei);
		assertTrue(PrefsUtil.getDefPrefs(activity).getLong("PREF_INSTALLED_TIME", -1) > 0);
		ViewPager pager = TestHost.find(activity, ViewPager.class);
		// The tab titles carry surrounding spaces and must match exactly.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(" 最新 ", pager.getAdapter().getPageTitle(0));
		assertEquals(" 最热 ", pager.getAdapter().getPageTitle(1));
		assertEquals(" 分类 ", pager.getAdapter().getPageTitle(2));
	}

	@Test
	public void titleBarOpensTheSideMenuWhoseRowsOpenTheirScreens() {
		PhotoMainActivity activity = Robolectric.buildActivity(PhotoMainActivity.class).setup().visible().get();
		LeftMenu menu = TestHost.find(activity, LeftMenu.class);
		assertEquals(View.GONE, menu.getVisibility());
		ActionBarCustomView title = TestHost.find(activity, ActionBarCustomView.class);
		// Both arrays follow the order in which BaseActivity.onCreate adds the menu rows, so row i
		// must start screens[i].
		Class<?>[] screens = { UserCenterActivity.class, BgStorageActivity.class, SelectUnlockStyleActivity.class,
				SettingsActivity.class, HelpActivity.class, MoreThemeActivity.class };
		String[] rows = { "个人中心", "\u9501\u5c4f\u80cc\u666f", "锁屏样式", "设置", "\u5e2e\u52a9", "主题列表" };
		for (int i = 0; i < rows.length; i++) {
			// Each round reopens the menu, because clicking a row hides it.
			title.performClick();
			// The menu must be open. The row's click target is the parent of its text view.
			assertEquals(View.VISIBLE, menu.getVisibility());
			((View) TestHost.text(activity, rows[i]).getParent()).performClick();
			// getNextStartedActivity takes the intent off the queue, so each round checks only its
			// own start.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertEquals(View.GONE, menu.getVisibility());
		}
		// Back with the menu open must close the menu and leave the activity running.
		title.performClick();
		activity.onBackPressed();
		assertEquals(View.GONE, menu.getVisibility());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void helpShowsTheAboutTextUnderItsTitle() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().visible().get();
		assertNotNull(TestHost.find(help, HelpLayout.class));
		// The text comes from the about_text resource, and the escaped string below must match the
		// help screen's title.
		assertNotNull(TestHost.text(help, help.getString(R.string.about_text)));
		assertNotNull(TestHost.text(help, "\u5e2e\u52a9"));
	}
}
