/*
 * Appends, clears and reads the code or its selected part, and holds an integer letter mode.
 */
package net.braronia.common.handlers;

public interface CodeHandler {
	
	public void addCode(String code);
	
	public void clearCode();
	
	public String getCode();
	
	public String getSelectedCode();
	
	public int getLetterMode();
	
	public void setLetterMode(int letterMode);

}
