/*
 * Stand-in for the ad-aggregator library's callback interface, which can't be had here.
 * Only the members that Heading implements.
 */
package com.adview;

public interface AdViewInterface {

	void onClickAd();

	void onDisplayAd();
}
