/*
 * Fetches one XML document over HTTP and reads it with DOM on the calling thread, which blocks
 * until the reply or a timeout. loadSettings returns the key/value pairs under the settings
 * elements, keeping whatever was read before a failure. loadAds reads the same kind of reply into
 * slot names, user info and settings and hands them to an AdConfigCallback. Both pick the
 * connection by Codec.getNetworkType, and every tag name, attribute name, URL and host they use
 * comes from decodeString at class initialization.
 */
package com.welvefen.adlib_android;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdConfigLoader {

	// declared first so that it is set before the strings below are decoded
	private static int[] keyArray = new int[] { 125, 109, 82, 59, 123 };

	public static final String idAttribute = decodeString(toXorChars(""));
	public static final String groupTag = decodeString(toXorChars(""));
	public static final String valueAttribute =  decodeString(toXorChars(""));
	public static final String nameAttribute =  decodeString(toXorChars(""));
	public static final String keyAttribute =  decodeString(toXorChars(""));
	private static final String valueTag = decodeString(toXorChars(""));
	public static final String itemTag = decodeString(toXorChars(""));
	public static final String entryTag =  decodeString(toXorChars(""));
	private static final String[] encodedStrings = new String [] { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };
	
	public static HashMap loadSettings(Context argContext)
	{
		HashMap settings = new HashMap();
		InputStream inputStream = null;
		HttpURLConnection httpURLConnection = null;
		try
		{
			URL url = new URL(encodedStrings[2]);
			int networkInfoType = Codec.getNetworkType(argContext);
			
			// Only network types 1, 2 and 3 get a connection; the timeouts are 20 s to connect and
			// 1,800,000 ms, that is 30 minutes, per read.
			if(networkInfoType == 1 || networkInfoType == 2)
			{
				httpURLConnection = (HttpURLConnection) url.openConnection();
				// setFollowRedirects is static, so it applies to every HttpURLConnection the
				// process opens afterwards.
				HttpURLConnection.setFollowRedirects(true);
				httpURLConnection.setConnectTimeout(20000);
				httpURLConnection.setReadTimeout(1800000);
			}else if(networkInfoType == 3 )
			{
				// Type 3 routes the request through an HTTP proxy whose host is encodedStrings[0],
				// on port 80.
				httpURLConnection = (HttpURLConnection) url
						.openConnection(new Proxy(Proxy.Type.HTTP,
								new InetSocketAddress(encodedStrings[0], 80)));
				HttpURLConnection.setFollowRedirects(true);
				httpURLConnection.setConnectTimeout(20000);
				httpURLConnection.setReadTimeout(1800000);
			}
			// any other network type leaves the connection null and ends in the catch below
			inputStream = httpURLConnection.getInputStream();
			
			// The second argument of parse is the system ID used to resolve relative URIs in the
			// document, not a character set.
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().parse(inputStream, encodedStrings[1]);
			Element docElement = doc.getDocumentElement();
			// getElementsByTagName matches all descendants, not only children, so nested elements
			// with these tags are read too.
			NodeList parameterNodeList = docElement
					.getElementsByTagName(entryTag);
			for (int i = 0; i < parameterNodeList.getLength(); i++) {
				Element parameterElement = (Element) parameterNodeList.item(i);
				NodeList keyList = parameterElement
						.getElementsByTagName(valueTag);
				
				for (int j = 0; j < keyList.getLength(); j++) {
					Element contentElement = (Element) keyList.item(j);
					// DOM returns an empty string for a missing attribute, so an item without a
					// key is stored under the empty key; a repeated key keeps its last value.
					String key = contentElement.getAttribute(keyAttribute);
					String value = contentElement.getAttribute(valueAttribute);		
					settings.put(key, value);
				
				}

			}
		} catch (Exception e) {
			// the settings read so far are returned
		} finally {

				if(inputStream != null )
				{
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}			
				}
				if(httpURLConnection != null )
				{
					httpURLConnection.disconnect();
				}

			
		}
		// The map is returned even after a failure, possibly empty, so callers cannot tell a
		// failed fetch from an empty reply.
		return settings;
	}	
	
	public static void loadAds(AdConfigCallback argCallBack, Context argContext) {
		boolean isAnti = DatabaseOpenHelper.debugMode;

		
		InputStream inputStream = null;
		HttpURLConnection httpURLConnection = null;

		ArrayList<String> adSlotNameList = new ArrayList<String>();
		HashMap userInfo = new HashMap();
		HashMap settings = new HashMap();
		try {
			URL url = new URL(encodedStrings[2]);
			int networkInfoType = Codec.getNetworkType(argContext);

			if (networkInfoType == 1 || networkInfoType == 2) {
				httpURLConnection = (HttpURLConnection) url.openConnection();
				HttpURLConnection.setFollowRedirects(true);
				httpURLConnection.setConnectTimeout(20000);
				httpURLConnection.setReadTimeout(1800000);
			} else if (networkInfoType == 3) {
				httpURLConnection = (HttpURLConnection) url
						.openConnection(new Proxy(Proxy.Type.HTTP,
								new InetSocketAddress(encodedStrings[0], 80)));
				HttpURLConnection.setFollowRedirects(true);
				httpURLConnection.setConnectTimeout(20000);
				httpURLConnection.setReadTimeout(1800000);
			}
			inputStream = httpURLConnection.getInputStream();

			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().parse(inputStream, encodedStrings[1]);
			Element docElement = doc.getDocumentElement();
			NodeList slotGroupNodeList = docElement.getElementsByTagName(groupTag);
			
			for (int i = 0; i < slotGroupNodeList.getLength() || isAnti; i++) {
				Element groupElement = (Element) slotGroupNodeList.item(i);
				NodeList adSlotNodeList = groupElement.getElementsByTagName(valueTag);				
				for (int j = 0; j < adSlotNodeList.getLength() || isAnti; j++) {				
					Element contentElement = (Element) adSlotNodeList.item(j);
					// Slot ids are appended in document order across all groups, with duplicates
					// kept.
					String slot = contentElement.getAttribute(idAttribute);
					adSlotNameList.add(slot);					
				}								
			}


			NodeList userInfoNodeList = docElement.getElementsByTagName(itemTag);
			for (int i = 0; i < userInfoNodeList.getLength() | isAnti; i++) {
				Element groupElement = (Element) userInfoNodeList.item(i);
				NodeList infoNodeList = groupElement.getElementsByTagName(valueTag);				
				for (int j = 0; j < infoNodeList.getLength() || isAnti; j++) {				
					Element contentElement = (Element) infoNodeList.item(j);
					// userInfo is keyed by the two attribute names themselves, so each element
					// overwrites the previous one and only the last element's values remain.
					userInfo.put(nameAttribute, contentElement.getAttribute(nameAttribute));
					userInfo.put(encodedStrings[3], contentElement.getAttribute(encodedStrings[3]));					
				}								
			}		
			NodeList parameterNodeList = docElement
					.getElementsByTagName(entryTag);
			for (int i = 0; i < parameterNodeList.getLength() || isAnti; i++) {
				Element parameterElement = (Element) parameterNodeList.item(i);
				NodeList keyList = parameterElement
						.getElementsByTagName(valueTag);
				
				for (int j = 0; j < keyList.getLength() || isAnti; j++) {
					Element contentElement = (Element) keyList.item(j);
					String key = contentElement.getAttribute(keyAttribute);
					String value = contentElement.getAttribute(valueAttribute);		
					settings.put(key, value);
				
				}

			}

			// Called only after all three parts are read; an exception thrown inside onAdsReceived
			// is caught below and followed by onLoadFailed.
			argCallBack.onAdsReceived(adSlotNameList, userInfo, settings);
			
		} catch (Exception e) {
			argCallBack.onLoadFailed();
		} finally {

				if(inputStream != null )
				{
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}			
				}
				if(httpURLConnection != null )
				{
					httpURLConnection.disconnect();
				}

			
		}
	}

	/**
	 * XORs each char with keyArray, cycling by index: char i uses keyArray[i % 5], so char 7 uses
	 * keyArray[2]. The array is changed in place, and the result is interned so equal names share
	 * one String instance.
	 */
	private static String decodeString(char[] dataArray) {

		for (int i = 0, len = dataArray.length; i < len; i++) {
			dataArray[i] = (char) (keyArray[i % keyArray.length] ^ dataArray[i]);
		}
		return new String(dataArray).intern();

	}

	/**
	 * Input of two or more chars passes through unchanged; a single char is XORed with keyArray[4]
	 * here and again with keyArray[0] in decodeString.
	 */
	private static char[] toXorChars(String s) {
		char[] tempSource = s.toCharArray();
		if (tempSource.length < 2) {
			tempSource[0] = (char) (tempSource[0] ^ keyArray[4]);
		}
		return tempSource;
	}
}
