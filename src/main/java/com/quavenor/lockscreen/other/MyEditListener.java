/*
 * Input filter that strips line breaks from typed or pasted text so a tag stays on one line.
 * Returning null keeps input that has no line breaks unchanged.
 */
package com.quavenor.lockscreen.other;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 标签输入框的过滤器: 去掉换行, 标签只有一行
 */
public class MyEditListener implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String s = source.subSequence(start, end).toString();
		if (s.indexOf('\n') < 0 && s.indexOf('\r') < 0) {
			return null;
		}
		return s.replace("\n", "").replace("\r", "");
	}
}
