package net.braronia.common.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

import net.braronia.common.handlers.CfgHandler;

/**
 * Menu item that closes the current config file once the user confirms.
 */
public class CloseMenuItem extends JMenuItem {

	public CloseMenuItem(final CfgHandler cfgHandler) {
		super("Close");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				File file = cfgHandler.getCfgFile();
				// Nothing happens without a current file; the file is cleared only when
				// confirmClose returns true.
				if (file != null && cfgHandler.confirmClose(file))
					cfgHandler.setCfgFile(null);
			}
		});
	}
}
