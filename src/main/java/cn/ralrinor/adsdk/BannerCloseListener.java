/*
 * On click, removes every child view of the owning AdBannerView; the banner itself stays in its
 * parent's layout.
 */
package cn.ralrinor.adsdk;

import android.view.View;

final class BannerCloseListener implements View.OnClickListener {
	final AdBannerView owner;

	BannerCloseListener(AdBannerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {

		// Remove all views in banner
		owner.removeAllViews();

	}
}
