/*
 * Builds the fixed 665 by 55 effects row: a button for each text effect code, an alpha button
 * whose level comes from a combo box, a clear button and a clickable letter mode icon. The combo
 * box rewrites the alpha button's image, code and tooltip. Clicking the icon advances the code
 * handler's letter mode, while the icon itself only changes through setLetterMode.
 */
package net.braronia.common.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.braronia.common.gui.buttons.EffectButton;
import net.braronia.common.handlers.CodeHandler;

@SuppressWarnings("serial")
public class EffectsPanel extends JPanel {
	
	private static Object[] alphas = {"10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%"};
	
	private EffectButton alphaEffect;
	private JComboBox alphaSelection;
	private JLabel letterModeLabel;

	/**
	 * One icon per letter mode 0 to 2, cut from the font sheet in the constructor.
	 */
	private BufferedImage[] letterModeImage = new BufferedImage[3];
		
	public EffectsPanel(CodeHandler codeHandler, BufferedImage xpFont32Thin) {
		super();
		
		// Letter mode images
		int y = 17, x = 13, xs = 30, xo = 10, s = 32;
		// Cells are 32 pixels square; the icons come from column 1 of rows 6, 12 and 14, so the
		// first is the region at x 32, y 192.
		this.letterModeImage[0] = xpFont32Thin.getSubimage(1 * s, 6 * s, s, s);
		this.letterModeImage[1] = xpFont32Thin.getSubimage(1 * s, 12 * s, s, s);
		this.letterModeImage[2] = xpFont32Thin.getSubimage(1 * s, 14 * s, s, s);		
		
		// Effet Buttons
		this.alphaSelection = new JComboBox(EffectsPanel.alphas);
		this.alphaSelection.setMaximumRowCount(9);
		this.alphaSelection.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Index 0 to 8 maps to levels 1 to 9; level 3, for example, gives image alpha3,
				// code ^a3 and a tooltip reading 30% visible, the 0 being appended to the level.
				int alpha = alphaSelection.getSelectedIndex() + 1;
				alphaEffect.setImg("alpha" + alpha);
				alphaEffect.setCode("^a" + alpha);
				alphaEffect.setToolTipText("Alpha : Makes a text " + alpha + "0% visible.");
			}
		});
		// Buttons are 30 pixels apart with 10 more between groups, so blink1 sits at x 13, blink2
		// at 43 and fade1 at 83.
		this.add(new EffectButton(1, x, y, "blink1", "Blink ^b : Makes a text blink at the first half.", "^b", codeHandler));
		this.add(new EffectButton(1, x += xs, y, "blink2", "Blink ^B : Makes a text blink at the last half.", "^B", codeHandler));
		this.add(new EffectButton(1, x += xs + xo, y, "fade1", "Fade ^f : Makes a text fade out and fade in again.", "^f", codeHandler));
		this.add(new EffectButton(1, x += xs, y, "fade2", "Fade ^F : Makes a text fade in and fade out again.", "^F", codeHandler));
		this.add(new EffectButton(1, x += xs + xo, y, "replace1", "Replace ^r : Makes a text display at the first half.", "^r", codeHandler));
		this.add(new EffectButton(1, x += xs, y, "replace2", "Replace ^R : Makes a text display at the last half.", "^R", codeHandler));
		this.add(new EffectButton(1, x += xs + xo, y, "glow", "Glow ^o : Makes a text glow.", "^o", codeHandler));
		this.add(new EffectButton(1, x += xs, y, "thin", "Thin ^l : Makes a text thiner.", "^l", codeHandler));
		this.add(new EffectButton(1, x += xs, y, "team", "Team ^t : Makes a text display on team color(red/blue) or yellow ", "^t", codeHandler));
		this.add(new EffectButton(1, x += xs, y, "stop", "Stop ^s : Stops all effects and reset the colors.", "^s", codeHandler));
		// The alpha button lands at x 353, its combo box at 383, and the clear button, which has
		// an empty code, at 443.
		this.alphaEffect = new EffectButton(1, x += xs + xo, y, "alpha1", "Alpha : Makes a text 10% visible.", "^a1", codeHandler);
		this.add(this.alphaEffect);
		this.alphaSelection.setBounds(x += xs, y, 50, 28);
		this.add(this.alphaSelection);
		this.add(new EffectButton(2, x += 50 + xo, y, "clear", "Clears the code.", "", codeHandler));
		
		// Setup letter mode label
		this.letterModeLabel = new JLabel();
		this.letterModeLabel.setBounds(625, 15, 32, 32);
		this.letterModeLabel.setToolTipText("Current letter mode");
		this.letterModeLabel.setOpaque(true);
		this.letterModeLabel.setBackground(Color.black);
		// A click steps the letter mode 0, 1, 2, then 0 again.
		this.letterModeLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only the handler's mode changes here; the icon follows when setLetterMode is
				// called.
				codeHandler.setLetterMode((codeHandler.getLetterMode() + 1) % 3);
			}
		});
		this.setLetterMode(0);
		this.add(this.letterModeLabel);
		
		// Setup panel
		this.setLayout(null);
		this.setSize(665, 55);
		this.setBorder(new TitledBorder("Effects"));
	}
	
	/**
	 * letterMode must be 0, 1 or 2 to index the icon array.
	 */
	public void setLetterMode(int letterMode) {
		this.letterModeLabel.setIcon(new ImageIcon(this.letterModeImage[letterMode]));
	}

}
