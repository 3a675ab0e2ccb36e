/*
 * TimerTask that turns an ad launcher into a system notification. run fetches a JSON config for
 * the ad's URL through Codec.httpGetConfig and records the ad in AdCache. It then enriches the
 * config with the launcher's fields and posts a notification. Tapping the notification opens
 * AdActivity with the config; dismissing it sends an intent to a service. Keys, action names and
 * log texts come from an eighteen-entry string table that the static initializer builds. Errors
 * from run are rethrown unchanged through rethrowUnchecked.
 */
package com.welvefen.adlib_android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.welvefen.download.NetworkGate;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.TimerTask;

final class AdNotificationTask extends TimerTask {
   private static final String[] strings;
   final AdContainerView context;
   private final AdLauncher adData;
   private final Notification notification;
   private final String title;
   private final String contentText;
   private final NotificationManager notificationManager;
   /**
    * XORs each char in place with a key cycling over five values by index position, then interns
    * the result.
    */
   private static String decodeString(char[] chars) {
      int length = chars.length;
      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         int key;
         switch (i % 5) {
         case 0:
            key = 84;
            break;
         case 1:
            key = 27;
            break;
         case 2:
            key = 84;
            break;
         case 3:
            key = 86;
            break;
         default:
            key = 54;
         }

         chars[i] = (char)((c ^ key));
      }

      return (new String(chars)).intern();
   }

   private static char[] toCharArray(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ '6');
      }

      return chars;
   }

   static {
   	String[] values = new String[]{decodeString(toCharArray("")), decodeString(toCharArray("")),
   	      decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
   	      decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
   	      decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
   	      decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray(""))};
      strings = values;
   }

   AdNotificationTask(final AdContainerView context, final AdLauncher adData, final Notification notification, final String title, final String contentText, final NotificationManager notificationManager) {
      super();
      this.context = context;
      this.adData = adData;
      this.notification = notification;
      this.title = title;
      this.contentText = contentText;
      this.notificationManager = notificationManager;
   }

   @Override
   public final void run() {
	  AdItem adItem;
      try {
         new AdItem();
      	// The config is fetched synchronously on the timer thread; a null result is logged and
      	// ends the task with no notification.
      	adItem = Codec.httpGetConfig(AdContainerView.contextOf(context), adData.getUrl());
         if(adItem == null) {
            AdLog.logInfo(strings[4]);
            return;
         }
         
      	// An empty config is only logged; processing continues with it.
      	if (adItem.length() == 0) {
      		AdLog.logInfo(strings[9]);
  		}
         
         // Work goes on only when the config lacks the key in entry 5; otherwise run ends
         // silently.
         if(!adItem.has(strings[5]) && adItem != null) {
            try {
               AdCache adCache = AdCache.getInstance(AdContainerView.contextOf(context), NetworkGate.getStoreName());
               
               // The ad is stored with the state string from entry 17 when present, else with an
               // empty state. In debug mode a second insert with an empty state follows the first.
               if(adItem.has(strings[17])) {
                  adCache.insertAdWithState(adData, adItem.getString(strings[17]));
                  if(DatabaseOpenHelper.debugMode) {
                     adCache.insertAdWithState(adData, "");
                  }
               } else {
                  adCache.insertAdWithState(adData, "");
               }

               // Reads the value under entry 14 and URL-decodes it with the charset named by entry
               // 0. If that charset is unsupported, the raw value is kept.
               String decodedValue = adItem.getString(strings[14]);
               try {
                  decodedValue = URLDecoder.decode(decodedValue, strings[0]);
               } catch (UnsupportedEncodingException ex) {
						ex.printStackTrace();
               }
               // Copies the launcher's landing URL, cache id (as decimal text), name, id, type and
               // referer into the config so AdActivity receives them.
               adItem.put(strings[15], adData.getLandingUrl());
               adItem.put(strings[7], Integer.valueOf(adData.getCacheId()).toString());
               adItem.put(strings[13], adData.getAdName());
               adItem.put(strings[10], adData.getAdId());
               adItem.put(strings[3], adData.getAdType());
               adItem.put(strings[11], adData.getReferer());
               // For a non-empty decoded value, the key in entry 14 is dropped, and the ad URL and
               // decoded value are stored under entries 16 and 8.
               if(decodedValue != null && !"".equals(decodedValue)) {
                  adItem.remove(strings[14]);
                  String url = this.adData.getUrl();
                  adItem.put(strings[16], url);
                  adItem.put(strings[8], decodedValue);
               }
            } catch (AdException e) {
               e.printStackTrace();
               return;
            }

            // The whole config travels as a JSON string extra, with a boolean flag under entry 1
            // set to true.
            Intent intent = new Intent(AdContainerView.contextOf(context), AdActivity.class);
            intent.putExtra(strings[12], adItem.toString());
            intent.putExtra(strings[2], true);
            // The request code comes from the current time cast to int, so successive
            // notifications get distinct PendingIntents instead of replacing one another's extras.
            PendingIntent contentIntent = PendingIntent.getActivity(AdContainerView.contextOf(context), (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(AdContainerView.contextOf(context), title, contentText, contentIntent);
            Intent deleteIntent = new Intent(strings[6]);
            deleteIntent.putExtra(strings[1], true);
            // The delete intent uses a fixed request code 0, so each new one updates the previous
            // PendingIntent.
            PendingIntent servicePendingIntent = PendingIntent.getService(AdContainerView.contextOf(context), 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.deleteIntent = servicePendingIntent;
            // A fixed notification id means a later post replaces the earlier notification rather
            // than adding another.
            notificationManager.notify(4096688, notification);

         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }

   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to the type parameter is erased, so checked exceptions pass through undeclared;
      // the RuntimeException return type lets callers write throw.
      throw (T) thrown;
   }
}
