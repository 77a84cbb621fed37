package net.braronia.common.handlers;

/**
 * Shows an error message with a title.
 */
public interface MsgHandler {
	
	public void showErrorMessage(String title, String msg);

}
