package net.braronia.common.gui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.braronia.common.gui.buttons.ColorButton;
import net.braronia.common.tools.Qname;

/**
 * CharColorChooser extends JColorChooser to overwrite the preview panel with custom
 * color buttons from the standard colors, plus adds a custom color button.
 * 
 */
public class CharColorChooser extends JColorChooser
{
    private JPanel customColorButtonPanel;
    private ColorButton customColorButton;
    
    /**
     * CharColorChooser creates a JColorChooser whose preview panel is hidden
     * and instead uses a slightly modified custom preview panel.
     */
    public CharColorChooser()
    {
        super();
        // With a null layout the children keep the bounds set below; a layout manager would
        // override them.
        setLayout(null);
        setSize(430, 300);
        customColorButton = new ColorButton
        (
            1, Color.gray, "^x808080"
        );
        JLabel spacer = new JLabel();
        spacer.setPreferredSize(new Dimension(20, 25));
        customColorButtonPanel = new JPanel();
        customColorButtonPanel.setBounds(77, 9, 276, 34);
        // Each standard color gets a button whose code is "^" plus its index, so the array order
        // fixes the codes.
        Color[] stdColors = Qname.STD_COLORS;
        for (int i = 0; i < stdColors.length; i ++)
        {
            customColorButtonPanel.add
            (
                new ColorButton
                (
                    2, stdColors[i], "^" + i
                )
            );
        }
        // The spacer separates the standard color buttons from the custom one in the panel's flow
        // layout.
        customColorButtonPanel.add(spacer);
        customColorButtonPanel.add(customColorButton);
        
        // Get the CharColorSelector.
        getComponent(0).setBounds(0, 0, 430, 254);
        // Get the preview panel, set the title as Colors, and hide the preview ball.
        JPanel previewPanelHolder = (JPanel) getComponent(1);
        ((TitledBorder) previewPanelHolder.getBorder()).setTitle("Colors");
        // Null layout lets the added button panel keep its explicit bounds inside the preview
        // holder.
        previewPanelHolder.setLayout(null);
        previewPanelHolder.setBounds(0, 253, 430, 46);
        // Removing child 0 drops the default preview content before the button panel is added in
        // its place.
        previewPanelHolder.remove(0);
        // Adds the standard colors and a custom color button on the preview panel.
        previewPanelHolder.add(customColorButtonPanel);
        
        // Add a listener so we know when the custom colors change!
        getSelectionModel().addChangeListener
        (
            new ChangeListener()
            {
                /**
                 * Update the color of the custom button preview.
                 * 
                 * @param evt The ChangeEvent.
                 */
                public void stateChanged(ChangeEvent evt)
                {
                    // Fires on every selection change, so the custom button always mirrors the
                    // chooser's current color.
                    Color color = getColor();
                    customColorButton.setBackground(color);
                    customColorButton.setCode(Qname.toCustomColor(color));
                    customColorButton.setToolTipText
                    (
                        "Adds color " + customColorButton.getCode()
                    );
                }
            }
        );
    }
    
    /**
     * Returns the current custom button color.
     * 
     * @return The current custom button's color.
     */
    public Color getCustomColor()
    {
        // The custom color is read back from the button's background, which the listener keeps in
        // sync.
        return customColorButton.getBackground();
    }
}
