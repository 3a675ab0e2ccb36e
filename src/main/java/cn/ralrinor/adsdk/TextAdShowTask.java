/*
 * Reports a show for the text view's adInfo, read when run, not when built.
 */
package cn.ralrinor.adsdk;

final class TextAdShowTask implements Runnable {
	final TextAdView owner;

	TextAdShowTask(TextAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportShow(owner.getContext(), owner.adInfo);
	}
}
