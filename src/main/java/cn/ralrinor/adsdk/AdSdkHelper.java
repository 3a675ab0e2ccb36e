/*
 * Static helpers for an ad client. They read the app's ID, secret, channel and timing settings
 * from manifest meta-data or the "ADUU_PREFS" preferences, register the device to obtain a uuid,
 * and build signed GET requests whose JSON replies count as successful only when field "c" is "0".
 * Requests go through httpGet, which opens connections with openConnection so that a carrier WAP
 * proxy is used on matching mobile APNs. Ad replies become AdInfo objects in parseAdJson, and
 * loadAdImages then fills their bitmaps from BitmapCache, the cache directory or the network, in
 * that order. Download, install and launch helpers track partial files through the shared
 * downloadingFiles map and the "downloadinfo" preferences, and many methods report failure as
 * null, false or a default value rather than throwing.
 */
package cn.ralrinor.adsdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdSdkHelper {

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel; at density 1.5, 33 dip gives 49.5
	 * + 0.5 = 50.
	 */
	public static int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Inverse of dipToPx with the same rounding; at density 1.5, 100 px gives 66.67 + 0.5,
	 * truncated to 67.
	 */
	public static int pxToDip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * requestAd sends this value as the requested ad width.
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();

		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();

		int screenHeight = dm.heightPixels;
		return screenHeight;
	}

	/**
	 * Joins width and height with "S", so a 480 by 800 screen gives "480S800"; registerDevice
	 * sends it as "&s=", and requestAd builds the same form itself.
	 */
	public static String getScreenSize(Context context) {

		String screensize = null;

		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		screensize = String.valueOf(screenWidth) + "S"
				+ String.valueOf(screenHeight);

		return screensize;
	}

	/**
	 * Builds a multi-line, human-readable report with one metric per line: pixel size, logical
	 * density and the x and y dots per inch.
	 */
	public static String getDisplayInfo(Context context) {

		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;

		String value = "";
		value += "The absolute width:" + String.valueOf(screenWidth)
				+ "pixels\n";
		value += "The absolute heightin:" + String.valueOf(screenHeight)
				+ "pixels\n";
		value += "The logical density of the display.:"
				+ String.valueOf(density) + "\n";
		value += "X dimension :" + String.valueOf(xdpi)
				+ "pixels per inch\n";
		value += "Y dimension :" + String.valueOf(ydpi)
				+ "pixels per inch\n";
		return value;
	}

	/**
	 * Rounds the raw ratio up: values up to 8 go to the next power of two and larger ones to the
	 * next multiple of 8. For example 3 gives 4, 5 gives 8, 13 gives 16 and 100 gives (100 + 7) /
	 * 8 * 8 = 104. A raw value of 0 or less comes back as 1.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int computeSampleSize = computeSampleSize(options, reqWidth, reqHeight);
		if (computeSampleSize <= 8) {
			int roundedSampleSize = 1;
			while (roundedSampleSize < computeSampleSize) {
				roundedSampleSize <<= 1;
			}
			return roundedSampleSize;
		}
		return (computeSampleSize + 7) / 8 * 8;
	}

	/**
	 * Works from options.outWidth and outHeight, so its result depends on whether options has
	 * already been filled by a bounds decode. A value of -1 means "not given" for either request
	 * argument.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final double width = options.outWidth;
		final double height = options.outHeight;

		// reqHeight divides the image area, and the result is the side of a square holding that
		// share. For example 400x200 with 8 gives ceil(sqrt(80000 / 8)) = 100.
		int heightRatio = (reqHeight == -1) ? 1 : (int) Math
				.ceil(Math.sqrt(width * height / reqHeight));
		// A reqWidth of -1 yields 128. Otherwise this counts how many times reqWidth fits into the
		// shorter side, e.g. 400x200 with 50 gives min(8, 4) = 4.
		final int widthRatio = (reqWidth == -1) ? 128 : (int) Math.min(
				Math.floor(width / reqWidth), Math.floor(height / reqWidth));

		// When reqWidth is given, the larger of the two ratios is returned. When both inputs are
		// -1 the result is 1. When only reqWidth is -1, as in loadBitmapFromFile and fetchBitmap,
		// the height ratio stands.
		if (widthRatio >= heightRatio) {
			if (reqHeight == -1 && reqWidth == -1) {
				heightRatio = 1;
			} else if (reqWidth != -1) {
				heightRatio = widthRatio;
			}
		}
		return heightRatio;
	}

	/**
	 * Process-wide cached settings. The getters fill them lazily and the setters overwrite them
	 * directly, so a setter value is used without consulting meta-data or preferences.
	 */
	private static String appId;
	private static String appSec;
	private static String changeMode;
	private static String channelId;
	/**
	 * 0 means "not loaded yet": getSpotTime and getInterval read meta-data only while their field
	 * is 0.
	 */
	private static int spotTime;
	/**
	 * Cached copy of the "uuid" preference. saveUuid writes only the preference, so a new value
	 * reaches this field on the next getUuid call only while the field is still null or empty.
	 */
	private static String uuid;
	private static int interval;

	/**
	 * HTTP proxies on port 80. openConnection uses the first for the cmwap, uniwap and 3gwap APNs
	 * and the second for ctwap.
	 */
	private static final Proxy wapProxy = new Proxy(Proxy.Type.HTTP,
			new InetSocketAddress("10.0.0.172", 80));
	private static final Proxy ctwapProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));

	/**
	 * Uses a 40 s connect timeout and a 60 s read timeout; httpGet and fetchBitmap both connect
	 * through this.
	 */
	public static HttpURLConnection openDefaultConnection(Context context,
			String url) {
		return openConnection(context, url, 40000, 60000);
	}

	// Picks the carrier WAP proxy from the APN name when only mobile data is available
	public static HttpURLConnection openConnection(Context context,
			String url, int ConnectionTimeout, int SocketTimeout) {
		HttpURLConnection conn = null;

		try {
			URL uri = new URL(url);
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mobileNetInfo = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Wi-Fi is checked first, so when both networks are up the mobile APN and its proxy
			// are ignored. If neither is available, conn stays null and null is returned.
			if (wifiNetInfo != null && wifiNetInfo.isAvailable()) {

				AdLog.logInfo("", "WIFI is available");
				conn = (HttpURLConnection) uri.openConnection();
			} else if (mobileNetInfo != null && mobileNetInfo.isAvailable()) {
				String inf = mobileNetInfo.getExtraInfo();

				// The APN name comes from getExtraInfo and may be null. Lowercasing it lets names
				// such as "CMWAP" match the prefix checks below.
				if (inf != null) {
					inf = inf.toLowerCase();
				} else {
					inf = "";
				}
				AdLog.logInfo("current APN", inf);

				if (inf.startsWith("cmwap") || inf.startsWith("uniwap")
						|| inf.startsWith("3gwap")) {
					conn = (HttpURLConnection) uri.openConnection(wapProxy);

				} else if (inf.startsWith("ctwap")) {
					conn = (HttpURLConnection) uri.openConnection(ctwapProxy);
				} else {
					conn = (HttpURLConnection) uri.openConnection();
				}
			}

			if (conn == null) {
				AdLog.logWarn("getHttpURLConnection", "conn is null");
			} else {
				conn.setConnectTimeout(ConnectionTimeout);
				conn.setReadTimeout(SocketTimeout);
			}

		} catch (Exception e) {
		}
		// Any exception, including a malformed URL, is swallowed, so callers must expect null.
		// httpGet checks for it, while fetchBitmap lets its own catch absorb the resulting
		// exception.
		return conn;
	}

	// MD5 digest written out with a custom digit table
	public static String md5(final String s) {
		// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
		// that charset.
		byte[] input = s.getBytes();
		char[] hexDigits = { 'c', 'f', '9', 'b', '4', 'a', '6', '5', '8', '3',
				'7', 'd', 'e', 'a', '0', '1' };
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input);
			byte messageDigest[] = digest.digest();

			char[] hexChars = new char[32];
			int k = 0;
			// Each of the 16 digest bytes becomes two characters, high nibble first, by indexing
			// hexDigits. A byte 0xA3 yields hexDigits[10] then hexDigits[3]. The shift runs on the
			// sign-extended int, and & 0xf keeps only the high nibble.
			for (int i = 0; i < 16; i++) {
				byte b = messageDigest[i];
				hexChars[k++] = hexDigits[b >>> 4 & 0xf];
				hexChars[k++] = hexDigits[b & 0xf];
			}
			return new String(hexChars);

		} catch (NoSuchAlgorithmException e) {
		}
		// Reached only when no MD5 implementation is available.
		return null;
	}

	/**
	 * Meta-data is read only while the field is null. getMetaData returns "" rather than null for
	 * a missing key, so after that an empty value re-reads the "appid" preference on every call.
	 * The result is "" when neither source has a value.
	 */
	public static String getAppId(Context context) {
		if (appId == null)
			appId = getMetaData(context, "ADUU_SDK_APP_ID");
		if (appId == null || appId.length() == 0) {
			appId = context.getSharedPreferences("ADUU_PREFS",
					Context.MODE_PRIVATE).getString("appid", "");
		}
		return appId;
	}

	/**
	 * Replaces the cached value; passing null makes the next getAppId repeat the meta-data lookup.
	 */
	public static void setAppId(String appId) {
		AdSdkHelper.appId = appId;
	}

	/**
	 * Follows the same lookup order as getAppId, with meta-data key "ADUU_SDK_APP_SEC" and
	 * preference "appsec".
	 */
	public static String getAppSec(Context context) {
		if (appSec == null)
			appSec = getMetaData(context, "ADUU_SDK_APP_SEC");
		if (appSec == null || appSec.length() == 0) {
			appSec = context.getSharedPreferences("ADUU_PREFS",
					Context.MODE_PRIVATE).getString("appsec", "");
		}
		return appSec;
	}

	public static void setAppSec(String appSec) {
		AdSdkHelper.appSec = appSec;
	}

	/**
	 * Follows the same lookup order as getAppId, with preference "channelid" as the fallback.
	 */
	public static String getChannelId(Context context) {
		if (channelId == null)
			channelId = getMetaData(context, "ADUU_SDK_APP_CHANEL");
		if (channelId == null || channelId.length() == 0) {
			channelId = context.getSharedPreferences("ADUU_PREFS",
					Context.MODE_PRIVATE).getString("channelid", "");
		}
		return channelId;
	}

	public static void setChannelId(String channelId) {
		AdSdkHelper.channelId = channelId;
	}

	/**
	 * Meta-data is parsed only while the cache is 0, and the value is then clamped to 5..60, so 90
	 * becomes 60 and 3 becomes 5. A missing or non-numeric value makes parseInt throw, so 5 is
	 * returned and the cache stays 0 for a retry on the next call. There is no preference
	 * fallback.
	 */
	public static int getSpotTime(Context context) {
		int spotTime = 5;
		try {
			if (AdSdkHelper.spotTime == 0)
				AdSdkHelper.spotTime = Integer.parseInt(getMetaData(context,
						"ADUU_SDK_SPOT_TM"));
			if (AdSdkHelper.spotTime <= 5)
				AdSdkHelper.spotTime = 5;
			if (AdSdkHelper.spotTime >= 60)
				AdSdkHelper.spotTime = 60;
			spotTime = AdSdkHelper.spotTime;
		} catch (Exception e) {
		}
		return spotTime;
	}

	public static void setSpotTime(int spotTime) {
		AdSdkHelper.spotTime = spotTime;
	}

	/**
	 * -9 passes through unchanged, any other value up to 20 becomes 20, and larger values stay, so
	 * 15 gives 20 and 45 gives 45. There is no upper bound. A missing or non-numeric meta-data
	 * value returns 30 and leaves the cache at 0.
	 */
	public static int getInterval(Context context) {
		int interval = 30;
		try {
			if (AdSdkHelper.interval == 0)
				AdSdkHelper.interval = Integer.parseInt(getMetaData(context,
						"ADUU_SDK_INTERVAL"));
			if (AdSdkHelper.interval == -9)
				AdSdkHelper.interval = -9;
			else if (AdSdkHelper.interval <= 20
					&& AdSdkHelper.interval != -9)
				AdSdkHelper.interval = 20;
			interval = AdSdkHelper.interval;
		} catch (Exception e) {
		}
		return interval;
	}

	public static void setInterval(int interval) {
		AdSdkHelper.interval = interval;
	}

	/**
	 * Follows the same lookup order as getAppId, with meta-data key "ADUU_SDK_CHANGE_MODE" and
	 * preference "changemode".
	 */
	public static String getChangeMode(Context context) {
		if (changeMode == null)
			changeMode = getMetaData(context, "ADUU_SDK_CHANGE_MODE");
		if (changeMode == null || changeMode.length() == 0) {
			changeMode = context.getSharedPreferences("ADUU_PREFS",
					Context.MODE_PRIVATE).getString("changemode", "");
		}
		return changeMode;
	}

	public static void setChangeMode(String changeMode) {
		AdSdkHelper.changeMode = changeMode;
	}

	/**
	 * The ad's style picks the images: "1" loads the icon, right and background images, "2" the P
	 * image and "3" the banner. Each decoded bitmap is attached to the AdInfo under a fixed key. A
	 * null ad, or a null or other style, leaves everything untouched. Uncached images are
	 * downloaded on the calling thread.
	 */
	public static void loadAdImages(Context context, AdInfo ad) {
		if (ad == null)
			return;
		String mstyle = ad.getStyle();
		if (mstyle == null)
			return;
		if (mstyle.equals("1")) {
			String iconUrl = ad.getIconUrl();
			String rightUrl = ad.getRightUrl();
			String bgUrl = ad.getBgUrl();
			String tmpKey = null;
			Bitmap bm = null;
			// Each URL is looked up in BitmapCache under md5(url), then in the cache file of that
			// name, then on the network. Only a network fetch writes the file, and saveBitmap
			// ignores a null bitmap, so a failed download leaves no file behind.
			if (iconUrl != null && iconUrl.length() > 0) {
				tmpKey = md5(iconUrl);
				bm = BitmapCache.getInstance().get(tmpKey);
				if (bm == null)
					bm = loadBitmapFromFile(context, tmpKey);
				if (bm == null) {
					bm = fetchBitmap(context, iconUrl);
					saveBitmap(context, bm, md5(iconUrl));
				}
				if (bm != null) {
					ad.putBitmap("i_bm", bm);
				}
			}
			if (rightUrl != null && rightUrl.length() > 0) {
				tmpKey = md5(rightUrl);
				bm = BitmapCache.getInstance().get(tmpKey);
				if (bm == null)
					bm = loadBitmapFromFile(context, tmpKey);
				if (bm == null) {
					bm = fetchBitmap(context, rightUrl);
					saveBitmap(context, bm, md5(rightUrl));
				}
				if (bm != null) {
					ad.putBitmap("r_bm", bm);
				}
			}
			if (bgUrl != null && bgUrl.length() > 0) {
				tmpKey = md5(bgUrl);
				bm = BitmapCache.getInstance().get(tmpKey);
				if (bm == null)
					bm = loadBitmapFromFile(context, tmpKey);
				if (bm == null) {
					bm = fetchBitmap(context, bgUrl);
					saveBitmap(context, bm, md5(bgUrl));
				}
				if (bm != null) {
					ad.putBitmap("bg_bm", bm);
				}
			}
		} else if (mstyle.equals("2")) {
			String spotUrl = ad.getPUrl();
			String tmpKey = null;
			Bitmap bm = null;
			if (spotUrl != null && spotUrl.length() > 0) {
				tmpKey = md5(spotUrl);
				bm = BitmapCache.getInstance().get(tmpKey);
				if (bm == null)
					bm = loadBitmapFromFile(context, tmpKey);
				if (bm == null) {
					bm = fetchBitmap(context, spotUrl);
					saveBitmap(context, bm, md5(spotUrl));
				}
				if (bm != null) {
					// Drops whatever BitmapCache holds under the literal key "p_bm" before the new
					// P bitmap is attached.
					BitmapCache.getInstance().remove("p_bm");
					ad.putBitmap("p_bm", bm);
				}
			}
		} else if (mstyle.equals("3")) {
			String bannerUrl = ad.getBpUrl();
			String tmpKey = null;
			Bitmap bm = null;
			if (bannerUrl != null && bannerUrl.length() > 0) {
				tmpKey = md5(bannerUrl);
				bm = BitmapCache.getInstance().get(tmpKey);
				if (bm == null)
					bm = loadBitmapFromFile(context, tmpKey);
				if (bm == null) {
					bm = fetchBitmap(context, bannerUrl);
					saveBitmap(context, bm, md5(bannerUrl));
				}
				if (bm != null) {
					ad.putBitmap("bp_bm", bm);
				}
			}
		}
	}

	/**
	 * Reads application meta-data through PackageManager. Values are turned into text by
	 * concatenation, so a numeric entry comes back as its decimal string. The result stays "" when
	 * the key is absent or the lookup throws, including when the app has no meta-data bundle.
	 */
	public static String getMetaData(Context context, String key) {
		String name = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData.get(key) != null) {
				name = "" + appInfo.metaData.get(key);

				if (name.trim().equals("")) {
					throw new Exception();
				}
			}
		} catch (Exception e) {
		}

		return name;
	}

	/**
	 * Opens a private-mode preferences file by name; downloadFile uses it for "downloadinfo".
	 */
	public static SharedPreferences getPrefs(Context context, String name) {
		int mode = Context.MODE_PRIVATE;
		return context.getSharedPreferences(name, mode);
	}

	/**
	 * Returns null until a uuid has been stored; registerDevice is what obtains one from the
	 * server.
	 */
	public static String getUuid(Context context) {
		if (uuid == null || uuid.length() == 0)
			uuid = context.getSharedPreferences("ADUU_PREFS",
					Context.MODE_PRIVATE).getString("uuid", null);
		return uuid;
	}

	/**
	 * A null or empty uuid removes the key instead of storing "", so getUuid then returns null.
	 * commit writes synchronously.
	 */
	public static void saveUuid(Context context, String puuid) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ADUU_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (puuid != null && puuid.length() != 0)
			editor.putString("uuid", puuid);
		else
			editor.remove("uuid");
		editor.commit();
	}

	/**
	 * Returns an AdInfo only when "c" is "0", "rsd" and "st" are non-empty, and the fields that
	 * "st" requires are present; otherwise it returns null. "st" selects the layout: "1" needs
	 * text "t", "2" needs "p", "3" needs "bp", and any other value gives null. Exceptions,
	 * including a missing "c", end in null through the catch.
	 */
	private static AdInfo parseAdJson(String jsResponse) {
		AdInfo ad = null;
		AdLog.logDebug("jsonResult", jsResponse);
		if (jsResponse != null && jsResponse.length() != 0) {
			try {
				JSONObject json = new JSONObject(jsResponse.toString());
				String isOK = getJsonString(json, "c");
				AdLog.logDebug("jsonResult isOK", isOK);
				if (!isOK.equals("0")) {
					AdLog.logDebug("json result", isOK);
				} else {
					AdInfo parsed = AdInfo.create();
					String rsd = getJsonString(json, "rsd");
					String status = getJsonString(json, "st");
					if (rsd == null || rsd.length() == 0 || status == null
							|| status.length() == 0) {
						return null;
					}
					parsed.setRsd(rsd);
					parsed.setStatus(status);
					parsed.setOrder(getJsonString(json, "o"));

					if ("1".equals(status)) {
						String idUrl = getJsonString(json, "i");
						String adInfo = getJsonString(json, "t");
						String rightUrl = getJsonString(json, "r");
						String bgUrl = getJsonString(json, "bg");
						String stc = getJsonString(json, "stc");
						if (adInfo == null || adInfo.length() == 0) {
							return null;
						}
						parsed.setImageId(idUrl);
						setAdText(parsed, adInfo);
						parsed.setStyleCode(stc);
						parsed.setRightImage(rightUrl);
						parsed.setBgImage(bgUrl);
					} else if ("2".equals(status)) {
						String spotUrl = getJsonString(json, "p");
						if (spotUrl == null || spotUrl.length() == 0) {
							return null;
						}
						parsed.setPImage(spotUrl);
						String bgUrl = getJsonString(json, "bg");
						parsed.setBgImage(bgUrl);
						// setAdText splits this value, so a missing "t" throws here and the catch
						// leaves the result null. In effect "t" is required for this style too.
						String adInfo = getJsonString(json, "t");
						setAdText(parsed, adInfo);
					} else if ("3".equals(status)) {
						String bannerUrl = getJsonString(json, "bp");
						if (bannerUrl == null || bannerUrl.length() == 0) {
							return null;
						}
						parsed.setBpImage(bannerUrl);
						String adInfo = getJsonString(json, "t");
						setAdText(parsed, adInfo);
					} else {
						return null;
					}
					ad = parsed;
				}
			} catch (Exception e) {
			}
		}
		return ad;
	}

	// the ad text is its title and, after "<p>", its subtitle
	private static void setAdText(AdInfo parsed, String adInfo) {
		// "Title<p>Sub" gives title "Title" and subtitle "Sub". "A<p>B<p>C" splits into three
		// parts, so only "A" is used. "A<p>" loses its trailing empty part, so only a title is
		// set.
		String[] adInfos = adInfo.split("<p>");
		parsed.setTitle(adInfos[0]);
		if (adInfos.length == 2 && adInfos[1] != null
				&& adInfos[1].length() > 0) {
			parsed.setSubtitle(adInfos[1]);
		}
	}

	/**
	 * Returns null when the key is missing or its value cannot be read as a string. Callers invoke
	 * equals on the result inside a try, so a missing "c" lands in their catch and counts as
	 * failure.
	 */
	public static String getJsonString(JSONObject json, String key) {
		String result = null;
		try {
			result = json.getString(key);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Sends "init" with build ID, density, cell info, uuid, app ID and timestamp m. "e" is the md5
	 * of uuid, app ID, secret and that same m, so the signature belongs to this request only. This
	 * method never registers: without a stored uuid nothing is sent and false is returned. It
	 * returns true only when the reply's "c" is "0".
	 */
	public static boolean reportInit(Context context) {
		boolean result = false;
		String appId = getAppId(context);
		String appSec = getAppSec(context);
		String uuid = getUuid(context);
		String m = String.valueOf(System.currentTimeMillis());
		String cmd = "init";

		String id = getBuildId(context);
		String density = getDensity(context);
		StringBuilder sb = new StringBuilder();
		String pos = getCellInfo(context);
		if (appId != null && appId.length() != 0 && appSec != null
				&& appSec.length() != 0 && uuid != null && uuid.length() != 0) {
			sb.append("http://api.adserver.example/adapi/m/v2/");
			sb.append(cmd);
			sb.append("?");
			sb.append("b=").append(id).append("&d=").append(density)
					.append("&pos=").append(pos).append("&u=").append(uuid)
					.append("&p=").append(appId).append("&m=").append(m)
					.append("&e=").append(md5(uuid + appId + appSec + m))
					.append("&v=0310");

			AdLog.logDebug("sbrequrl", sb.toString());

			String jsResponse = AdSdkHelper.httpGet(context, sb.toString());
			// AdStatReporter receives "c" after every request sent, whether or not a reply
			// arrived.
			AdStatReporter.report(context, "c");
			if (jsResponse == null || jsResponse.length() == 0) {
				AdLog.logDebug("jsonResult", "clickAd getFromUrl return null");
			} else {
				AdLog.logDebug("jsonResult", jsResponse);
				try {
					JSONObject json = new JSONObject(jsResponse.toString());
					String isOK = AdSdkHelper.getJsonString(json, "c");
					AdLog.logDebug("jsonResult isOK", isOK);
					if (isOK.equals("0")) {
						AdLog.logDebug("isOK", isOK);
						result = true;
					}

				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * The query fields are appended with no separators, in this order: "0310", evt, uuid, a
	 * 32-character signature, rsd, m, deviceid, app ID and channelId. Their positions alone
	 * delimit them, so reordering fields or changing one's width changes what is sent. The
	 * signature covers uuid, rsd, app ID, secret and m.
	 */
	public static boolean reportWallEvent(Context context, String deviceid,
			String channelId, String rsd, int evt) {
		boolean result = false;
		String appId = getAppId(context);
		String appSec = getAppSec(context);
		String uuid = getUuid(context);
		String m = String.valueOf(System.currentTimeMillis());
		String cmd = "wallevt";
		StringBuilder sb = new StringBuilder();
		if (appId != null && appId.length() != 0 && appSec != null
				&& appSec.length() != 0 && uuid != null && uuid.length() != 0) {
			sb.append("http://api.adserver.example/adapi/m/v2/");
			sb.append(cmd);
			sb.append("?");
			sb.append("q=0310").append(evt).append(uuid)
					.append(md5(uuid + rsd + appId + appSec + m))
					.append(rsd).append(m).append(deviceid).append(appId)
					.append(channelId);

			AdLog.logDebug("sbrequrl", sb.toString());

			String jsResponse = AdSdkHelper.httpGet(context, sb.toString());
			AdStatReporter.report(context, "c");
			if (jsResponse == null || jsResponse.length() == 0) {
				AdLog.logDebug("jsonResult", "clickAd getFromUrl return null");
			} else {
				AdLog.logDebug("jsonResult", jsResponse);
				try {
					JSONObject json = new JSONObject(jsResponse.toString());
					String isOK = AdSdkHelper.getJsonString(json, "c");
					AdLog.logDebug("jsonResult isOK", isOK);
					if (isOK.equals("0")) {
						AdLog.logDebug("isOK", isOK);
						result = true;
					}

				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * ad must be non-null, since its rsd is read before any check. Unlike the click and init
	 * reports, "s" goes to AdStatReporter only after a non-empty reply parses as JSON.
	 */
	public static boolean reportShow(Context context, AdInfo ad) {
		boolean result = false;
		String appId = getAppId(context);
		String appSec = getAppSec(context);
		String uuid = getUuid(context);
		String rsd = ad.getRsd();
		String m = String.valueOf(System.currentTimeMillis());
		String cmd = "shw";

		if (appId != null && appId.length() != 0 && appSec != null
				&& appSec.length() != 0 && uuid != null && uuid.length() != 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("http://api.adserver.example/adapi/m/v2/");
			sb.append(cmd);
			sb.append("?");
			sb.append("q=0310").append(uuid)
					.append(md5(uuid + rsd + appId + appSec + m)).append(rsd)
					.append(m);
			AdLog.logDebug("sbrequrl", sb.toString());
			String jsResponse = AdSdkHelper.httpGet(context, sb.toString());
			if (jsResponse == null || jsResponse.length() == 0) {
				AdLog.logDebug("jsonResult", "showAd getFromUrl return null");
			} else {
				AdLog.logDebug("jsonResult", jsResponse);
				try {
					JSONObject json = new JSONObject(jsResponse.toString());
					String isOK = AdSdkHelper.getJsonString(json, "c");
					AdLog.logDebug("jsonResult isOK", isOK);

					AdStatReporter.report(context, "s");
					if (isOK.equals("0")) {
						AdLog.logDebug("isOK", isOK);
						result = true;
					}
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Builds the same packed query as reportShow with actionCode inserted after the version, so
	 * action 2 starts the query with "q=03102" followed by the uuid.
	 */
	public static boolean reportClick(Context context, AdInfo ad,
			int actionCode) {
		boolean result = false;
		String appId = getAppId(context);
		String appSec = getAppSec(context);
		String uuid = getUuid(context);
		String rsd = ad.getRsd();
		String m = String.valueOf(System.currentTimeMillis());
		String cmd = "evt";
		if (appId != null && appId.length() != 0 && appSec != null
				&& appSec.length() != 0 && uuid != null && uuid.length() != 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("http://api.adserver.example/adapi/m/v2/");
			sb.append(cmd);
			sb.append("?");
			sb.append("q=0310").append(actionCode).append(uuid)
					.append(md5(uuid + rsd + appId + appSec + m)).append(rsd)
					.append(m);
			AdLog.logDebug("sbrequrl", sb.toString());
			String jsResponse = AdSdkHelper.httpGet(context, sb.toString());
			AdStatReporter.report(context, "c");
			if (jsResponse == null || jsResponse.length() == 0) {
				AdLog.logDebug("jsonResult", "clickAd getFromUrl return null");
			} else {
				AdLog.logDebug("jsonResult", jsResponse);
				try {
					JSONObject json = new JSONObject(jsResponse.toString());
					String isOK = AdSdkHelper.getJsonString(json, "c");
					AdLog.logDebug("jsonResult isOK", isOK);
					if (isOK.equals("0")) {
						AdLog.logDebug("isOK", isOK);
						result = true;
					}

				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public static AdInfo requestBannerAd(Context context) {
		return requestAd(context, 1);
	}

	/**
	 * Accepts styles 0 to 3. When no uuid is stored, the device is registered first. The packed
	 * query holds "0310", uuid, the md5 of uuid, app ID, secret and m, then app ID, m, style and
	 * the size. On a "c" of "0" the reply is parsed and its images are loaded before returning, so
	 * this call blocks for every uncached image.
	 */
	public static AdInfo requestAd(Context context, int style) {
		AdLog.logDebug("requestAd", "Start..." + style);
		AdInfo ad = null;
		if (style < 0 || style > 3) {
			return null;
		}

		String sbRequrl;
		String appId = getAppId(context);
		String appSec = getAppSec(context);
		String uuid = getUuid(context);
		String m = String.valueOf(System.currentTimeMillis());
		if (uuid == null || uuid.length() == 0) {
			uuid = registerDevice(context);
		}
		if (appId == null || appId.length() == 0 || appSec == null
				|| appSec.length() == 0 || uuid == null || uuid.length() == 0) {
			return null;
		}
		// The height is 50 dip, or the full screen height for style 2. On a 480x800 screen at
		// density 1.5, style 1 sends "480S75" and style 2 sends "480S800".
		int mwidth = getScreenWidth(context);
		int mheight = dipToPx(context, 50f);
		if (style == 2) {
			mheight = getScreenHeight(context);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.adserver.example/adapi/m/v2/req?");
		sb.append("q=0310").append(uuid)
				.append(md5(uuid + appId + appSec + m)).append(appId)
				.append(m).append(String.valueOf(style)).append(mwidth)
				.append("S").append(mheight);
		sbRequrl = sb.toString();
		AdLog.logDebug("sbrequrl", sbRequrl);

		String jsResponse = AdSdkHelper.httpGet(context, sbRequrl);
		AdStatReporter.report(context, "r");
		if (jsResponse == null || jsResponse.length() == 0) {
			AdLog.logDebug("jsonResult", "requestAd getFromUrl return null");
		} else {
			AdLog.logDebug("jsonResult", jsResponse);
			try {
				JSONObject json = new JSONObject(jsResponse.toString());
				String isOK = AdSdkHelper.getJsonString(json, "c");
				AdLog.logDebug("jsonResult isOK", isOK);
				if (isOK.equals("0")) {
					AdLog.logDebug("isOK", isOK);
					// parseAdJson checks "c" again and can still return null; loadAdImages returns
					// at once for a null ad.
					ad = AdSdkHelper.parseAdJson(jsResponse);
					AdSdkHelper.loadAdImages(context, ad);
				}
			} catch (Exception e) {
				return null;
			}
		}
		return ad;
	}

	/**
	 * Contacts the server only when no uuid is stored and otherwise returns the stored one. The
	 * signature here omits the uuid and covers app ID, secret and m. A returned uuid is kept and
	 * saved only if it is longer than 10 characters; a shorter or missing one gives null and
	 * nothing is saved.
	 */
	public static String registerDevice(Context context) {
		String uuid = getUuid(context);
		if (uuid == null || uuid.length() == 0) {
			String appId = getAppId(context);
			String appSec = getAppSec(context);
			String m = String.valueOf(System.currentTimeMillis());
			if (appId == null || appId.length() == 0 || appSec == null
					|| appSec.length() == 0)
				return null;

			StringBuilder sb = new StringBuilder();
			sb.append("http://api.adserver.example/adapi/m/v2/reg?");
			sb.append("v=0310");
			sb.append("&p=").append(appId);
			sb.append("&e=").append(md5(appId + appSec + m));
			sb.append("&m=" + m);
			String deviceId = AdSdkHelper.getDeviceId(context);
			String subscribereId = AdSdkHelper.getSubscriberId(context);
			String deviceModel = AdSdkHelper.getDeviceModel(context);
			String sysVersion = AdSdkHelper.getOsVersion(context);
			String screenSize = AdSdkHelper.getScreenSize(context);
			String channelId = AdSdkHelper.getChannelId(context);

			// Optional device fields are added only when non-empty, so a device without telephony
			// data still registers with the required parameters.
			if (deviceId != null && deviceId.length() > 0)
				sb.append("&a=").append(deviceId);
			if (subscribereId != null && subscribereId.length() > 0)
				sb.append("&b=").append(subscribereId);
			if (deviceModel != null && deviceModel.length() > 0)
				sb.append("&c=").append(deviceModel);
			if (channelId != null && channelId.length() > 0)
				sb.append("&d=").append(channelId);
			if (sysVersion != null && sysVersion.length() > 0)
				sb.append("&f=").append(sysVersion);
			if (screenSize != null && screenSize.length() > 0)
				sb.append("&s=").append(screenSize);

			AdLog.logDebug("regurl", sb.toString());

			String jsResponse1 = AdSdkHelper.httpGet(context, sb.toString());
			if (jsResponse1 == null || jsResponse1.length() == 0) {
				AdLog.logDebug("jsonResult", "reg getFromUrl return null");
			} else {
				AdLog.logDebug("jsonResult", jsResponse1);
				try {
					JSONObject json = new JSONObject(jsResponse1.toString());
					String isOK = AdSdkHelper.getJsonString(json, "c");
					AdLog.logDebug("jsonResult isOK", isOK);
					if (isOK.equals("0")) {
						AdLog.logDebug("isOK", isOK);
						uuid = AdSdkHelper.getJsonString(json, "uuid");
						if (uuid != null && uuid.length() > 10)
							AdSdkHelper.saveUuid(context, uuid);
						else
							uuid = null;
					}
				} catch (Exception e) {
				}
			}
		}
		return uuid;
	}

	/**
	 * Each run of spaces becomes a single '+', so "a  b" becomes "a+b". The body is read as UTF-8
	 * lines joined with no separator, so line breaks in the reply are lost. Any failure returns
	 * null, including a null connection or an error status, for which getInputStream throws.
	 */
	public static String httpGet(Context context, String url) {
		InputStream inStream = null;
		String response = null;
		String mUrl = url.replaceAll("[ ]+", "+");
		AdLog.logDebug("getFromUrl", "url is:" + mUrl);
		if (mUrl == null || mUrl.length() == 0) {
			AdLog.logWarn("getFromUrl", "url is null.");
		} else {
			BufferedReader in = null;
			AdLog.logWarn("getFromUrl", "url is : " + mUrl);
			try {
				HttpURLConnection connection = openDefaultConnection(context,
						mUrl);
				if (connection != null) {
					connection.setDoInput(true);

					connection.connect();
					inStream = connection.getInputStream();
					in = null;
					if (inStream != null)
						in = new BufferedReader(new InputStreamReader(inStream,
								"utf-8"));
					StringBuffer sBuffer = new StringBuffer();
					String inL;
					while ((inL = in.readLine()) != null) {
						sBuffer.append(inL);
					}

					response = sBuffer.toString();

					inStream.close();

					connection.disconnect();
				}
			} catch (Exception e) {
			} finally {
				// Closes the reader and stream again because an exception may have skipped the
				// close calls in the try block.
				try {
					if (in != null)
						in.close();
					if (inStream != null)
						inStream.close();
				} catch (Exception e) {
				}
			}
		}
		return response;
	}

	/**
	 * filename is the download URL, and the cache file is named after its last path segment, so
	 * ".../files/app.apk" gives realname "app", type ".apk" and cache file "app.apk". The URL must
	 * contain a '.' after its last '/', or the substring calls throw. Nothing happens unless
	 * external storage is mounted.
	 */
	public static void startDownload(Context context, AdInfo ad, String filename) {
		String root = Environment.getExternalStorageState();
		String type = filename.substring(filename.lastIndexOf("."),
				filename.length());
		String realname = filename.substring(filename.lastIndexOf("/") + 1,
				filename.lastIndexOf("."));
		String realfile = realname + type;
		File file = getCacheFile(context, realfile);
		boolean isSdcardExist = "mounted".equals(root);
		if (isSdcardExist) {
			Thread downloadthread = new Thread(new AdDownloadTask(context,
					realname, type, filename, realfile, ad));
			if (file != null) {
				boolean isApkFile = true;
				// isApkFile becomes false when the archive exactly matches an installed package.
				// getMatchingPackageName is evaluated twice here, and it parses the archive each
				// time.
				if (AdSdkHelper.getMatchingPackageName(context, file) != null
						&& AdSdkHelper.getMatchingPackageName(context, file)
								.length() != 0)
					isApkFile = false;
				// A new download starts when the cache file is partial and untracked in
				// downloadingFiles, or when it is absent. Otherwise, unless it is still
				// downloading, the complete file goes to the install screen, or its already
				// installed app is launched.
				boolean canLaunchInstall = AdSdkHelper.isFileReady(context,
						filename) || AdSdkHelper.isFileMissing(context, filename);

				if (canLaunchInstall) {
					if (AdSdkHelper.isNetworkAvailable(context)) {
						downloadthread.start();
					} else {
						AdSdkHelper.showToast(context, AdStrings.localize("networkingfails"));
					}

				} else {
					if (!AdSdkHelper.isDownloading(context, filename)) {
						if (isApkFile) {
							AdSdkHelper.launchInstallActivity(context, file, ad);
						} else {
							AdSdkHelper.launchApp(context, AdSdkHelper
									.getMatchingPackageName(context, file));
						}
					}
				}

				// Checked after the branch, so a download already in progress gets a notice in
				// addition to whatever happened above.
				if (AdSdkHelper.isDownloading(context, filename)) {
					AdSdkHelper.showToast(context, AdStrings.localize("downloading"));
				}
			}

		}
	}

	/**
	 * Copies urlString into file in 256-byte chunks only when the status is below 400; otherwise
	 * the file is still created and returned, possibly empty. While copying, downloadingFiles and
	 * the "downloadinfo" preferences hold a record "name#url#0#length#rsd", for example
	 * "app.apk#<url>#0#1048576#r1", where the length is -1 when unknown. Nothing is done unless
	 * external storage is mounted.
	 */
	public static File downloadFile(Context context, String urlString,
			File file, String rsd) {
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream os = null;
			try {
				URL url = new URL(urlString);
				conn = (HttpURLConnection) url
						.openConnection();
				is = conn.getInputStream();
				os = new FileOutputStream(file);
				byte[] data = new byte[256];
				int bufferSize;
				conn.connect();
				long contentLength = conn.getContentLength();
				downloadingFiles.put(
						file.getName(),
						file.getName() + "#" + urlString + "#" + "0" + "#"
								+ String.valueOf(contentLength) + "#" + rsd);
				getPrefs(context, "downloadinfo")
						.edit()
						.putString(
								file.getName(),
								file.getName() + "#" + urlString + "#" + "0"
										+ "#" + String.valueOf(contentLength) + "#"
										+ rsd).commit();

				if (conn.getResponseCode() < 400) {
					while (is != null && (bufferSize = is.read(data)) > 0) {
						os.write(data, 0, bufferSize);
					}
				}

				conn.disconnect();
				os.close();
				is.close();
				getPrefs(context, "downloadinfo").edit().remove(file.getName())
						.commit();
				downloadingFiles.remove(file.getName());
			} catch (Exception e) {
				// On failure only the in-memory entry is removed; the "downloadinfo" entry stays,
				// and a CacheCleanupTask runs on a new thread.
				downloadingFiles.remove(file.getName());
				Thread t = new Thread(new CacheCleanupTask(context));
				t.start();
			} finally {
				try {
					if (os != null)
						os.close();
					if (is != null)
						is.close();
				} catch (Exception e) {
				}
				if (conn != null)
					conn.disconnect();
			}
		}

		return file;
	}

	/**
	 * With external storage mounted, the file lives in an "aduucache" directory at the storage
	 * root, created on demand. Otherwise it is an app-private file from getFileStreamPath. Only
	 * the parent directory may be created here, never the file. Returns null if building either
	 * path throws.
	 */
	public static File getCacheFile(Context context, String filename) {
		File fileWithinMyDir;
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				File sdRoot = Environment.getExternalStorageDirectory();
				fileWithinMyDir = new File(sdRoot + File.separator + "aduucache"
						+ File.separator + filename);
				if (!fileWithinMyDir.exists()) {
					File dirtoMake = fileWithinMyDir.getParentFile();
					dirtoMake.mkdirs();
				}
			} else {
				fileWithinMyDir = context.getFileStreamPath(filename);
			}
		} catch (Exception e) {
			fileWithinMyDir = null;
		}

		return fileWithinMyDir;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the package installer for the
	 * archive at this file path.
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the call is not placed.
	 */
	public static void dialPhone(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + phoneNumber));
		context.startActivity(intent);
	}

	/**
	 * Returns without action when the number or the body is null or empty. Otherwise it opens a
	 * message composer with smsBody in the "sms_body" extra, and the user does the sending.
	 */
	public static void sendSms(Context context, String phoneNumber,
			String smsBody) {
		if (phoneNumber == null || "".equals(phoneNumber) || smsBody == null
				|| "".equals(smsBody))
			return;
		Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		context.startActivity(intent);
	}

	/**
	 * Keys are cache file names such as "app.apk", and values are the "#"-joined records from
	 * downloadFile. isDownloading and isFileReady treat the presence of a key as "download in
	 * progress".
	 */
	public static Map downloadingFiles = new HashMap();

	/**
	 * Compares the cache file's available() count with the Content-Length from a fresh connection,
	 * so every call makes a network request. A missing file counts as 0 bytes and an unreachable
	 * server as length 0, so when both are missing 0 == 0 gives true. An unknown length of -1
	 * never matches.
	 */
	public static boolean isDownloadComplete(Context context, String filename) {
		String type = filename.substring(filename.lastIndexOf("."),
				filename.length());
		String realname = filename.substring(filename.lastIndexOf("/") + 1,
				filename.lastIndexOf("."));
		File file = getCacheFile(context, realname + type);
		long downloadedLength = 0;
		try {
			InputStream is = new FileInputStream(file);
			downloadedLength = is.available();
			is.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		long contentLength = 0;
		try {
			URL url = new URL(filename);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			contentLength = con.getContentLength();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		if (downloadedLength == contentLength) {
			return true;
		}
		return false;
	}

	/**
	 * True only for a cache file that exists, is shorter than the server's length, and has an
	 * entry in downloadingFiles.
	 */
	public static boolean isDownloading(Context context, String filename) {
		String type = filename.substring(filename.lastIndexOf("."),
				filename.length());
		String realname = filename.substring(filename.lastIndexOf("/") + 1,
				filename.lastIndexOf("."));
		String realfile = realname + type;
		File file = getCacheFile(context, realfile);
		if (file.exists() && !isDownloadComplete(context, filename)) {
			if (downloadingFiles.containsKey(realfile)) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * True when the cache file exists and its size equals the server's Content-Length.
	 */
	public static boolean isFileDownloaded(Context context, String filename) {

		String type = filename.substring(filename.lastIndexOf("."),
				filename.length());
		String realname = filename.substring(filename.lastIndexOf("/") + 1,
				filename.lastIndexOf("."));
		String realfile = realname + type;
		File file = getCacheFile(context, realfile);
		if (file.exists() && isDownloadComplete(context, filename))
			return true;
		else {
			return false;
		}
	}

	/**
	 * True for a partial file with no downloadingFiles entry, such as one left by an interrupted
	 * download; startDownload then downloads again.
	 */
	public static boolean isFileReady(Context context, String filename) {
		String type = filename.substring(filename.lastIndexOf("."),
				filename.length());
		String realname = filename.substring(filename.lastIndexOf("/") + 1,
				filename.lastIndexOf("."));
		String realfile = realname + type;
		File file = getCacheFile(context, realfile);
		if (file.exists() && !isDownloadComplete(context, filename)
				&& !downloadingFiles.containsKey(realfile))
			return true;
		else {
			return false;
		}
	}

	/**
	 * True when there is no cache file and the length check fails. With the server unreachable,
	 * that check sees 0 == 0, so a missing file then reports false.
	 */
	public static boolean isFileMissing(Context context, String filename) {
		String type = filename.substring(filename.lastIndexOf("."),
				filename.length());
		String realname = filename.substring(filename.lastIndexOf("/") + 1,
				filename.lastIndexOf("."));
		String realfile = realname + type;
		File file = getCacheFile(context, realfile);
		if (!file.exists() && !isDownloadComplete(context, filename))
			return true;
		else {
			return false;
		}
	}

	/**
	 * Passes AdSpotActivity only the file name, not its path, together with install_from
	 * "APK_INSTALL" and the ad's rsd.
	 */
	public static void launchInstallActivity(Context context, File file,
			AdInfo ad) {
		Intent i = new Intent(context, AdSpotActivity.class);
		i.setAction("INSTALL_RUN");
		Bundle mBundle = new Bundle();
		mBundle.putString("file", file.getName());
		mBundle.putString("install_from", "APK_INSTALL");
		mBundle.putString("rsd", ad.getRsd());

		i.putExtras(mBundle);
		context.startActivity(i);
	}

	/**
	 * Returns false, without starting anything, when the package has no launch intent, for example
	 * when it is not installed.
	 */
	public static boolean launchApp(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if (intent == null)
			return false;
		context.startActivity(intent);
		return true;
	}

	public static void showToast(Context context, String sToast) {
		Toast.makeText(context, sToast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Decodes the cache file as RGB_565, stores the bitmap in BitmapCache under filename, and
	 * returns what the cache then holds for that key rather than the decoded object itself.
	 * Returns null when the file is absent.
	 */
	public static Bitmap loadBitmapFromFile(Context context, String filename) {
		AdLog.logInfo("getBitmapFromFile", filename);
		File cBm = getCacheFile(context, filename);
		Bitmap bm = null;
		if (cBm.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// options has not been through a decode yet. If outWidth and outHeight are 0,
			// computeSampleSize gives 0, which rounds up to a sample size of 1.
			int sampleSize = calculateSampleSize(options, -1, 8);
			options.inSampleSize = sampleSize;
			bm = BitmapFactory.decodeFile(cBm.getPath(), options);
			if (bm != null)
				BitmapCache.getInstance().put(bm, filename);
			bm = BitmapCache.getInstance().get(filename);
		}
		return bm;
	}

	/**
	 * Does nothing for a null bitmap or an empty key. PNG is lossless, so the quality value 70 has
	 * no effect.
	 */
	public static void saveBitmap(Context context, Bitmap drawingCache,
			String tmpKey) {
		if (drawingCache == null || tmpKey == null || tmpKey.length() == 0)
			return;
		try {
			FileOutputStream fos = new FileOutputStream(getCacheFile(context,
					tmpKey));
			if (drawingCache.compress(Bitmap.CompressFormat.PNG, 70, fos)) {
				fos.flush();
			}
			fos.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

	}

	/**
	 * Decodes as ALPHA_8, caches the bitmap under md5 of the URL, and returns the cached entry. If
	 * openConnection returned null, the following call throws and the catch leaves the result
	 * null.
	 */
	public static Bitmap fetchBitmap(Context context, String URIlogo) {
		AdLog.logInfo("getBitmapFromURL", URIlogo);

		Bitmap bm = null;
		InputStream in = null;
		try {
			HttpURLConnection conn = openDefaultConnection(context, URIlogo);
			conn.setDoInput(true);

			conn.connect();

			in = conn.getInputStream();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			int sampleSize = calculateSampleSize(options, -1, 8);
			options.inSampleSize = sampleSize;
			bm = BitmapFactory.decodeStream(in, null, options);
			if (bm != null)
				BitmapCache.getInstance().put(bm, md5(URIlogo));
			in.close();
			bm = BitmapCache.getInstance().get(md5(URIlogo));
		} catch (IOException e) {
		} catch (Exception e1) {
		}

		return bm;
	}

	/**
	 * Checks only the active network, whereas openConnection checks Wi-Fi and mobile separately.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}

	public static String getBuildId(Context context) {
		return Build.ID;
	}

	/**
	 * Returns the density as text, e.g. "1.5", which reportInit sends as "&d=".
	 */
	public static String getDensity(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return String.valueOf(density);
	}

	/**
	 * Produces "cid_lac_mcc_mnc" with any zero field written as "null". Cell 4321, area 17 and
	 * operator "00101" give "4321_17_1_1". A non-GSM location fails the cast, so every field reads
	 * "null". If a later step throws, the fields set before it are kept.
	 */
	public static String getCellInfo(Context context) {
		StringBuffer sb = new StringBuffer();
		int cid = 0, mcc = 0, mnc = 0, lac = 0;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
			cid = location.getCid();
			lac = location.getLac();
			// The operator string starts with a 3-digit MCC, and only the next two digits are read
			// as the MNC. Integer.valueOf drops leading zeros, so "01" becomes 1.
			mcc = Integer.valueOf(tm.getNetworkOperator().substring(0, 3));
			mnc = Integer.valueOf(tm.getNetworkOperator().substring(3, 5));
		} catch (Exception ex) {
		}
		if (cid != 0)
			sb.append(cid).append("_");
		else
			sb.append("null").append("_");
		if (lac != 0)
			sb.append(lac).append("_");
		else
			sb.append("null").append("_");
		if (mcc != 0)
			sb.append(mcc).append("_");
		else
			sb.append("null").append("_");
		if (mnc != 0)
			sb.append(mnc);
		else
			sb.append("null");

		return sb.toString();
	}

	/**
	 * Registers the device first when no uuid is stored. The app ID "debug00001" never contacts
	 * the server. The packed query holds "0310", uuid, signature, m and app ID. Returns the
	 * reply's "score" string when "c" is "0", otherwise null.
	 */
	public static String getScore(Context context) {
		String score = null;
		String appId = getAppId(context);
		String appSec = getAppSec(context);
		String uuid = getUuid(context);
		String m = String.valueOf(System.currentTimeMillis());
		String cmd = "s/get";

		if (uuid == null || uuid.length() == 0) {
			uuid = registerDevice(context);
		}

		if (appId != null && appId.length() != 0 && appSec != null
				&& appSec.length() != 0 && uuid != null && uuid.length() != 0 && !"debug00001".equals(appId)) {
			StringBuilder sb = new StringBuilder();
			sb.append("http://api.adserver.example/adapi/m/v2/");
			sb.append(cmd);
			sb.append("?");
			sb.append("q=0310").append(uuid)
					.append(md5(uuid + appId + appSec + m)).append(m)
					.append(appId);
			String submitUrl = sb.toString();
			String jsResponse = AdSdkHelper.httpGet(context, submitUrl);
			AdStatReporter.report(context, "r");
			if (jsResponse == null || jsResponse.length() == 0) {
				AdLog.logDebug("jsonResult", "reg getFromUrl return null");
			} else {
				AdLog.logDebug("jsonResult", jsResponse);
				try {
					JSONObject json = new JSONObject(jsResponse.toString());
					if (AdSdkHelper.getJsonString(json, "c").equals("0")) {
						score = AdSdkHelper.getJsonString(json, "score");
					}
				} catch (Exception e) {
				}
			}
		}
		return score;
	}

	/**
	 * Builds the same packed query as getScore with the amount appended after the app ID, so
	 * addNum 10 makes the query end with the app ID followed by "10". The new score is returned
	 * only when "c" is "0".
	 */
	public static String addScore(Context context, long addNum) {
		String score = null;
		String appId = getAppId(context);
		String appSec = getAppSec(context);
		String uuid = getUuid(context);
		String m = String.valueOf(System.currentTimeMillis());
		String cmd = "s/add";

		if (uuid == null || uuid.length() == 0) {
			uuid = registerDevice(context);
		}

		if (appId != null && appId.length() != 0 && appSec != null
				&& appSec.length() != 0 && uuid != null && uuid.length() != 0 && !"debug00001".equals(appId)) {
			StringBuilder sb = new StringBuilder();
			sb.append("http://api.adserver.example/adapi/m/v2/");
			sb.append(cmd);
			sb.append("?");
			sb.append("q=0310").append(uuid)
					.append(md5(uuid + appId + appSec + m)).append(m)
					.append(appId).append(String.valueOf(addNum));
			String submitUrl = sb.toString();
			String jsResponse = AdSdkHelper.httpGet(context, submitUrl);
			AdStatReporter.report(context, "r");
			if (jsResponse == null || jsResponse.length() == 0) {
				AdLog.logDebug("jsonResult", "reg getFromUrl return null");
			} else {
				AdLog.logDebug("jsonResult", jsResponse);
				try {
					JSONObject json = new JSONObject(jsResponse.toString());
					String isOK = AdSdkHelper.getJsonString(json, "c");
					String scoretemp = AdSdkHelper.getJsonString(json, "score");
					if (isOK.equals("0")) {
						score = scoretemp;
					}
				} catch (Exception e) {
				}
			}
		}
		return score;
	}

	/**
	 * Builds the same query as addScore under the "s/sub" command. subNum is sent as given, so the
	 * command, not the sign, decides that it is subtracted.
	 */
	public static String subtractScore(Context context, long subNum) {
		String score = null;
		String appId = getAppId(context);
		String appSec = getAppSec(context);
		String uuid = getUuid(context);
		String m = String.valueOf(System.currentTimeMillis());
		String cmd = "s/sub";

		if (uuid == null || uuid.length() == 0) {
			uuid = registerDevice(context);
		}

		if (appId != null && appId.length() != 0 && appSec != null
				&& appSec.length() != 0 && uuid != null && uuid.length() != 0 && !"debug00001".equals(appId)) {
			StringBuilder sb = new StringBuilder();
			sb.append("http://api.adserver.example/adapi/m/v2/");
			sb.append(cmd);
			sb.append("?");
			sb.append("q=0310").append(uuid)
					.append(md5(uuid + appId + appSec + m)).append(m)
					.append(appId).append(String.valueOf(subNum));
			String submitUrl = sb.toString();
			String jsResponse = AdSdkHelper.httpGet(context, submitUrl);
			AdStatReporter.report(context, "r");
			if (jsResponse == null || jsResponse.length() == 0) {
				AdLog.logDebug("jsonResult", "reg getFromUrl return null");
			} else {
				AdLog.logDebug("jsonResult", jsResponse);
				try {
					JSONObject json = new JSONObject(jsResponse.toString());
					String isOK = AdSdkHelper.getJsonString(json, "c");
					String scoretemp = AdSdkHelper.getJsonString(json, "score");
					if (isOK.equals("0")) {
						score = scoretemp;
					}
				} catch (Exception e) {
				}
			}
		}
		return score;
	}

	/**
	 * Reads an archive without installing it. Returns an empty map when the archive cannot be
	 * parsed; otherwise it returns four String values, with versionCode converted to text.
	 */
	public static Map getApkInfo(Context context, File path) {
		Map map = new HashMap();
		String PATH = path.getPath();
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(PATH,
				PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			String appName = pm.getApplicationLabel(appInfo).toString();
			String packageName = appInfo.packageName; // 得到安装包名称
			String version = packageInfo.versionName; // 安装包的版本
			int versionCode = packageInfo.versionCode;

			map.put("appName", appName);
			map.put("packageName", packageName);
			map.put("versionName", version);
			map.put("versionCode", versionCode + "");
		}
		return map;
	}

	/**
	 * Looks only at non-system packages and requires the same name, versionCode and versionName,
	 * so a system app of that name yields false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName,
			int versionCode, String versionName) {
		boolean mboolean = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pkgList = pm.getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if ((pI.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

				if (packageName.equals(pI.packageName)) {
					if (versionCode == pI.versionCode
							&& versionName.equals(pI.versionName)) {
						mboolean = true;
						break;
					}
				}
			}
		}
		return mboolean;
	}

	// Returns the archive's package name only when that exact version is installed
	public static String getMatchingPackageName(Context context, File file) {
		Map mMap = getApkInfo(context, file);
		String appPackageName;
		if (mMap != null && mMap.size() != 0) {
			appPackageName = (String) mMap.get("packageName");
			// versionCode comes back from getApkInfo as text, so it is parsed back to an int for
			// the comparisons.
			int appVC = Integer.parseInt((String) mMap.get("versionCode"));
			String appVN = (String) mMap.get("versionName");
			if (!isPackageInstalled(context, appPackageName, appVC, appVN)) {
				if (isPackageOlder(context, appPackageName, appVC, appVN)) {
					appPackageName = null;
				} else {
					appPackageName = null;
				}
			}
		} else {
			appPackageName = null;
		}
		return appPackageName;
	}

	/**
	 * Joins the SDK string and the release name with a dash, for example "8-2.2".
	 */
	public static String getOsVersion(Context context) {
		return Build.VERSION.SDK +"-"+	Build.VERSION.RELEASE;
	}

	/**
	 * Joins brand and model with "--"; registerDevice sends the result as "&c=".
	 */
	public static String getDeviceModel(Context context) {
		return Build.BRAND + "--" + Build.MODEL;
	}

	/**
	 * Input is "package,versionCode,versionName" entries separated by ';'. Each entry yields
	 * exactly one "package,status;" pair, because the two checks in the installed branch are
	 * complementary. An entry for an installed package must have all three fields with an integer
	 * second field, or parsing throws.
	 */
	public static String getInstalledAppStatus(Context context, String apps) {

		String[] temp = apps.split(";");
		String[][] appTemp = new String[temp.length][];

		for (int i = 0; i < temp.length; i++) {
			String tempSingle = temp[i];
			String[] tempSingleStr = tempSingle.split(",");
			appTemp[i] = new String[tempSingleStr.length];
			for (int j = 0; j < tempSingleStr.length; j++) {
				appTemp[i][j] = tempSingleStr[j];
			}
		}

		String[][] myList = new String[appTemp.length][2];

		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pkgList = pm.getInstalledPackages(0);
		Map myMap = new HashMap();
		PackageInfo pI;
		for (int i1 = 0; i1 < pkgList.size(); i1++) {
			pI = pkgList.get(i1);
			myMap.put(pI.packageName, pI);
		}

		PackageInfo p1;
		int index = 0;
		// Status "0" means not installed, "2" means installed with another versionCode or
		// versionName, and "1" means an exact match. With a.b installed at 3/"1.2" and c.d absent,
		// "a.b,3,1.2;c.d,1,1.0" gives "a.b,1;c.d,0;".
		for (int i = 0; i < appTemp.length; i++) {
			p1 = (PackageInfo) myMap.get(appTemp[i][0]);
			if (p1 == null) {
				myList[index][0] = appTemp[i][0];
				myList[index][1] = "0";
				index = index + 1;
			} else {
				if (p1 != null
						&& (p1.versionCode != Integer.parseInt(appTemp[i][1])
						|| !p1.versionName.equals(appTemp[i][2]))) {
					myList[index][0] = appTemp[i][0];
					myList[index][1] = "2";
					index = index + 1;
				}

				if (p1 != null
						&& p1.versionCode == Integer.parseInt(appTemp[i][1])
						&& p1.versionName.equals(appTemp[i][2])) {
					myList[index][0] = appTemp[i][0];
					myList[index][1] = "1";
					index = index + 1;
				}
			}
		}

		StringBuffer sb = new StringBuffer();
		for (int n = 0; n < myList.length; n++) {
			for (int m = 0; m < myList[n].length; m++) {
				sb.append(myList[n][m]);
				if (m != myList[n].length - 1)
					sb.append(",");
			}
			sb.append(";");
		}
		String result = sb.toString();
		return result;
	}

	/**
	 * True when an installed non-system package of that name has a lower versionCode than the one
	 * given and a different versionName, so the given version is the newer one.
	 */
	public static boolean isPackageOlder(Context context, String packageName,
			int versionCode, String versionName) {
		boolean mboolean = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pkgList = pm.getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if ((pI.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				if (packageName.equals(pI.packageName)) {
					if (versionCode > pI.versionCode
							&& !TextUtils.equals(versionName, pI.versionName)) {
						mboolean = true;
						break;
					}
				}
			}
		}
		return mboolean;
	}

	/**
	 * The value may be null, in which case registerDevice leaves out the "&a=" field.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		return tm.getSubscriberId();
	}

	/**
	 * Every notification uses id 2, so each showNotification call replaces the previous one.
	 */
	static NotificationManager notificationManager = null;
	static int notificationId = 2;

	/**
	 * context must be an Activity because of the cast below. Tapping the notification opens
	 * AdSpotActivity with action "DOWNLOADMNG".
	 */
	public static void showNotification(Context context, int icon, String ticker,
			String title, String message) {
		notificationManager = (NotificationManager) context
				.getSystemService(Activity.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, ticker,
				System.currentTimeMillis());

		Context baseContext = ((Activity) context).getBaseContext();
		Intent notificationIntent = new Intent(baseContext, AdSpotActivity.class);
		notificationIntent.setAction("DOWNLOADMNG");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, contentIntent);
		notificationManager.notify(notificationId, notification);
	}

	// Allows a report at most once every six hours
	public static boolean shouldReport(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ADUU_PREFS", Context.MODE_PRIVATE);
		long currentTime = System.currentTimeMillis();
		long lastTime = preferences.getLong("lasttm", 0);
		if (lastTime == 0) {
			// The first check is always allowed
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("lasttm", currentTime);
			editor.commit();
		} else {
			// Elapsed time is cut to whole hours, so 5 h 59 min gives 5 and blocks the report,
			// while 6 h 0 min gives 6, allows it and resets the stored time.
			if ((currentTime - lastTime) / 3600000 >= 6) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putLong("lasttm", currentTime);
				editor.commit();
			} else {
				return false;
			}
		}
		return true;

	}

	/**
	 * Makes no request except a possible registration. It returns an address with uuid and app ID
	 * as plain parameters and no signature, or null when app ID, secret or uuid is missing, even
	 * though the secret itself is not sent.
	 */
	public static String getWallUrl(Context context) {
		String appId = getAppId(context);
		String appSec = getAppSec(context);
		String uuid = getUuid(context);
		String url = null;
		if (uuid == null || uuid.length() == 0) {
			uuid = registerDevice(context);
		}
		if (appId == null || appId.length() == 0 || appSec == null
				|| appSec.length() == 0 || uuid == null || uuid.length() == 0) {
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("http://wall.adserver.example/appwall/list.do?uuid=")
		          .append(uuid)
		          .append("&pid=")
				  .append(appId);
		url = sb.toString();
		return url;
	}
}
