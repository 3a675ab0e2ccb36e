package cn.ralrinor.adsdk;

final class RunnableRefreshAd implements Runnable {
	final AdBannerContainer owner;

	RunnableRefreshAd(AdBannerContainer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportClick(owner.getContext(), owner.adInfo, 1);
	}
}
