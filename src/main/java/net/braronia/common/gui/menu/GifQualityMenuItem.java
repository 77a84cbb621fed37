/*
 * Adds a menu item whose click offers the qualities 1 to 20 in a choice dialog with the handler's
 * current quality preselected, and it stores the choice only on confirmation.
 */
package net.braronia.common.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import net.braronia.common.handlers.DisplayHandler;

/**
 * Menu item that asks for the gif quality, 1 (best) to 20, the current one
 * chosen.
 */
public class GifQualityMenuItem extends JMenuItem {

	public GifQualityMenuItem(final DisplayHandler displayHandler) {
		super("GIF quality");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Integer[] qualities = new Integer[20];
				for (int i = 0; i < qualities.length; i++)
					qualities[i] = i + 1;
				Object quality = JOptionPane.showInputDialog(null, "GIF quality (1 best .. 20) :", "GIF quality",
						JOptionPane.QUESTION_MESSAGE, null, qualities, displayHandler.getQuality());
				// Cancel or closing the dialog gives null, which leaves the quality unchanged.
				if (quality != null)
					displayHandler.setQuality((Integer) quality);
			}
		});
	}
}
