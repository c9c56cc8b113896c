/*
 * Typed getters and setters over one private SharedPreferences file named by prefsName. The file
 * holds the device id written by DeviceInfo, location, font scale, pause time, legal page
 * addresses, alert and error flags, an image base address and a storage permission flag. Each
 * method opens the file through the given Context and uses one fixed key, except getStringPref and
 * getIntPref, which take the key from the caller. Setters use apply, so the in-memory value
 * changes at once and the disk write happens in the background. Getters return a fixed default
 * when a key is absent.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.Config;

public class ProfilePrefs {
	/**
	 * prefsName is public and mutable. Changing it sends all later reads and writes to another
	 * file, and values in the old file are no longer reached.
	 */
	public static String prefsName = "profile";

	public static String getDeviceId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// An empty string, not null, means no id has been saved yet; DeviceInfo.getCachedDeviceId
		// tests for that emptiness.
		return sp.getString("KEY_DEVICE_ID", "");
	}

	public static void setDeviceId(Context context, String deviceId) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("KEY_DEVICE_ID", deviceId);
		editor.apply();
	}

	public static void setLocationLat(Context context, String lat) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("KEY_LOCATION_LAT", lat);
		editor.apply();
	}

	public static void setLocationLon(Context context, String lon) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("KEY_LOCATION_LON", lon);
		editor.apply();
	}

	public static void setFontScale(Context context, float scale) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The scale is stored as a float. Until it is set, getFontScale returns 1.0, meaning no
		// scaling.
		editor.putFloat("KEY_FONTSIZE_SCALEDDENSITY", scale);
		editor.apply();
	}

	public static Float getFontScale(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// The primitive float is boxed into Float on return, so the result is never null.
		return sp.getFloat("KEY_FONTSIZE_SCALEDDENSITY", 1.0f);
	}

	public static void setActivityPauseTime(Context context, String pauseTime) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("activity_pause_time", pauseTime);
		editor.apply();
	}

	public static String getActivityPauseTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// When no pause time has been saved, a fixed timestamp string in yyyy-MM-dd HH:mm:ss
		// layout is returned rather than null or empty.
		return sp
				.getString("activity_pause_time", "2016-01-01 00:00:00");
	}

	// 气象 start
	public static void setShouhuDay(Context context, String day) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("KEY_SHOUHU_DAY", day);
		editor.apply();
	}

	public static String getUserAgreementUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// Each legal-page getter returns a built-in default address until the matching setter
		// below has stored one under the same key.
		return sp.getString("KEY_USER_AGREEMENT_URL", "http://wx.weather-app.example/about/weather/1.html");
	}

	public static String getPrivacyPolicyUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getString("KEY_PRIVACY_POLICY_URL", "http://wx.weather-app.example/about/weather/2.html");
	}

	public static String getAboutUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getString("KEY_ABOUT_URL", "http://wx.weather-app.example/about/weather/3.html");
	}

	public static void setAboutUrl(Context context, String data) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("KEY_ABOUT_URL", data);
		editor.apply();
	}

	public static void setPrivacyPolicyUrl(Context context, String data) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("KEY_PRIVACY_POLICY_URL", data);
		editor.apply();
	}

	public static void setUserAgreementUrl(Context context, String data) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("KEY_USER_AGREEMENT_URL", data);
		editor.apply();
	}

	/**
	 * 是否已显示隐私弹窗
	 * @param context
	 * @param showAlert
	 */
	public static void setPrivateAlertShown(Context context, boolean showAlert) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The flag reads false until set, so hasShownPrivateAlert reports false on a fresh install
		// or after app data is cleared.
		editor.putBoolean("KEY_HAS_SHOW_PRIVATE_ALERT_WEATHER", showAlert);
		editor.apply();
	}

	/**
	 * 网络请求是否异常
	 * @param context
	 * @param isHasHttpError
	 */
	public static void setHttpError(Context context,boolean isHasHttpError){
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// setHttpError and hasHttpError share KEY_HAS_HTTP_ERROR. The flag persists across
		// launches until it is set to false again.
		editor.putBoolean("KEY_HAS_HTTP_ERROR", isHasHttpError);
		editor.apply();
	}

	public static boolean hasHttpError(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getBoolean("KEY_HAS_HTTP_ERROR", false);
	}

	public static boolean hasShownPrivateAlert(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getBoolean("KEY_HAS_SHOW_PRIVATE_ALERT_WEATHER", false);
	}

	public static String getStringPref(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// This is generic access by key; a missing key gives an empty string.
		return sp.getString(key, "");
	}

	public static int getIntPref(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// A missing key gives 0. A key stored as another type makes getInt throw
		// ClassCastException.
		return sp.getInt(key, 0);
	}

	public static String getImageUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// Config.imageBaseUrl is the default when no imageurl value has been stored.
		return sp.getString("imageurl", Config.imageBaseUrl);
	}

	public static Boolean getSorgagePermission(Context context){
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getBoolean("KEY_SORGAGE_PERMISSION",false);
	}

	public static void setSorgagePermission(Context context,Boolean granted){
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The Boolean argument is unboxed for putBoolean, so null throws NullPointerException.
		// getSorgagePermission reads false until this is called.
		editor.putBoolean("KEY_SORGAGE_PERMISSION", granted);
		editor.apply();
	}

}
