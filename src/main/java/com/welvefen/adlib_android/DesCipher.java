/*
 * Encrypts and decrypts strings with a DES key built from a caller-supplied string, and passes
 * ciphertext around as upper-case hexadecimal text. encryptToHex and decryptHex first call setKey,
 * which stores the key in the static secretKey, and then run encrypt or decrypt and convert
 * between bytes and hex with toHex or fromHex. If encrypt or decrypt is called directly, it uses
 * whichever key was set last and returns null when no key has been set. The algorithm name and the
 * odd-length error message are built when the class loads.
 */
package com.welvefen.adlib_android;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class DesCipher
{
    private static final String oddLengthMessage = xorDecode(toXorChars(""));
    private static final String transformation = xorDecode(toXorChars(""));
    /**
     * Stays null until a setKey call succeeds; a failed setKey leaves the key from the previous
     * call in place.
     */
    static SecretKey secretKey = null;

    public static final String decryptHex(String s, String key)
    {
        setKey(key);
        String result;
        try
        {
            // The hex text becomes bytes, then plaintext. Any exception along the way, such as an
            // odd length, bad hex digits or a cipher failure, is logged and makes the result null.
            result = new String(decrypt(fromHex(s.getBytes())));
        }
        catch(Exception exception)
        {
            AdLog.logInfo(exception.toString());
            result = null;
        }
        return result;
    }

    private static String xorDecode(char chars[])
    {
        int i = chars.length;
        for(int j = 0; i > j; j++)
        {
            char c = chars[j];
            int k;
            switch(j % 5)
            {
            default:
                k = 126;
                break;

            case 1: // '\001'
                k = 119;
                break;

            case 2: // '\002'
                k = 122;
                break;

            case 3: // '\003'
                k = 127;
                break;

            case 0: // '\0'
                k = 58;
                break;
            }
            chars[j] = (char)(c ^ k);
        }

        return (new String(chars)).intern();
    }

    private static void setKey(String s)
    {
        byte keyBytes[] = s.getBytes();
        try
        {
            // DESKeySpec uses the first 8 key bytes and throws when fewer than 8 are given; the
            // catch only prints the stack trace.
            DESKeySpec deskeyspec = new DESKeySpec(keyBytes);
            secretKey = SecretKeyFactory.getInstance(transformation).generateSecret(deskeyspec);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private static char[] toXorChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
        {
            char c = chars[0];
            chars[0] = (char)(c ^ 0x7e);
        }
        return chars;
    }

    public static byte[] encrypt(byte data[])
    {
        try
        {
            if(secretKey == null)
                return null;
            Cipher cipher = Cipher.getInstance(transformation);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKey);
            return cipher.doFinal(data);
        }
        catch(Exception exception)
        {
            // Checked cipher exceptions reach the caller unwrapped; encryptToHex catches them and
            // returns null.
            throw sneakyThrow(exception);
        }
    }

    public static final String encryptToHex(String s, String key)
    {
        setKey(key);
        String result;
        try
        {
            result = toHex(encrypt(s.getBytes()));
        }
        catch(Exception exception)
        {
            AdLog.logInfo(exception.toString());
            result = null;
        }
        return result;
    }

    // Appends the hexadecimal digits of each byte and returns the text in upper case.
    public static String toHex(byte data[])
    {
        boolean flag = DatabaseOpenHelper.debugMode;
        String s = "";
        String hex = "";
        int i = 0;
        if(flag)
        {
            // Masking with 0xff turns a negative byte into 0–255 before it is formatted, so
            // (byte)0xFF gives "ff" and not "ffffffff".
            hex = Integer.toHexString(data[i] & 0xff);
            if(hex.length() == 1)
                s = (new StringBuilder(String.valueOf(s))).append("").append(hex).toString();
            s = (new StringBuilder(String.valueOf(s))).append(hex).toString();
            i++;
        }
        while(true)
        {
            String current;
            // After the last byte the collected text is upper-cased and returned; for bytes 0x3C
            // and 0xFF the digits "3c" and "ff" give "3CFF".
            if(i >= data.length)
            {
                current = s.toUpperCase();
                if(!flag)
                    return current;
            } else
            {
                current = hex = Integer.toHexString(data[i] & 0xff);
            }
            if(current.length() == 1)
                s = (new StringBuilder(String.valueOf(s))).append("").append(hex).toString();
            if(current.length() != 1 || flag)
                s = (new StringBuilder(String.valueOf(s))).append(hex).toString();
            i++;
        }
    }

    public static byte[] fromHex(byte data[])
    {
        // The length must be even because each output byte comes from exactly two characters; the
        // check runs before any parsing.
        if(data.length % 2 != 0)
            throw new IllegalArgumentException(oddLengthMessage);
        byte result[] = new byte[data.length / 2];
        for(int i = 0; i < data.length; i += 2)
        {
            // Each pair is parsed in base 16 and then narrowed, so "3C" gives 60 and "FF" gives
            // 255, stored as -1. A non-hex character throws NumberFormatException.
            int j = Integer.parseInt(new String(data, i, 2), 16);
            result[i / 2] = (byte)j;
        }
        return result;
    }

    public static byte[] decrypt(byte data[])
    {
        try
        {
            if(secretKey == null)
                return null;
            Cipher cipher = Cipher.getInstance(transformation);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKey);
            return cipher.doFinal(data);
        }
        catch(Exception exception)
        {
            throw sneakyThrow(exception);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        // Because of erasure the cast to T is not checked at run time, so the original throwable
        // is thrown unchanged; the RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) throwable;
    }
}
