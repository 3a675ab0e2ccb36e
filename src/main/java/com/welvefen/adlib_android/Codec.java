package com.welvefen.adlib_android;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The ad-server side of the package: asks the server for an ad and for an ad's configuration,
 * builds the request addresses, encrypts the stored fields and keeps the shared state (app key,
 * user agent, location). The server address, the DES key and the field names are hidden values
 * of this package: they stay blank here.
 */
public final class Codec {

	// hidden: the ad-server address and the DES key of the stored fields
	private static final String serverUrl = "";
	private static final String desKey = "";

	// hidden: the names of the request parameters
	private static final String PARAM_APP_KEY = "";
	private static final String PARAM_SLOT = "";
	private static final String PARAM_ACTION = "";
	private static final String PARAM_NETWORK = "";
	private static final String PARAM_AD = "";
	private static final String PARAM_DATA = "";

	// hidden: the names of the fields of the server's ad reply
	private static final String FIELD_ID = "";
	private static final String FIELD_TITLE = "";
	private static final String FIELD_TEXT = "";
	private static final String FIELD_URL = "";
	private static final String FIELD_TARGET_URL = "";
	private static final String FIELD_IMAGE_URL = "";
	private static final String FIELD_PACKAGE = "";
	private static final String FIELD_TYPE = "";
	private static final String FIELD_SECONDS = "";
	private static final String FIELD_LANDING_URL = "";
	private static final String FIELD_NAME = "";
	private static final String FIELD_AD_ID = "";

	private static Context appContext;
	private static String appKey;
	private static String userAgent;
	private static Object countryCode;
	private static Object userInfo;

	private Codec() {
	}

	/** Asks the server for an ad of the given slot; null when there is none. */
	static AdLauncher requestAdSlot(Context context, String slot, boolean encrypt) {
		appContext = context.getApplicationContext();
		HashMap params = new HashMap();
		params.put(PARAM_SLOT, slot);
		AdItem reply = httpGetConfig(context, buildRequestParams(context, 1, params, encrypt, 0, false));
		if (reply == null || !reply.has(FIELD_ID)) {
			return null;
		}
		AdLauncher ad = new AdLauncher(context);
		ad.setCacheId(numberOf(reply, FIELD_ID));
		ad.setPackageName(textOf(reply, FIELD_TITLE));
		ad.setSessionKey(textOf(reply, FIELD_TEXT));
		ad.setUrl(textOf(reply, FIELD_URL));
		ad.setTargetUrl(textOf(reply, FIELD_TARGET_URL));
		ad.setImageUrl(textOf(reply, FIELD_IMAGE_URL));
		ad.setTrackingCode(textOf(reply, FIELD_PACKAGE));
		ad.setAdType(numberOf(reply, FIELD_TYPE));
		ad.setShowSeconds(numberOf(reply, FIELD_SECONDS));
		ad.setLandingUrl(textOf(reply, FIELD_LANDING_URL));
		ad.setAdName(textOf(reply, FIELD_NAME));
		ad.setAdId(textOf(reply, FIELD_AD_ID));
		return ad;
	}

	/** The address the server offers for the given action, or null. */
	static String fetchAdSlot(int action) {
		String text = httpGet(buildRequestParams(appContext, action, new HashMap(), false, 0, false));
		return text == null ? null : text.trim();
	}

	/** GETs the address and reads the reply as a JSON object; null without network or on failure. */
	static AdItem httpGetConfig(Context context, String url) {
		if (context != null && getNetworkType(context) == 0) {
			return null;
		}
		String text = httpGet(url);
		if (text == null) {
			return null;
		}
		try {
			return new AdItem(text);
		} catch (AdException e) {
			return null;
		}
	}

	/** The request address of an action about the given ad. */
	static String buildAdParams(Context context, int action, AdItem ad, boolean encrypt, boolean unused) {
		HashMap params = new HashMap();
		params.put(PARAM_AD, ad.toString());
		return buildRequestParams(context, action, params, encrypt, 0, unused);
	}

	/**
	 * The request address of an action: the app key, the action, the network type and the given
	 * parameters; with encrypt, the whole query is sent as one encrypted parameter. (The last two
	 * arguments are 0 and false at every call of this package and change nothing.)
	 */
	static String buildRequestParams(Context context, int action, HashMap params, boolean encrypt,
			int unusedNumber, boolean unusedFlag) {
		StringBuilder query = new StringBuilder();
		appendParam(query, PARAM_APP_KEY, appKey);
		appendParam(query, PARAM_ACTION, String.valueOf(action));
		if (context != null) {
			appendParam(query, PARAM_NETWORK, String.valueOf(getNetworkType(context)));
		}
		for (Iterator it = params.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			appendParam(query, String.valueOf(key), String.valueOf(params.get(key)));
		}
		String q = query.toString();
		if (encrypt) {
			q = new StringBuilder().append(PARAM_DATA).append('=').append(URLEncoder.encode(encryptField(q))).toString();
		}
		return new StringBuilder(serverUrl).append('?').append(q).toString();
	}

	static String encryptField(String s) {
		return s == null ? null : DesCipher.encryptToHex(s, desKey);
	}

	static String decryptField(String s) {
		return s == null ? null : DesCipher.decryptHex(s, desKey);
	}

	/** 0 without a connection, 1 on wifi, 2 on a direct mobile connection, 3 behind the APN's proxy. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return android.net.Proxy.getDefaultHost() != null ? 3 : 2;
	}

	static String getUserAgent() {
		return userAgent;
	}

	static void setUserAgent(String agent) {
		userAgent = agent;
	}

	static Object getCountryCode() {
		return countryCode;
	}

	static Object getUserInfo() {
		return userInfo;
	}

	static void setLocation(Location location, String code) {
		userInfo = location;
		countryCode = code;
	}

	static Context getAppContext() {
		return appContext;
	}

	static void setAppKey(String key) {
		appKey = key;
	}

	/** The app key kept by setAppKey: the full-screen ad is asked for the same app. */
	static String getCachedDeviceId(Context context, boolean unused) {
		return appKey;
	}

	private static void appendParam(StringBuilder query, String name, String value) {
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(URLEncoder.encode(name)).append('=').append(URLEncoder.encode(value == null ? "" : value));
	}

	private static String textOf(AdItem reply, String field) {
		return reply.has(field) ? reply.getString(field) : null;
	}

	private static int numberOf(AdItem reply, String field) {
		try {
			return Integer.parseInt(textOf(reply, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String httpGet(String address) {
		HttpURLConnection cnn = null;
		try {
			cnn = (HttpURLConnection) new URL(address).openConnection();
			cnn.setConnectTimeout(20000);
			cnn.setReadTimeout(20000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(cnn.getInputStream()));
			StringBuilder text = new StringBuilder();
			for (String line; (line = reader.readLine()) != null;) {
				text.append(line).append('\n');
			}
			reader.close();
			return text.toString();
		} catch (Exception e) {
			AdLog.logInfo(e.toString());
			return null;
		} finally {
			if (cnn != null) {
				cnn.disconnect();
			}
		}
	}
}
