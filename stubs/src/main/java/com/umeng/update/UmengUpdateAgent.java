/* Stand-in for the Umeng update service: it never finds an update. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/**
	 * Empty; Umeng's agent asks its server for updates.
	 */
	public static void update(Context context) {
	}
}
