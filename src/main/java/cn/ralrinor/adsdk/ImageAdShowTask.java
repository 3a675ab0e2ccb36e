/*
 * Reports one show of the image ad view's adInfo, with the view's context.
 */
package cn.ralrinor.adsdk;

final class ImageAdShowTask implements Runnable {
	final ImageAdView owner;

	ImageAdShowTask(ImageAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportShow(owner.getContext(), owner.adInfo);
	}
}
