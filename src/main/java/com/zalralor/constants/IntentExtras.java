package com.zalralor.constants;

import com.zalralor.helpers.Strings;

public final class IntentExtras {
	
	public static final String ACTION_SOCIAL_SHARE		= "com.zalralor.devpackage.SOCIAL_SHARE";
		
	/**
	 * Prefixes an extra name with the application namespace, e.g. "id" becomes
	 * "com.zalralor.application.id". ACTION_SOCIAL_SHARE uses a different prefix.
	 */
	public static String get(String aExtra) {
		return Strings.build("com.zalralor.application.", aExtra);
	}
	
}
