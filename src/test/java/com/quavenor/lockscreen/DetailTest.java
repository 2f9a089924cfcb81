/*
 * Opens the second tile of the main screen's newest waterfall into ParticularActivity before every
 * test, then exercises the detail screen: paging between neighbours, posting and praising labels,
 * the like, share and background actions, the full-size image and the paid XY mode. Setup also
 * records the server's behaviour count for the opened image, so the action test can count new
 * ones. Helpers read the live screen and the server side by side. Several tests rebuild the
 * activity from its own intent, which reassigns detail and layout, to see what a fresh load
 * returns.
 */
package com.quavenor.lockscreen;

import static com.quavenor.lockscreen.TestHost.findAll;
import static com.quavenor.lockscreen.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quavenor.lockscreen.activity.FullScreenImageActivity;
import com.quavenor.lockscreen.activity.LoginActivity;
import com.quavenor.lockscreen.activity.ParticularActivity;
import com.quavenor.lockscreen.activity.PhotoMainActivity;
import com.quavenor.lockscreen.layout.ParticularLayout;
import com.quavenor.lockscreen.layout.widget.FlowView;
import com.quavenor.lockscreen.layout.widget.PhotoLableItem;
import com.quavenor.lockscreen.other.Constants;
import com.quavenor.lockscreen.util.FileUtil;
import com.quavenor.lockscreen.util.PrefsUtil;

import imagebase.Recorded;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The picture detail screen, opened from a tile of the newest waterfall. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * The server's first 30 newest ids; index 1 is the image opened in setup.
	 */
	private List<Long> newest;
	private ParticularActivity detail;
	private ParticularLayout layout;
	/**
	 * Behaviours stored for the opened image, read before its tile is clicked; the baseline for
	 * the action test.
	 */
	private int recordedBefore;

	@Before
	public void openSecondTile() throws Exception {
		TestHost.start();
		newest = BrowsingTest.serverIds("imagebase-searcher/image/newest/0/30.do");
		PhotoMainActivity main = Robolectric.buildActivity(PhotoMainActivity.class).setup().visible().get();
		final View waterfall = BrowsingTest.waterfall(main, "newest");
		waitFor(() -> BrowsingTest.tiles(waterfall).size() == 25);
		recordedBefore = Recorded.behaviours(TestHost.server, newest.get(1));
		// The tile with orderId 1 is the second one received. Its click starts the detail
		// activity, and getNextStartedActivity hands back the intent to build it from.
		for (FlowView tile : findAll(waterfall, FlowView.class)) {
			if (tile.getFlowTO().orderId == 1) {
				tile.performClick();
			}
		}
		Intent opened = shadowOf(main).getNextStartedActivity();
		detail = Robolectric.buildActivity(ParticularActivity.class, opened).setup().visible().get();
		layout = TestHost.find(detail, ParticularLayout.class);
		// Setup ends only once the picture has a drawable, so every test starts with the image
		// shown.
		waitFor(() -> picture().getDrawable() != null);
	}

	private ImageView picture() {
		// Looks the view up on each call because tests replace detail with a rebuilt activity.
		return (ImageView) detail.findViewById(1304221056);
	}

	private List<PhotoLableItem> labels() {
		return findAll(layout, PhotoLableItem.class);
	}

	/**
	 * Fetches up to 999 labels of an image from the server as a JSON array, the count the screen's
	 * label rows are compared with.
	 */
	private JSONArray serverLabels(long imageId) throws Exception {
		return TestHost.get("imagebase-searcher/cat/detail/" + imageId + "/0/999.do").getJSONArray("response");
	}

	/**
	 * Types the label, then clicks the second child of the edit field's parent, the sibling that
	 * submits it.
	 */
	private void submit(String label) {
		layout.getLableEdit().setText(label);
		((android.view.ViewGroup) layout.getLableEdit().getParent()).getChildAt(1).performClick();
	}

	@Test
	public void nextAndPreviousShowTheNeighboursWithTheirLabels() throws Exception {
		long next = newest.get(2);
		TestHost.post("imagebase-searcher/addEvaluate.do", "imageId=" + next + "&phoneImei=1&evaluate=next" + next);
		findAll(layout, ImageView.class).get(2).performClick();
		// Waiting on both the id and the label count keeps the check from passing while the
		// previous image's labels are still shown.
		waitFor(() -> ParticularActivity.currentImageId == next && labels().size() == serverLabels(next).length());
		assertNotNull(TestHost.text(detail, "next" + next));
		waitFor(() -> picture().getDrawable() != null);

		findAll(layout, ImageView.class).get(1).performClick();
		waitFor(() -> ParticularActivity.currentImageId == newest.get(1));
		findAll(layout, ImageView.class).get(1).performClick();
		waitFor(() -> ParticularActivity.currentImageId == newest.get(0));
	}

	@Test
	public void pagingPastTheLastImageStepsBack() throws Exception {
		// Reopens the detail on the server's last newest image. Paging forward from there shows
		// the loading spinner until it hides again, and paging back then lands on the
		// second-to-last id.
		List<Long> all = BrowsingTest.serverIds("imagebase-searcher/image/newest/0/999.do");
		int last = all.size() - 1;
		// A copy of the current intent keeps its other extras while the order and resource ids are
		// replaced.
		detail = Robolectric.buildActivity(ParticularActivity.class, new Intent(detail.getIntent())
				.putExtra("INTENT_ICON_ORDER_ID", last).putExtra("INTENT_RESOURCE_ID", all.get(last))).setup().visible().get();
		layout = TestHost.find(detail, ParticularLayout.class);
		final android.widget.ProgressBar loading = TestHost.find(detail, android.widget.ProgressBar.class);
		waitFor(() -> loading.getVisibility() == View.GONE);

		findAll(layout, ImageView.class).get(2).performClick();
		assertEquals(View.VISIBLE, loading.getVisibility());
		waitFor(() -> loading.getVisibility() == View.GONE);
		findAll(layout, ImageView.class).get(1).performClick();
		waitFor(() -> ParticularActivity.currentImageId == all.get(last - 1));
	}

	@Test
	public void labelsAreCheckedPostedAndPraised() throws Exception {
		long id = newest.get(1);
		submit("a");
		assertEquals("\u81f3\u5c11\u4e5f\u8981\u5199\u4e24\u4e2a\u5b57\u554a\u5582", ShadowToast.getTextOfLatestToast());
		layout.getLableEdit().setText("abcdefghijklmno");
		// Replacing five characters with ten would make 20; the field keeps 15, so only 01234 goes
		// in.
		layout.getLableEdit().getText().replace(0, 5, "0123456789");
		assertEquals("01234fghijklmno", layout.getLableEdit().getText().toString());

		// A nanoTime suffix under a million keeps the label short and unlikely to repeat across
		// runs against the same server.
		String label = "L" + System.nanoTime() % 1000000;
		submit(label);
		assertNotNull(TestHost.text(detail, label));
		waitFor(() -> serverLabels(id).toString().contains(label));

		// Rebuilding from the same intent reloads the labels from the server, so the duplicate
		// check below meets a label that came back from it.
		detail = Robolectric.buildActivity(ParticularActivity.class, detail.getIntent()).setup().visible().get();
		layout = TestHost.find(detail, ParticularLayout.class);
		waitFor(() -> TestHost.text(detail, label) != null);
		submit(label);
		assertEquals("\u6807\u7b7e\u4e0d\u53ef\u4ee5\u91cd\u590d\u54e6", ShadowToast.getTextOfLatestToast());

		PhotoLableItem item = (PhotoLableItem) TestHost.text(detail, label).getParent();
		// The third TextView of the label row is its praise control; the new label is the server's
		// last entry, whose approveTimes must reach 1.
		findAll(item, android.widget.TextView.class).get(2).performClick();
		waitFor(() -> serverLabels(id).getJSONObject(serverLabels(id).length() - 1).getInt("approveTimes") == 1);
		assertNotNull(TestHost.text(detail, " 顶 1 "));

		// Stepping forward and back must return to the labelled image after its labels changed.
		findAll(layout, ImageView.class).get(2).performClick();
		waitFor(() -> ParticularActivity.currentImageId == newest.get(2));
		findAll(layout, ImageView.class).get(1).performClick();
		waitFor(() -> ParticularActivity.currentImageId == id);
	}

	@Test
	public void likeShareAndDownloadAreRecordedAndDownloadSavesTheBigImage() throws Exception {
		// Like, share and add-to-background are tapped through the parents of their captions. The
		// server must then hold four more behaviours than the baseline, the download must leave
		// exactly one file in the emptied folder, and share must open a chooser.
		long id = newest.get(1);
		// Emptying the folder first makes the single file counted below the downloaded one.
		FileUtil.delFileTree(new File(Constants.BG_STORAGE_DIR));
		((View) TestHost.text(detail, "喜欢").getParent()).performClick();
		((View) TestHost.text(detail, "分享").getParent()).performClick();
		((View) TestHost.text(detail, "添加到背景").getParent()).performClick();
		waitFor(() -> Recorded.behaviours(TestHost.server, id) == recordedBefore + 4);
		waitFor(() -> "\u56fe\u7247\u5df2\u7ecf\u6dfb\u52a0\u5230\u80cc\u666f\u5e93".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, new File(Constants.BG_STORAGE_DIR).list().length);
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
	}

	@Test
	public void tappingThePictureOpensTheBigImage() throws Exception {
		// The big-image URL must carry the image id and a big_ prefix; FullScreenImageActivity
		// built from that intent must show a drawable wider than 160 pixels.
		picture().performClick();
		Intent full = shadowOf(detail).getNextStartedActivity();
		assertTrue(full.getStringExtra("INTENT_BIG_ICON_URL").contains("/files/" + newest.get(1) + "/big_"));
		FullScreenImageActivity a = Robolectric.buildActivity(FullScreenImageActivity.class, full).setup().get();
		final ImageView big = TestHost.find(a, ImageView.class);
		waitFor(() -> big.getDrawable() != null && big.getDrawable().getIntrinsicWidth() > 160);
	}

	@Test
	public void xyImageNeedsLoginAndCreditThenSpendsOne() throws Exception {
		layout.setXYImageMode(false);
		layout.setQuestionMarkMode(0);
		Button confirm = confirmButton();
		confirm.performClick();
		assertEquals("\u8bf7\u5148\u767b\u5f55", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		String user = "xy" + System.nanoTime();
		TestHost.post("imagebase-uc/uc/addUserInfo.do", "userId=" + user + "&phoneImei=1&userName=x&gender=m&icon=&credit=1");
		// The button checks the local PREF_CURRENT_CREDIT, not the server's credit of 1 set just
		// above, which is why a local 0 is refused.
		PrefsUtil.getDefPrefs(detail).edit().putString("PREF_USER_ID", user).putInt("PREF_CURRENT_CREDIT", 0).commit();
		confirm.performClick();
		assertEquals("\u5ba2\u5b98\uff0c\u60a8\u7684\u8282\u64cd\u4f59\u989d\u4e0d\u8db3", ShadowToast.getTextOfLatestToast());

		PrefsUtil.getDefPrefs(detail).edit().putInt("PREF_CURRENT_CREDIT", 1).commit();
		confirm.performClick();
		waitFor(() -> TestHost.get("imagebase-uc/uc/getUserInfo/" + user + ".do").getJSONObject("response")
				.getInt("userCredits") == 0);
		// The server's pick is random among the images this user has not been given yet.
		waitFor(() -> ParticularLayout.isXYMode);
		// Whichever image the server gives, the labels on screen must match the server's count for
		// it.
		waitFor(() -> labels().size() == serverLabels(ParticularActivity.currentImageId).length());
	}

	/**
	 * Taps the view showing the question-mark drawable and returns the last Button of the popup
	 * that opens, the one used as confirm.
	 */
	private Button confirmButton() {
		TestHost.withDrawable(layout, R.drawable.parti_question_mark_light).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		List<Button> buttons = findAll(popup, Button.class);
		return buttons.get(buttons.size() - 1);
	}
}
