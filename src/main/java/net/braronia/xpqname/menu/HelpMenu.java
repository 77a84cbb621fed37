/*
 * Builds the Help menu: a text help item, a link to a local HTML help page, a link to the
 * project's web site and the about item, with separators between groups.
 */
package net.braronia.xpqname.menu;

import java.io.File;

import javax.swing.JMenu;
import javax.swing.JSeparator;

import net.braronia.common.Links;
import net.braronia.common.gui.menu.help.TextHelpMenuItem;
import net.braronia.common.gui.menu.help.VisitMenuItem;
import net.braronia.xpqname.XPQname;

public class HelpMenu extends JMenu implements Links {

	// CONSTANTS ---------------------------------------------------------------

	private static final String TEXT_HELP = "XP_Qname_help.txt";
	private static final String HTM_HELP_FILE = "xp_qname.htm";

	// PUBLIC CONSTRUCTORS ------------------------------------------------------

	public HelpMenu(XPQname app) {

		super("Help");
		this.add(new TextHelpMenuItem("XP Qname", TEXT_HELP, app));
		// new File("").toURI() gives the current working directory as a file URI ending in a
		// slash, so appending the name points at the help page in the directory the program was
		// started from.
		this.add(new VisitMenuItem("Htm Help", new File("")
				.toURI()
				+ HTM_HELP_FILE));
		this.add(new JSeparator());
		
		this.add(new VisitMenuItem("Visit braronia.net",
				"http://www.braronia.net"));
		
		this.add(new JSeparator());
		
		this.add(new AboutMenuItem("XP Qname", "1.0 Final"));

	}

}
