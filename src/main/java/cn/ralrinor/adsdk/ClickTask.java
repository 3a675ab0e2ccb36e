/*
 * Reports click code 1 for the spot view's adInfo, using the view's context field.
 */
package cn.ralrinor.adsdk;

final class ClickTask implements Runnable {
    final AdSpotView view;

    ClickTask(AdSpotView adSpotView) {
        this.view = adSpotView;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.view.context, this.view.adInfo, 1);
    }
}
