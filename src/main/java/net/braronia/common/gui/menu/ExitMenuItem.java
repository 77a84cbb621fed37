package net.braronia.common.gui.menu;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JMenuItem;

/**
 * Menu item that ends the program as closing its window does.
 */
public class ExitMenuItem extends JMenuItem {

	public ExitMenuItem(final Window window) {
		super("Exit");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Sends WINDOW_CLOSING so the window's own close listeners and close operation
				// decide the exit, as with its close button.
				window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			}
		});
	}
}
