/*
 * Declares user confirmations for overwriting or closing a file, plus two folder lookups.
 */
package net.braronia.common.handlers;

import java.io.File;

public interface FileHandler {

	public boolean confirmOverwrite(final File file);
	
	public boolean confirmClose(final File file);
	
	public File getEplusFolder();
	
	public File getCurrentFolder();
}
