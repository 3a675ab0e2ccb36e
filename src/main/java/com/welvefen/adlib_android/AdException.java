package com.welvefen.adlib_android;

/**
 * The package's unchecked error for JSON and ad-reply problems.
 */
public class AdException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AdException(String message) {
		super(message);
	}

	public AdException(Throwable cause) {
		super(cause);
	}
}
