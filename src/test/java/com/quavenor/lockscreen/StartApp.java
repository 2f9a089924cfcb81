/*
 * Launches the app's launcher activity under Robolectric with native graphics and reports what it
 * shows. It first starts TestHost's server, then resolves the package's MAIN/LAUNCHER activity
 * through the package manager and builds it. The main looper then runs for five seconds of wall
 * time so replies can arrive. Finally it prints the visible texts, lays out and draws the window
 * at LSApp's screen size and writes target/screenshot.png.
 */
package com.quavenor.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test; the test command leaves it out): starts the stand-in server, launches
 * the manifest's MAIN/LAUNCHER activity, prints the texts on the screen and writes
 * target/screenshot.png. Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestHost.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		final Activity activity = Robolectric.buildActivity(type, main).setup().visible().get();
		final View root = activity.getWindow().getDecorView();
		// The condition only watches the clock, and waitFor gives up after 15 seconds, so this
		// wait must stay below that.
		final long shown = System.currentTimeMillis() + 5000;
		TestHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return System.currentTimeMillis() > shown;
			}
		});
		System.out.println("Screen of " + type.getName() + ":");
		printTexts(root);
		// Measuring and laying out the decor view at exactly the bitmap's size makes the drawn
		// window fill the screenshot.
		root.measure(View.MeasureSpec.makeMeasureSpec(LSApp.screen_width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(LSApp.screen_height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, LSApp.screen_width, LSApp.screen_height);
		Bitmap shot = Bitmap.createBitmap(LSApp.screen_width, LSApp.screen_height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target folder must already exist, or opening the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}

	/**
	 * Walks depth-first; a view that is not VISIBLE hides its whole subtree, and empty texts are
	 * skipped.
	 */
	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
