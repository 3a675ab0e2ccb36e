/*
 * Holds shared integer, timing and string constants for the package. HALF_HOUR_MILLIS is
 * 30*60*1000 = 1,800,000 and ONE_HOUR_MILLIS is 60*60*1000 = 3,600,000; both are computed in int
 * arithmetic, and the hour value is then widened to long, far below the int limit. Each STRING_n
 * is built during class initialization, in declaration order, by passing a literal through
 * stringToChars and then decodeString. The int constants are compile-time values and are inlined,
 * so reading them does not run this initialization, while the first read of a STRING_n or BYTES_n
 * does run it.
 */
package com.welvefen.adlib_android;

public class AdConstants {

    protected static final int STATE_ONE = 1;
    protected static final int STATE_TWO = 2;
    protected static final int STATE_THREE = 3;
    protected static final int STATE_ZERO = 0;
    protected static final int STATE_NONE = -1;
    protected static final int MAX_RETRIES = 10;
    protected static final int TIMEOUT_LONG_MS = 8000;
    protected static final int TIMEOUT_SHORT_MS = 2000;
    /**
     * TIMEOUT_10S_MS and the two _ALT names below all equal 10,000 ms; they are separate names
     * with the same value.
     */
    public static final int TIMEOUT_10S_MS = 10 * 1000;
    protected static final int BUFFER_SIZE_SMALL = 40;
    public static final int TIMEOUT_10S_MS_ALT = 10 * 1000;
    protected static final int BUFFER_SIZE_LARGE = 120;
    public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    public static final int TIMEOUT_10S_MS_ALT2 = 10 * 1000;
    public static final int HALF_HOUR_MILLIS = 30 * 60 * 1000;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final String STRING_1 = decodeString(stringToChars(""));
    public static final String STRING_2 = decodeString(stringToChars(""));
    public static final String STRING_3 = decodeString(stringToChars(""));
    public static final String STRING_4 = decodeString(stringToChars(""));
    public static final String STRING_5 = decodeString(stringToChars(""));
    public static final String STRING_6 = decodeString(stringToChars(""));
    public static final String STRING_7 = decodeString(stringToChars(""));
    public static final String STRING_8 = decodeString(stringToChars(""));
    protected static final String STRING_9 = decodeString(stringToChars(""));
    public static final String STRING_10 = decodeString(stringToChars(""));
    public static final String STRING_11 = decodeString(stringToChars(""));
    public static final String STRING_12 = decodeString(stringToChars(""));
    public static final String STRING_13 = decodeString(stringToChars(""));
    public static final String STRING_14 = decodeString(stringToChars(""));
    public static final String STRING_15 = decodeString(stringToChars(""));
    public static final String STRING_16 = decodeString(stringToChars(""));
    public static final String STRING_17 = decodeString(stringToChars(""));
    public static final String STRING_18 = decodeString(stringToChars(""));
    public static final String STRING_19 = decodeString(stringToChars(""));
    public static final String STRING_20 = decodeString(stringToChars(""));
    public static final String STRING_21 = decodeString(stringToChars(""));
    public static final String STRING_22 = decodeString(stringToChars(""));
    public static final String STRING_23 = decodeString(stringToChars(""));
    protected static final String STRING_24 = decodeString(stringToChars(""));
    public static final String STRING_25 = decodeString(stringToChars(""));
    public static final String STRING_26 = decodeString(stringToChars(""));
    public static final String STRING_27 = decodeString(stringToChars(""));
    public static final String STRING_28 = decodeString(stringToChars(""));
    public static final String STRING_29 = decodeString(stringToChars(""));
    protected static final String STRING_30 = decodeString(stringToChars(""));
    public static final String STRING_31 = decodeString(stringToChars(""));
    public static final String STRING_32 = decodeString(stringToChars(""));
    public static final String STRING_33 = decodeString(stringToChars(""));
    /**
     * The references are final but the arrays are not, so subclasses and classes in this package
     * can still write to their elements.
     */
    protected static final byte[] BYTES_1 = {};
    protected static final byte[] BYTES_2 = {};

    /**
     * Transforms the array in place and returns it as a String: each char is XORed with a key
     * chosen by its index modulo 5, cycling 14, 123, 89, 57, 74. For example, index 7 gives 7 % 5
     * = 2, so that char is XORed with 89. XOR is its own inverse, so running the same loop twice
     * restores the input. The result is interned, so equal results share one String instance.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int mask = 0;

        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0: mask = 14; break;

                case 1: mask = 123; break;

                case 2: mask = 89; break;

                case 3: mask = 57; break;

                default:
                    mask = 74;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    /**
     * toCharArray returns a new array, so the in-place change made by decodeString never touches
     * the literal. A single-character input is XORed with 74 here and then with 14 in
     * decodeString, since its only index is 0.
     */
    private static char[] stringToChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        int length = chars.length;

        if (length < 2) {
            chars[length - 1] ^= 74;
        }

        return chars;
    }

}
