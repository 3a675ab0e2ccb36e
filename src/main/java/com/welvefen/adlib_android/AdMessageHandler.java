/*
 * Receives messages for an AdContainerView on the handler's own thread. Code 1 carries an ad and a
 * bundled file name, and only when both are present and the name is non-empty does the container
 * show a notification for the ad. Code 2 starts a service, and other codes are ignored. Exceptions
 * are printed, not rethrown; in debug mode a failure in case 1 also tries to start the service.
 */
package com.welvefen.adlib_android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class AdMessageHandler extends Handler {

	// declared first so that it is set before the labels are decoded
	private static int[] keyArray = new int[] { 13, 64, 53, 118, 22 };

	private static final String[] labels = new String[] {
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };

	private static String decodeString(char[] dataArray) {

		for (int i = 0, len = dataArray.length; i < len; i++) {
			dataArray[i] = (char) (keyArray[i % keyArray.length] ^ dataArray[i]);
		}
		return new String(dataArray).intern();

	}

	private static char[] toXorChars(String s) {
		char[] tempSource = s.toCharArray();
		if (tempSource.length < 2) {
			tempSource[0] = (char) (tempSource[0] ^ keyArray[4]);
		}
		return tempSource;
	}
	
	final AdContainerView owner;

	AdMessageHandler(final AdContainerView owner_) {
		owner = owner_;
	}

	@Override
	public final void handleMessage(Message argMsg) {
		super.handleMessage(argMsg);
		switch (argMsg.what) {
			case 1 :
				try {
					AdLauncher ale = (AdLauncher) argMsg.obj;
					// getData returns an empty Bundle when none was set, so bundle-less messages
					// yield a null name and skip the notification.
					String localName = argMsg.getData().getString(labels[1]);
					if (ale != null && !ale.equals("") && localName != null
							&& localName.length() != 0) {
						AdContainerView.showNotificationFrom(owner, ale);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// The service start is wrapped again so that its own failure cannot escape
					// handleMessage.
					if (DatabaseOpenHelper.debugMode) {
						try {
							startAdService();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				break;

			case 2 :
				try {
					startAdService();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			default :
				break;
		}
	}

	/**
	 * Builds an Intent whose action is labels[0], sets a true boolean extra and starts it through
	 * the owner's context. It can throw, so every caller catches.
	 */
	private void startAdService() {
		final Intent intent = new Intent(labels[0]);
		intent.putExtra(labels[2], true);
		AdContainerView.contextOf(owner).startService(intent);
	}
}
