/*
 * Assembles the menu bar from the File, Options, Tools and Help menus, left to right, each built
 * for the same application.
 */
package net.braronia.xpqname.menu;

import javax.swing.JMenuBar;

import net.braronia.xpqname.XPQname;

public class XPQnameMenuBar extends JMenuBar {

	//PUBLIC CONSTRUCTORS ------------------------------------------------------
	
	public XPQnameMenuBar(XPQname app){
		
		super();
		this.add(new FileMenu(app));
		this.add(new OptionsMenu(app));
		this.add(new ToolsMenu(app));
		this.add(new HelpMenu(app));
		
	}
	
}
