/*
 * Reshapes a Swing color chooser into a fixed 360 by 300 picker with a row of standard color
 * buttons, a text field for a custom color code and a button holding the current custom color.
 * Each button either works through a code handler or sets a target color button in a dialog,
 * depending on which constructor is used. Typing a valid code selects its color, and any selection
 * change rewrites the custom button and the text field, so the three stay in step.
 */
package net.braronia.common.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.braronia.common.gui.buttons.ColorButton;
import net.braronia.common.handlers.CodeHandler;
import net.braronia.common.name.Qname;
import net.braronia.common.name.QnameColorCode;

@SuppressWarnings("serial")
public class CharColorChooser extends JColorChooser {
	
	private JPanel customColorButtonPanel;
	private ColorButton customColorButton;
	private JTextField customColorTextField;
	
	public CharColorChooser(CodeHandler codeHandler) {
		this(codeHandler, null, null);
	}

	public CharColorChooser(ColorButton colorButtonToSet, JDialog dialog) {
		this(null, colorButtonToSet, dialog);
	}
	
	/**
	 * One mode is used: a non-null codeHandler builds handler buttons, otherwise the buttons are
	 * built with colorButtonToSet and dialog.
	 */
	public CharColorChooser(CodeHandler codeHandler, ColorButton colorButtonToSet, JDialog dialog) {
		this.setLayout(null);
		this.setSize(360, 300);
		this.setPreferredSize(new Dimension(360, 300));
		
		// Removing unneeded stuff
		this.removeChooserPanel(this.getChooserPanels()[0]);
		this.getComponent(0).setBounds(0, 0, 360, 254);
		
		// Adding the selected color button
		this.customColorButtonPanel = (JPanel)this.getComponent(1);
		((TitledBorder)this.customColorButtonPanel.getBorder()).setTitle("Colors");
		// The reused second child sits under the 254-pixel-high first child, with its own first
		// child removed and a null layout so the buttons below keep their set positions.
		this.customColorButtonPanel.setBounds(0, 253, 360, 46);
		this.customColorButtonPanel.remove(0);
		this.customColorButtonPanel.setLayout(null);
		int y = 15, x = 55, xo = 20;
		{
			if (codeHandler != null)
				this.customColorButton = new ColorButton(1, Color.gray, "^x808080", codeHandler);
			else
				this.customColorButton = new ColorButton(1, Color.gray, colorButtonToSet, dialog);
		}
		// Standard colors are placed 22 pixels apart from x 55, each carrying a caret followed by
		// its index, such as ^3 for the fourth.
		for (int i = 0; i < QnameColorCode.STD_COLORS.length; i++) {
			ColorButton colorButton;
			if (codeHandler != null)
				colorButton = new ColorButton(2, QnameColorCode.STD_COLORS[i], "^"+i, codeHandler);
			else
				colorButton = new ColorButton(2, QnameColorCode.STD_COLORS[i], colorButtonToSet, dialog);
			colorButton.setLocation(x, y);
			customColorButtonPanel.add(colorButton);
			x += 22;
		}
		this.customColorTextField = new JTextField(5);
		this.customColorTextField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				String code = customColorTextField.getText();
				// Input is capped at 8 characters by cutting the field's text back.
				if (code.length() > 8) {
					code = code.substring(0, 8);
					customColorTextField.setText(code);
				}
				// The custom button is only updated once the typed code is a valid custom color.
				// It is set here too, as the listener below does not fire when the color is
				// already the selected one.
				if (Qname.isCustomColorCode(code)) {
					setColor(Qname.toCustomColor(code));
					showCustomColor(getColor());
				}
			}
			
		});
		// The text field starts 18 pixels after the last standard button, and the custom button 62
		// pixels after the field's start.
		this.customColorTextField.setBounds(x += xo-2, y, 60, 24);
		this.customColorButtonPanel.add(this.customColorTextField);
		this.customColorButton.setLocation(x += 62, y);
		this.customColorButtonPanel.add(this.customColorButton);
		
		// Color changes listener
		this.getSelectionModel().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				// A new selection refreshes the custom button first, then copies its code into the
				// field.
				showCustomColor(getColor());
				customColorTextField.setText(customColorButton.getCode());
			}
		});
	}

	/**
	 * Keeps the custom button and its code in step with the given color.
	 */
	private void showCustomColor(Color color) {
		String code = Qname.toCustomColorCode(color);
		this.customColorButton.setBackground(color);
		this.customColorButton.setCode(code);
		this.customColorButton.setToolTipText("Adds color " + this.customColorButton.getCode());
	}
	
	/**
	 * Reads the custom button's background, which setCustomColor changes without touching its
	 * code.
	 */
	public Color getCustomColor() {
		return this.customColorButton.getBackground();
	}
	
	public void setCustomColor(Color bgColor) {
		this.customColorButton.setBackground(bgColor);
	}

}
