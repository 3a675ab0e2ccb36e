/*
 * On click, empties the ImageAdView and sets it GONE so that it no longer takes up layout space.
 */
package cn.ralrinor.adsdk;

import android.view.View;

final class BannerHideListener implements View.OnClickListener {
	final ImageAdView owner;

	BannerHideListener(ImageAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {

		// Remove all views
		owner.removeAllViews();

		owner.setVisibility(View.GONE);

	}
}
