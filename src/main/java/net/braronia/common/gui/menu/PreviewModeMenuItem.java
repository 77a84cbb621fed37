/*
 * Adds a radio menu item that hands its fixed mode to the display handler on each click; it adds
 * itself to no button group.
 */
package net.braronia.common.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

import net.braronia.common.handlers.DisplayHandler;

/**
 * Radio menu item that sets its preview mode (0 = 16x16, 1 = 32x32).
 */
public class PreviewModeMenuItem extends JRadioButtonMenuItem {

	public PreviewModeMenuItem(final DisplayHandler displayHandler, String text, final int mode) {
		super(text);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The mode is captured at construction, so the item always sets the same value.
				displayHandler.setPreviewMode(mode);
			}
		});
	}
}
