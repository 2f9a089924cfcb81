/*
 * Robolectric tests of login, the user centre, and credit and experience sync, run against the
 * user centre that TestHost serves. Each test starts TestHost and then drives activities through
 * Robolectric. Results are checked in both the default preferences and the user info from
 * getUserInfo. Many results arrive asynchronously, so the tests poll with waitFor instead of
 * asserting at once. New users get IDs from System.nanoTime so each test works on its own account.
 */
package com.quavenor.lockscreen;

import static com.quavenor.lockscreen.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quavenor.lockscreen.activity.LoginActivity;
import com.quavenor.lockscreen.activity.PhotoMainActivity;
import com.quavenor.lockscreen.activity.UserCenterActivity;
import com.quavenor.lockscreen.layout.LoginLayout;
import com.quavenor.lockscreen.util.PrefsUtil;
import com.quavenor.lockscreen.util.UserDataHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, the user centre, credits and experience, against the stand-in user centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Context context;
	private SharedPreferences prefs;

	@Before
	public void startServer() {
		TestHost.start();
		context = RuntimeEnvironment.getApplication();
		prefs = PrefsUtil.getDefPrefs(context);
	}

	/**
	 * Returns the response object of getUserInfo for one user. This is the server's view that the
	 * stored preferences are compared with.
	 */
	private static JSONObject userInfo(String userId) throws Exception {
		return TestHost.get("imagebase-uc/uc/getUserInfo/" + userId + ".do").getJSONObject("response");
	}

	private String newUser(int credit) throws Exception {
		String user = "acc" + System.nanoTime();
		// Registers a user with the given starting credit, sending the fields as a form body.
		TestHost.post("imagebase-uc/uc/addUserInfo.do", "userId=" + user + "&phoneImei=1&userName=nick&gender=f&icon=&credit=" + credit);
		return user;
	}

	private void logsInWith(int button) throws Exception {
		// Three local credits before login. The userCredits check further down requires the new
		// account to hold them.
		prefs.edit().putInt("PREF_CURRENT_CREDIT", 3).commit();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
		// button chooses which ImageView inside LoginLayout gets clicked.
		TestHost.findAll(TestHost.find(login, LoginLayout.class), ImageView.class).get(button).performClick();
		// Login finishes its activity when done, and waitFor polls until that happens.
		waitFor(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		String userId = prefs.getString("PREF_USER_ID", "");
		String nickname = prefs.getString("PREF_USER_NICKNAME", "");
		assertTrue(prefs.getString("PREF_USER_GENDER", "").matches("m|f"));
		assertEquals("", prefs.getString("PREF_USER_PROFILE_IMAGE_URL", null));
		assertEquals(3, userInfo(userId).getInt("userCredits"));

		PhotoMainActivity main = Robolectric.buildActivity(PhotoMainActivity.class).setup().visible().get();
		// The main screen must then show the stored nickname.
		assertNotNull(TestHost.text(main, nickname));
	}

	@Test
	public void weiboLoginAddsTheUserAndStoresTheProfile() throws Exception {
		logsInWith(0);
		// The nickname prefix shows which login button was used.
		assertTrue(prefs.getString("PREF_USER_NICKNAME", "").startsWith("weibo"));
	}

	@Test
	public void qqLoginAddsTheUserAndStoresTheProfile() throws Exception {
		logsInWith(1);
		assertTrue(prefs.getString("PREF_USER_NICKNAME", "").startsWith("QQ"));
	}

	@Test
	public void userCentreShowsTheServersFiguresOrKeepsTheStoredOnes() throws Exception {
		String user = newUser(9);
		// Experience is added on the server before the centre opens.
		TestHost.post("imagebase-uc/uc/addExp.do", "userId=" + user + "&phoneImei=1&exp=30");
		prefs.edit().putString("PREF_USER_ID", user).putString("PREF_USER_NICKNAME", "nick").commit();
		final UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().visible().get();
		final ProgressBar experience = TestHost.find(centre, ProgressBar.class);
		// The centre fills in asynchronously, so the test waits for the progress bar before
		// checking credit 9 and the rank from getUserInfo.
		waitFor(() -> experience.getProgress() == 25);
		assertNotNull(TestHost.text(centre, "9"));
		assertNotNull(TestHost.text(centre, String.valueOf(userInfo(user).getInt("userCreditsRank"))));

		// An ID the server doesn't know must give the failure toast while the stored nickname
		// still shows.
		prefs.edit().putString("PREF_USER_ID", "unknown").commit();
		final UserCenterActivity unknown = Robolectric.buildActivity(UserCenterActivity.class).setup().visible().get();
		waitFor(() -> "获取信息失败:(".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(TestHost.text(unknown, "nick"));
	}

	@Test
	public void creditsStayLocalWhenLoggedOutAndFollowTheServerWhenLoggedIn() throws Exception {
		// Logged out: 2 plus 5 gives 7 locally, and the sign-based change does not alter that 7.
		prefs.edit().putInt("PREF_CURRENT_CREDIT", 2).commit();
		UserDataHelper.changeUserCredit(context, 5);
		assertEquals(7, prefs.getInt("PREF_CURRENT_CREDIT", 0));
		UserDataHelper.changeUserCreditWithSigns(context, UserDataHelper.SIGNS_OPEN_LOCK);
		assertEquals(7, prefs.getInt("PREF_CURRENT_CREDIT", 0));

		String user = newUser(4);
		prefs.edit().putString("PREF_USER_ID", user).commit();
		// Opening the main screen with a user ID set must bring the stored credit to 5. After
		// that, the main-screen sign and minus 2 must end at 3, both locally and on the server.
		Robolectric.buildActivity(PhotoMainActivity.class).setup();
		waitFor(() -> prefs.getInt("PREF_CURRENT_CREDIT", 0) == 5);
		UserDataHelper.changeUserCreditWithSigns(context, UserDataHelper.SIGNS_OPEN_MAIN);
		UserDataHelper.changeUserCredit(context, -2);
		waitFor(() -> prefs.getInt("PREF_CURRENT_CREDIT", 0) == 3);
		assertEquals(3, userInfo(user).getInt("userCredits"));

		// One experience point must show up on the server as nextGradePercentum 0.05.
		UserDataHelper.postAddUserExperience(context, 1);
		waitFor(() -> userInfo(user).getDouble("nextGradePercentum") == 0.05);
	}
}
