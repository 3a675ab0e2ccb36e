package cn.ralrinor.adsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the server calls locally by kind: "r" request, "s" show, "c" click or event.
 */
final class AdStatReporter {
    static void report(Context context, String kind) {
        try {
            SharedPreferences prefs = AdSdkHelper.getPrefs(context, "ADUU_STAT");
            prefs.edit().putInt(kind, prefs.getInt(kind, 0) + 1).commit();
        } catch (Exception e) {
        }
    }
}
