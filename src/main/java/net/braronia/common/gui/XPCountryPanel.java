/*
 * Lets the user pick a country in three linked ways: from a combo box of names, by typing a code
 * of up to three letters, or by clicking the flag label to open a dialog of flag labels. The combo
 * box listener is the hub. It writes the selected name's code into the text field and updates the
 * flag icon and tooltip. Typing and setCountryCode instead drive the combo box, and set
 * xpCountryLock first so that listener leaves their text alone. A code with no entry selects the
 * "XX" entry and shows the "XX" icon.
 */
package net.braronia.common.gui;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.braronia.common.handlers.CountryHandler;
import net.braronia.common.name.Qname;
import net.braronia.common.tools.Utils;

/**
 * Country panel for selecting the country code
 * 
 */
public class XPCountryPanel extends JPanel implements CountryHandler
{
	// instance
	private JComboBox xpCountry;
	private JTextField xpCountryText;
	private JLabel xpCountryImageButton;
	/**
	 * When true, the next combo box action leaves the text field untouched. The listener clears it
	 * after that one event, so it must be set just before a programmatic selection whose code
	 * should stay shown.
	 */
	private boolean xpCountryLock = false;
	private JDialog xpCountryDialog;
	// misc
	private TreeMap<String, String> countryMapByCode;
	/**
	 * Maps country name to code; its key order is the order of names in the combo box and in the
	 * flag dialog.
	 */
	private TreeMap<String, String> countryMapByName;
	private Map<String, ImageIcon> countryImageMap;
	private Window window;

	/**
	 * Constructor
	 */
	public XPCountryPanel(TreeMap<String, String> countryMapByCodeArg, TreeMap<String, String> countryMapByNameArg,
			Map<String, ImageIcon> countryImageMapArg, Window windowArg)
	{
		countryMapByCode = countryMapByCodeArg;
		countryMapByName = countryMapByNameArg;
		countryImageMap = countryImageMapArg;
		window = windowArg;
		setLayout(null);
		setBorder(new TitledBorder("Country"));
		setSize(665, 50);
		// xp country
		xpCountry = new JComboBox();
		// fill country list
		Iterator<String> it = countryMapByName.keySet().iterator();
		// TreeMap iterates keys in sorted order, so the combo box lists names alphabetically.
		while (it.hasNext())
		{
			String countryName = it.next();
			xpCountry.addItem(countryName);
		}
		xpCountry.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Turns the selected name back into its code. When the selection came from typing
				// or setCountryCode, the lock keeps the user's text, which may be a code with no
				// entry.
				String countryCode = countryMapByName.get(xpCountry.getSelectedItem());
				if (!xpCountryLock)
				{
					xpCountryText.setText(countryCode);
				}
				xpCountryLock = false;
				// The icon and tooltip always follow the selected entry, even when the text field
				// keeps different text.
				ImageIcon tmpImageIcon = countryImageMap.get(countryCode);
				if (tmpImageIcon == null)
				{
					tmpImageIcon = countryImageMap.get("XX");
				}
				xpCountryImageButton.setIcon(tmpImageIcon);
				xpCountryImageButton.setToolTipText(countryCode + " : " + xpCountry.getSelectedItem());
			}
		});

		xpCountryText = new JTextField();
		xpCountryText.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				// Upper-cases the typed character. A letter is then inserted by hand at the caret
				// or over the selection; for example, 'f' typed at caret 0 in "R" gives "FR" with
				// the caret at 1.
				String code = String.valueOf(e.getKeyChar()).toUpperCase();
				// Characters that Qname does not accept as letters are not consumed, so the field
				// handles them normally.
				if (Qname.isLetterCharCode(code.codePointAt(0)))
				{
					String textCode = xpCountryText.getText();
					int startPos;
					if (xpCountryText.getSelectedText() == null)
					{
						startPos = xpCountryText.getCaretPosition();
						textCode = textCode.substring(0, startPos) + code + textCode.substring(startPos);
					}
					else
					{
						startPos = xpCountryText.getSelectionStart();
						textCode = textCode.substring(0, startPos) + code
								+ textCode.substring(xpCountryText.getSelectionEnd());
					}
					xpCountryText.setText(textCode);
					xpCountryText.setCaretPosition(startPos + code.length());
					xpCountryText.requestFocus();
					// Consuming the event stops the field from also inserting the original
					// lower-case character.
					e.consume();
				}
			}

			public void keyReleased(KeyEvent e)
			{
				// Runs after every key release, including deletions and non-letters, so the
				// selection tracks whatever the field currently holds.
				String text = xpCountryText.getText();
				// Codes are capped at three characters, and the lookup below uses the capped text.
				if (text.length() > 3)
				{
					text = text.substring(0, 3);
					xpCountryText.setText(text);
				}
				// A partial or unknown code, such as "F" while typing "FR", selects the "XX"
				// entry.
				if (countryMapByCode.get(text) == null)
				{
					text = "XX";
				}
				// Keeps the typed text from being replaced by the code of the entry about to be
				// selected.
				xpCountryLock = true;
				xpCountry.setSelectedItem(countryMapByCode.get(text));
			}
		});

		xpCountryImageButton = new JLabel();
		xpCountryImageButton.setOpaque(true);
		xpCountryImageButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		xpCountryImageButton.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// The dialog is built on the first click only. It is application-modal, so
				// setVisible blocks until a flag is clicked or the dialog is closed.
				xpCountryPopup(window);
				xpCountryDialog.setVisible(true);
			}
		});

		// default value
		setCountryCode("XX");

		// set position
		xpCountry.setBounds(55, 19, 350, 20);
		xpCountryText.setBounds(415, 19, 38, 20);
		xpCountryImageButton.setBounds(13, 13, 32, 32);

		add(xpCountryImageButton);
		add(xpCountryText);
		add(xpCountry);
	}

	/**
	 * Builds the flag dialog once; later calls return at once. It holds one label per name in name
	 * order, and clicking a label applies that code through setCountryCode and hides the dialog.
	 */
	public void xpCountryPopup(Window window)
	{
		if (xpCountryDialog != null)
		{
			return;
		}
		xpCountryDialog = new JDialog(window, "Country selector", Dialog.ModalityType.APPLICATION_MODAL);
		xpCountryDialog.setResizable(false);

		xpCountryDialog.setPreferredSize(new Dimension(860, 435));
		Container contentPane = xpCountryDialog.getContentPane();
		// Left-aligned FlowLayout wraps the labels into rows within the dialog's fixed preferred
		// width.
		contentPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		// country buttons
		Iterator<String> it = countryMapByName.keySet().iterator();
		while (it.hasNext())
		{
			String countryName = it.next();
			// Final so the click listener below can capture this entry's code.
			final String countryCode = countryMapByName.get(countryName);
			// country image button
			JLabel countryImageButton = new JLabel();
			countryImageButton.setOpaque(true);
			countryImageButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			countryImageButton.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					setCountryCode(countryCode);
					xpCountryDialog.setVisible(false);
				}
			});
			ImageIcon tmpImageIcon = countryImageMap.get(countryCode);
			if (tmpImageIcon == null)
			{
				tmpImageIcon = countryImageMap.get("XX");
			}
			countryImageButton.setIcon(tmpImageIcon);
			countryImageButton.setToolTipText(countryCode + " : " + countryName);

			contentPane.add(countryImageButton);
		}
		xpCountryDialog.pack();
		Utils.center(xpCountryDialog);
	}

	public String getCountryCode()
	{
		// Returns the text field contents, which can be a code with no map entry or an empty
		// string.
		return xpCountryText.getText();
	}

	public void setCountryCode(String countryCode)
	{
		// A null code is ignored and leaves the panel unchanged.
		if (countryCode != null)
		{
			xpCountryText.setText(countryCode);
			// A code with no entry selects the "XX" entry, while the text field still shows the
			// given code, as typing it does.
			if (countryMapByCode.get(countryCode) == null)
			{
				countryCode = "XX";
				xpCountryLock = true;
			}
			xpCountry.setSelectedItem(countryMapByCode.get(countryCode));
		}
	}
}
