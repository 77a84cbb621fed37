/*
 * Adds a menu item that opens a modal dialog for turning old-style code text into the new style.
 * The dialog is built on the first click only and reused after that; each click empties both text
 * fields before showing it. Convert runs the old field's text through Qname.convertNameToXPName,
 * writes the result into the new field and previews it. Add Code passes the new field's text to
 * codeHandler.addCode and hides the dialog.
 */
package net.braronia.common.gui.menu.tools;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.braronia.common.Links;
import net.braronia.common.handlers.CodeHandler;
import net.braronia.common.handlers.DisplayHandler;
import net.braronia.common.name.Qname;
import net.braronia.common.tools.Utils;

public class OldQnameConverterMenuItem extends JMenuItem implements Links {

	private CodeHandler codeHandler;
	private DisplayHandler displayhandler;
	private Window window;

	/**
	 * Stays null until the first click builds it; later clicks reuse the same dialog and fields.
	 */
	private JDialog oldQnameConverterDialog;
	private JTextField oldTextField;
	private JTextField newTextField;

	public OldQnameConverterMenuItem(CodeHandler codeHandlerArg, DisplayHandler displayhandlerArg, Window windowArg) {
		super("Old Qname converter");

		codeHandler = codeHandlerArg;
		displayhandler = displayhandlerArg;
		this.window = windowArg;

		this.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// This call has to come before the setText calls, because the text fields are only
				// created here on the first call; on later calls it returns at once.
				oldQnameConverterPopup(window);
				oldTextField.setText("");
				newTextField.setText("");
				oldQnameConverterDialog.setVisible(true);
			}
		});
	}

	public void oldQnameConverterPopup(Window window) {
		// Building the dialog only once means its listeners are attached only once.
		if (oldQnameConverterDialog != null) {
			return;
		}

		// Because the dialog is application-modal, setVisible(true) in the menu listener blocks
		// until the dialog is hidden or closed.
		oldQnameConverterDialog = new JDialog(window, "Old Qname converter", Dialog.ModalityType.APPLICATION_MODAL);
		oldQnameConverterDialog.setResizable(false);
		oldQnameConverterDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing with the window frame calls the no-argument updatePreview, while Add
				// Code hides the dialog without calling it.
				displayhandler.updatePreview();
			}
		});
		Container c = oldQnameConverterDialog.getContentPane();

		JPanel oldPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JLabel oldLabel = new JLabel("Old code style : ");
		oldPanel.add(oldLabel);
		oldTextField = new JTextField(30);
		oldPanel.add(oldTextField);
		JButton convertButton = new JButton("Convert");
		convertButton.setPreferredSize(new Dimension(100, 24));
		convertButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The new field stays editable, so the user can change the converted text before
				// adding it.
				String code = Qname.convertNameToXPName(oldTextField.getText());
				newTextField.setText(code);
				displayhandler.updatePreview(code);
			}
		});
		oldPanel.add(convertButton);
		c.add(oldPanel, BorderLayout.NORTH);

		JPanel newPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JLabel newLabel = new JLabel("New code style : ");
		newPanel.add(newLabel);
		newTextField = new JTextField(30);
		newPanel.add(newTextField);
		JButton addCodeButton = new JButton("Add Code");
		addCodeButton.setPreferredSize(new Dimension(100, 24));
		addCodeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Whatever the new field holds is added, even an empty string when Convert was
				// never pressed.
				codeHandler.addCode(newTextField.getText());
				oldQnameConverterDialog.setVisible(false);
			}
		});
		newPanel.add(addCodeButton);
		c.add(newPanel, BorderLayout.SOUTH);

		oldQnameConverterDialog.pack();
		Utils.center(oldQnameConverterDialog);
	}

}
