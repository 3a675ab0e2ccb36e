package cn.ralrinor.adsdk;

final class MarqueeStartTask implements Runnable {
	final TextAdView owner;

	MarqueeStartTask(TextAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportShow(owner.getContext(), owner.adInfo);
	}
}
