/*
 * Starts a new thread running RunnableBannerInstallClick for each click, so the work runs off the
 * UI thread.
 */
package cn.ralrinor.adsdk;

import android.view.View;

final class BannerInstallClickListener implements View.OnClickListener {

	final AdBannerView owner;

	BannerInstallClickListener(AdBannerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		new Thread(new RunnableBannerInstallClick(this)).start();
	}

}
