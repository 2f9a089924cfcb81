/*
 * Checks the layers the screens build on: JSON replies sent through LSApp's request queue, the
 * background list LSApp builds, FileUtil's unzip and ImageUtil's decoded size. The load helper
 * turns an asynchronous JsonRequest into a blocking call by parking the callback's result in a
 * one-element array that TestHost.waitFor polls. The background and compression tests change
 * default preferences and the storage folder, which other screens read.
 */
package com.quavenor.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.downjoy.android.base.data.DataCallback;
import com.downjoy.android.base.data.extra.JsonRequest;
import com.quavenor.lockscreen.data.Api;
import com.quavenor.lockscreen.data.FlowTO;
import com.quavenor.lockscreen.other.Constants;
import com.quavenor.lockscreen.util.ImageUtil;
import com.quavenor.lockscreen.util.FileUtil;
import com.quavenor.lockscreen.util.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the screens stand on: replies by their dataType, the background list, image decoding. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Before
	public void startServer() {
		TestHost.start();
	}

	/**
	 * Returns a one-element array holding either the parsed success value or the failure
	 * Throwable. A form string such as "a=1&b=" becomes POST params a=1 and b with an empty value,
	 * because the value is split with a limit of 2, which also keeps any later '=' inside the
	 * value.
	 */
	private Object[] load(String uri, String form) {
		// An array rather than a local variable, so the anonymous callback can write a result the
		// method reads; a null slot means no reply yet.
		final Object[] result = new Object[1];
		JsonRequest<Object> request = new JsonRequest<Object>(Uri.parse(uri), new DataCallback<Object>() {
			@Override
			public void onSuccess(Object t) {
				result[0] = t;
			}

			@Override
			public void onFailure(Throwable e) {
				result[0] = e;
			}
		});
		if (form != null) {
			for (String pair : form.split("&")) {
				request.addPostParam(pair.split("=")[0], pair.split("=", 2)[1]);
			}
		}
		// The callback runs later, so the wait below blocks until either the success or the
		// failure branch fills the slot.
		LSApp.getInstance().addRequest(request);
		TestHost.waitFor(() -> result[0] != null);
		return result;
	}

	@Test
	public void repliesAreHandedOnByTheirDataType() throws Exception {
		Object list = load(Api.getLatestUri(1, 2), null)[0];
		assertEquals(2, ((List<?>) list).size());
		assertTrue(((List<?>) list).get(0) instanceof FlowTO);
		// Different FlowTO objects from a two-item page and a one-item page must be equal, so
		// FlowTO equality compares values and both pages start at the same image.
		assertEquals(((List<?>) list).get(0), ((List<?>) load(Api.getLatestUri(1, 1), null)[0]).get(0));

		// A nanoTime suffix gives each run a user id the server has not seen.
		String user = "core" + System.nanoTime();
		Object message = load(Api.getAddUserUri(), "userId=" + user + "&phoneImei=1&userName=n&gender=f&icon=&credit=7")[0];
		assertEquals(0, ((List<?>) message).size());

		Object info = load(Api.getGetUserInfoUri(user).toString(), null)[0];
		assertEquals(7, ((JSONObject) info).getJSONObject("response").getInt("userCredits"));

		Object missing = load(Api.getGetUserInfoUri("nobody").toString(), null)[0];
		assertEquals(404, ((VolleyError) missing).networkResponse.statusCode);
	}

	@Test
	public void backgroundsLeaveOutHiddenAssetsAndAddSavedFiles() throws Exception {
		// Empties and recreates the storage folder so the only saved file is diy1.jpg.
		FileUtil.delFileTree(new File(Constants.BG_STORAGE_DIR));
		new File(Constants.BG_STORAGE_DIR).mkdirs();
		File saved = new File(Constants.BG_STORAGE_DIR, "diy1.jpg");
		new FileOutputStream(saved).close();
		LSApp.updateBgList();
		assertEquals(Constants.PREF_DEFAULT_BACKGROUND, LSApp.getBgList().get(0));
		assertTrue(LSApp.getBgList().contains(saved.getAbsolutePath()));

		// Naming the default background in PREF_USER_HIDE_BG_FILES, beside an unrelated entry "x"
		// before the ';', removes it and leaves only the saved file.
		PrefsUtil.getDefPrefs(RuntimeEnvironment.getApplication()).edit()
				.putString("PREF_USER_HIDE_BG_FILES", "x;" + Constants.PREF_DEFAULT_BACKGROUND).commit();
		LSApp.updateBgList();
		assertFalse(LSApp.getBgList().contains(Constants.PREF_DEFAULT_BACKGROUND));
		assertEquals(1, LSApp.getBgListSize());
	}

	@Test
	public void archivesUnpackUnderTheirOwnNames() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		File zip = new File(cache, "theme.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("背景/一.jpg"));
		out.write(1);
		out.close();
		FileUtil.upZipFile(zip, new File(cache, "主题").getPath());
		assertTrue(new File(cache, "主题/背景/一.jpg").exists());
	}

	@Test
	public void customCompressionIsTheSampleSizeElseTheScreenFits() {
		Bitmap fitted = ImageUtil.getBitmapWithImagePath(RuntimeEnvironment.getApplication(),
				Constants.PREF_DEFAULT_BACKGROUND, false);
		assertEquals(480, fitted.getWidth());
		Bitmap thumbnail = ImageUtil.getBitmapWithImagePath(RuntimeEnvironment.getApplication(),
				Constants.PREF_DEFAULT_BACKGROUND, true);
		assertEquals(120, thumbnail.getWidth());
		PrefsUtil.getDefPrefs(RuntimeEnvironment.getApplication()).edit()
				.putInt("PREF_USER_CUSTOM_COMPRESSION", 2).commit();
		Bitmap compressed = ImageUtil.getBitmapWithImagePath(RuntimeEnvironment.getApplication(),
				Constants.PREF_DEFAULT_BACKGROUND, false);
		assertEquals(240, compressed.getWidth());
	}
}
