/*
 * Static helpers for empty and numeric strings and for the screen size and density of the running
 * app, which must already have been created.
 */
package com.zalralor.helpers;

import android.util.DisplayMetrics;

public final class Utils {
	
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
	
	public static boolean isNumeric(String value) {
		// Only ASCII digits match, so "-1" and "1.5" are false.
		return !isEmpty(value) && value.matches("\\d+");
	}
	
	public static int getDeviceWidth() {
		return metrics().widthPixels;
	}
	
	public static int getDeviceHeight() {
		return metrics().heightPixels;
	}
	
	/**
	 * Density-independent pixels to pixels on this device.
	 */
	public static int dips(int dips) {
		// Rounds to the nearest pixel: 3 dips at density 1.5 give 4.5 + 0.5, so 5 px.
		return (int) (dips * metrics().density + 0.5F);
	}
	
	private static DisplayMetrics metrics() {
		return App.get().getResources().getDisplayMetrics();
	}
}
