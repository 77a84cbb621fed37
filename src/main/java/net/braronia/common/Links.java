/*
 * Holds web address constants; the two documentation addresses are built by appending paths to the
 * base website address.
 */
package net.braronia.common;

public interface Links {
	
	public static final String EPLUS_WEBSITE_URI = "http://www.gamemod.example";
	
	public static final String EPLUS_DOCS_CLIENT_NAMES_URI = Links.EPLUS_WEBSITE_URI + "/documentation/client/names";
	
	public static final String EPLUS_DOCS_CLIENT_COMMUNICATION_URI = Links.EPLUS_WEBSITE_URI + "/documentation/client/communication";

}
