package net.braronia.common.handlers;

import java.awt.Color;

/**
 * Refreshes a preview, either as is or from a given code, and holds integer preview, team colour
 * and quality modes.
 */
public interface DisplayHandler {
	
	static final Color PREVIEW_COLOR = new Color(40, 40, 40);
	
	public void updatePreview();
	
	public void updatePreview(String code);
	
	public int getPreviewMode();
	
	public void setPreviewMode(int previewMode);
	
	public int getTeamColorMode();
	
	public void setTeamColorMode(int teamColorMode);
	
	public int getQuality();
	
	public void setQuality(int quality);

}
