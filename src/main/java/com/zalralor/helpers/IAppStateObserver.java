package com.zalralor.helpers;

/**
 * Told true when the app goes to the background and false when it returns.
 */
public interface IAppStateObserver {
	
	void handleApplicationsStateChange(boolean appInBackground);
}
