/*
 * Receives AdConfigLoader.loadAds results: slot names, user info and settings, or failure.
 */
package com.welvefen.adlib_android;

import java.util.ArrayList;
import java.util.HashMap;

public interface AdConfigCallback {

    public void onAdsReceived(ArrayList slotNames, HashMap userInfo, HashMap settings);

    public void onLoadFailed();

}
