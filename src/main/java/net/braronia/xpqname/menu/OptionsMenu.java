/*
 * Builds the Options menu: two preview size choices that exclude each other, then a separator and
 * the GIF quality item, all tied to the same application.
 */
package net.braronia.xpqname.menu;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JSeparator;

import net.braronia.common.gui.menu.GifQualityMenuItem;
import net.braronia.common.gui.menu.PreviewModeMenuItem;
import net.braronia.xpqname.XPQname;

public class OptionsMenu extends JMenu {

	
	//PUBLIC CONSTRUCTORS ------------------------------------------------------
	
	public OptionsMenu(XPQname app){
		
		super("Options");

		//preview mode (0 = 16x16, 1 = 32x32)
		PreviewModeMenuItem m16 = new PreviewModeMenuItem(app, "16x16 preview", 0);
		PreviewModeMenuItem m32 = new PreviewModeMenuItem(app, "32x32 preview", 1);
		
		// The ButtonGroup keeps the two preview items exclusive, so selecting one clears the
		// other; the menu opens with the 32x32 item selected.
		ButtonGroup mode = new ButtonGroup();
		mode.add(m16); mode.add(m32);
		m32.setSelected(true);
		
		this.add(m16); this.add(m32);
		
		this.add(new JSeparator());
		
		// quality
		this.add(new GifQualityMenuItem(app));
		
	}
	
}
