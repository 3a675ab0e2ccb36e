package cn.ralrinor.adsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Provides access to the notification settings of the ad notification service.
 */
public final class AdPushManager {
	Context context = null;
	private SharedPreferences prefs = null;
	
	public AdPushManager(Context mContext) {
	        this.context = mContext;
	       prefs = mContext.getSharedPreferences("AduuAdNotifiction",Context.MODE_PRIVATE);
	}
		/**
		 * Starts the notification service on a background thread.
		 */
		public final void startService() {
			Thread runner = new Thread(new ServiceStartTask(this));
			runner.start();
		}
		
		/**
		 * Stops the notification service.
		 */
		public final void stopService() {
					Intent ad = AdNotifyService.createIntent(context);
					context.stopService(ad);
		}
		
		/**
		 * Sets the total number of notifications to display (1 to 3).
		 * @param total
		 */
		public final void setNotificationTotal(int total) {
			if(total > 0 && total <= 3){
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("NOTIFICATION_TOTAL", total);
				editor.commit();
			}
		}
		
		/**
		 * Enables or disables the notification sound.
		 * 
		 * @param enabled
		 */
		public final void setNotificationSound(boolean enabled) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("SETTINGS_SOUND_ENABLED", enabled);
			editor.commit();
		}
		
		/**
		 * Sets the notification icon resource.
		 * @param icon
		 */
		public final void setNotificationIcon(int icon) {
			 SharedPreferences.Editor editor = prefs.edit();
			 editor.putInt("NOTIFICATION_ICON", icon);
			 editor.commit();
		}
}
