/*
 * Tells whether the device runs an Android release older than Honeycomb.
 */
package com.zalralor.helpers;

import android.os.Build;

public final class Versions {
	
	public static boolean preHoneycomb() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}
}
