/*
 * Reports click code 1 for the text ad view's adInfo, with the view's context.
 */
package cn.ralrinor.adsdk;

final class ClickStatTask implements Runnable {
	final TextAdView owner;

	ClickStatTask(TextAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportClick(owner.getContext(), owner.adInfo, 1);
	}
}
