package net.braronia.common.gui.input;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import net.braronia.common.handlers.CodeHandler;
import net.braronia.common.name.Qname;

/**
 * Text field of a code, with a Copy / Cut / Paste / Select All popup. Its text
 * is cut to the maximum length after each key release, and a typed letter
 * goes in through the code handler in its letter mode.
 */
public class CodeTextField extends JTextField
{
	private CodeHandler codeHandler;
	/**
	 * Must be zero or more, since substring(0, maxLength) throws for a negative value.
	 */
	private int maxLength;

	/**
	 * Constructor
	 */
	public CodeTextField(CodeHandler codeHandlerArg, int maxLengthArg)
	{
		// Ten columns sets only the preferred width; the length limit is maxLength.
		super(10);
		codeHandler = codeHandlerArg;
		maxLength = maxLengthArg;
		// Create the Cut, Copy and Paste popupMenu.
		JMenuItem copy = new JMenuItem("Copy");
		copy.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Copy, cut and paste act on the field's current selection and the system
					// clipboard.
					copy();
				}
			}
		);
		JMenuItem cut = new JMenuItem("Cut");
		cut.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					cut();
				}
			}
		);
		JMenuItem paste = new JMenuItem("Paste");
		paste.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					paste();
				}
			}
		);
		JMenuItem selectAll = new JMenuItem("Select All");
		selectAll.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					selectAll();
				}
			}
		);
		JPopupMenu popup = new JPopupMenu();
		popup.add(copy);
		popup.add(cut);
		popup.add(paste);
		popup.add(new JSeparator());
		popup.add(selectAll);
		setComponentPopupMenu(popup);

		addKeyListener
		(
			new KeyListener()
			{
				public void keyTyped(KeyEvent e)
				{
					// Letter mode 1 and 2 turn a typed letter into its code in 0xC1-0xDA or
					// 0xE1-0xFA; mode 0 keeps it as typed.
					int letterMode = codeHandler.getLetterMode();
					int letter = Character.toUpperCase(e.getKeyChar());
					// Non-letters, and every key in mode 0, are not consumed, so the field inserts
					// them itself.
					if (letterMode != 0 && Qname.isLetterUpperCaseCode(letter))
					{
						// For 'C', 'C' - 'A' is 2, giving 0xC3 in mode 1 and 0xE3 in mode 2.
						int ascii = letter - 'A' + (letterMode == 1 ? 0xC1 : 0xE1);
						codeHandler.addCode(Qname.toQnameDisplayedCharCode(ascii));
						e.consume();
					}
				}
				public void keyReleased(KeyEvent e)
				{
					String text = getText();
					// Checked on key release, so typing or pasting by key is truncated after the
					// text has changed; text set through addCode is not checked here.
					if (text.length() > maxLength)
						setText(text.substring(0, maxLength));
				}
				// Present only to complete KeyListener.
				@Override public void keyPressed(KeyEvent e){}
			}
		);
	}
}
