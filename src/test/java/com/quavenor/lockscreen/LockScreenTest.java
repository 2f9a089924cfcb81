/*
 * Robolectric tests that drive the lock screen through stored preferences and synthetic input.
 * lock() stores the unlock style, builds LockScreenActivity and keeps its controller. The test
 * then feeds it drags, key events or clicks, and checks that the activity finishes and how long
 * the vibrator last ran. redrawing() must be sampled before lock(), so that
 * assertRedrawEndsOnClose() can destroy that activity through the kept controller and wait for the
 * count to fall back. The first test drives the start of LockScreenService and its screen-off
 * broadcast instead.
 */
package com.quavenor.lockscreen;

import static com.quavenor.lockscreen.TestHost.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quavenor.lockscreen.activity.LockScreenActivity;
import com.quavenor.lockscreen.activity.PhotoMainActivity;
import com.quavenor.lockscreen.layout.FullScreenImageLayout;
import com.quavenor.lockscreen.layout.unlock.CodeUnlock;
import com.quavenor.lockscreen.layout.unlock.MeizuCodeUnlock;
import com.quavenor.lockscreen.layout.unlock.VerticalSlideUnlock;
import com.quavenor.lockscreen.layout.widget.CircleUnlockView;
import com.quavenor.lockscreen.layout.widget.FastMenuPopWin;
import com.quavenor.lockscreen.layout.widget.PreviewSurface;
import com.quavenor.lockscreen.layout.widget.SliderBar;
import com.quavenor.lockscreen.layout.widget.SparkText;
import com.quavenor.lockscreen.lib.VerticalViewPager;
import com.quavenor.lockscreen.other.LockScreenService;
import com.quavenor.lockscreen.util.PrefsUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/** The lock service, the lock screen in its five styles and the fast menu. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void prefs() {
		app = RuntimeEnvironment.getApplication();
		prefs = PrefsUtil.getDefPrefs(app);
	}

	/**
	 * Set by the latest lock() call; assertRedrawEndsOnClose destroys the activity it controls, so
	 * lock() must come first in a test.
	 */
	private ActivityController<LockScreenActivity> controller;

	/**
	 * commit() writes synchronously, so the style is already stored when the activity is created;
	 * setup() takes the activity through create, start and resume before it is made visible and
	 * focused.
	 */
	private LockScreenActivity lock(String style) {
		prefs.edit().putString("PREF_SELECTED_UNLOCK_LAYOUT_TAG", style).commit();
		ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class).setup().visible();
		c.windowFocusChanged(true);
		controller = c;
		return c.get();
	}

	/** Threads now in the redraw loop of this view class. */
	private static long redrawing(Class<?> view) {
		// Counts live threads with a frame in exactly this class's run method; a Runnable nested
		// in the view has another class name and is not counted. Tests take the count before
		// lock() because earlier tests may leave threads running: a baseline of 1 rises to 2 while
		// locked and must drop back to 1.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().equals(view.getName()) && f.getMethodName().equals("run"))).count();
	}

	/** Closes the lock screen; its view's redraw loop ends with it. */
	private void assertRedrawEndsOnClose(Class<?> view, long before) {
		controller.destroy();
		// TestHost.waitFor advances the main looper in 20 ms steps and fails after 15 seconds.
		TestHost.waitFor(() -> redrawing(view) <= before);
	}

	/**
	 * Sends one down, ten evenly spaced moves and one up, 10 ms apart with the up at 200 ms; from
	 * (160, 200) to (160, 420) the moves fall at y 222, 244 and so on up to 420. Equal ends give a
	 * tap.
	 */
	private static void drag(View target, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		target.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
		// Runs the work the touch handling posted, such as finishing, before the caller asserts;
		// work delayed past the current clock still waits, hence the waitFor in some tests.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertUnlocked(LockScreenActivity a) {
		assertTrue(a.isFinishing());
		ShadowVibrator vibrator = shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		// 120 ms is expected only while success vibration is left on; the iPhone-style test turns
		// its preference off and expects 0 instead.
		assertEquals(120, vibrator.getMilliseconds());
	}

	@Test
	public void theServiceStartsWithTheAppAndOpensTheLockScreenWhenTheScreenGoesOff() {
		prefs.edit().putBoolean("PREF_LAUNCHED_LOCK_SCREEN_SERVICE", false).commit();
		Robolectric.buildActivity(PhotoMainActivity.class).setup();
		// With the flag false no service may start, which also leaves the started-service queue
		// empty, so the next read returns the intent from the second build.
		assertNull(shadowOf(app).getNextStartedService());
		prefs.edit().putBoolean("PREF_LAUNCHED_LOCK_SCREEN_SERVICE", true).commit();
		Robolectric.buildActivity(PhotoMainActivity.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());

		// The service is created and given a start command (flags 0, start id 1) before the
		// broadcast is sent, and idling the looper delivers the broadcast.
		Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void distanceStyleUnlocksByDraggingOutOfTheCircleAndSwallowsBack() {
		long running = redrawing(CircleUnlockView.class);
		LockScreenActivity a = lock("DistanceUnlock");
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		assertTrue(LockScreenActivity.invalidHome);
		// The first ImageView under FullScreenImageLayout in depth-first order is taken as the
		// background; its drawable must be 480 pixels wide.
		ImageView background = findAll(TestHost.find(a, FullScreenImageLayout.class), ImageView.class).get(0);
		assertEquals(480, background.getDrawable().getIntrinsicWidth());
		drag(a.getWindow().getDecorView(), 160, 200, 160, 420);
		assertUnlocked(a);
		assertRedrawEndsOnClose(CircleUnlockView.class, running);
	}

	@Test
	public void iphoneStyleUnlocksWhenTheSliderPasses97() {
		prefs.edit().putBoolean("PREF_SETTING_DEBLOKING_SUCCEED_VIBERATE", false).commit();
		long running = redrawing(SparkText.class);
		LockScreenActivity a = lock("IphoneUnlock");
		SliderBar slider = TestHost.find(a, SliderBar.class);
		// Both drags run from x 5 along the slider's vertical middle. Ending at half the width
		// must keep the screen locked; ending at width − 1 (e.g. 479 on a 480-pixel slider) must
		// unlock it.
		drag(slider, 5, slider.getHeight() / 2f, slider.getWidth() * 0.5f, slider.getHeight() / 2f);
		assertFalse(a.isFinishing());
		drag(slider, 5, slider.getHeight() / 2f, slider.getWidth() - 1, slider.getHeight() / 2f);
		assertTrue(a.isFinishing());
		assertEquals(0, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertRedrawEndsOnClose(SparkText.class, running);
	}

	@Test
	public void verticalStyleUnlocksOnTheSecondPageAndShowsAMissedCall() {
		// Registers MissedCallLog under the call log authority, so call log queries in this test
		// get its single row.
		Robolectric.buildContentProvider(MissedCallLog.class).create(CallLog.AUTHORITY);
		LockScreenActivity a = lock("VerticalSlideUnlock");
		VerticalSlideUnlock layout = TestHost.find(a, VerticalSlideUnlock.class);
		assertEquals(View.VISIBLE, TestHost.withDrawable(layout, R.drawable.ls_miss_call_btn).getVisibility());
		VerticalViewPager pager = TestHost.find(a, VerticalViewPager.class);
		// Drags upward at x 100, from 10 pixels above the pager's bottom to 10 below its top. The
		// finish can come from delayed looper work, so waitFor advances the clock until it
		// happens.
		drag(pager, 100, pager.getHeight() - 10, 100, 10);
		TestHost.waitFor(() -> a.isFinishing());
		assertUnlocked(a);
	}

	@Test
	public void codeStyleUnlocksWithTheStoredCodeAndClearsAWrongOne() {
		prefs.edit().putString("PREF_SETTING_CODE_LOCKSCREEN_ID", "2468").commit();
		LockScreenActivity a = lock("CodeUnlock");
		CodeUnlock layout = TestHost.find(a, CodeUnlock.class);
		for (String digit : new String[] { "1", "2", "3", "4" }) {
			TestHost.text(a, digit).performClick();
		}
		// The wrong code 1234 against the stored 2468 must show the error toast and keep the
		// screen locked. No view may still show an asterisk, so the wrong entry has been cleared
		// before the right one is typed.
		assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertNull(TestHost.text(a, "*"));
		for (String digit : new String[] { "2", "4", "6", "8" }) {
			TestHost.text(a, digit).performClick();
		}
		assertUnlocked(a);
	}

	@Test
	public void meizuStyleUnlocksWithTheStoredCodeDraggedOverTheDigits() {
		prefs.edit().putString("PREF_SETTING_CODE_LOCKSCREEN_ID", "9513").commit();
		LockScreenActivity a = lock("MeizuCodeUnlock");
		MeizuCodeUnlock keypad = TestHost.find(a, MeizuCodeUnlock.class);
		LocalScreensTest.drag(keypad, "9514");
		assertNotNull(TestHost.text(a, "密码错误,请重新输入"));
		assertFalse(a.isFinishing());
		LocalScreensTest.drag(keypad, "9513");
		assertUnlocked(a);
	}

	@Test
	public void fastMenuTogglesWifiSetsBrightnessAndTheTorch() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		LockScreenActivity a = lock("DistanceUnlock");
		Button side = null;
		// Keeps the last visible Button whose width equals LSApp.int4scalX(29), not the first; if
		// none matches, side stays null and drag throws.
		for (Button b : findAll(a.getWindow().getDecorView(), Button.class)) {
			if (b.getVisibility() == View.VISIBLE && b.getWidth() == LSApp.int4scalX(29)) {
				side = b;
			}
		}
		drag(side, 5, 5, 5, 5);
		FastMenuPopWin menu = (FastMenuPopWin) shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		View content = menu.getContentView();

		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		boolean wifiOn = wifi.isWifiEnabled();
		// Matching either the normal or the pressed drawable finds the Wi-Fi button in whichever
		// state it starts; one click must flip the state.
		TestHost.withDrawable(content, R.drawable.fast_menu_wifi, R.drawable.fast_menu_wifi_pressed).performClick();
		assertEquals(!wifiOn, wifi.isWifiEnabled());

		SeekBar brightness = findAll(content, SeekBar.class).get(0);
		drag(brightness, 5, brightness.getHeight() / 2f, brightness.getWidth() / 2f, brightness.getHeight() / 2f);
		assertTrue(brightness.getProgress() > 0);
		// The stored brightness must be the 0–100 progress scaled to 0–255 and truncated; for
		// example, progress 50 gives 127.5, stored as 127.
		assertEquals((int) (brightness.getProgress() / 100f * 255f),
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

		View torch = TestHost.withDrawable(content, R.drawable.selector_fast_menu_flashlight);
		PreviewSurface surface = TestHost.findAll(content, PreviewSurface.class).get(0);
		torch.performClick();
		assertTrue(surface.isTorching);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		torch.performClick();
		assertFalse(surface.isTorching);
	}

	/** A call log whose latest call is a new missed one. */
	public static class MissedCallLog extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor calls = new MatrixCursor(projection);
			calls.addRow(new Object[] { "10086", CallLog.Calls.MISSED_TYPE, 1 });
			return calls;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets Robolectric's create() bring the provider up; the write methods
			// below change nothing.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
