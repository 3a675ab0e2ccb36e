package com.welvefen.adlib_android;

import android.content.Context;

import java.io.Serializable;

public interface AdLoader extends Serializable
{
	public abstract void load(Context context, String first, String second, String third, String fourth, String fifth, String sixth, String seventh);

	public abstract void destroy();

	public abstract void pause();

	public abstract void start();
}
