/*
 * Holds the global debug switch and the action names used for listing, adding and removing.
 */
package com.zalralor.constants;

public class Consts {

	public static final boolean DEBUG 				= false;
	
	public static final String ACTION_LIST			= "index";
	public static final String ACTION_ADD			= "add";
	public static final String ACTION_DELETE		= "remove"; 
}
