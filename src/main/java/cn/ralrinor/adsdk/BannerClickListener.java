/*
 * Click listener for an AdBannerView that handles each click on a new thread through
 * RunnableBannerClick, keeping the UI thread free.
 */
package cn.ralrinor.adsdk;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
	final AdBannerView owner;

	BannerClickListener(AdBannerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		new Thread(new RunnableBannerClick(this)).start();
	}
}
