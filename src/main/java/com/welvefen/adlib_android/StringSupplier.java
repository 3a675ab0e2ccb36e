/*
 * Gives callers one method through which to supply text when it is needed.
 */
package com.welvefen.adlib_android;

public interface StringSupplier
{
    public abstract String getText();
}
