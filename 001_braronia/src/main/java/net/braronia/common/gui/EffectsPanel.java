package net.braronia.common.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.braronia.common.gui.buttons.EffectButton;

/**
 * The EffectPanel class is a JPanel that contains buttons for selecting text effect related codes.
 * 
 */
public class EffectsPanel extends JPanel
{
    /**
     * Nine entries match the alpha code range ^a1 to ^a9 built from the selected index plus one.
     */
    private static Object[] alphas = {"10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%"};
    /**
     * Starts at ^a1 to match the combo box's initial selection of index 0, "10%".
     */
    private EffectButton alphaEffect = new EffectButton(2, "Alpha", "Makes a text 10% visible.", "^a1");
    private JComboBox alphaSelection = new JComboBox(alphas);
    private JComponent[] effectButtons;
    
    /**
     * The EffectPanel constructor creates a panel with text effect buttons.
     */
    public EffectsPanel()
    {
        super();
        // setup the alpha selection and assocate the alpha button.
        alphaSelection.setPreferredSize(new Dimension(50, 24));
        // Nine rows show every alpha choice without a scrollbar.
        alphaSelection.setMaximumRowCount(9);
        alphaSelection.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Index 0 gives ^a1 and index 8 gives ^a9; the tooltip appends "0%", so index
                    // 2 reads "30% visible".
                    alphaEffect.setCode("^a" + (alphaSelection.getSelectedIndex() + 1));
                    alphaEffect.setToolTipText("Makes a text " + (alphaSelection.getSelectedIndex() + 1) + "0% visible.");
                }
            }
        );
        
        // Order here is the display order in the left-aligned flow layout; the alpha combo box
        // sits right after its button.
        effectButtons = new JComponent[]
        {
            new EffectButton(1, "Blink ^b", "Makes a text blink at the first half.", "^b"),
            new EffectButton(1, "Fade ^f", "Makes a text fade out and fade in again.", "^f"),
            new EffectButton(1, "Replace ^r", "Makes a text display at the first half.", "^r"),
            new EffectButton(1, "Glow ^o", "Makes a text glow.", "^o"),
            alphaEffect, alphaSelection,
            new EffectButton(1, "Blink ^B", "Makes a text blink at the last half.", "^B"),
            new EffectButton(1, "Fade ^F", "Makes a text fade in and fade out again.", "^F"),
            new EffectButton(1, "Replace ^R", "Makes a text display at the last half.", "^R"),
            new EffectButton(1, "Thin ^l", "Makes a text thiner.", "^l"),
            new EffectButton(1, "Stop ^s", "Stops all effects and reset the colors.", "^s")
        };
        
        // setup EffectPanel
        setLayout(null);
        // Null layout, so the button panel and Clear button keep the explicit bounds and location
        // given below.
        setSize(734, 80);
        setBorder(new TitledBorder("Effects"));
        
        // setup effect buttons
        JPanel effectButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        effectButtonsPanel.setBounds(new Rectangle(3, 14, 655, 63));
        for (JComponent effectButton  : effectButtons)
        {
            effectButtonsPanel.add(effectButton);
        }
        
        // setup clear button
        EffectButton stopButton = new EffectButton(3, "Clear", "Clears the code.", "");
        // Placed to the right of the 655-wide button panel, which ends at x 658.
        stopButton.setLocation(658, 19);
        
        // add them to EffectPanel
        add(effectButtonsPanel);
        add(stopButton);
    }
}
