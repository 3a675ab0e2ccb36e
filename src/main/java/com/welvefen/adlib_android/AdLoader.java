/*
 * Declares a serializable contract for objects that load an ad from a URL and cache details, then
 * destroy, pause or start it.
 */
package com.welvefen.adlib_android;

import android.content.Context;

import java.io.Serializable;

public interface AdLoader extends Serializable
{
	public abstract void load(Context context, String url, String cacheId, String fileName, String adJson, String adParams, String extraParams, String requestParams);

	public abstract void destroy();

	public abstract void pause();

	public abstract void start();
}
