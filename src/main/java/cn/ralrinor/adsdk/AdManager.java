/*
 * Keeps the ad SDK's settings in static fields shared across the SDK and starts the ad activity.
 * init must run first: it saves the caller's values to the "ADUU_PREFS" preferences, fills the
 * static fields, and passes them on to AdSdkHelper. ShowAd then starts a RunnableOpenAdActivity
 * thread. AdSpotActivity reads adData for its SHOWAD action and clears adShowing when that
 * activity is destroyed.
 */
package cn.ralrinor.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AdManager {
	/**
	 * Read by AdSpotActivity when its action is SHOWAD; set back to null if starting the launch
	 * thread throws.
	 */
	static AdInfo adData = null;
	static int interval;
	static int spotTime;
	static int changeMode; 
	static int channelId;
	static boolean testMode; 
	static String appId;
	static String appSecret;
	/**
	 * ShowAd launches nothing while this is true; AdSpotActivity.onDestroy sets it false for
	 * SHOWAD when a listener is registered.
	 */
	public static boolean adShowing = false;
	static AdActivityListener activityListener;
	
	/**
	 * The listener is stored even when an ad is already showing, so the next finish notifies the
	 * most recent caller's listener.
	 */
	public static void ShowAd(final Activity currentActivity,AdActivityListener listener){
		activityListener = listener;
		try {
			if (!adShowing) {
				new Thread(new RunnableOpenAdActivity(currentActivity, activityListener)).start();
			}
		} catch (Exception e) {
			adData = null;
		}
	}
	public static String getAppId() {
		return appId;
	}
	public static void setInterval(int interval) {
		AdManager.interval = interval;
	}
	public static void setAppId(String appId) {
		AdManager.appId = appId;
	}
	public static void setTestMode(boolean testMode) {
		AdManager.testMode = testMode;
	}
	public static String getAppSecret() {
		return appSecret;
	}
	public static void setSpotTime(int spotTime) {
		AdManager.spotTime = spotTime;
	}
	public static void setAppSecret(String appSecret) {
		AdManager.appSecret = appSecret;
	}
	public static int getInterval() {
		return interval;
	}
	public static void setChangeMode(int changeMode) {
		AdManager.changeMode = changeMode;
	}
	public static int getSpotTime() {
		return spotTime;
	}
	public static void setChannelId(int channelId) {
		AdManager.channelId = channelId;
	}
	public static int getChangeMode() {
		return changeMode;
	}
	public static int getChannelId() {
		return channelId;
	}
	public static boolean isTestMode() {
		return testMode;
	}
	
	public static void init(Context context, String appid, String appsec,
			int interval, int spottime, int changemode, int channelid,
			boolean istestmode) {
		SharedPreferences.Editor prefsEditor = context
				.getSharedPreferences("ADUU_PREFS", Context.MODE_PRIVATE)
				.edit();
		prefsEditor.putString("appid", appid).putString("appsec", appsec);
		prefsEditor.putInt("interval", interval);
		prefsEditor.putInt("spottime", spottime);
		// Change mode and channel id are stored as strings while interval and spot time are ints,
		// e.g. channel 12 is saved as "12".
		prefsEditor.putString("changemode", String.valueOf(changemode));
		prefsEditor.putString("channelid", String.valueOf(channelid));
		prefsEditor.putBoolean("istestmode", istestmode);
		prefsEditor.commit();
		AdManager.appId = appid;
		AdManager.appSecret = appsec;
		AdManager.changeMode = changemode;
		AdManager.channelId = channelid;
		AdManager.interval = interval;
		AdManager.spotTime = spottime;
		AdManager.testMode = istestmode;
		// Test mode replaces id and secret only after they were committed, so the preferences keep
		// the caller's real values while the SDK uses the debug pair.
		if (isTestMode()) {
			AdManager.appId = "debug00001";
			AdManager.appSecret = "debugdebug";
		}
		AdSdkHelper.setAppId(AdManager.getAppId());
		AdSdkHelper.setAppSec(AdManager.getAppSecret());
		// Appending "" turns the int into the string form AdSdkHelper takes.
		AdSdkHelper.setChannelId(getChannelId()+"");
		AdSdkHelper.setSpotTime(getSpotTime());
		AdSdkHelper.setInterval(getInterval());
		AdSdkHelper.setChangeMode(getChangeMode()+"");
	}
}
