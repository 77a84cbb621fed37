package net.braronia.common.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

import net.braronia.common.handlers.CfgHandler;

/**
 * Menu item that saves to a config file chosen by the user.
 */
public class SaveAsMenuItem extends JMenuItem {

	public SaveAsMenuItem(final CfgHandler cfgHandler) {
		super("Save As");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Always asks for a file, even when one is current; a null result saves nothing.
				File file = cfgHandler.selectCfgFile(true);
				if (file != null)
					cfgHandler.saveCfg(file);
			}
		});
	}
}
