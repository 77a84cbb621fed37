/*
 * Adds a menu entry that shows a plain-text help file in a modal dialog. The click handler builds
 * the dialog through helpPopup on the first use only, then shows it. Later clicks reuse the same
 * dialog, so the file is read once and any later edits to it are not shown.
 */
package net.braronia.common.gui.menu.help;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.braronia.common.tools.Utils;

public class TextHelpMenuItem extends JMenuItem {

	private final static String HELP_FILE_NOT_FOUND = "Help file not found";

	private String appName;
	private String helpFileName;
	private Window window;
	private JDialog helpDialog;
	
	public TextHelpMenuItem(String appName, String helpFileName, Window windowArg) {
		super("Text Help");
		this.appName = appName;
		this.helpFileName = helpFileName;
		this.window = windowArg;
		
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
                // helpPopup must run first, since helpDialog stays null until it has been built.
                helpPopup(window);
                helpDialog.setVisible(true);
			}
		});
	}
	
	public void helpPopup(Window window) {
		if (helpDialog != null) {
			return;
		}
		helpDialog = new JDialog(window, appName + " help", Dialog.ModalityType.APPLICATION_MODAL);
		helpDialog.setResizable(false);
		File helpFile = new File(helpFileName);
		String charset = null;
		// The not-found message is the default text. It stays when the file is missing, when no
		// charset is found, or when reading throws an IOException.
		String text = HELP_FILE_NOT_FOUND + " (" + helpFileName + ") !";
		try {
			if (helpFile.exists()) {
				charset = Utils.checkFileEncoding(helpFile);
				if (charset != null)
					text = Utils.readFileEncoding(helpFile, charset);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The 40 rows by 60 columns set the text area's preferred size, which pack then uses to
		// size the dialog.
		JTextArea textArea = new JTextArea(40, 60);
		
		textArea.setText(text);
		
		scrollPane.setViewportView(textArea);
		helpDialog.setContentPane(scrollPane);
        
		// Compact display
		helpDialog.pack();
		
		Utils.center(helpDialog);
		
	}
}
