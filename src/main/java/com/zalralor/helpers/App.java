/*
 * Tracks whether the app is in the foreground by counting the activities between onStart and
 * onStop, and tells registered observers about each switch. The instance is kept in a static field
 * when it is created, so the static methods only work after onCreate has run.
 */
package com.zalralor.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The running application. It counts its started activities: with none started it is in the
 * background, and each change between background and foreground is told to the observers.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
	
	private static App app;
	
	private final List<IAppStateObserver> observers = new ArrayList<IAppStateObserver>();
	private int startedActivities;
	
	public static App get() {
		return app;
	}
	
	public static void registerApplicationStateObserver(IAppStateObserver observer) {
		app.observers.add(observer);
	}
	
	public static void unregisterApplicationStateObserver(IAppStateObserver observer) {
		app.observers.remove(observer);
	}
	
	public static boolean isApplicationInBackground() {
		return app.startedActivities == 0;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		registerActivityLifecycleCallbacks(this);
	}
	
	@Override
	public void onActivityStarted(Activity activity) {
		// Only the move from 0 to 1 notifies. Moving from activity A to B starts B before A stops,
		// so the count goes 1, 2, 1 and no switch is reported.
		if(startedActivities++ == 0) {
			notifyObservers(false);
		}
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
		if(--startedActivities == 0) {
			notifyObservers(true);
		}
	}
	
	private void notifyObservers(boolean inBackground) {
		// A copy is iterated so that an observer may unregister itself during the callback.
		for(IAppStateObserver observer : new ArrayList<IAppStateObserver>(observers)) {
			observer.handleApplicationsStateChange(inBackground);
		}
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
	
	@Override
	public void onActivityResumed(Activity activity) {}
	
	@Override
	public void onActivityPaused(Activity activity) {}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
	
	@Override
	public void onActivityDestroyed(Activity activity) {}
}
