/*
 * Builds a per-install config URL from the app id and a hashed device id, fetches a ConfigModel
 * from it and caches that model in the file "dynamic_config". A lazily created singleton holds the
 * ids: its constructor computes them, then registers the instance as an app-state observer. Each
 * return to the foreground fetches the model on a background task. If the result differs from the
 * cached model and the app is still in front, it overwrites the cache and offers to relaunch the
 * app. initConfigModel instead fetches and stores on the caller's thread.
 */
package com.zalralor.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalralor.exceptions.AppInitException;
import com.zalralor.helpers.App;
import com.zalralor.helpers.Debug;
import com.zalralor.helpers.FileSystemAccessor;
import com.zalralor.helpers.IAppStateObserver;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;

import java.math.BigInteger;
import java.security.SecureRandom;

import net.manageapps.app_62319.R;

public class ConfigHelper implements IAppStateObserver {
	
	public static final String TAG = ConfigHelper.class.getName();
	
	private static final String DS = "/";
	/**
	 * Null until get() succeeds, and again after nullify().
	 */
	private static ConfigHelper configHelper;
	
	/**
	 * The three fields start empty and are filled by initConfig, which runs before the instance is
	 * registered or returned, so a fetch always sees a built URL.
	 */
	private String deviceId = "";
	private String appId = "";
	private String configUrl = "";
	
	
	private ConfigHelper() throws AppInitException {
		initConfig();
		App.registerApplicationStateObserver(this);
	}
	
	/**
	 * Lazy and unsynchronized. If the constructor throws AppInitException, the error is logged,
	 * null is returned, and the next call tries again.
	 */
	public static ConfigHelper get() {
		if(configHelper == null) {
			try {
				configHelper = new ConfigHelper();
			} catch(AppInitException e) {
				Log.e(TAG, "Application Config Initialization Exception", e);
			}
		}
		return configHelper;
	}
	
	/**
	 * Drops the instance so the next get() rebuilds it. The old instance stops observing the app
	 * state, so it no longer fetches on each return to the foreground.
	 */
	public static void nullify() {
		// Only unregister when an instance exists, since get() may have left the field null.
		if(configHelper != null) {
			App.unregisterApplicationStateObserver(configHelper);
		}
		configHelper = null;
	}
	
	private void initConfig() {
		PreferenceManager prefMan = PreferenceManager.get();
		appId = App.get().getString(R.string.app_id);
		
		// for these app ids, fetch the actual appId from prefs
		if(appId.equals("1219") || appId.equals("10404"))
		{
			// For these two ids, the value stored in preferences under "moro_connect_appId"
			// replaces the resource id, and that value is what goes into the URL.
			appId	= prefMan.getString("moro_connect_appId");
		}
		
		TelephonyManager tm = (TelephonyManager)App.get().getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony id is preferred. When it is empty, the Android ID joined with appId is
		// hashed instead, so the fallback id differs for each app on the same device.
		String legacyDeviceId = tm.getDeviceId();
		
		if(!Utils.isEmpty(legacyDeviceId)) {
			deviceId = Strings.md5(legacyDeviceId, "SampleVendorApp");
		} else {
			String id = Settings.Secure.getString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID); 
			deviceId = Strings.md5( Strings.build(id, "_", appId), "SampleVendorApp");
		}
		
		if(Debug.RANDOM_DEVICE_ID) {
			// Debug mode replaces the id with a random 130-bit number in base 32, so each new
			// instance, including one after nullify(), gets a different id.
			deviceId = new BigInteger(130, new SecureRandom()).toString(32);
		}
		// Only the hashed id goes into the URL, never the raw hardware id.
		configUrl = Strings.build(R.string.base_url, R.string.dynamic_config_url, DS, appId, DS, deviceId);
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public String getAppId() {
		return appId;
	}
	
	/**
	 * A failed fetch is only logged and leaves the cached file as it was.
	 */
	public void initConfigModel() {
		try {
			ConfigModel configModel = new ConfigModel(configUrl);
			FileSystemAccessor.get().putObjectToFile("dynamic_config", configModel);
		} catch(AppInitException e) {
			Log.e(TAG, "error fetching fresh tabs data");
		}	
	}

	@Override
	public void handleApplicationsStateChange(boolean appInBackground) {
		Log.i(TAG, "handleApplicationsStateChange() refresh config data when coming back from background: " + appInBackground);
		// Only the move to the foreground triggers a fetch; going to the background just logs.
		if(!appInBackground) {
			try {
				final Context context = App.get();
				if(context != null) {
					Log.i(TAG, "retreive fresh configModel data");
					// The fetch runs off the main thread, and onPostExecute runs back on it to
					// touch the cache and show the dialog.
					new AsyncTask<String, ConfigModel, ConfigModel>(){
						@Override
						protected ConfigModel doInBackground(String... params) {
							ConfigModel model = null;
							try {
								// A failed fetch returns null, which onPostExecute ignores.
								model = new ConfigModel(params[0]);
							} catch(AppInitException e) {
								Log.e(TAG, "", e);
							}	
							return model;
						}
						
						@Override
						protected void onPostExecute(ConfigModel configModel) {
							if(configModel != null) {
								ConfigModel currentConfigModel = (ConfigModel) FileSystemAccessor.get().getReadFileToObject("dynamic_config");
								// With no cached model yet, the fresh one is neither stored nor
								// announced; initConfigModel is what writes the first copy.
								if(currentConfigModel != null) {
									if(!configModel.equals(currentConfigModel)) {
										// The app may have gone to the background during the
										// fetch. In that case the new model is dropped and the old
										// cache stays.
										if(!App.isApplicationInBackground()) {
											// The cache is written before the dialog, so the new
											// model is kept even when the user declines the
											// reload.
											FileSystemAccessor.get().putObjectToFile("dynamic_config", configModel);
											new AlertDialog.Builder(context)
											.setIcon(R.drawable.icon)
											.setTitle(context.getString(R.string.reload_content_title))
											.setMessage(context.getString(R.string.reload_content_message))
											.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,	int whichButton) {
													Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
													// CLEAR_TOP removes the activities above the
													// launcher activity, so the app restarts from its
													// entry screen and reads the new config.
													intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													context.startActivity(intent);
								
												}
											})
											.setNegativeButton(R.string.no_thanks, 
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog,	int whichButton) {
															dialog.dismiss();
														}
													}).create().show();
										}
									}
								}
							}
						}
					}.execute(configUrl);
				}
			} catch(Exception e) {
				// Catches anything thrown while creating or starting the task, so a failed refresh
				// cannot crash the state callback.
				Log.e(TAG, "Exception retrieving configuration remotely", e);
			}
		}
	}
}
