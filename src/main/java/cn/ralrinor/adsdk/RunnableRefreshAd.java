package cn.ralrinor.adsdk;

final class RunnableRefreshAd implements Runnable {
	final ImageAdView owner;

	RunnableRefreshAd(ImageAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportClick(owner.getContext(), owner.adInfo, 1);
	}
}
