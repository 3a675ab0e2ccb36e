/*
 * Hex and DES string helpers. encrypt turns string bytes into DES ciphertext with a fixed key and
 * returns it as uppercase hex. decrypt reverses this: hex to bytes, DES decrypt, then a String.
 * Both swallow every exception and return null, so callers must treat null as failure. All
 * string/byte conversions use the platform default charset.
 */
package cn.ralrinor.adsdk;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoUtil {

    /**
     * Odd-length or non-hex input, a null argument, or a wrong key all end in a null result.
     */
    public static final String decrypt(String string) {
        String result = null;
        try {
            result = new String(desDecrypt(fromHex(string.getBytes()),
                    ("").getBytes()));
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }

    public static String toHex(byte[] bytes) {

        String hexValue = "";
        int hexInteger;
        String hex;

        for (int i = 0; i < bytes.length; i++) {
            // Masking maps the signed byte to 0–255, e.g. byte −1 becomes 255 and then "ff".
            hexInteger = bytes[i] & 255;

            hex = Integer.toHexString(hexInteger);
            if (hex.length() == 1) {
                hexValue += "" + hex;
            } else {
                hexValue += hex;
            }
        }
        // fromHex accepts this uppercase form because Integer.parseInt with radix 16 ignores case.
        return hexValue.toUpperCase();
    }

    public static byte[] desEncrypt(byte[] byteSource, byte[] byteKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();
        // DESKeySpec uses the first 8 bytes of the key array.
        DESKeySpec dks = new DESKeySpec(byteKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        // A bare "DES" transformation takes the provider's default mode and padding, so decryption
        // has to use the same default.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        return cipher.doFinal(byteSource);
    }

    public static final String encrypt(String string) {
        String result = null;
        try {
            result = toHex(desEncrypt(string.getBytes(), ("")
                    .getBytes()));
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }

    public static byte[] fromHex(byte source[]) {
        // Every output byte needs two hex characters, so an odd length is rejected; e.g. "FF10"
        // becomes {−1, 16}.
        if (source.length % 2 != 0) {
            throw new IllegalArgumentException("");
        }
        byte result[] = new byte[source.length / 2];
        for (int i = 0; i < source.length; i += 2) {
            String hexStr = new String(source, i, 2);
            // A non-hex pair throws NumberFormatException; values up to 255 wrap into a signed
            // byte.
            int temp = Integer.parseInt(hexStr, 16);
            result[i / 2] = (byte) temp;
        }
        return result;
    }

    public static byte[] desDecrypt(byte[] byteSource, byte[] byteKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // 2. 创建一个DESKeySpec对象
        SecureRandom sr = new SecureRandom();
        // Mirrors desEncrypt in decrypt mode; it only succeeds with the same key bytes used to
        // encrypt.
        DESKeySpec dks = new DESKeySpec(byteKey);
        // 3. 创建一个密匙工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // 4. 将DESKeySpec对象转换成SecretKey对象
        SecretKey key = keyFactory.generateSecret(dks);
        // 5. Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 6. 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, key, sr);
        // 7. 正式执行解密操作
        return cipher.doFinal(byteSource);
    }

}
