/*
 * Routes library log messages under one tag that is built once when the class loads. Every level
 * except error has an empty body and drops its message, so only logError ever reaches the Android
 * log.
 */
package com.welvefen.adlib_android;

import android.util.Log;

public class AdLog
{
    /**
     * Public and static, but none of the shown methods read it, so setting it does not change what
     * gets logged.
     */
    public static int logLevel;
    /**
     * Computed once during static initialization by passing the literal through toCharArray and
     * then decode.
     */
    private static final String TAG = decode(toCharArray(""));

    // XOR-decodes an obfuscated string constant
    private static String decode(char value[]) {
            for(int i = 0; i < value.length; i++) {
                    char key;
                    // The key repeats every five characters, so character i uses the key for i mod
                    // 5; for example, index 7 takes case 2.
                    switch(i % 5) {
                    case 0:
                            key = 'E';
                            break;
                    case 1:
                            key = '\027';
                            break;
                    case 2:
                            key = 'z';
                            break;
                    case 3:
                            key = 'e';
                            break;
                    default:
                            key = 'v';
                            break;
                    }
                    value[i] = (char)(value[i] ^ key);
            }
            // Interning returns the pooled canonical instance of the decoded text.
            return (new String(value)).intern();
    }

    private static char[] toCharArray(String value) {
            char chars[] = value.toCharArray();
            // A one-character input is XORed with 'v' here and then with 'E' in decode, because
            // index 0 uses case 0.
            if(chars.length < 2)
                    chars[0] = (char)(chars[0] ^ 'v');
            return chars;
    }
    
    /**
     * The body is empty, so verbose messages are dropped, as are debug, info and warning ones
     * below.
     */
    public static void logVerbose(String msg)
    {
    }

    public static void logDebug(String msg)
    {
    }

    public static void logInfo(String msg)
    {
    }

    

    public static void logWarning(String msg)
    {
    }

    public static void logError(String msg)
    {
    		Log.e(TAG, msg);
    }
}
