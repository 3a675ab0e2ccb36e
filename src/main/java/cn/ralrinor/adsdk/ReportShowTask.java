package cn.ralrinor.adsdk;

final class ReportShowTask implements Runnable {
    final AdSpotActivity activity;

    ReportShowTask(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.activity.getBaseContext(), this.activity.adData, 1);
    }
}
