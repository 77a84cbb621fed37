/*
 * Builds the File menu and passes the same application instance to every item: open and close,
 * then save, save as and save as GIF, then exit. Separators split these three groups.
 */
package net.braronia.xpqname.menu;

import javax.swing.JMenu;
import javax.swing.JSeparator;

import net.braronia.common.gui.menu.CloseMenuItem;
import net.braronia.common.gui.menu.ExitMenuItem;
import net.braronia.common.gui.menu.OpenMenuItem;
import net.braronia.common.gui.menu.SaveAsGifMenuItem;
import net.braronia.common.gui.menu.SaveAsMenuItem;
import net.braronia.common.gui.menu.SaveMenuItem;
import net.braronia.xpqname.XPQname;

public class FileMenu extends JMenu {

	//PUBLIC CONSTRUCTORS ------------------------------------------------------
	
	public FileMenu(XPQname app){
		
		super("File");
		
		this.add(new OpenMenuItem(app));
		this.add(new CloseMenuItem(app));
		
		this.add(new JSeparator());
		
		this.add(new SaveMenuItem(app));
		this.add(new SaveAsMenuItem(app));
		this.add(new SaveAsGifMenuItem(app));
		
		this.add(new JSeparator());
		
		this.add(new ExitMenuItem(app));
		
	}

	
	
}
