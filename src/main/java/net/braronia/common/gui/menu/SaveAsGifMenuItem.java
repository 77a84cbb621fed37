package net.braronia.common.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

import net.braronia.common.handlers.GifHandler;

/**
 * Menu item that saves the current code as a gif file chosen by the user.
 */
public class SaveAsGifMenuItem extends JMenuItem {

	public SaveAsGifMenuItem(final GifHandler gifHandler) {
		super("Save as GIF");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				File file = gifHandler.selectGifFile();
				// A null result means no file was chosen, and nothing is saved.
				if (file != null)
					gifHandler.saveGif(file);
			}
		});
	}
}
