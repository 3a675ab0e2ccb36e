package cn.ralrinor.adsdk;

/**
 * Runs on a background thread after a banner click. It disables the download view, then, if the
 * owner has an apkFile, either downloads, or (when no download is running) installs or launches.
 * Finally it shows a "downloading" toast if a download is in progress. All state is read from the
 * owning AdBannerView.
 */
final class RunnableBannerClick implements Runnable {

	final BannerClickListener listener;

	RunnableBannerClick(BannerClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {

		// Disabled first so later taps are ignored during the handling.
		listener.owner.downloadView.setClickable(false);
		// With a null apkFile, nothing happens beyond disabling the view.
		if (listener.owner.apkFile != null) {

			// If the string length is 0, the presence check fails
			final boolean shouldLaunchInstallActivity = (AdSdkHelper
					.getMatchingPackageName(listener.owner.context,
							listener.owner.apkFile) == null || AdSdkHelper
					.getMatchingPackageName(listener.owner.context,
							listener.owner.apkFile).length() == 0);

			// Downloads when the file is ready or missing, as those helpers report it.
			final boolean shouldDownload = (AdSdkHelper.isFileReady(
					listener.owner.context, listener.owner.url) || AdSdkHelper
					.isFileMissing(listener.owner.context, listener.owner.url));

			if (shouldDownload) {
				listener.owner.startDownload(listener.owner.context,
						listener.owner.adInfo, listener.owner.baseName,
						listener.owner.extension, listener.owner.url,
						listener.owner.fileName, listener.owner.packageName);
			} else if (!AdSdkHelper.isDownloading(listener.owner.context,
					listener.owner.url)) {
				// These two checks are complementary, so exactly one of install or launch runs.
				if (shouldLaunchInstallActivity) {
					AdSdkHelper.launchInstallActivity(listener.owner.context,
							listener.owner.apkFile, listener.owner.adInfo);
				}
				if (!shouldLaunchInstallActivity) {
					AdSdkHelper.launchApp(listener.owner.context, AdSdkHelper
							.getMatchingPackageName(
									listener.owner.context,
									listener.owner.apkFile));
				}
			}

			// Checked after the branch, so a download started just above can also trigger the
			// toast.
			if (AdSdkHelper.isDownloading(listener.owner.context,
					listener.owner.url)) {
				AdSdkHelper.showToast(listener.owner.context, AdStrings
						.localize("downloading"));
			}

		}

	}
}
