/*
 * Color swatch buttons in three roles, one per constructor. The first adds its color code to a
 * CodeHandler. The second opens a char color chooser dialog, built on first use and preset each
 * time with the button's current background. The third sits inside such a dialog and copies its
 * background to the target button, then closes the dialog. Type 1 is 40 by 24 and type 2 is 20 by
 * 24.
 */
package net.braronia.common.gui.buttons;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

import net.braronia.common.gui.CharColorChooser;
import net.braronia.common.handlers.CodeHandler;
import net.braronia.common.tools.Utils;

/**
 * Color button <br>
 * 
 * Type 1<br>
 * Width = 40 <br>
 * Height = 24 <br>
 * 
 * Type 2<br>
 * Width = 20 <br>
 * Height = 24 <br>
 * 
 */
public class ColorButton extends JButton
{
	// instance
	private String code;
	// misc
	private CodeHandler codeHandler;
	/**
	 * In the chooser role, the dialog this button builds; in the popup role, the dialog handed in,
	 * which a click hides.
	 */
	private JDialog charColorChooserDialog;
	/**
	 * Target whose background a popup button sets; null in the other roles, so their clicks skip
	 * that branch.
	 */
	private ColorButton colorButtonToSet;
	private CharColorChooser charColorChooser;

	/**
	 * Constructor
	 */
	public ColorButton(int type, Color color, String codeArg, CodeHandler codeHandlerArg)
	{
		code = codeArg;
		codeHandler = codeHandlerArg;
		setOpaque(true);
		setBackground(color);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		setToolTipText("Adds color " + code);
		// Any type other than 1 or 2 leaves the size unset.
		switch (type)
		{
			case 1:
				setPreferredSize(new Dimension(40, 24));
				setSize(40, 24);
				break;

			case 2:
				setPreferredSize(new Dimension(20, 24));
				setSize(20, 24);
				break;
		}
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// With no handler, clicking does nothing.
				if (codeHandler != null)
				{
					codeHandler.addCode(code);
				}
			}
		});
	}

	/**
	 * Constructor for a color button opening the char color chooser
	 */
	public ColorButton(Color color, final Window window)
	{
		setOpaque(true);
		setBackground(color);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		setPreferredSize(new Dimension(40, 24));
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (window != null)
				{
					// Builds the dialog once, then presets the chooser with the current background
					// each time before the modal dialog is shown.
					charColorChooserPopup(window);
					charColorChooser.setCustomColor(getBackground());
					charColorChooserDialog.setVisible(true);
				}
			}
		});
	}

	/**
	 * Constructor for popup color button
	 */
	public ColorButton(int type, Color color, ColorButton colorButtonToSetArg, JDialog dialogArg)
	{
		colorButtonToSet = colorButtonToSetArg;
		charColorChooserDialog = dialogArg;
		setOpaque(true);
		setBackground(color);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		switch (type)
		{
			case 1:
				setPreferredSize(new Dimension(40, 24));
				setSize(40, 24);
				break;

			case 2:
				setPreferredSize(new Dimension(20, 24));
				setSize(20, 24);
				break;
		}
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Setting the target's background is how the chosen color reaches the button that
				// opened the chooser.
				if (colorButtonToSet != null)
				{
					colorButtonToSet.setBackground(getBackground());
					charColorChooserDialog.setVisible(false);
				}
			}
		});
	}

	public void charColorChooserPopup(Window window)
	{
		// Later calls reuse the existing dialog and chooser.
		if (charColorChooserDialog != null)
		{
			return;
		}
		charColorChooserDialog = new JDialog(window, "Char Color chooser", Dialog.ModalityType.APPLICATION_MODAL);
		charColorChooserDialog.setResizable(false);

		Container contentPane = charColorChooserDialog.getContentPane();
		// The chooser receives this button and the dialog.
		charColorChooser = new CharColorChooser(this, charColorChooserDialog);
		contentPane.add(charColorChooser);

		charColorChooserDialog.pack();
		Utils.center(charColorChooserDialog);
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}
}
