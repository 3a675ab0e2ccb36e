/*
 * Static helpers for an Android library: they write and read files at a given path or in the app's
 * private storage, hash a string to hex, check external storage, and check the app's own manifest
 * for required activities, a service, permissions and a meta-data key. A static initializer fills
 * one string table when the class loads. Most log messages, lookup keys and report texts below are
 * indexes into that table, so the indexes must stay in step with the order it is filled. The
 * methods share no other state and can be called in any order. Most errors are swallowed and show
 * up as an AdLog message or a null, empty or false result.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class FileUtil {
	
	/**
	 * Only filled by the static block below, in order, so each index used elsewhere means the
	 * entry stored at that position; the array length must equal the number of entries added.
	 */
	private static final String[] encodedStrings = new String[35];
	static {
		// Each statement stores one entry and advances i, so the 35 statements fill slots 0
		// through 34 in order.
		int i = 0;
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
		encodedStrings[i++] = decodeChars(prepareChars(""));
	}
	/**
	 * Writes b only when nothing exists at outputFile yet; an existing file is returned untouched
	 * even if its content differs. On failure the error is logged and the File object is still
	 * returned, so a non-null result does not prove the write happened.
	 */
	public static File writeBytesToFile(byte[] b, String outputFile) {
		File file = null;
		BufferedOutputStream stream = null;
		try {
			file = new File(outputFile);
			if(file.exists()) {
				return file;
			}
			// For a bare file name with no directory part, getParentFile returns null, so control
			// goes to the catch and nothing is written.
			file.getParentFile().mkdirs();
			file.createNewFile();
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
			AdLog.logInfo(encodedStrings[34]);
		} finally {
			// Closing the buffered stream flushes its buffer and closes the underlying
			// FileOutputStream too.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					AdLog.logInfo(encodedStrings[34]);
				}
			}
		}
		
		return file;
	}

	/**
	 * Each byte becomes one char, so only single-byte text reads back intact; a multi-byte UTF-8
	 * character comes back as several chars. A missing file or read error gives the empty result.
	 */
	public static String readPrivateFile(Context ctx, String file) {
		String result = "";
		try {
			FileInputStream fin = ctx.openFileInput(file);
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while ((i = fin.read()) != -1) {
				char ch = (char) i;
				sb.append(ch);
			}
			fin.close();
			return sb.toString();
		} catch (IOException e) {
		}
		return result;
	}

	/**
	 * Searches the lowercased url, so the match ignores case. When the slot 31 marker is found,
	 * the result runs from one character past the backward-search hit up to index + 4; otherwise
	 * the slot 32 string is returned.
	 */
	public static String extractSegment(String url) {
		int index = url.toLowerCase().indexOf(encodedStrings[31]);
		if (index != -1) {
			int s = url.toLowerCase().lastIndexOf("", index);
			if (s != -1) {
				url = url.substring(s + 1, index + 4);
			}
		} else {
			url = encodedStrings[32];
		}
		return url;
	}

	/**
	 * Replaces the file's content with the string's bytes in the platform default charset; ctx is
	 * not used, and failures are only logged.
	 */
	public static void writeStringToFile(Context ctx, File imageFile,
			String content) {
		BufferedOutputStream stream = null;
		FileOutputStream fstream = null;
		try {
			fstream = new FileOutputStream(imageFile);
			stream = new BufferedOutputStream(fstream);
			stream.write(content.getBytes());
		} catch (Exception e) {
			AdLog.logInfo(encodedStrings[34]);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					AdLog.logInfo(encodedStrings[34]);
				}
			}
		}
	}

	// true once the content is written, false when the write fails
	public static boolean writePrivateFile(Context ctx, String file, byte[] content) {
		try {
			// MODE_PRIVATE replaces any existing file of that name rather than appending to it.
			FileOutputStream outputStream = ctx.openFileOutput(file,
					Context.MODE_PRIVATE);
			outputStream.write(content);
			outputStream.flush();
			outputStream.close();
			return true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return false;
	}

	public static boolean checkExternalStorageState() {
		boolean boo = false;
		try {
			// Any exception is printed and leaves the result false.
			if (android.os.Environment.getExternalStorageState().equals(encodedStrings[33]))
				boo = true;
			else
				boo = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return boo;
	}

	/**
	 * check the Manifest properties
	 */
	public static boolean checkManifestEntries(Context ctx, boolean isForService){
		// Missing entries are collected as report text in sb; the result is true when that text is
		// non-empty, so true means a problem was found.
		boolean isDebbug=DatabaseOpenHelper.debugMode;
		StringBuffer sb = new StringBuffer();
		ArrayList<String> activities =new ArrayList<String>();
		HashMap<String, String> activitiesMsg =new HashMap<String, String>();
		try {
			// activitiesMsg maps each required activity to the line reported when the manifest
			// lacks it. In debug mode slot 24 is listed twice; removeAll clears both copies when
			// the activity is declared, but if it is missing its message is reported twice.
			if (isForService) {
				activities.add(encodedStrings[24]);activitiesMsg.put(encodedStrings[24], encodedStrings[5]);
				activities.add(encodedStrings[2]);activitiesMsg.put(encodedStrings[2], encodedStrings[18]);
				if(isDebbug){
					activities.add(encodedStrings[24]);activitiesMsg.put(encodedStrings[24], encodedStrings[5]);
				}
			} else {
				activities.add(encodedStrings[24]);activitiesMsg.put(encodedStrings[24], encodedStrings[5]);
			}
		} catch (Exception e) {
			throw e;
		} 
		// Each permission the app does not request is reported on its own line as commonHeading +
		// name + _androidLabel.
		ArrayList<String> permissions=new ArrayList<String>();
		permissions.add(encodedStrings[13]);
		permissions.add(encodedStrings[15]);
		permissions.add(encodedStrings[7]);
		permissions.add(encodedStrings[1]);
		permissions.add(encodedStrings[10]);
		permissions.add(encodedStrings[16]);
		permissions.add(encodedStrings[22]);
		
		
		String commonHeading=encodedStrings[21];
		String _androidLabel=encodedStrings[12];

		try {
			ArrayList<String> totalActiveties=new ArrayList<String>();
			ArrayList<String> totalPermissions=new ArrayList<String>();
			// Each call asks PackageManager for one kind of manifest data. If the app declares no
			// meta-data, appInfo.metaData is null, and the exception skips every later check.
			PackageManager pm = ctx.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			PackageInfo packageInfoPermission=pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
			PackageInfo packageInfoService=pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SERVICES);
			ApplicationInfo appInfo=pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			ActivityInfo[] activityInfos = packageInfo.activities;
			ServiceInfo[] mServiceInfo=packageInfoService.services;
			String[] requestedPermissions=packageInfoPermission.requestedPermissions;
			// -100 is the value returned when the key is absent, and it triggers the two report
			// lines.
			int adId=appInfo.metaData.getInt(encodedStrings[4], -100);
			if(adId==-100){
				sb.append(encodedStrings[25]);
				sb.append(encodedStrings[27]);
			}
			if(activityInfos!=null){
				for (ActivityInfo activityInfo : activityInfos) {
					totalActiveties.add(activityInfo.name);
				}
				// removeAll leaves only the required names the manifest does not declare; if
				// activityInfos is null, every required activity is reported.
				activities.removeAll(totalActiveties);
				if (activities.size() != 0) {
					sb.append(encodedStrings[19]);
					for (String name : activities) {
						sb.append(activitiesMsg.get(name)+"\n");
					}
				} 
			}else{
				sb.append(encodedStrings[19]);
				for (String name : activities) {
					sb.append(activitiesMsg.get(name)+"\n");
				}
			}
			
			// A null or empty service array and a list with no match all append the same block.
			if (mServiceInfo==null) {
				sb.append(encodedStrings[6]);
				sb.append(encodedStrings[11]).append(encodedStrings[26])
						.append(encodedStrings[8]).append(encodedStrings[14])
						.append(encodedStrings[20]).append(encodedStrings[3])
						.append(encodedStrings[17]);
			}else if(mServiceInfo.length==0){
				sb.append(encodedStrings[6]);
				sb.append(encodedStrings[11]).append(encodedStrings[26])
				.append(encodedStrings[8]).append(encodedStrings[14])
				.append(encodedStrings[20]).append(encodedStrings[3])
				.append(encodedStrings[17]);
			}else{
				// The check passes as soon as one service name starts with the slot 0 prefix.
				// Example: for services [A, B] where only B matches, i=0 fails but is not the last
				// index, and i=1 matches and breaks, so nothing is appended.
				for(int i=0;i<mServiceInfo.length;i++){
					if(mServiceInfo[i].name.indexOf(encodedStrings[0])==0){
						break;
					}else{
						if(i==mServiceInfo.length-1){
							sb.append(encodedStrings[6]);
							sb.append(encodedStrings[11]).append(encodedStrings[26])
									.append(encodedStrings[8]).append(encodedStrings[14])
									.append(encodedStrings[20]).append(encodedStrings[3])
									.append(encodedStrings[17]);
						}
					}
				}
			}
			if(requestedPermissions==null){
				sb.append(encodedStrings[9]);
				for (String name : permissions) {
					sb.append(commonHeading+name+_androidLabel+"\n");
				}
			}else {
				for (String name : requestedPermissions) {
					totalPermissions.add(name);
				}
				// Same pattern as the activity check: only the permissions not requested remain.
				permissions.removeAll(totalPermissions);
				if(permissions.size()!=0){
					sb.append(encodedStrings[9]);
					for (String name : permissions) {
						sb.append(commonHeading+name+_androidLabel+"\n");
					}
				}
				
			}
			
		} catch (Exception e) {
			// A lookup failure is logged but adds nothing to sb, so if it happens before any
			// append the method returns false.
			AdLog.logError(encodedStrings[23]);
		}
		
		// The report is logged even when it is empty.
		AdLog.logError(sb.toString());
		if (sb.length()>0) {
			return true;
		}
		
		return false;
	}

	/**
	 * Reads the whole file into memory in 4 KB chunks. A null file logs slot 29 and a read error
	 * logs slot 28; both return null.
	 */
	public static byte[] readFileBytes(File imageFile) {
		byte[] buff = null;
		try {
			if (imageFile != null) {
				FileInputStream fis = new FileInputStream(imageFile);
				ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
				int count = 0;
				byte[] b = new byte[4096];
				while ((count = fis.read(b)) != -1) {
					bos.write(b, 0, count);
				}
				fis.close();
				bos.close();
				buff = bos.toByteArray();
			} else {
				AdLog.logInfo(encodedStrings[29]);
			}
		} catch (IOException e) {
			e.printStackTrace();
			AdLog.logInfo(encodedStrings[28]);
		}
		return buff;
	}

	public static boolean isBlank(String s) {
		// Also true for whitespace-only input, since trim strips characters up to U+0020.
		return (s == null) || "".equals(s) || s.trim().equals("");
	}

	/**
	 * Read file from file system
	 */
	public static byte[] readFileBytesBuffered(File imageFile) {
		// Same result as readFileBytes, using 1 KB chunks, but a null file returns null without
		// logging.
		byte[] buff = null;
		if (imageFile != null) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(imageFile);
				ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
				int reads = 0;
				byte b[] = new byte[1024];
				while ((reads = fis.read(b)) != -1) {
					bos.write(b, 0, reads);
				}
				fis.close();
				bos.close();
				buff = bos.toByteArray();
			} catch (IOException e) {
				AdLog.logInfo(encodedStrings[28]);
			}
		}
		return buff;
	}

	/**
	 * Hashes the string's default-charset bytes with the algorithm named in slot 30 and writes
	 * each digest byte as hex. If the algorithm is unavailable or plainText is null, the exception
	 * is printed and null is returned.
	 */
	public final static String digestHex(String plainText) {
		String result = null;
		try {
			StringBuffer buf = new StringBuffer();
			MessageDigest md = MessageDigest.getInstance(encodedStrings[30]);
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			byte byteArray[];
			int i = (byteArray = b).length;
			for (int count = 0; count < i; count++) {
				Byte t = byteArray[count];
				// Unboxing sign-extends the byte, so negative values are raised by 256 to get the
				// unsigned 0–255 range; for example -1 becomes 255, which prints as "ff".
				int j = t;
				if (j < 0)
					j += 256;
				// Integer.toHexString gives a single digit for 0–15 (10 gives "a"), and this
				// branch runs first for those values.
				if (j < 16) {
					buf.append("");
				}
				buf.append(Integer.toHexString(j));
			}

			result = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean fileExists(String filePath) {
		boolean result = false;
		try {
			// A null path throws inside the try and gives false.
			File file = new File(filePath);
			if (file != null) {
				result = file.exists();
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Deletes only regular files; a directory or missing path is left alone, and both errors and
	 * delete's return value are ignored.
	 */
	public static void deleteFileIfExists(String filePath) {
		try {
			File file = new File(filePath);
			if (file != null) {
				if (file.exists()) {
					if (file.isFile()) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {

		}
	}
	// XORs each char with a repeating five-value key
	private static String decodeChars(char[] s) {
		int N = s.length;
		for (int i = 0; N > i; i++) {
			char c = s[i];
			int x;
			// The key value is chosen by position modulo 5, so position 7 uses the same value as
			// position 2.
			switch (i % 5) {
				case 0: {
					x = 0x16;
					break;
				}
				case 1: {
					x = 0x5A;
					break;
				}
				case 2: {
					x = 0x14;
					break;
				}
				case 3: {
					x = 0x77;
					break;
				}
				default:
					x = 0x7C;
			}
			c = (char) (c ^ x);
			s[i] = c;
		}
		// The array is changed in place; intern returns the canonical instance, so equal decoded
		// strings share one object.
		return new String(s).intern();
	}
	 private static char[] prepareChars(String s) {
         char[] chars = s.toCharArray();
         // A one-character input has its character XORed with 124 before decoding; longer input
         // passes through unchanged.
         if(chars.length < 2) {
                 chars[0] = (char) (chars[0]^124);
         }
         return chars;
	 }
}
