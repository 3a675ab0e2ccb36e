package cn.ralrinor.adsdk;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad as parsed from the server reply. Values are stored under the name the parser uses and
 * read under the name the views use: the status is the style, the order ("o") is the click URL,
 * the style code is the title color index.
 */
public class AdInfo {
    private static AdInfo instance = null;
    private String rsd;
    private String style;
    private String url;
    private String title;
    private String subtitle;
    private String iconUrl;
    private String rightUrl;
    private String bgUrl;
    private String pUrl;
    private String bpUrl;
    private String colorIndex;
    private String packageName;
    private Map bitmaps = new HashMap();

    static AdInfo create() {
        return new AdInfo();
    }

    /**
     * The one record shared by the activity actions and the package receiver.
     */
    static synchronized AdInfo getInstance() {
        if (instance == null) {
            instance = new AdInfo();
        }
        return instance;
    }

    public String getRsd() {
        return rsd;
    }

    public void setRsd(String rsd) {
        this.rsd = rsd;
    }

    public void setStatus(String status) {
        this.style = status;
    }

    public String getStyle() {
        return style;
    }

    public void setOrder(String order) {
        this.url = order;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getClickUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The notification body: the second part of the ad text.
     */
    public String getMessage() {
        return subtitle;
    }

    public void setImageId(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setRightImage(String rightUrl) {
        this.rightUrl = rightUrl;
    }

    public String getRightUrl() {
        return rightUrl;
    }

    public void setBgImage(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setPImage(String pUrl) {
        this.pUrl = pUrl;
    }

    public String getPUrl() {
        return pUrl;
    }

    public void setBpImage(String bpUrl) {
        this.bpUrl = bpUrl;
    }

    public String getBpUrl() {
        return bpUrl;
    }

    public void setStyleCode(String styleCode) {
        this.colorIndex = styleCode;
    }

    public String getColorIndex() {
        return colorIndex;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public Bitmap getImage(String key) {
        return (Bitmap) bitmaps.get(key);
    }

    public Bitmap getBackground(String key) {
        return (Bitmap) bitmaps.get(key);
    }

    /**
     * A full-screen ad can be shown once it has its report id and its spot picture.
     */
    public boolean isAvailable() {
        return rsd != null && rsd.length() > 0 && bitmaps.get("p_bm") != null;
    }
}
