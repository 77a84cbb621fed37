/*
 * Adds a menu entry, labelled with the given text, that passes its stored URI to Utils.visitURI on
 * each click.
 */
package net.braronia.common.gui.menu.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import net.braronia.common.tools.Utils;

public class VisitMenuItem extends JMenuItem {

	private String uri;
	
	public VisitMenuItem(String text, String uriArg) {
		super(text);
		uri = uriArg;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Utils.visitURI(uri);
			}
		});
	}
}
