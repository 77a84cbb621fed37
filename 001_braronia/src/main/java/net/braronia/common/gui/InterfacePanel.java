package net.braronia.common.gui;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * InterfacePanel is a user interface represented by one main JPanel containing
 * a character map panel, a effect panel and a character color panel.
 * 
 */
public class InterfacePanel extends JPanel
{
    private BufferedImage[] charMap;
    private CharMapPanel    charMapPanel;
    private CharColorChooser   charColorChooser;
    private EffectsPanel    effectsPanel;
    
    /**
     * Creates a JPanel holding 3 children: CharMapPanel, CharColorChooser
     * and EffectPanel. The first two sit side by side, the EffectPanel below them.
     * 
     * @param charMap The character map array.
     *                0 - Normal, 1 - Thin.
     */
    public InterfacePanel(BufferedImage[] charMap)
    {
        super();
        this.charMap = charMap;
        setLayout(null);
        setSize(734, 380);
        
        // Index 0 is the normal map, so the panel starts with it; the array must hold at least one
        // image.
        charMapPanel = new CharMapPanel(this.charMap[0]);
        charMapPanel.setLocation(0, 0);
        add(charMapPanel, null);
        
        charColorChooser = new CharColorChooser();
        // Starts at x 304, to the right of the character map panel, with the EffectsPanel at y 300
        // below both.
        charColorChooser.setLocation(304, 0);
        add(charColorChooser, null);
        
        effectsPanel = new EffectsPanel();
        effectsPanel.setLocation(0, 300);
        add(effectsPanel, null);
    }
    
    /**
     * Switch the current character map.
     * 
     * @param thin 0 - Normal, 1 - Thin.
     */
    public void switchCharMap(int thin)
    {
        // thin must be 0 or 1 as a valid index into charMap, otherwise the array access throws.
        charMapPanel.setImage(charMap[thin]);
    }
    
    /**
     * Returns the CharColorChooser's custom button color.
     * 
     * @return The CharColorChooser's custom button color.
     */
    public Color getCustomColor()
    {
        return charColorChooser.getCustomColor();
    }
}
