/*
 * Drives the main, category and special-list screens under Robolectric against the server TestHost
 * starts. Each test checks that a waterfall shows the server's image ids in the server's order.
 * The static helpers are shared with DetailTest: waterfall picks a WaterFallView by a fragment of
 * its request Uri, tiles reads back the ids its FlowViews hold, and serverIds fetches the same
 * listing straight from the server, so tests compare the two lists directly.
 */
package com.quavenor.lockscreen;

import static com.quavenor.lockscreen.TestHost.find;
import static com.quavenor.lockscreen.TestHost.findAll;
import static com.quavenor.lockscreen.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.quavenor.lockscreen.activity.ClassifyActivity;
import com.quavenor.lockscreen.activity.PhotoMainActivity;
import com.quavenor.lockscreen.activity.SepecialActivity;
import com.quavenor.lockscreen.data.Api;
import com.quavenor.lockscreen.layout.WaterFallView;
import com.quavenor.lockscreen.layout.widget.ClassifyListItem;
import com.quavenor.lockscreen.layout.widget.FlowView;
import com.quavenor.lockscreen.layout.widget.RetryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The waterfalls and the categories against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

	/**
	 * Runs before every test, so each one reaches a running server before any screen issues a
	 * request.
	 */
	@Before
	public void startServer() {
		TestHost.start();
	}

	/**
	 * Returns the first WaterFallView in the activity's view tree whose mUri contains the
	 * fragment, or null when none does. Because the first match wins, a fragment such as
	 * "catnewest/4/" must be specific enough to tell apart waterfalls that share a word.
	 */
	static WaterFallView waterfall(Activity a, String order) {
		for (WaterFallView v : findAll(a.getWindow().getDecorView(), WaterFallView.class)) {
			if (v.mUri.toString().contains(order)) {
				return v;
			}
		}
		return null;
	}

	/** The ids of the tiles, in the order the app received them. */
	static List<Long> tiles(View waterfall) {
		// Sorting by orderId rather than by view position makes the result independent of how the
		// waterfall's columns place tiles; tiles found with orderIds 2, 0, 1 yield their resIds in
		// the order 0, 1, 2.
		List<FlowView> flows = findAll(waterfall, FlowView.class);
		Collections.sort(flows, new Comparator<FlowView>() {
			@Override
			public int compare(FlowView a, FlowView b) {
				// Ascending orderId; subtraction works as a comparator while both values are small
				// page indices.
				return a.getFlowTO().orderId - b.getFlowTO().orderId;
			}
		});
		List<Long> ids = new ArrayList<Long>();
		for (FlowView f : flows) {
			ids.add(f.getFlowTO().resId);
		}
		return ids;
	}

	/**
	 * Fetches a listing path as JSON and returns the smallImageId of each element of its response
	 * array, in server order; tests compare these against each tile's resId.
	 */
	static List<Long> serverIds(String path) throws Exception {
		JSONArray items = TestHost.get(path).getJSONArray("response");
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < items.length(); i++) {
			ids.add(items.getJSONObject(i).getLong("smallImageId"));
		}
		return ids;
	}

	@Test
	public void newestShowsTheServersNewestAndLoadsTheNextPageAtTheBottom() throws Exception {
		PhotoMainActivity a = Robolectric.buildActivity(PhotoMainActivity.class).setup().visible().get();
		final WaterFallView newest = waterfall(a, "newest");
		// The first page is 25 tiles, so the wait ends once that page has been laid out.
		waitFor(() -> tiles(newest).size() == 25);
		List<Long> all = serverIds("imagebase-searcher/image/newest/0/30.do");
		assertEquals(all.subList(0, 25), tiles(newest));

		// Swaps mUri for a category-99 listing, whose bottom-of-list load the test expects to
		// fail, as shown by the failure toast; the saved Uri is put back afterwards so the next
		// load asks for the real second page.
		android.net.Uri uri = newest.mUri;
		newest.mUri = android.net.Uri.parse(Api.getCatLatestUri(99, 1, 25));
		newest.scrollTo(0, 100000);
		waitFor(() -> "加载图片失败,请检查网络后重试~".equals(ShadowToast.getTextOfLatestToast()));
		newest.mUri = uri;
		// Scrolling back to the top before scrolling to the bottom again makes reaching the bottom
		// a new change; after it, tiles 26 to 30 arrive, so all 30 ids must equal the server's
		// list.
		newest.scrollTo(0, 0);
		newest.scrollTo(0, 100000);
		waitFor(() -> tiles(newest).size() == 30);
		assertEquals(all, tiles(newest));
	}

	@Test
	public void hottestFollowsRecordedBehaviours() throws Exception {
		List<Long> before = serverIds("imagebase-searcher/image/hotest/0/30.do");
		long last = before.get(before.size() - 1);
		// Likes the server's 30th hottest image until the one-item hottest listing returns it; 100
		// posts bound the loop if the ranking never moves.
		for (int i = 0; i < 100 && serverIds("imagebase-searcher/image/hotest/0/1.do").get(0) != last; i++) {
			TestHost.post("imagebase-searcher/usr/addUsrBehavior.do", "imageId=" + last + "&phoneImei=1&like=1");
		}
		PhotoMainActivity a = Robolectric.buildActivity(PhotoMainActivity.class).setup().visible().get();
		final WaterFallView hottest = waterfall(a, "hotest");
		waitFor(() -> tiles(hottest).size() == 25);
		// The waterfall opened after the likes must start with the liked image and then match the
		// server's first 25 exactly.
		assertEquals(last, (long) tiles(hottest).get(0));
		assertEquals(serverIds("imagebase-searcher/image/hotest/0/25.do"), tiles(hottest));
	}

	@Test
	public void categoriesListTheFiveAndOpenOneWithItsTabsAndIcon() throws Exception {
		PhotoMainActivity a = Robolectric.buildActivity(PhotoMainActivity.class).setup().visible().get();
		// Page 2 of the main ViewPager holds the category ListView, which must list five
		// categories.
		find(a, ViewPager.class).setCurrentItem(2);
		final ListView list = find(a, ListView.class);
		waitFor(() -> list.getAdapter().getCount() == 5);
		// getView with a null convertView builds the row afresh, so its name can be read without
		// the row being on screen.
		ClassifyListItem row = (ClassifyListItem) list.getAdapter().getView(3, null, list);
		assertEquals("游戏", row.getClassifyName());
		list.performItemClick(row, 3, list.getAdapter().getItemId(3));

		// Clicking row 3 starts ClassifyActivity with cid 4, and that very intent is used to build
		// the category screen.
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(ClassifyActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(4, opened.getLongExtra("cid", -1));
		ClassifyActivity category = Robolectric.buildActivity(ClassifyActivity.class, opened).setup().visible().get();
		ViewPager tabs = find(category, ViewPager.class);
		// Tab titles are compared exactly, including a space on each side.
		assertEquals(" \u6700\u65b0 ", tabs.getAdapter().getPageTitle(0));
		assertEquals(" \u6700\u70ed ", tabs.getAdapter().getPageTitle(1));
		assertNotNull(TestHost.text(category, "游戏"));
		// Category 4 has only six images on the server, so the wait ends at 6 rather than a full
		// page of 25.
		final WaterFallView newest = waterfall(category, "catnewest/4/");
		waitFor(() -> tiles(newest).size() == 6);
		assertEquals(serverIds("imagebase-searcher/image/catnewest/4/0/25.do"), tiles(newest));
	}

	@Test
	public void specialListShowsItsUriAndAFailedFirstLoadRetries() throws Exception {
		Intent intent = new Intent().putExtra("KEY_DATA_URI", Api.getCatLatestUri(99, 1, 25));
		SepecialActivity a = Robolectric.buildActivity(SepecialActivity.class, intent).setup().visible().get();
		final RetryItem retry = find(a, RetryItem.class);
		waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals("加载图片失败,请检查网络后重试~", ShadowToast.getTextOfLatestToast());

		final WaterFallView list = find(a, WaterFallView.class);
		// The list must start exactly where the view with this id ends.
		assertEquals(a.findViewById(1305091133).getBottom(), list.getTop());
		list.mUri = android.net.Uri.parse(Api.getCatHottestUri(2, 1, 25));
		// The RetryItem's first Button is its retry control; performClick returns true only when a
		// click listener handled it.
		assertTrue(findAll(retry, android.widget.Button.class).get(0).performClick());
		waitFor(() -> tiles(list).size() == 6);
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(serverIds("imagebase-searcher/image/cathotest/2/0/25.do"), tiles(list));
	}
}
