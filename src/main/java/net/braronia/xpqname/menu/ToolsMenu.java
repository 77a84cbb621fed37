/*
 * Builds the Tools menu of four dialog items. The name generator and the old-name converter come
 * first, then a separator, then the colour and alpha gradient generators.
 */
package net.braronia.xpqname.menu;

import javax.swing.JMenu;
import javax.swing.JSeparator;

import net.braronia.common.gui.menu.tools.AlphaGradientGeneratorMenuItem;
import net.braronia.common.gui.menu.tools.ColorGradientGeneratorMenuItem;
import net.braronia.common.gui.menu.tools.OldQnameConverterMenuItem;
import net.braronia.common.gui.menu.tools.QnameGeneratorMenuItem;
import net.braronia.xpqname.XPQname;

/**
 * Tools menu; the app is the code handler, display handler and window of
 * every dialog.
 */
public class ToolsMenu extends JMenu {

	//PUBLIC CONSTRUCTORS ------------------------------------------------------
	
	public ToolsMenu(XPQname app){
		
		super("Tools");
		
		// Items show in the order they are added, so reordering these calls reorders the menu.
		this.add(new QnameGeneratorMenuItem(app, app, app));
		this.add(new OldQnameConverterMenuItem(app, app, app));
		
		this.add(new JSeparator());
		
		this.add(new ColorGradientGeneratorMenuItem(app, app, app));
		this.add(new AlphaGradientGeneratorMenuItem(app, app, app));
		
	}
	
}
