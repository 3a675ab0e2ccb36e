/*
 * Lists the stored ads as one padded TextView each, titled by AdActivity.titleOf, in the list's
 * own order.
 */
package com.welvefen.adlib_android;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The list of stored ads under AdActivity's page; a tap opens the ad (AdItemClickListener).
 */
final class AdGalleryView extends LinearLayout {

	private final AdActivity activity;

	AdGalleryView(AdActivity activity, AdList ads) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		for (int i = 0; i < ads.length(); i++) {
			TextView item = new TextView(activity);
			item.setText(AdActivity.titleOf((AdItem) ads.get(i)));
			item.setPadding(10, 10, 10, 10);
			// The Integer tag is the ad's index in the list, the position AdActivity.onItemClick
			// looks up.
			item.setTag(Integer.valueOf(i));
			item.setOnClickListener(new AdItemClickListener(this));
			addView(item);
		}
	}

	static AdActivity getActivity(AdGalleryView gallery) {
		return gallery.activity;
	}
}
