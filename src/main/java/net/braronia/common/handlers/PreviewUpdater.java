/*
 * Contract for refreshing a preview and setting its mode and quality.
 */
package net.braronia.common.handlers;

public interface PreviewUpdater {
	
	public void updatePreview();
	
	public void setPreviewMode(final int mode);
	
	public int getQuality();
	
	public void setQuality(final int value);
}
