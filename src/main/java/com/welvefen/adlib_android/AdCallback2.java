package com.welvefen.adlib_android;

import java.util.ArrayList;
import java.util.HashMap;

public interface AdCallback2 {

    public void onAdsReceived(ArrayList adSources, HashMap adSourceMap, HashMap adMap);

    public void onAdLoaded();

}
