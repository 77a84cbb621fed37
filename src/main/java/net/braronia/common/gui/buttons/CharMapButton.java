/*
 * One cell of a 16-column character map. The grid position gives a character number, Qname turns
 * it into the code shown in the tooltip, and a click passes that code to the CodeHandler. A red
 * border marks the cell while the pointer is over it.
 */
package net.braronia.common.gui.buttons;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

import net.braronia.common.handlers.CodeHandler;
import net.braronia.common.name.Qname;

/**
 * Character map button. <br>
 * 
 * Width = 17 <br>
 * Height = 17 <br>
 * 
 */
public class CharMapButton extends JLabel
{
	/** Red border for mouse interaction **/
	private static final Border RED_BORDER = BorderFactory.createLineBorder(Color.red);

	// instance
	private String code;
	// misc
	private CodeHandler codeHandler;

	/**
	 * Constructor
	 */
	public CharMapButton(final int x, final int y, CodeHandler codeHandlerArg)
	{
		codeHandler = codeHandlerArg;
		// Row-major numbering with 16 cells per row; for example, x = 3 and y = 2 give 35.
		int ascii = y * 16 + x;
		code = Qname.toQnameDisplayedCharCode(ascii);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		setToolTipText(code);
		// Cells are 17 pixels apart with a 21-pixel offset; for example, x = 3 puts the left edge
		// at 72.
		setBounds(21 + x * 17, 21 + y * 17, 17, 17);
		addMouseListener(new MouseListener()
		{
			public void mouseReleased(MouseEvent e)
			{
				// nothing to do
			}

			public void mousePressed(MouseEvent e)
			{
				// nothing to do
			}

			public void mouseExited(MouseEvent e)
			{
				setBorder(null);
			}

			public void mouseEntered(MouseEvent e)
			{
				setBorder(RED_BORDER);
			}

			public void mouseClicked(MouseEvent e)
			{
				codeHandler.addCode(code);
			}
		});
	}
}
