package com.welvefen.adlib_android;

/**
 * The ad slot a view asks for: its app key.
 */
final class AdUnit {

	private final String appKey;

	AdUnit(String appKey) {
		this.appKey = appKey;
	}

	String getAppKey() {
		return appKey;
	}
}
