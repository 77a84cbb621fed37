/*
 * A 28 by 28 image button at a given position. Type 1 sends its code to the CodeHandler, type 2
 * asks the handler to clear its code, and other types do nothing on click. Three icons of the same
 * name, from the released, entered and pressed folders, are swapped as the pointer enters, leaves,
 * presses and releases.
 */
package net.braronia.common.gui.buttons;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import net.braronia.common.handlers.CodeHandler;
import net.braronia.common.tools.Utils;

/**
 * Text effect button. <br>
 * 
 * Width = 28 <br>
 * Height = 28 <br>
 * 
 */
public class EffectButton extends JButton
{
	/** Path for image used in effect button **/
	private static final String RES_PATH = "/img/button/effect/";

	private String code;

	private CodeHandler codeHandler;

	private ImageIcon releasedImageIcon;
	private ImageIcon enteredImageIcon;
	private ImageIcon pressedImageIcon;

	/**
	 * Constructor
	 * 
	 */
	public EffectButton(final int type, int x, int y, String img, String toolTipText, String codeParam,
			CodeHandler codeHandlerArg)
	{
		code = codeParam;
		codeHandler = codeHandlerArg;
		setFont(getFont().deriveFont(10));
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		setToolTipText(toolTipText);
		setImg(img);
		setBorder(null);
		setBounds(x, y, 28, 28);

		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The type is captured once at construction and cannot change later.
				switch (type)
				{
					case 1:
						codeHandler.addCode(code);
						break;
					case 2:
						codeHandler.clearCode();
						break;
				}
			}
		});
		addMouseListener(new MouseAdapter()
		{
			public void mouseExited(MouseEvent e)
			{
				setIcon(releasedImageIcon);
			}

			public void mouseEntered(MouseEvent e)
			{
				setIcon(enteredImageIcon);
			}

			public void mousePressed(MouseEvent e)
			{
				setIcon(pressedImageIcon);
			}

			public void mouseReleased(MouseEvent e)
			{
				// Returns to the hover icon only if the pressed icon is still showing. If the
				// pointer left while pressed, mouseExited already set the released icon, and it
				// stays.
				if (getIcon().equals(pressedImageIcon))
				{
					setIcon(enteredImageIcon);
				}
			}
		});
	}

	/**
	 * Set image which will be used in effect button
	 * 
	 * @param img
	 *            Name of image (img must be <i>.png</i> and available in
	 *            {@link #RES_PATH}released, entered and pressed)
	 * 
	 */
	public void setImg(String img)
	{
		// For example, img "bold" loads "/img/button/effect/released/bold.png" and the matching
		// entered and pressed files.
		releasedImageIcon = new ImageIcon(Utils.loadRessourceBytes(RES_PATH + "released/" + img + ".png"));
		enteredImageIcon = new ImageIcon(Utils.loadRessourceBytes(RES_PATH + "entered/" + img + ".png"));
		pressedImageIcon = new ImageIcon(Utils.loadRessourceBytes(RES_PATH + "pressed/" + img + ".png"));
		// Calling setImg later replaces all three icons and resets the button to the released
		// look.
		setIcon(releasedImageIcon);
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

}
