package com.quavenor.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quavenor.lockscreen.activity.PhotoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensMainScreenWithThreeTabs() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quavenor.lockscreen");
		PhotoMainActivity activity = (PhotoMainActivity) Robolectric.buildActivity(PhotoMainActivity.class, launch)
				.setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof LSApp);
		ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(" 最新 ", pager.getAdapter().getPageTitle(0));
		assertEquals(" 最热 ", pager.getAdapter().getPageTitle(1));
		assertEquals(" 分类 ", pager.getAdapter().getPageTitle(2));
	}

	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
