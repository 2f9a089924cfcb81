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
		ViewPager pager = TestHost.find(activity, ViewPager.class);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(" 最新 ", pager.getAdapter().getPageTitle(0));
		assertEquals(" 最热 ", pager.getAdapter().getPageTitle(1));
		assertEquals(" 分类 ", pager.getAdapter().getPageTitle(2));
	}
}
