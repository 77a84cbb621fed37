/*
 * A panel that edits the name: a length-limited code text field plus a Refresh button that asks
 * the display handler to update its preview. As the CodeHandler, it takes codes from other
 * controls such as the character map and effect buttons. It inserts each code at the caret or over
 * the current selection, and can clear the field.
 */
package net.braronia.common.gui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.braronia.common.gui.input.CodeTextField;
import net.braronia.common.handlers.CodeHandler;
import net.braronia.common.handlers.DisplayHandler;

/**
 * Name panel for filling the name to forge
 * 
 */
public class XPNamePanel extends JPanel implements CodeHandler
{
	/**
	 * Maximum length of the name text field
	 */
	public static final int NAME_MAXLENGTH = 240;

	// instance
	private JTextField xpName;
	// misc
	private int letterMode;
	/**
	 * Receives updatePreview calls only when Refresh is pressed.
	 */
	private DisplayHandler displayhandler;

	/**
	 * Constructor
	 */
	public XPNamePanel(int letterModeArg, DisplayHandler displayhandlerArg)
	{
		letterMode = letterModeArg;
		displayhandler = displayhandlerArg;
		setLayout(null);
		setBorder(new TitledBorder("Name"));
		setSize(665, 50);
		// refresh button
		JButton refreshButton = new JButton("Refresh");
		refreshButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		refreshButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				XPNamePanel.this.displayhandler.updatePreview();
			}
		});
		// name text field
		xpName = new CodeTextField(this, XPNamePanel.NAME_MAXLENGTH);
		// set position
		refreshButton.setBounds(13, 19, 80, 20);
		// Absolute positions, since the panel uses a null layout; the field fills the space right
		// of the button.
		xpName.setBounds(103, 19, 549, 20);

		add(xpName);
		add(refreshButton);
	}

	/**
	 * Inserts the code at the caret, or replaces the selected text, and puts the caret just after
	 * it. For example, "abc" with the caret at 1 and code "XY" gives "aXYbc" with the caret at 3.
	 * Focus then returns to the field so typing can continue.
	 */
	public void addCode(String code)
	{
		String textCode = xpName.getText();
		int startPos;
		if (xpName.getSelectedText() == null)
		{
			startPos = xpName.getCaretPosition();
			textCode = textCode.substring(0, startPos) + code + textCode.substring(startPos);
		}
		else
		{
			startPos = xpName.getSelectionStart();
			textCode = textCode.substring(0, startPos) + code + textCode.substring(xpName.getSelectionEnd());
		}
		xpName.setText(textCode);
		// The caret is placed from the start position plus the code length.
		xpName.setCaretPosition(startPos + code.length());
		xpName.requestFocus();
	}

	public void clearCode()
	{
		xpName.setText("");
		xpName.requestFocus();
	}

	public String getCode()
	{
		return xpName.getText();
	}

	/**
	 * Returns null when no text is selected.
	 */
	public String getSelectedCode()
	{
		return xpName.getSelectedText();
	}

	/**
	 * @return the letterMode
	 */
	public synchronized int getLetterMode()
	{
		// letterMode is only stored and returned here; the lock guards each read and write.
		return letterMode;
	}

	/**
	 * @param letterMode
	 *            the letterMode to set
	 */
	public synchronized void setLetterMode(int letterMode)
	{
		this.letterMode = letterMode;
	}

	/**
	 * Gives callers direct access to the field, including its text and selection.
	 */
	public JTextField getCodeTextField()
	{
		return xpName;
	}
}
