package net.braronia.common.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

import net.braronia.common.handlers.CfgHandler;

/**
 * Menu item that saves to the current config file, or to one chosen by the
 * user when there is none.
 */
public class SaveMenuItem extends JMenuItem {

	public SaveMenuItem(final CfgHandler cfgHandler) {
		super("Save");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				File file = cfgHandler.getCfgFile();
				// Asks only when no file is current; if that choice is also cancelled, nothing is
				// saved.
				if (file == null)
					file = cfgHandler.selectCfgFile(true);
				if (file != null)
					cfgHandler.saveCfg(file);
			}
		});
	}
}
