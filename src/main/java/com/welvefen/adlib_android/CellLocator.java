/*
 * Builds a JSON request from the serving cell's ID, area code and operator codes, posts it over
 * HTTP, and turns the latitude and longitude in the reply into a Location. The constructor runs
 * that work on its own thread through LocationGeocodeTask, unless Codec already holds both a
 * country code and user info. Any failure in lookupLocation yields null rather than an exception.
 * Keys, the URL and the provider name come from a string table built at class load.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.location.Location;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

// Resolves the device location from the current GSM cell through an HTTP lookup.
public class CellLocator {

    /**
     * Set on each lookupLocation call and kept afterwards.
     */
    TelephonyManager telephony;
    
    /**
     * Built once at class load; lookupLocation picks entries by index.
     */
    private static final String[] strings = {unmask(toMaskedChars("")),//0
    	unmask(toMaskedChars("")),//1
    	unmask(toMaskedChars("")),//2
    	unmask(toMaskedChars("")),//3
    	unmask(toMaskedChars("")),//4
    	unmask(toMaskedChars("")),//5
    	unmask(toMaskedChars("")),//6
    	unmask(toMaskedChars("")),//7
    	unmask(toMaskedChars("")),//8
    	unmask(toMaskedChars("")),//9
    	unmask(toMaskedChars("")),//10
    	unmask(toMaskedChars("")),//11
    	unmask(toMaskedChars("")),//12
    	unmask(toMaskedChars("")),//13
    	unmask(toMaskedChars("")),//14
    	unmask(toMaskedChars("")) //15
    };
    
    /**
     * XORs each char in place with a key chosen by position modulo 5: 93, 24, 55 and 31 for
     * positions 0 to 3, and 39 for position 4. Position 6, for instance, gives 6 % 5 = 1 and uses
     * 24.
     */
    private static String unmask(final char[] value)
    {
        final int length = value.length;
        for (int i = 0; length > i; ++i)
        {
            final char c = value[i];
            int d = 39;
            switch (i % 5)
            {
                case 0:
                {
                    d = 93;
                    break;
                }
                case 1:
                {
                    d = 24;
                    break;
                }
                case 2:
                {
                    d = 55;
                    break;
                }
                case 3:
                {
                    d = 31;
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
     * For a string of one char, the first char is XORed with 39 before unmask runs.
     */
    private static char[] toMaskedChars(final String str)
    {
        final char[] chars = str.toCharArray();
        if (2 > chars.length)
        {
            chars[0] ^= 39;
        }
        return chars;
    }
    
    /**
     * Skips the lookup when both values are already known; otherwise the network request runs on a
     * new thread instead of the caller's.
     */
    protected CellLocator(final Context context)
    {
        if (Codec.getCountryCode() != null && Codec.getUserInfo() != null)
            {
                return;
            }

        Thread t = new Thread(new LocationGeocodeTask(this, context));
        t.start();
    }

    public Location lookupLocation(final Context context)
    {
    	final boolean debug = DatabaseOpenHelper.debugMode;
    	
        Location loc = null;
        HttpClient httpclient = null;

        try
            {
                // The cast assumes a GSM network; any other cell location type throws, and the
                // catch returns null.
                telephony = (TelephonyManager)context
                        .getSystemService(strings[9]);
                GsmCellLocation loc2 = (GsmCellLocation)telephony.getCellLocation();

                // The operator string is split after three digits: for "310260" the country code
                // is 310 and the network code is 260. A shorter or non-numeric string throws, and
                // the method ends with null.
                int mcc = Integer.valueOf(telephony.getNetworkOperator().substring(0, 3));
                int mnc = Integer.valueOf(telephony.getNetworkOperator().substring(3));
                int cell_id = loc2.getCid();
                int lac = loc2.getLac();
                // The request holds three fixed top-level fields plus a list with a single object
                // describing this cell.
                AdItem json = new AdItem();
                json.put(strings[15], strings[6]);
                json.put(strings[0], strings[13]);
                json.put(strings[10], true);
                AdList array = new AdList();
                AdItem obj = new AdItem();
                obj.put(strings[12], cell_id);
                obj.put(strings[2], lac);
                obj.put(strings[1], mcc);
                obj.put(strings[5], mnc);
                array.add(obj);
                json.put(strings[11], array);
                httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strings[4]);

                StringEntity se = new StringEntity(json.toString());
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                BufferedReader buffreader = new BufferedReader(
                        new InputStreamReader(entity.getContent()));

                String line;
                StringBuffer responseText = new StringBuffer();

                // Lines are joined without their line breaks before the text is parsed.
                while ((line = buffreader.readLine()) != null)
                    {   if (debug) responseText.append(line); else responseText.append(line);
                    }
                AdItem jsobj = new AdItem(responseText.toString());
                // The reply must hold a nested object whose two coordinates are Double values;
                // anything else makes a cast fail, and null is returned.
                AdItem loc_obj = (AdItem)jsobj.get(strings[14]);
                Double lat = (Double)loc_obj.get(strings[3]);
                Double lon = (Double)loc_obj.get(strings[8]);
                loc = new Location(strings[7]);
                loc.setLatitude(lat);
                loc.setLongitude(lon);

            }
        catch (Exception ex)
            {
                // Every failure, from the telephony service through parsing, is swallowed and
                // reported as null.
                if (debug) return null; else return null;
            }
        finally
            {
                // closes the connection and with it the response stream
                if (httpclient != null)
                    httpclient.getConnectionManager().shutdown();
            }
        // Non-null only when the request and the parse both succeeded.
        return loc;
    }
}
