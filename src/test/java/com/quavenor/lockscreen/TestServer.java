package com.quavenor.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import imagebase.ImageBaseServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in server of stubs/server once per JVM on a free loopback port and points the
 * app's Api at it; waits for the app's network replies.
 */
public class TestServer {

	public static synchronized void start() {
		if (System.getProperty("lockscreen.searcher.uri") != null) {
			return;
		}
		try {
			ImageBaseServer server = new ImageBaseServer(new File("stubs/server/catalogue")).start(0);
			String base = "http://127.0.0.1:" + server.getPort();
			System.setProperty("lockscreen.searcher.uri", base + "/imagebase-searcher/");
			System.setProperty("lockscreen.uc.uri", base + "/imagebase-uc/uc/");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper, its clock following, until the condition holds, for 15 seconds at most. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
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
			throw new RuntimeException(e);
		}
	}
}
