/*
 * Sets a named field on an object through reflection, searching the object's class and then each
 * superclass for a declared field. A field that is not public, or that belongs to a class that is
 * not public, is made accessible first. A missing field raises IllegalArgumentException with a
 * message assembled from two strings built at class load, while an IllegalAccessException during
 * the set is ignored.
 */
package com.welvefen.adlib_android;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

final class ReflectUtil
{
    private static final String[] encodedStrings;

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
                k = 79;
                break;

            case 3: // '\003'
                k = 109;
                break;

            case 1: // '\001'
                k = 68;
                break;

            case 2: // '\002'
                k = 85;
                break;

            case 0: // '\0'
                k = 14;
                break;
            }
            chars[j] = (char)(c ^ k);
        }

        return (new String(chars)).intern();
    }

    public static void setField(Object target, String s, Object value)
    {
        Field field = findField(target.getClass(), s);
        if(field == null)
            throw new IllegalArgumentException((new StringBuilder(encodedStrings[0])).append(s).append(encodedStrings[1]).append(target).append("").toString());
        if(!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers()))
            field.setAccessible(true);
        try
        {
            // A value whose type does not fit the field makes Field.set throw
            // IllegalArgumentException, which this catch does not handle.
            field.set(target, value);
        }
        catch(IllegalAccessException ignored) { }
    }

    // Walks up the class hierarchy until the field is found or Object is reached.
    private static Field findField(Class type, String s)
    {
        if(!DatabaseOpenHelper.debugMode && type == Object.class)
            return null;
        // For C extends B extends Object, C is checked first, then B, and null is returned once
        // the next superclass would be Object.
        while(true)
        {
            try
            {
                return type.getDeclaredField(s);
            }
            catch(NoSuchFieldException ignored) { }
            type = type.getSuperclass();
            if(type == Object.class)
                return null;
        }
    }

    private static char[] toXorChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
        {
            char c = chars[0];
            chars[0] = (char)(c ^ 0x4f);
        }
        return chars;
    }

    static 
    {
        encodedStrings = (new String[] {
            xorDecode(toXorChars("")), xorDecode(toXorChars(""))
        });
    }
}
