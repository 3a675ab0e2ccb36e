/*
 * Reports click code 1 for the image ad view's adInfo, with the view's context.
 */
package cn.ralrinor.adsdk;

final class ImageAdClickTask implements Runnable {
	final ImageAdView owner;

	ImageAdClickTask(ImageAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportClick(owner.getContext(), owner.adInfo, 1);
	}
}
