package net.braronia.common.handlers;

/**
 * Gets and sets a country code string.
 */
public interface CountryHandler {
	
	public String getCountryCode();
	
	public void setCountryCode(String country);

}
