/*
 * Builds a modal about dialog once, when the menu item is constructed, and shows it again each
 * time the item is activated. The dialog stacks its panels vertically: a bold title with the name
 * and version, a notice text beside a clickable image that opens a web page, a logo, and a thanks
 * text with a row of three images. The clickable image swaps between raised and lowered bevel
 * borders on press and release, so it looks like a pushed button.
 */
package net.braronia.xpqname.menu;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.BevelBorder;

import net.braronia.common.Links;
import net.braronia.common.tools.Utils;

public class AboutMenuItem extends JMenuItem implements Links {

	/**
	 * Both bevel borders share these two colors, so the pressed and released looks differ only in
	 * the bevel's direction.
	 */
	private static final Color HIGHLIGHT_COLOR = new Color(240, 240, 240);
	private static final Color SHADOW_COLOR = new Color(124, 124, 124);
	private static final Border RAISED_BORDER = BorderFactory
			.createBevelBorder(BevelBorder.RAISED, HIGHLIGHT_COLOR,
					SHADOW_COLOR);

	private static final Border LOWERED_BORDER = BorderFactory
			.createBevelBorder(BevelBorder.LOWERED, HIGHLIGHT_COLOR,
					SHADOW_COLOR);

	private String appName;

	private String appVersion;

	/**
	 * Set only by aboutPopup; the action listener dereferences it, so aboutPopup must run before
	 * the item can be activated.
	 */
	private JDialog aboutDialog;

	public AboutMenuItem(String appName, String appVersion) {
		super("About " + appName);
		this.appName = appName;
		this.appVersion = appVersion;

		// Builds the dialog before the listener is registered, so the field is never null when the
		// listener fires.
		this.aboutPopup();
		this.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog is modal, so this call blocks until the user closes it; closing only
				// hides it, and the same dialog is reused next time.
				aboutDialog.setVisible(true);
			}
		});

	}

	/**
	 * Each call builds a new dialog and replaces the previous one in the field.
	 */
	public void aboutPopup() {
		// init
		Font computerText = this.getFont().deriveFont(Font.BOLD, 16);

		this.aboutDialog = new JDialog((Frame) this.getTopLevelAncestor(),
				"About " + this.appName, true);
		this.aboutDialog.setResizable(false);
		Container c = this.aboutDialog.getContentPane();

		// A vertical BoxLayout stacks the panels top to bottom in the order they are added below.
		c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));

		// Title Panel
		JPanel panel = new JPanel();
		JLabel text = new JLabel(this.appName + " " + this.appVersion);

		text.setFont(computerText);
		panel.add(text);
		c.add(panel);

		// Separator
		c.add(new JSeparator());

		// Info Panel
		panel = new JPanel();

		String statement = "Made for Excessive Plus 2.0 version and higher.  \nLicensed as FreeWare."
				+ "\n\nCopyright \u00a9 2010 Coravel. All Rights Reserved.  ";
		JTextArea area = new JTextArea(statement);
		// Turning off opacity lets the panel background show through, so the text area does not
		// look like an input field.
		area.setOpaque(false);
		panel.add(area);

		panel.add(new JSeparator(JSeparator.VERTICAL));

		byte[] data = Utils.loadRessourceBytes("/img/eplus.jpg");
		JLabel gif = new JLabel(new ImageIcon(data));
		gif.setCursor(new Cursor(Cursor.HAND_CURSOR));
		gif.setBorder(RAISED_BORDER);
		// Press lowers the border and release raises it again; a full click also opens the web
		// page through Utils.visitURI.
		gif.addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent e) {
				((JLabel) e.getComponent()).setBorder(RAISED_BORDER);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				((JLabel) e.getComponent()).setBorder(LOWERED_BORDER);
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				Utils.visitURI("http://www.braronia.net");
			}
		});
		panel.add(gif);

		c.add(panel);

		// Logo Panel
		panel = new JPanel();
		data = Utils.loadRessourceBytes("/img/coravel.gif");
		gif = new JLabel(new ImageIcon(data), JLabel.CENTER);
		panel.add(gif);
		c.add(panel);

		// Separator
		c.add(new JSeparator());

		// Thanks Panel
		panel = new JPanel();

		statement = "Special thanks to :\n + E+ team for the game.\n + Tundrak for infos given."
				+ "\n + Marlow for testing, analysing and debuging."
				+ "\n + Vesper for providing the help."
				+ "\n + All testers."
				+ "\n + Community for patience.";

		area = new JTextArea(statement);
		area.setOpaque(false);
		panel.add(area);

		// Images
		JPanel images = new JPanel();
		// A fixed preferred size limits the width of this panel's default FlowLayout, which
		// decides how the three images wrap.
		images.setPreferredSize(new Dimension(200, 120));

		data = Utils.loadRessourceBytes("/img/tundrak.gif");
		final JLabel beast = new JLabel(new ImageIcon(data));
		images.add(beast);

		data = Utils.loadRessourceBytes("/img/marlow.gif");
		final JLabel epsilon = new JLabel(new ImageIcon(data));
		images.add(epsilon);

		data = Utils.loadRessourceBytes("/img/vesper.gif");
		final JLabel killer = new JLabel(new ImageIcon(data));
		images.add(killer);

		panel.add(images);

		c.add(panel);

		// Pack
		this.aboutDialog.pack();
		Utils.center(this.aboutDialog);

	}

}
