package cn.ralrinor.adsdk;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The "AduuJS" JavaScript bridge of the wall and landing pages. The wall page calls
 * AduuJS.installApp(...) for an app it offers.
 */
public class WallJsBridge {
    static WebView webView = null;
    private final AdSpotActivity activity;

    public WallJsBridge(AdSpotActivity spotActivity, Handler handler, WebView webView) {
        this.activity = spotActivity;
        WallJsBridge.webView = webView;
    }

    /**
     * Records the wall state for the install that follows (award flag "type": "0" reports the
     * install start, "1" adds plusCent local points once the app is installed), then downloads
     * and installs the app on a worker thread.
     */
    @JavascriptInterface
    public void installApp(String url, String packageName, String ext, String adId, String rsd, String plusCent, String type) {
        InstallInfo.installFrom = "ADWALL";
        InstallInfo.wallUrl = WallJsBridge.webView.getUrl();
        InstallInfo.packageName = packageName;
        InstallInfo.ext = ext;
        InstallInfo.adId = adId;
        InstallInfo.rsd = rsd;
        InstallInfo.plusCent = plusCent;
        InstallInfo.type = type;
        new Thread(new AdClickHandler(this.activity, url)).start();
    }
}
