package net.braronia.common.gui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.braronia.common.gui.buttons.CharMapButton;
import net.braronia.common.handlers.CodeHandler;

/**
 * Character map panel: the char map image under a 16x16 grid of
 * {@link CharMapButton}s, each adding the code of its character.
 */
@SuppressWarnings("serial")
public class CharMapPanel extends JPanel
{
	private BufferedImage charMap;

	/**
	 * Constructor
	 */
	public CharMapPanel(BufferedImage charMapArg, CodeHandler codeHandler)
	{
		charMap = charMapArg;
		setLayout(null);
		setBorder(new TitledBorder("Characters"));
		setSize(305, 300);
		// There is one button per cell of the 16 by 16 map, 256 in all, with column x and row y.
		// The null layout leaves their placement to the buttons.
		for (int y = 0; y < 16; y++)
		{
			for (int x = 0; x < 16; x++)
			{
				add(new CharMapButton(x, y, codeHandler));
			}
		}
	}

	/**
	 * Switches the shown char map image (normal or thin).
	 */
	public void setImage(BufferedImage charMapArg)
	{
		// Only the background image changes; the buttons stay the same.
		charMap = charMapArg;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The buttons start at 21, 21 and are 17 pixels apart, so the 272x272 image lies under
		// them.
		g.drawImage(charMap, 21, 21, null);
	}
}
