package com.quavenor.lockscreen.util;

public class StringUtil {

	/**
	 * Appends added to joined with the separator between them; an empty joined gives added alone.
	 */
	public static String joinStringWithSeparate(String joined, String added, String separator) {
		// For example, ("a", "b", ";") gives "a;b", and (null, "b", ";") gives "b".
		if (joined == null || joined.length() == 0) {
			return added;
		}
		return joined + separator + added;
	}
}
