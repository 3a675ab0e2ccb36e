package cn.ralrinor.adsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's wall points kept on the device.
 */
public class AdWallManager {
    public static void plusUserLocalPoints(Context context, long points) {
        SharedPreferences prefs = AdSdkHelper.getPrefs(context, "ADUU_PREFS");
        prefs.edit().putLong("localpoints", prefs.getLong("localpoints", 0) + points).commit();
    }
}
