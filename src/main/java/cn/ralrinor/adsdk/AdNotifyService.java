package cn.ralrinor.adsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

/**
 * Service that shows ads as status bar notifications.<br/>
 * The ad url prefix selects the action of the notification's intent:<br/>
 * <br/>
 * WEB:/SCR:[url] WEB		<br/>
 * DOW:[url] DOW		<br/>
 * TEL:[url] TEL		<br/>
 * WAL:[url] ADWALL_INFO			<br/>
 *
 */
public class AdNotifyService extends Service {
	
	/**
	 * Data bean for notification ad information
	 */
	AdInfo adData = null;
	AdViewListener listener = null;
	private NotificationManager notificationManager = null;
	Context context = null;
	private static int notificationId = 0;
	// Ids of the notifications currently shown
	static ServiceQueue notificationQueue = null;
	boolean running = false;
	
	final String serviceName = "Service";
	private AdStatusPollThread pollingThread;
	SharedPreferences prefs = null;
	Handler handler = new UpdateHandler(this);
	
	public AdNotifyService(){
		context = this;
		// notification ids start at 999
		notificationId = 999;
		notificationQueue = new ServiceQueue(this, (byte) 0);
		QueueDrainTask queueDrain = new QueueDrainTask(this);
	}
	
	 /**
     * Creates an intent for starting or stopping this service.
     */
	public static Intent createIntent(Context context) {
		return new Intent(context, AdNotifyService.class);
	}
	
	protected void showNotification(AdInfo adInfo) {
		Intent intent = new Intent(context, AdSpotActivity.class);		
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);		
		final String ticker= adInfo.getTitle();
        final String title = adInfo.getTitle();
        final String message = adInfo.getMessage();
			
		int total = getNotificationTotal();
		if (total == 0) {
			total = 1;
		}
		notificationId = notificationId+9;
        notificationQueue.push(notificationId);
        Notification notification = new Notification(getNotificationIcon(), ticker, System.currentTimeMillis());
        PackageManager pm = context.getPackageManager();
        if(pm.checkPermission("android.permission.VIBRATE", getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED)
        	notification.ledARGB = Color.RED;
        notification.ledOffMS = 300;
		notification.ledOnMS = 300;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        if (isSoundEnabled()) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
        
        String requestedUrl = adInfo.getUrl();
        String requestedRsd = adInfo.getRsd();

			if(requestedUrl.toLowerCase().startsWith("web:") || requestedUrl.toLowerCase().startsWith("scr:")){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("WEB");
				Bundle extrasBundle = new Bundle();
				extrasBundle.putString("url", requestedUrl);
				extrasBundle.putString("rsd", requestedRsd);
				intent.putExtras(extrasBundle);
			} else if(requestedUrl.toLowerCase().startsWith("dow:")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("DOW");
				Bundle extrasBundle = new Bundle();
				extrasBundle.putString("url", requestedUrl);
				extrasBundle.putString("rsd", requestedRsd);
				intent.putExtras(extrasBundle);
			} else if(requestedUrl.toLowerCase().startsWith("tel:")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("TEL");
				Bundle extrasBundle = new Bundle();
				extrasBundle.putString("url", requestedUrl);
				extrasBundle.putString("rsd", requestedRsd);
				intent.putExtras(extrasBundle);
			} else if(requestedUrl.toLowerCase().startsWith("wal:")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("ADWALL_INFO");
				Bundle extrasBundle = new Bundle();
				requestedUrl = requestedUrl.substring(4);
				extrasBundle.putString("url", requestedUrl);
				intent.putExtras(extrasBundle);
			}
	      notification.contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
	      
	      notification.setLatestEventInfo(context,title, message, notification.contentIntent);

	  if (notificationQueue.size() > total ) {
 			cancelNotification ((Integer) notificationQueue.poll());
 		}
	// Queue is full; notification ids start over
     if (notificationQueue.size() == total) {
			notificationId = 999;
			notificationQueue.discardAll();
		}
     
     notificationManager.notify(notificationId, notification);
     
     Thread recordPost = new Thread(new NotificationShowTask(this, adInfo));
     recordPost.start();
}	
	
	/**
	 * Cancels notification based on the Id of the notification.
	 * @param id
	 */
	void cancelNotification (int id) {
		try{
			notificationManager.cancel(id);
		}catch(Exception e){
		}
	}
	/**
	 * Gets the notification icon from the shared preferences.
	 * 
	 * @return notification icon (default is android.R.drawable.btn_star_big_on)
	 */
	private int getNotificationIcon() {
		SharedPreferences settings = AdSdkHelper.getPrefs(context,"AduuAdNotifiction");
		return settings.getInt("NOTIFICATION_ICON", android.R.drawable.btn_star_big_on);
	}
	
	/**
	 * Gets the total number of notifications to display from the shared preferences.
	 * @return notification display amount
	 */
	private int getNotificationTotal() {
		SharedPreferences settings = AdSdkHelper.getPrefs(context,"AduuAdNotifiction");
		return settings.getInt("NOTIFICATION_TOTAL", 1);
	}
	/**
	 * Checks to see if the sound is enabled for notifications.
	 * 
	 * @return returns value of sound
	 */
	private boolean isSoundEnabled(){
		SharedPreferences settings = AdSdkHelper.getPrefs(context,"AduuAdNotifiction");
		return settings.getBoolean("SETTINGS_SOUND_ENABLED", true);
	}
	
	/**
	 * Starts the service polling for the ad
	 */
	protected void startPolling() {
		running = true;
		pollingThread = new AdStatusPollThread(this);
		pollingThread.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Thread pack = new Thread(new InitReportTask(this));
		pack.start();
		startPolling();
	}

	@Override
	public void onDestroy(){	
		super.onDestroy();
		running = false;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
