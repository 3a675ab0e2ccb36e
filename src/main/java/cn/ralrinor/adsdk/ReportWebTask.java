package cn.ralrinor.adsdk;

final class ReportWebTask implements Runnable {
    final AdSpotActivity activity;

    ReportWebTask(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.activity.context, this.activity.adData, 5);
    }
}
