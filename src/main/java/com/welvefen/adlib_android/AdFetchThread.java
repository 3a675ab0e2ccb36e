/*
 * Runs one ad fetch on its own thread and reports to the ad view's handler. run asks Codec for an
 * ad slot using the shared app context and app key, stores a returned ad in the AdCache for the
 * current store name, downloads its resource, and sends a what = 1 message with the ad and the
 * local image path. When no ad comes back, it sends a what = 1 message whose obj is null, so the
 * receiver must handle a missing ad.
 */
package com.welvefen.adlib_android;

import android.os.Bundle;
import android.os.Message;

import com.welvefen.download.NetworkGate;

final class AdFetchThread extends Thread {

    /**
     * Built once at class load. Index 2 is the Bundle key for the image path, index 0 the log line
     * for the no-ad path, and index 1 the log line on failure.
     */
    private static final String[] messages = new String[] {
                                                           decodeString(stringToChars("")),
                                                           decodeString(stringToChars("")),
                                                           decodeString(stringToChars(""))
                                                           };

    final WelvefenAdView adView;

    AdFetchThread(WelvefenAdView impressionAdView) {
        super();
        adView = impressionAdView;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        int mask = 0;

        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0: mask = '1'; break;

                case 1: mask = 'x'; break;

                case 2: mask = 'U'; break;

                case 3: mask = 'F'; break;

                default:
                    mask = '7';
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    private static char[] stringToChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        int length = chars.length;

        if (length < 2) {
            chars[length - 1] ^= '7';
        }

        return chars;
    }

    @Override
    public final void run() {
        try {
            final AdLauncher mAdLauncher = Codec.requestAdSlot(WelvefenAdView.getAppContext(), WelvefenAdView.getAdUnit().getAppKey(), false);
            if (mAdLauncher != null && !mAdLauncher.equals("")) {
                AdCache.getInstance(WelvefenAdView.getAppContext(), NetworkGate.getStoreName()).insertAd(mAdLauncher);
                WelvefenAdView.getAppContext();

                final String imagePath = mAdLauncher.downloadResource(mAdLauncher.getTargetUrl(), mAdLauncher.getImageUrl(), WelvefenAdView.isImageAd());
                final Message msg = new Message();
                msg.obj = mAdLauncher;
                final Bundle data = new Bundle();
                data.putString(messages[2], imagePath);
                msg.setData(data);
                msg.what = 1;
                this.adView.handler.sendMessage(msg);
                // In debugMode the method does not return here, so a successful fetch also logs
                // the no-ad line and sends a second what = 1 message, this one without the
                // image-path Bundle.
                if (!DatabaseOpenHelper.debugMode) {
                    return;
                }
            }

            AdLog.logInfo(messages[0]);

            final Message msg = new Message();
            msg.obj = mAdLauncher;
            msg.what = 1;
            this.adView.handler.sendMessage(msg);
        } catch (Exception exception) {
            AdLog.logInfo(messages[1]);
        }
    }

}
