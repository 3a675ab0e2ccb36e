/*
 * Holds the settings of one advertisement and turns them into an action. startLoading checks the
 * URL, and external storage for type 3, then hands the object to a new AdDataLoadThread. The
 * static launchAd fetches a config through Codec when cacheId is nonzero, records it in AdCache
 * and builds an Intent chosen by adType; type 3 goes to the listener's load call, while other
 * types start the Intent in a new task. downloadResource saves a picture from HTTP to external
 * storage and records it in the same cache.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.welvefen.download.NetworkGate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * equals and hashCode both call methods on the package name, so setPackageName must be called
 * before an instance is compared or put in a hash-based collection.
 */
final class AdLauncher {

    private Context context;
    protected String packageName = null;
    protected String adName;
    protected String adId;
    protected String url = null;
    protected String targetUrl = null;
    protected String imageUrl = null;
    private String sessionKey;
    private String landingUrl = null;
    private String trackingCode = null;
    protected int showSeconds;
    protected int cacheId;
    protected int adType;
    private AdLoader listener;
    private String referer = null;
    Intent intent;
    /**
     * Built once when the class loads by passing each literal through toChars and then decode; the
     * code reads entries only by index, so the order of entries must not change.
     */
    private final static String[] strings = { decode(toChars("")),
	    decode(toChars("")), decode(toChars("")),
	    decode(toChars("")), decode(toChars("")), decode(toChars("")),
	    decode(toChars("")), decode(toChars("")),
	    decode(toChars("")), decode(toChars("")), decode(toChars("")),
	    decode(toChars("")), decode(toChars("")), decode(toChars("")),
	    decode(toChars("")), decode(toChars("")),
	    decode(toChars("")), decode(toChars("")),
	    decode(toChars("")), decode(toChars("")), decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")), decode(toChars("")), decode(toChars("")),
	    decode(toChars("")), decode(toChars("")), decode(toChars("")),
	    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
	    decode(toChars("")), decode(toChars("")), decode(toChars("")),
	    decode(toChars("")), decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")),
	    decode(toChars("")), decode(toChars("")),
	    decode(toChars("")) };

    /**
     * Leaves context null, so setContext must be called before startLoading, launchAd or
     * downloadResource use it.
     */
    public AdLauncher() {
	}

    public AdLauncher(Context context) {
	this.context = context;
    }

    /**
     * Passes -1 as the duration, which startLoading does not read.
     */
    public final void loadNow() {
	startLoading(-1L);
    }

    public final int getCacheId() {
	return cacheId;
    }

    public final Context getContext() {
	return context;
    }

    public final void setContext(Context context) {
	this.context = context;
    }

    public final void setImageUrl(String imageUrl) {
	this.imageUrl = imageUrl;
    }

    public final void setCacheId(int cacheId) {
	this.cacheId = cacheId;
    }

    public final void setAdName(String adName) {
	this.adName = adName;
    }

    public final String getAdName() {
	return adName;
    }

    public final void setLandingUrl(String landing_url) {
	landingUrl = landing_url;
    }

    public final void setTrackingCode(String trackingCode) {
	this.trackingCode = trackingCode;
    }

    public final void setListener(AdLoader listener) {
	this.listener = listener;
    }

    public final void setReferer(String referer) {
	this.referer = referer;
    }

    public final void setAdId(String adId) {
	this.adId = adId;
    }

    public final String getImageUrl() {
	return imageUrl;
    }

    public final String getAdId() {
	return adId;
    }

    public final void setAdType(int adType) {
	this.adType = adType;
    }

    public final int getAdType() {
	return adType;
    }

    @Override
    public final String toString() {
	return getPackageName();
    }

    public final int getShowSeconds() {
	return showSeconds;
    }

    public final void setTargetUrl(String targetUrl) {
	this.targetUrl = targetUrl;
    }

    public final AdLoader getListener() {
	return listener;
    }

    public final void setShowSeconds(int showSeconds) {
	this.showSeconds = showSeconds;
    }

    @Override
    @SuppressWarnings("boxing")
    public final boolean equals(Object object) {
	boolean sameAsTrue = false;
	// Two loaders with the same package name are equal even when their URLs, ids or types differ.
	if (object instanceof AdLauncher) {
	    AdLauncher another = (AdLauncher) object;
	    sameAsTrue = this.toString().equals(another.toString());
	}
	return sameAsTrue;
    }

    public final String getLandingUrl() {
	return landingUrl;
    }

    public final String getUrl() {
	return url;
    }

    public final void setUrl(String url) {
	this.url = url;
    }

    protected final void setPackageName(String packageName) {
	this.packageName = packageName;
    }

    public final long now() {
	return System.currentTimeMillis();
    }

    protected final void setSessionKey(String key) {
	this.sessionKey = key;
    }

    public final String getPackageName() {
	return packageName;
    }

    public final String getTrackingCode() {
	return trackingCode;
    }

    public final String getReferer() {
	return referer;
    }


    public final String getTargetUrl() {
	return targetUrl;
    }

    /**
     * Starts loading this advertisement on a background thread.
     */
    public final void startLoading(long duration) {
	try {
	    // A null or empty URL returns without starting a thread, so no listener callback happens
	    // at all.
	    if (url == null || "".equals(url)) {
		return;
	    }
	    // Type 3 needs external storage; without it a short toast is shown and nothing is loaded.
	    if (adType == 3) {
		if (!FileUtil.checkExternalStorageState()) {
		    Toast.makeText(context, strings[0], Toast.LENGTH_SHORT)
			    .show();
		    return;
		}
	    }
	    // Each call starts a separate thread, so repeated calls for one loader can run at the same
	    // time.
	    AdDataLoadThread st = new AdDataLoadThread(this);
	    st.start();
	} catch (NullPointerException e) {
	    throw e;
	}
    }

    protected final String getSessionKey() {
	return sessionKey;
    }

    // Fetches the ad configuration and starts the action that matches the ad type.
    static void launchAd(AdLauncher loader) {
	boolean debug = DatabaseOpenHelper.debugMode;
	int type = loader.getAdType();
	AdItem adItem = new AdItem();
	String url = null;
	// A nonzero cacheId means loader.url points to a config that must be fetched first; with zero,
	// loader.url is itself the target.
	if (loader.getCacheId() != 0) {
	    if (loader.listener != null) {
		loader.listener.start();
	    }
	    adItem = Codec.httpGetConfig(loader.context, loader.url);
	    // A failed fetch pauses and then destroys the listener, and returns before the final pause
	    // at the end.
	    if (adItem == null) {
		if (loader.listener != null) {
		    loader.listener.pause();
		}
		if (loader.listener != null) {
		    loader.listener.destroy();
		}
		AdLog.logInfo(strings[37]);
		return;
	    }

	    if (adItem.length() == 0) {
		AdLog.logInfo(strings[16] + loader.url);
		if (debug) {
		    AdLog.logInfo(strings[9] + adItem.toString());
		}
	    } else {
		AdLog.logInfo(strings[9] + adItem.toString());
	    }
	    // A config holding key strings[24] stops here after pausing the listener, and no Intent is
	    // built.
	    if (adItem.has(strings[24])) {
		if (loader.listener != null) {
		    loader.listener.pause();
		}
		return;
	    }
	    if (adItem != null) {

		try {
		    AdCache cache = AdCache.getInstance(loader.context, NetworkGate
			    .getStoreName());
		    // The cache state comes from the config when present, otherwise it is empty; debug
		    // mode adds a second insert with an empty state.
		    if (adItem.has(strings[31])) {
			cache.insertAdWithState(loader, adItem.getString(strings[31]));
			if (debug) {
			    cache.insertAdWithState(loader, "");
			}
		    } else {
			cache.insertAdWithState(loader, "");
		    }

		    // The target URL is read from the config and URL-decoded with charset strings[18]; if
		    // decoding fails, the raw value is kept.
		    url = adItem.getString(strings[10]);

		    try {
			url = URLDecoder.decode(url, strings[18]);
		    } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		    }

		    // The loader's landing URL, cache id, name, id and referer are copied into the config,
		    // so they travel with it to the activity or listener.
		    adItem.put(strings[36], loader.getLandingUrl());
		    adItem.put(strings[8], Integer.valueOf(loader.getCacheId())
			    .toString());
		    adItem.put(strings[23], loader.getAdName());
		    adItem.put(strings[12], loader.getAdId());

		    adItem.put(strings[13], loader.getReferer());

		} catch (AdException e) {
		    e.printStackTrace();
		}

	    } else {
		url = null;
	    }

	} else {
	    url = loader.url;
	}
	// A null or empty target skips the switch, but the listener is still paused below.
	if (url != null && !"".equals(url)) {
	    loader.intent = new Intent();
	    // Some cases fall through to the next one when the debug flag is set.
	    switch (type) {
		// Types 1 and 2 open AdActivity. Its data is loader.url (the config address), the decoded
		// target goes in as an extra, and the config goes in as a JSON string without its URL key.
		case 1:
		case 2:
		    try {
			adItem.remove(strings[10]);
			loader.intent = new Intent(loader.context, AdActivity.class);

			loader.intent.setData(Uri.parse(loader.url));

			loader.intent.putExtra(strings[34], url);
			loader.intent.putExtra(strings[32], true);
			loader.intent.putExtra(strings[28], adItem.toString());

			AdLog.logInfo(strings[33] + adItem.toString());
			break;
		    } catch (NullPointerException e) {
			AdLog.logError(strings[7]);
			if (!debug) {
			    break;
			}
		    }
		case 3: {
		    try {
			String text = "";
			// The text comes from the config and is decoded; null or blank text is replaced by
			// strings[17].
			if (adItem.has(strings[30])) {
			    text = adItem.getString(strings[30]);
			    try {
				text = URLDecoder.decode(text, strings[18]);
			    } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			    }
			}
			if (text != null) {
			    if (text.trim().length() == 0) {
				text = strings[17];
			    }
			} else {
			    text = strings[17];
			}
			adItem.put(strings[8], Integer.valueOf(loader.getCacheId())
				.toString());
			// The URL and text keys are removed so that they are not sent twice: they go to load
			// as their own arguments.
			adItem.remove(strings[10]);
			adItem.remove(strings[30]);
			if (-1L == -1L) {
			    loader.getCacheId();
			}
			AdLog.logInfo(strings[20]
				+ Long.valueOf(System.currentTimeMillis() / 1000L));
			// Two parameter strings are built from the same config with modes 2 and 3, and the
			// request parameters from an empty map.
			String adParams = Codec.buildAdParams(loader.context, 2,
				adItem, false, false);
			String extraParams = Codec.buildAdParams(loader.context, 3,
				adItem, false, false);
			String requestParams = Codec.buildRequestParams(
				loader.context, 0, new HashMap(), false, 0, false);
			// Type 3 starts no activity; its only result is this callback, with the cache id
			// passed as a string.
			if (loader.listener != null) {
			    loader.listener.load(loader.context, url, Long
				    .valueOf(loader.getCacheId()).toString(), text,
				    adItem.toString(), adParams, extraParams,
				    requestParams);
			}
			break;
		    } catch (AdException e) {
			e.printStackTrace();
			if (!debug) {
			    break;
			}
		    }
		}
		case 4:
		case 5:
		case 6:
		case 7:
		case 10:
		case 11:
		    try {
			// Types 4 to 7, 10 and 11 use the trimmed target directly as Intent data with action
			// strings[35].
			String trimmed = url.trim();
			loader.intent.setAction(strings[35]);
			loader.intent.setData(Uri.parse(trimmed));
			break;
		    } catch (NullPointerException e) {
			e.printStackTrace();
			if (!debug) {
			    break;
			}
		    }
		case 8:
		    try {
			// Type 8 prefixes the target with strings[5]; the prefixed value is also what gets
			// logged if startActivity fails.
			url = strings[5] + url;
			loader.intent.setAction(strings[15]);
			loader.intent.setData(Uri.parse(url));
			break;
		    } catch (Exception e) {
			e.printStackTrace();
			if (!debug) {
			    break;
			}
		    }
		case 9: {
		    String head;
		    String tail;
		    // The target is split at the first separator, and one character after it is skipped to
		    // form tail. Without a separator, the whole target is head and tail falls back to
		    // strings[40].
		    if (url.contains("")) {
			int index = url.indexOf("");
			head = url.substring(0, index);
			tail = url.substring(index + 1);
		    } else {
			tail = strings[40];
			head = url;
		    }
		    try {
			loader.intent.setAction(strings[35]);
			loader.intent.setData(Uri.parse(strings[11] + head + ""
				+ tail + strings[41]));
			break;
		    } catch (Exception e) {
			e.printStackTrace();
			if (!debug) {
			    break;
			}
		    }
		}
		case 12: {
		    String head = null;
		    String tail = null;
		    // Head and tail stay null when the separator is missing, so the data URI then ends in
		    // the text null.
		    if (url.contains("")) {
			int index = url.indexOf("");
			head = url.substring(0, index);
			tail = url.substring(index + 1);
		    }
		    try {
			// Head goes into the data URI after prefix strings[26], and tail goes into extra
			// strings[14].
			AdLog.logInfo(strings[6] + head + strings[27] + tail);
			loader.intent.setAction(strings[39]);
			loader.intent.setData(Uri.parse(strings[26] + head));
			loader.intent.putExtra(strings[14], tail);
			break;
		    } catch (Exception e) {
			e.printStackTrace();
			if (!debug) {
			    break;
			}
		    }
		}
		case 13:
		    try {
			loader.intent.setAction(strings[29]);
			String newUrl1 = null;
			String msg = null;
			String phoneNo = null;
			// The target is split into three parts at the first separator and then at the next
			// one: the Intent address, the message, and the number. All three stay null if the
			// separator is missing.
			if (url.contains("")) {
			    String[] separated = new String[3];
			    int index = url.indexOf("");
			    separated[0] = url.substring(0, index);
			    String rest = url.substring(index + 1);
			    int index1 = rest.indexOf("");
			    separated[1] = rest.substring(0, index1);
			    separated[2] = rest.substring(index1 + 1);
			    newUrl1 = separated[0];
			    msg = separated[1];
			    phoneNo = separated[2];
			}
			loader.intent.setData(Uri.parse(newUrl1));
			String tmpStr[] = { newUrl1 };
			loader.intent.putExtra(strings[38], tmpStr);
			loader.intent.putExtra(strings[25], phoneNo);
			loader.intent.putExtra(strings[21], msg);
			loader.intent.setType(strings[19]);
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    break;
		// Unknown types leave the Intent empty; it is still handed to startActivity, whose
		// exceptions are caught and logged.
		default:
		    break;

	    }

	    // Type 3 was handled through the listener and has no Intent to start.
	    if (type != 3) {
		// Needed because the context may not be an Activity; Android requires a new task when
		// starting an activity from such a context.
		loader.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
		    loader.context.startActivity(loader.intent);
		} catch (Exception e) {
		    e.printStackTrace();
		    AdLog.logDebug(strings[22] + url);
		}

	    }
	}
	// Reached by every path that did not return early, whether or not an activity was started.
	if (loader.listener != null) {
	    loader.listener.pause();
	}
    }

    @Override
    public final int hashCode() {
	// Matches equals, which also compares package names.
	return this.toString().hashCode();
    }

    // XOR-decodes an obfuscated string literal.
    private static String decode(char[] x) {
	for (int i = 0, l = x.length; i < l; ++i) {
	    int key = 38;
	    // The key cycles over five values by position; for example, index 7 gives 7 % 5 = 2 and
	    // key 96. The array is overwritten in place, and the result is interned so that equal
	    // strings share one instance.
	    switch (i % 5) {
		case 0:
		    key = 64;
		    break;
		case 1:
		    key = 7;
		    break;
		case 2:
		    key = 96;
		    break;
		case 3:
		    key = 21;
		    break;
		default:
		    key = 38;
		    break;
	    }
	    x[i] = (char) (key ^ (int) x[i]);
	}
	return new String(x).intern();
    }

    // Turns a literal into chars; a literal shorter than two chars gets its first char XORed.
    private static char[] toChars(String s) {
	// toCharArray returns a fresh array, so decode may overwrite it without touching the literal.
	char[] cs = s.toCharArray();
	if (cs.length < 2) {
	    cs[0] ^= 0x26;
	}
	return cs;
    }

    /**
     * Synchronized, so downloads on one instance run one at a time. backup chooses between the two
     * URLs, and both branches run the same steps. The result is the chosen URL on a cache hit or a
     * saved download, and null otherwise.
     */
    protected final synchronized String downloadResource(String picUrl,
	    String backupPicUrl, boolean backup) {

	InputStream is = null;
	HttpURLConnection cnn = null;
	String result = null;
	String outPath = null;
	
	// Without external storage there is nowhere to save, so the cache is not consulted either.
	if (!FileUtil.checkExternalStorageState()) {
	    return result;
	}
	AdCache cache = AdCache.getInstance(context, NetworkGate.getStoreName());
	
	if (backup) {
	    
	    // The cache lookup happens before the empty-URL check, so a cached entry wins even there.
	    if (cache.hasCachedFile(backupPicUrl)) {
		result = backupPicUrl; 
		cache = null;
		return result;
	    }
	    
	    if (backupPicUrl == null || backupPicUrl.length() == 0) {
		result = null; 
		cache = null;
		return result;
	    }
	    
	    URL url = null;
	    try {
		url = new URL(backupPicUrl);
	    } catch (MalformedURLException e1) {
		e1.printStackTrace();
		result = null;
		cache = null;
		return result;
	    }
	    
	    try {
		cnn = (HttpURLConnection) url.openConnection();
		// Connecting and each read give up after 20 seconds, which ends in the IOException branch.
		cnn.setConnectTimeout(20000);
		cnn.setReadTimeout(20000);
		cnn.setUseCaches(true);
		cnn.setDoInput(true);
		cnn.setRequestProperty(strings[3], Codec.getUserAgent());
		is = cnn.getInputStream();
		
		int reallen = 0;
		byte[] data = new byte[0];
				
		// The length is -1 when the server does not send one.
		int len = cnn.getContentLength();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] temp = new byte[512];
		// Each read asks for at most the bytes still missing. With length 1200, the reads ask for
		// 512, 512 and then min(512, 1200 - 1024) = 176, and the loop stops at 1200.
		int readLen = 0;

		// an answer without a length (chunked) is read to its end
		while ((len < 0 || reallen < len)
			&& (readLen = is.read(temp, 0, len < 0 ? temp.length
				: Math.min(temp.length, len - reallen))) > 0) {
		    body.write(temp, 0, readLen);
		    reallen += readLen;
		}
		// a body cut short of its length is not saved
		if (reallen >= len) {
		    data = body.toByteArray();

		    // The file name is built from a hex digest of the URL plus the URL's tail after its
		    // last separator, so the same URL always maps to the same file.
		    outPath = Environment.getExternalStorageDirectory()
			    + strings[4] + strings[1]
			    + "" + FileUtil.digestHex(backupPicUrl)
			    + backupPicUrl.substring(backupPicUrl.lastIndexOf(""));

		    FileUtil.writeBytesToFile(data, outPath);
		    // Recording the path lets later calls return early from hasCachedFile.
		    cache.insertEntry(backupPicUrl, outPath);
		    result = backupPicUrl;
		}
	    } catch (Error e) {
		result = null;
	    } catch (IOException e) {
		AdLog.logVerbose(strings[2] + backupPicUrl);
		result = null;
	    } finally {
		// The stream is closed and the connection dropped on every path, whether the download
		// succeeded or not.
		if (is != null) {
		    try {
			is.close();
		    } catch (IOException e) {
			e.printStackTrace();
		    } catch (NullPointerException e) {
			throw e;
		    }
		    is = null;
		}
		if (cnn != null) {
		    cnn.disconnect();
		    cnn = null;
		}
	    }
	} else {

	    // Same steps as the backup branch, applied to picUrl.
	    if (cache.hasCachedFile(picUrl)) {
		result = picUrl;
		cache = null;
		return result;
	    }
	    
	    if (picUrl == null || picUrl.length() == 0) {
		result = null;
		cache = null;
		return result;
	    }
	    
	    URL url = null;
	    try {
		url = new URL(picUrl);
	    } catch (MalformedURLException e1) {
		e1.printStackTrace();
		result = null;
		cache = null;
		return result;
	    }
	    
	    try {
		cnn = (HttpURLConnection) url.openConnection();
		cnn.setConnectTimeout(20000);
		cnn.setReadTimeout(20000);
		cnn.setUseCaches(true);
		cnn.setDoInput(true);
		cnn.setRequestProperty(strings[3], Codec.getUserAgent());
		is = cnn.getInputStream();
		
		int reallen = 0;
		byte[] data = new byte[0];
				
		// As above, -1 means the server sent no length, and the loop then reads until the stream
		// ends.
		int len = cnn.getContentLength();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] temp = new byte[512];
		int readLen = 0;

		// an answer without a length (chunked) is read to its end
		while ((len < 0 || reallen < len)
			&& (readLen = is.read(temp, 0, len < 0 ? temp.length
				: Math.min(temp.length, len - reallen))) > 0) {
		    body.write(temp, 0, readLen);
		    reallen += readLen;
		}
		// a body cut short of its length is not saved
		if (reallen >= len) {
		    data = body.toByteArray();

		    outPath = Environment.getExternalStorageDirectory()
			    + strings[4] + strings[1]
			    + "" + FileUtil.digestHex(picUrl)
			    + picUrl.substring(picUrl.lastIndexOf(""));

		    FileUtil.writeBytesToFile(data, outPath);
		    // Maps picUrl to the saved file, so the next request for it is served from the cache.
		    cache.insertEntry(picUrl, outPath);
		    result = picUrl;
		}
	    } catch (Error e) {
		result = null;
	    } catch (IOException e) {
		AdLog.logVerbose(strings[2] + picUrl);
		result = null;
	    } finally {
		if (is != null) {
		    try {
			is.close();
		    } catch (IOException e) {
			e.printStackTrace();
		    } catch (NullPointerException e) {
			throw e;
		    }
		    is = null;
		}
		if (cnn != null) {
		    cnn.disconnect();
		    cnn = null;
		}
	    }

	}
	// Reached after either branch finishes a download attempt; the result is the URL only when a
	// file was written.
	cache = null;
	return result;
    }
}
