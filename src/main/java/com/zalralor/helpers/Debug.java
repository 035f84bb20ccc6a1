package com.zalralor.helpers;

/**
 * Debug switches, each a constant; false is the normal setting.
 */
public final class Debug {
	
	/**
	 * Gives a fresh random device id on every config initialisation.
	 */
	public static final boolean RANDOM_DEVICE_ID	= false;
}
