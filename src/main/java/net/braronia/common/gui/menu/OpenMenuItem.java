package net.braronia.common.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

import net.braronia.common.handlers.CfgHandler;

/**
 * Menu item that reads a config file chosen by the user.
 */
public class OpenMenuItem extends JMenuItem {

	public OpenMenuItem(final CfgHandler cfgHandler) {
		super("Open");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				File file = cfgHandler.selectCfgFile(false);
				// A null result means no file was chosen, and nothing is read.
				if (file != null)
					cfgHandler.readCfg(file);
			}
		});
	}
}
