package cn.ralrinor.adsdk;

final class RunnableBannerRefresh implements Runnable {
	final ImageAdView owner;

	RunnableBannerRefresh(ImageAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportShow(owner.getContext(), owner.adInfo);
	}
}
