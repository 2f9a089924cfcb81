package com.quavenor.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import imagebase.ImageBaseServer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Starts the stand-in server of stubs/server that the build points the app's Api at; waits for
 * the app's network replies; finds views; asks the server itself.
 */
public class TestHost {

	static ImageBaseServer server;

	/** Starts the server on the port of lockscreen.searcher.uri, which the build sets for the app. */
	public static synchronized void start() {
		// Repeat calls do nothing; the server is never stopped and lives as long as the JVM.
		if (server != null) {
			return;
		}
		try {
			// A missing property or a URI with no port fails here, wrapped in a RuntimeException.
			int port = Uri.parse(System.getProperty("lockscreen.searcher.uri")).getPort();
			// The catalogue path is relative to the working directory.
			server = new ImageBaseServer(new File("stubs/server/catalogue")).start(port);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper, its clock following, until the condition holds, for 15 seconds at most. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Moves the looper clock 20 ms and runs what is due; the sleep below gives other
				// threads real time. A condition already true still costs one step.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			// Exceptions from the condition, and an interrupted sleep, come out unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Depth first, a view before its children, children in index order; find takes the first in
	 * this order.
	 */
	public static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	public static <T extends View> T find(Activity activity, Class<T> type) {
		List<T> all = findAll(activity.getWindow().getDecorView(), type);
		return all.isEmpty() ? null : all.get(0);
	}

	/** The visible TextView (or Button) showing exactly this text. */
	public static TextView text(Activity activity, String text) {
		for (TextView v : findAll(activity.getWindow().getDecorView(), TextView.class)) {
			// The whole text must match exactly; the first such view in tree order wins.
			if (text.equals(v.getText().toString())) {
				return v;
			}
		}
		return null;
	}

	/** A JSON reply of the stand-in server, e.g. get("imagebase-searcher/image/newest/0/25.do"). */
	public static JSONObject get(String path) throws Exception {
		return post(path, null);
	}

	/** Posts a form to the stand-in server (none: a GET); its JSON reply. */
	public static JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("lockscreen.searcher.uri")
				.replace("imagebase-searcher/", path)).openConnection();
		if (form != null) {
			// Writing a body turns the request into a POST; a status of 400 or more makes
			// getInputStream throw.
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** The first view under root whose image or background was made from one of these drawables. */
	public static View withDrawable(View root, int... resIds) {
		for (View v : findAll(root, View.class)) {
			for (int id : resIds) {
				// For each view, every id is tried in turn, background first; the first matching
				// view in tree order wins.
				if (madeFrom(v.getBackground(), id)
						|| v instanceof ImageView && madeFrom(((ImageView) v).getDrawable(), id)) {
					return v;
				}
			}
		}
		return null;
	}

	private static boolean madeFrom(Drawable d, int resId) {
		return d != null && shadowOf(d).getCreatedFromResId() == resId;
	}
}
