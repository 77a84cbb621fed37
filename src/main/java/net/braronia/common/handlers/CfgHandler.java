/*
 * Extends the file-handling contract with selecting, saving, reading and tracking one
 * configuration file.
 */
package net.braronia.common.handlers;

import java.io.File;

public interface CfgHandler extends FileHandler {

	public File selectCfgFile(final boolean newFile);
	
	public void saveCfg(final File file);
	
	public void readCfg(final File file);
	
	public File getCfgFile();
	
	public void setCfgFile(final File file);
}
