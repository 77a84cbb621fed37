package net.braronia.common.handlers;

public interface CodeHandler {
	
	public void addCode(final String code);
	
	public void clearCode();
	
	public String getCode();
}
