package cn.ralrinor.adsdk;

/**
 * The wall and install state, filled by the wall bridge and by the INSTALL_RUN intent and read by
 * the package receiver and the wall reports. The award flag is the "type" extra and the points are
 * the "plusCent" extra.
 */
final class InstallInfo {
    static String installFrom = null;
    static String ext = null;
    static String adId = null;
    static String rsd = null;
    static String plusCent = null;
    static String type = null;
    static String wallUrl = null;
    static String packageName = null;

    static String getInstallFrom() {
        return installFrom;
    }

    static String getRsd() {
        return rsd;
    }

    static String getWallUrl() {
        return wallUrl;
    }

    static String getPackageName() {
        return packageName;
    }

    static String getAwardFlag() {
        return type;
    }

    static String getPoints() {
        return plusCent;
    }
}
