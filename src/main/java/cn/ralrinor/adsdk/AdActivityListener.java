package cn.ralrinor.adsdk;

/**
 * Told when the full-screen ad closes, or when there is no ad to show.
 */
public interface AdActivityListener {
    void onAdActivityFinished();
}
