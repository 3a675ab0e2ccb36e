/*
 * Handles taps on the banner. For download ads (type 3), it first shows a confirm-or-cancel dialog
 * when the tracking code is in NetworkGate's package list. It then checks the cached download:
 * status -2 closes the ad and schedules a reload, and status 1 opens the downloaded file from
 * external storage. Other ads are closed and a reload is scheduled one second later.
 * DatabaseOpenHelper's debug flag changes which early returns are taken, so in debug mode control
 * can continue into later steps.
 */
package com.welvefen.adlib_android;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.welvefen.download.DownloadTask;
import com.welvefen.download.NetworkGate;

import java.io.File;
import java.util.Timer;

final class DownloadClickListener implements View.OnClickListener {

    /**
     * Banner whose ad data, busy flag and listener each click reads.
     */
    final AdBannerView adView;

	private static final String[] strings = { unmask(toMaskedChars("")), //0
		unmask(toMaskedChars("")),//1
		unmask(toMaskedChars("")),//2
		unmask(toMaskedChars("")),//3
		unmask(toMaskedChars("")),//4
		unmask(toMaskedChars("")),//5
		unmask(toMaskedChars("")), //6
		unmask(toMaskedChars("")), //7
	};
	
    /**
     * XORs each char in place with a key by position modulo 5: 46 for positions 0 to 2, 89 at 3,
     * and 102 at 4. Position 8, for example, gives 8 % 5 = 3 and uses 89.
     */
    private static String unmask(final char[] value)
    {
        final int length = value.length;
        for (int i = 0; length > i; ++i)
        {
            final char c = value[i];
            int d = 102;
            switch (i % 5)
            {
                case 0:
                {
                    d = 46;
                    break;
                }
                case 1:
                {
                    d = 46;
                    break;
                }
                case 2:
                {
                    d = 46;
                    break;
                }
                case 3:
                {
                    d = 89;
                    break;
                }
                default:
                    break;
            }
            value[i] = (char)(c ^ d);
        }
        return new String(value).intern();
    }
	
    /**
     * For a string of one char, the first char is XORed with 102 before unmask runs.
     */
    private static char[] toMaskedChars(final String str) {
        final char[] chars = str.toCharArray();
        if (2 > chars.length) {
            chars[0] ^=  102;
        }
        return chars;
    }
    
	DownloadClickListener(AdBannerView bannerView) {
		adView = bannerView;
	}

	@Override
	public final void onClick(View view) {
	    final boolean debug = DatabaseOpenHelper.debugMode;
	    
		// A click before any ad data exists does nothing.
		if (adView.adData != null) {
			if (adView.adData.adType == 3) { // click handler for downloads

				if (NetworkGate.getPackageList(AdBannerView.getAppContext())
						.contains(adView.adData.getTrackingCode())) {
					// Both dialog buttons get listeners constructed with this listener.
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							AdBannerView.getAppContext());

					alertbox.setTitle(strings[0]);
					alertbox.setMessage(strings[3]);

					alertbox.setPositiveButton(strings[5],
							new ConfirmClickListener(this));

					alertbox.setNegativeButton(strings[7],
							new CancelDialogListener(this));

					alertbox.show();
					if (!debug) return;
				}

				AdCache adCache = AdCache.getInstance(AdBannerView.getAppContext(),
						NetworkGate.getStoreName());

				// The cache is keyed by the ad's cache ID in string form.
				String sCacheID = String.valueOf(adView.adData.getCacheId());
				int status = adCache.queryStatus(sCacheID);

				if (status == -2) {
					// Only a view still marked pressed is handled, and its pressed state is
					// cleared first.
					if (!view.isPressed()) {
					} else {
						view.setPressed(false);

						if (!AdBannerView.isBusy(adView)) {

							// The busy flag brackets closing and resetting, so a click arriving
							// while it is set skips the whole step.
							AdBannerView.setBusy(adView, true);

							if (AdBannerView.getAdListener(adView) != null) {
								AdBannerView.getAdListener(adView).closeAd();
							}

							AdBannerView.resetOverlay(adView);
							AdBannerView.setBusy(adView, false);

							// The time is recorded before ReloadAdTask is scheduled to run 1000 ms
							// later on a new Timer's thread.
							AdBannerView.setLastShownMillis(adView.adData
									.now());

							Timer t = new Timer();
							t.schedule(new ReloadAdTask(this), 1000);
							if (debug) return;
						}
					}
				}
				// Without debug mode, status -2 also ends here, because only status 1 goes on to
				// open the file.
				if (status != 1) {
					return;
				}

				DownloadTask rsc = adCache.queryTask(sCacheID);

				Intent intent = new Intent(strings[2]);

				// The path joins the external storage root, two table strings and the task's file
				// name.
				intent.setDataAndType(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ strings[6]
						+ strings[1]
						+ "" + rsc.fileName)), strings[4]);
				// NEW_TASK lets the activity start from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AdBannerView.getAppContext().startActivity(intent);
				if (!debug) return;
			}
			
			// Non-download ads reach this close-and-reload sequence, as do download ads in debug
			// mode that got past the checks above.
			if (!view.isPressed()) {
			} else {
				view.setPressed(false);
				
				if (!AdBannerView.isBusy(adView)) {

				    AdBannerView.setBusy(adView, true);

				    if (AdBannerView.getAdListener(adView) != null) {
				        AdBannerView.getAdListener(adView).closeAd();
				    }

				    AdBannerView.resetOverlay(adView);
				    AdBannerView.setBusy(adView, false);

				    AdBannerView.setLastShownMillis(adView.adData.now());

				    Timer t = new Timer();
				    t.schedule(new ReloadAdTask(this), 1000);
				} // end !isBusy
			}
		}
	}

	/**
	 * Static accessor for the banner held by the given listener.
	 */
	static AdBannerView getAdView(DownloadClickListener onClickListener) {
		return onClickListener.adView;
	}
}
