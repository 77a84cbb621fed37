package net.braronia.common;

/**
 * Links holds static "information" fields to use in this program.
 * 
 */
public interface Links
{
    /**
     * Interface fields are implicitly public static final, so this is a constant shared by every
     * implementer.
     */
    public String EPLUS_WEBSITE_URI = "http://www.braronia.net";
}
