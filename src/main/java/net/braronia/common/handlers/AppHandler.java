/*
 * Declares two application-wide string constants, each initialised to null.
 */
package net.braronia.common.handlers;

public interface AppHandler {

	public static final String APP_NAME = null; 
	
	public static final String APP_VERSION = null; 
}
