/*
 * Drives the screens that need no server: the background grid, the unlock-style grids, the keypad
 * password screen, the settings preferences, the HOME helper and the theme download button. None
 * of these tests starts TestHost. Each test reads and writes the default SharedPreferences taken
 * in setup, so assertions check the keys the screens persist. LockScreenActivity.invalidHome is
 * reset first because one test sets it. The static drag helper plays a touch gesture over the
 * keypad digits.
 */
package com.quavenor.lockscreen;

import static com.quavenor.lockscreen.TestHost.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.lockscreen.activity.BgStorageActivity;
import com.quavenor.lockscreen.activity.HomeHelpActivity;
import com.quavenor.lockscreen.activity.LockScreenActivity;
import com.quavenor.lockscreen.activity.ModifyPasswordActivity;
import com.quavenor.lockscreen.activity.ParticularActivity;
import com.quavenor.lockscreen.activity.SelectUnlockStyleActivity;
import com.quavenor.lockscreen.activity.SettingsActivity;
import com.quavenor.lockscreen.activity.ThemeActivity;
import com.quavenor.lockscreen.data.FlowTO;
import com.quavenor.lockscreen.layout.HomeHelpLayout;
import com.quavenor.lockscreen.layout.unlock.MeizuCodeUnlock;
import com.quavenor.lockscreen.other.Constants;
import com.quavenor.lockscreen.other.LockScreenService;
import com.quavenor.lockscreen.other.MyDownloadManager;
import com.quavenor.lockscreen.util.FileUtil;
import com.quavenor.lockscreen.util.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Backgrounds, unlock style, password, settings, HOME help and themes. */
@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {

	/**
	 * Application context and its default preferences, taken again before each test.
	 */
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void prefs() {
		context = RuntimeEnvironment.getApplication();
		prefs = PrefsUtil.getDefPrefs(context);
		// A static flag that outlives a test; reset so the HOME test's blocked case does not carry
		// into others.
		LockScreenActivity.invalidHome = false;
	}

	@Test
	@Config(shadows = WallpaperWithDefault.class)
	public void backgroundsAreChosenDeletedAndCopied() throws Exception {
		FileUtil.delFileTree(new File(Constants.BG_STORAGE_DIR));
		new File(Constants.BG_STORAGE_DIR).mkdirs();
		File saved = new File(Constants.BG_STORAGE_DIR, "diy2.jpg");
		ParticularActivity.saveBitmap2file(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888), saved.getPath());
		BgStorageActivity a = Robolectric.buildActivity(BgStorageActivity.class).setup().visible().get();
		final GridView grid = TestHost.find(a, GridView.class);
		assertEquals(2, grid.getAdapter().getCount());

		prefs.edit().putBoolean("PREF_SETTING_AUTOMATIC_CHANGE_BG", true).commit();
		// Position 1 is the saved file; the default background sits at 0.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertNull(prefs.getString("PREF_CURRENT_BACKGROUND", null));
		prefs.edit().putBoolean("PREF_SETTING_AUTOMATIC_CHANGE_BG", false).commit();
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(saved.getAbsolutePath(), prefs.getString("PREF_CURRENT_BACKGROUND", null));
		assertEquals(saved.getAbsolutePath(), prefs.getString("PREF_USER_SELECTED_BG_FILE", null));

		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		a.onContextItemSelected(new RoboMenuItem(2));
		assertEquals("\u8bf7\u5148\u767b\u5f55", ShadowToast.getTextOfLatestToast());
		prefs.edit().putString("PREF_USER_ID", "someone").putInt("PREF_CURRENT_CREDIT", 4).commit();
		a.onContextItemSelected(new RoboMenuItem(2));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u8282\u64cd\u4e0d\u8db3"));
		// Clears the user id again before the delete checks.
		prefs.edit().putString("PREF_USER_ID", "").putInt("PREF_CURRENT_CREDIT", 5).commit();

		a.onContextItemSelected(new RoboMenuItem(1));
		assertFalse(saved.exists());
		// The file is gone at once, but the grid relays out later, so the test waits for one
		// child.
		TestHost.waitFor(() -> grid.getChildCount() == 1);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		a.onContextItemSelected(new RoboMenuItem(1));
		// Hiding the default background writes its name alone as the hidden list and leaves the
		// grid empty.
		assertEquals(Constants.PREF_DEFAULT_BACKGROUND, prefs.getString("PREF_USER_HIDE_BG_FILES", ""));
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void aCommonStyleIsStoredAndAPasswordStyleNeedsAPasswordFirst() {
		SelectUnlockStyleActivity a = Robolectric.buildActivity(SelectUnlockStyleActivity.class).setup().visible().get();
		GridView common = findAll(a.getWindow().getDecorView(), GridView.class).get(0);
		common.performItemClick(common.getChildAt(2), 2, 2);
		assertEquals("IphoneUnlock", prefs.getString("PREF_SELECTED_UNLOCK_LAYOUT_TAG", null));

		GridView password = findAll(a.getWindow().getDecorView(), GridView.class).get(1);
		password.performItemClick(password.getChildAt(0), 0, 0);
		assertEquals(ModifyPasswordActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("IphoneUnlock", prefs.getString("PREF_SELECTED_UNLOCK_LAYOUT_TAG", null));
	}

	/** Drags a finger over the digits of the Meizu keypad (1 to 9, then 0), as a person enters a code. */
	static void drag(MeizuCodeUnlock keypad, String code) {
		List<ImageView> digits = new ArrayList<ImageView>();
		for (ImageView v : findAll(keypad, ImageView.class)) {
			// Only ImageViews whose width equals 53 scaled by LSApp.int4scalX are taken as digit
			// keys.
			if (v.getWidth() == LSApp.int4scalX(53)) {
				digits.add(v);
			}
		}
		View pad = (View) digits.get(0).getParent();
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < code.length(); i++) {
			// Keys run 1 to 9 then 0, so digit d maps to index (d + 9) % 10: '1' gives 0, '9'
			// gives 8, '0' gives 9.
			ImageView digit = digits.get((code.charAt(i) - '0' + 9) % 10);
			float x = digit.getLeft() + digit.getWidth() / 2f;
			float y = digit.getTop() + digit.getHeight() / 2f;
			// The first point is a DOWN and the rest are MOVEs, each at a key's centre and all
			// with one timestamp; the UP below ends the gesture.
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void aPasswordIsEnteredTwiceAndStoredAndAMismatchClears() {
		ActivityController<ModifyPasswordActivity> c = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().visible();
		c.windowFocusChanged(true);
		MeizuCodeUnlock keypad = TestHost.find(c.get(), MeizuCodeUnlock.class);
		drag(keypad, "1357");
		List<android.widget.Button> buttons = findAll(keypad, android.widget.Button.class);
		buttons.get(buttons.size() - 1).performClick();
		drag(keypad, "1358");
		TestHost.text(c.get(), "两次密码输入不一致,请重新输入");
		assertFalse(prefs.getBoolean("PREF_HAS_INTIALIZE_PASSWORD", false));
		drag(keypad, "1357");
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1357", prefs.getString("PREF_SETTING_CODE_LOCKSCREEN_ID", null));
		assertTrue(prefs.getBoolean("PREF_HAS_INTIALIZE_PASSWORD", false));
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void settingsPersistOpenTheirScreensAndSwitchTheService() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
		PreferenceScreen screen = a.getPreferenceScreen();
		CheckBoxPreference auto = (CheckBoxPreference) screen.findPreference("PREF_SETTING_AUTOMATIC_CHANGE_BG");
		auto.setChecked(true);
		assertTrue(prefs.getBoolean("PREF_SETTING_AUTOMATIC_CHANGE_BG", false));

		click(screen, "设置密码");
		assertEquals(ModifyPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(screen, "屏蔽HOME键");
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeHelpActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("INTENT_DISPLAY_HOMEHELPACTIVITY", false));

		click(screen, "锁屏开关");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the dialog click before the started service
		// is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LockScreenService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
		assertTrue(prefs.getBoolean("PREF_LAUNCHED_LOCK_SCREEN_SERVICE", false));
		click(screen, "锁屏开关");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LockScreenService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
		assertFalse(prefs.getBoolean("PREF_LAUNCHED_LOCK_SCREEN_SERVICE", true));
	}

	/**
	 * Searches one level of groups under the screen and calls the click listener of each
	 * preference whose title matches. Every top-level entry must be a PreferenceGroup, or the cast
	 * throws.
	 */
	private static void click(PreferenceScreen screen, String title) {
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			android.preference.PreferenceGroup group = (android.preference.PreferenceGroup) screen.getPreference(i);
			for (int j = 0; j < group.getPreferenceCount(); j++) {
				Preference p = group.getPreference(j);
				if (title.equals(p.getTitle())) {
					p.getOnPreferenceClickListener().onPreferenceClick(p);
				}
			}
		}
	}

	@Test
	public void homeOpensTheSavedDesktopButNotOverTheLockScreen() {
		prefs.edit().putString("PREF_USER_DESKTOP_PKG_NAME", "com.example.desk")
				.putString("PREF_USER_DESKTOP_CLASS_NAME", "com.example.desk.Home").commit();
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		HomeHelpActivity opened = Robolectric.buildActivity(HomeHelpActivity.class, home).setup().get();
		assertEquals(new ComponentName("com.example.desk", "com.example.desk.Home"),
				shadowOf(opened).getNextStartedActivity().getComponent());
		shadowOf((Application) context).checkActivities(true);
		HomeHelpActivity uninstalled = Robolectric.buildActivity(HomeHelpActivity.class, home).setup().get();
		assertNotNull(TestHost.find(uninstalled, HomeHelpLayout.class));
		// Switched back off so the blocked case below is not affected by activity checking.
		shadowOf((Application) context).checkActivities(false);

		LockScreenActivity.invalidHome = true;
		HomeHelpActivity blocked = Robolectric.buildActivity(HomeHelpActivity.class, home).setup().get();
		assertNull(shadowOf(blocked).getNextStartedActivity());
		assertTrue(blocked.isFinishing());
	}

	@Test
	@Config(shadows = LegacyDownloadRequest.class)
	public void themeDownloadButtonStartsAndCancelsATask() {
		// An activity already destroyed must not show the downloading caption, which is checked
		// below.
		ThemeActivity closed = Robolectric.buildActivity(ThemeActivity.class).setup().visible().destroy().get();
		ThemeActivity a = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
		View download = (View) TestHost.text(a, "Download").getParent();
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The host numbers its first download 0, a phone from 1.
		dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://download.example/other.zip")));
		download.performClick();
		// Two requests: the unrelated one and the theme's.
		assertEquals(2, shadowOf(dm).getRequestCount());
		assertNotNull(TestHost.text(a, "下载中,点击取消"));
		assertNull(TestHost.text(closed, "下载中,点击取消"));
		// A second press on the same button cancels the running task.
		download.performClick();
		assertEquals("下载任务取消", ShadowToast.getTextOfLatestToast());

		download.performClick();
		// A fresh FlowTO's default gid is the id completion is reported for; onDownloadComplte
		// must then mark it downloaded.
		long gid = new FlowTO().gid;
		MyDownloadManager.getInstance().onDownloadComplte(gid);
		assertTrue(MyDownloadManager.getInstance().IsDownloaded(gid));
	}
}
