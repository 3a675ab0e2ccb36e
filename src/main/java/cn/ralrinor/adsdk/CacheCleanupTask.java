package cn.ralrinor.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * Runs after a failed download: deletes the empty files in aduucache that no download entry
 * names. A partial file with an entry stays, so the download manager can offer it again.
 */
final class CacheCleanupTask implements Runnable {
    private final Context context;

    CacheCleanupTask(Context context) {
        this.context = context;
    }

    public final void run() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "aduucache").listFiles();
        if (files == null) {
            return;
        }
        SharedPreferences downloads = AdSdkHelper.getPrefs(this.context, "downloadinfo");
        for (int i = 0; i < files.length; i++) {
            if (files[i].length() == 0 && !downloads.contains(files[i].getName())) {
                files[i].delete();
            }
        }
    }
}
