/*
 * Lays out the editor's character map, color chooser and effects panel in a 665 by 355 panel, and
 * forwards letter mode, map switching and custom color calls to them. The chooser starts at x 305
 * and is 360 wide, reaching 665; the 55-high effects row starts at y 300, reaching 355.
 */
package net.braronia.common.gui;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import net.braronia.common.handlers.CodeHandler;

@SuppressWarnings("serial")
public class InterfacePanel extends JPanel {
	
	private BufferedImage[] charMap;

	private CharMapPanel charMapPanel;

	private CharColorChooser charColorChooser;
	
	private EffectsPanel effectsPanel;
	
	public InterfacePanel(BufferedImage[] charMap, CodeHandler codeHandler, BufferedImage xpFont32Thin) {
		super();
		
		this.charMap = charMap;
		
		// Setup interface
		this.setLayout(null);
		this.setSize(665, 355);

		// Setup the characters map panel
		this.charMapPanel = new CharMapPanel(this.charMap[0], codeHandler);
		this.charMapPanel.setLocation(0, 0);
		this.add(this.charMapPanel, null);
		
		// Setup color chooser
		this.charColorChooser = new CharColorChooser(codeHandler);
		this.charColorChooser.setLocation(305, 0);
		this.add(charColorChooser, null);
		
		// Setup effets panel
		this.effectsPanel = new EffectsPanel(codeHandler, xpFont32Thin);
		this.effectsPanel.setLocation(0, 300);
		this.add(this.effectsPanel, null);
	}
	
	public void setLetterMode(int letterMode) {
		this.effectsPanel.setLetterMode(letterMode);
	}
	
	/**
	 * thin indexes the charMap array; entry 0 is shown at start.
	 */
	public void switchCharMap(int thin) {
		this.charMapPanel.setImage(charMap[thin]);
	}
	
	public Color getCustomColor() {
		return this.charColorChooser.getCustomColor();
	}

}
