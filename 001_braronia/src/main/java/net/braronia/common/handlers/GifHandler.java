package net.braronia.common.handlers;

import java.io.File;

public interface GifHandler extends FileHandler {

	public File selectGifFile();
	
	public void saveGif(final File file);
}
