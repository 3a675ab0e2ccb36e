/*
 * A sentinel object that compares equal to null and to itself and prints as a fixed masked string.
 */
package com.welvefen.adlib_android;

final class NullObject {
    private NullObject() {
    }

    /**
     * Gives package code access to the private constructor; the byte argument only sets the
     * signature apart.
     */
    NullObject(byte ignored) {
        this();
    }

    @Override
    protected final Object clone() {
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag;
        flag = false;
        if(obj == null){
        	flag = true;
        }else if(obj == this){
        	flag = true;
        }else{
            flag = false;
        }
        return flag;
    }

    @Override
    public final String toString() {
        return value;
    }

    static 
    {
        value = (new String(decodeChars(stringToChars("")))).intern();
    }

    private static char[] stringToChars(String s) {
        char c[] = s.toCharArray();
        if(c.length < 2)
            c[0] ^= 5;
        return c;
    }
    
	private static String decodeChars(char[] c) {
		int length = c.length;
		for (int i = 0; length > i; i++) {
			char c1 = c[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 0x46;
				break;
			case 1:
				key = 0x3c;
				break;
			case 2:
				key = 0x4a;
				break;
			case 3:
				key = 0x63;
				break;
			default:
				key = 0x5;
				break;
			}
			c[i] = (char) (c1 ^ key);
		}

		return (new String(c)).intern();
	}

    private static final String value;
}
