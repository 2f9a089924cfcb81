/*
 * Formats durations and byte counts as short display strings. Also tests whether the screen size
 * stored in LSApp's static fields matches a given resolution in either orientation. The Context
 * arguments of the resolution checks are never read.
 */
package com.quavenor.lockscreen.util;

import android.content.Context;

import com.quavenor.lockscreen.LSApp;

import java.text.NumberFormat;

public class UiUtil {
	
	/**
	 * itemTime is in seconds, and integer division picks the largest whole unit: 7199 gives 1
	 * hour, 3599 gives 59 minutes, 45 gives 45 seconds. Zero and negative values fall to the
	 * seconds branch.
	 */
	public static String getRemainingTimeStr(long itemTime) {
        StringBuilder sb = new StringBuilder("剩");
        if (itemTime / 3600 >= 1) {
            sb.append(itemTime / 3600).append("小时");
        } else if (itemTime / 60 >= 1) {
            sb.append(itemTime / 60).append("分钟");
        } else {
            sb.append(itemTime).append("秒");
        }
        return sb.toString();
    }
	
	public static String getFileSizeString(long size) {
		StringBuilder sb = new StringBuilder();
		// Grouping and decimal separators follow the default locale.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		// Integer division chooses the unit, so only sizes of at least 1048576 bytes use M:
		// 1572864 gives "1.50M", and 512 gives "0.50K".
		if (size / (1024 * 1024) >= 1) {
			sb.append(nf.format((size / (1024 * 1024f)))).append("M");
		} else {
			sb.append(nf.format(size / 1024f)).append("K");
		}
		return sb.toString();
	}
	
	public static boolean is800x600(Context context) {
		// True in portrait or landscape, since both width/height orders are accepted.
		return (LSApp.screen_height == 600 && LSApp.screen_width == 800) || (LSApp.screen_height == 800 && LSApp.screen_width == 600);
	}
	
	public static boolean is320x240(Context context) {
		return (LSApp.screen_height == 320 && LSApp.screen_width == 240) || (LSApp.screen_height == 240 && LSApp.screen_width == 320);
	}
	
	public static boolean is480x320(Context context) {
		return (LSApp.screen_height == 480 && LSApp.screen_width == 320) || (LSApp.screen_height == 320 && LSApp.screen_width == 480);
	}
	
	public static boolean is1280x800(Context context) {
		return (LSApp.screen_height == 1280 && LSApp.screen_width == 800) || (LSApp.screen_height == 800 && LSApp.screen_width == 1280);
	}
	
	public static boolean is1080x1920(Context context) {
		return (LSApp.screen_height == 1920 && LSApp.screen_width == 1080) || (LSApp.screen_height == 1080 && LSApp.screen_width == 1920);
	}
	
	public static boolean is320x280(Context context) {
		return (LSApp.screen_height == 320 && LSApp.screen_width == 280) || (LSApp.screen_height == 280 && LSApp.screen_width == 320);
	}
	
	public static boolean is960x540(Context context) {
		return (LSApp.screen_height == 960 && LSApp.screen_width == 540) || (LSApp.screen_height == 540 && LSApp.screen_width == 960);
	}
	
	public static boolean is960x640(Context context) {
		return (LSApp.screen_height == 960 && LSApp.screen_width == 640) || (LSApp.screen_height == 640 && LSApp.screen_width == 960);
	}

	public static boolean is1232x800(Context context) {
		return (LSApp.screen_height == 1232 && LSApp.screen_width == 800) || (LSApp.screen_height == 800 && LSApp.screen_width == 1232);
	}

}
