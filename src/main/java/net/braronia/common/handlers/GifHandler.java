package net.braronia.common.handlers;

import java.awt.Color;
import java.io.File;

/**
 * Extends FileHandler with choosing a GIF file and saving a GIF, optionally with explicit preview,
 * colour, team and quality values.
 */
public interface GifHandler extends FileHandler {

	public File selectGifFile();
	
	public void saveGif(File file);
	
	public void saveGif(File file, int previewMode, Color bgColor, int teamColorMode, int quality);
}
