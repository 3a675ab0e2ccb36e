package com.welvefen.download;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.welvefen.adlib_android.AdCache;
import com.welvefen.adlib_android.Codec;
import com.welvefen.adlib_android.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the downloads are kept and whether they may run now.
 */
public final class NetworkGate {

	private NetworkGate() {
	}

	/** The path of the ad store on external storage. */
	public static String getStoreName() {
		return new File(Environment.getExternalStorageDirectory(), AdCache.DATABASE_NAME).getPath();
	}

	/** Whether the external store can be used: storage mounted and writable by the app. */
	public static boolean isAvailable(Context context) {
		return FileUtil.checkExternalStorageState()
				&& context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED;
	}

	/** The network type downloads run on (see Codec.getNetworkType); 0 without a connection. */
	public static int getDownloadConfig(Context context) {
		return Codec.getNetworkType(context);
	}

	/** Whether downloads must wait: there is no connection. */
	public static boolean isBlocked(Context context) {
		return getDownloadConfig(context) == 0;
	}

	/** The package names of the installed apps. */
	public static List<String> getPackageList(Context context) {
		List<String> names = new ArrayList<String>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			names.add(info.packageName);
		}
		return names;
	}
}
