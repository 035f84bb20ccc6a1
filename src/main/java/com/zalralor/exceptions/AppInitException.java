package com.zalralor.exceptions;

/**
 * A checked exception for config loading failures, carrying a message and an optional cause.
 */
public class AppInitException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public AppInitException(String message, Throwable cause) {
		super(message, cause);
	}
}
