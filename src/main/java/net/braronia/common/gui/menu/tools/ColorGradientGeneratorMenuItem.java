/*
 * Adds a menu entry that opens a modal dialog for building a color gradient version of some code
 * from a start and an end color and background color. The click handler builds the dialog once
 * through colorGradientGeneratorPopup. It then refills the code field with the selected code, or
 * failing that the whole code, and clears the result. Generate passes the four button colors to
 * QnameGenerator.generateColorGradient, then shows and previews the result. Add Code hands the
 * result to the CodeHandler and hides the dialog. The listeners share the widget fields, which
 * stay null until the popup is built.
 */
package net.braronia.common.gui.menu.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.braronia.common.Links;
import net.braronia.common.gui.buttons.ColorButton;
import net.braronia.common.handlers.CodeHandler;
import net.braronia.common.handlers.DisplayHandler;
import net.braronia.common.name.QnameColorCode;
import net.braronia.common.name.QnameGenerator;
import net.braronia.common.tools.Utils;

public class ColorGradientGeneratorMenuItem extends JMenuItem implements Links {

	private CodeHandler codeHandler;
	private DisplayHandler displayhandler;
	private Window window;
	private JDialog colorGradientGeneratorDialog;
	private JTextField codeTextField;
	private JTextField resultTextField;
	private ColorButton startColorButton;
	private ColorButton endColorButton;
	private ColorButton startBGColorButton;
	private ColorButton endBGColorButton;
	private JButton switchButton;
	
	public ColorGradientGeneratorMenuItem(CodeHandler codeHandlerArg, DisplayHandler displayhandlerArg, Window windowArg) {
		super("Color gradient generator");
		this.codeHandler = codeHandlerArg;
		this.displayhandler = displayhandlerArg;
		this.window = windowArg;
		
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// This must come first, since codeTextField and resultTextField are created only
				// inside the popup.
				colorGradientGeneratorPopup(window);
				if (codeHandler.getSelectedCode() != null) {
					codeTextField.setText(codeHandler.getSelectedCode());
				} else {
					codeTextField.setText(codeHandler.getCode());
				}
				resultTextField.setText("");
                // The dialog is application-modal, so this blocks until Add Code hides it or the
                // user closes it.
                colorGradientGeneratorDialog.setVisible(true);
			}
		});

	}

	public void colorGradientGeneratorPopup(Window window) {
		// Later calls return here, so colors chosen earlier stay set when the dialog is reopened.
		if (this.colorGradientGeneratorDialog != null) {
			return;
		}
		this.colorGradientGeneratorDialog = new JDialog(window, "Color gradient generator", 
				Dialog.ModalityType.APPLICATION_MODAL);
		this.colorGradientGeneratorDialog.setResizable(false);
		this.colorGradientGeneratorDialog.addWindowListener(new WindowAdapter() {
			// Runs only when the user closes the dialog from its frame; Add Code hides it without
			// this refresh.
			public void windowClosing(WindowEvent e) {
				displayhandler.updatePreview();
			}
		});
		Container contentPane = this.colorGradientGeneratorDialog.getContentPane();
		
		JPanel northPanel = new JPanel(new BorderLayout());
		contentPane.add(northPanel, BorderLayout.NORTH); 
		JPanel startPanelBloc = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		startPanelBloc.add(new JLabel("Start : "));
		JPanel startPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The chosen color is kept as the button's background, which Switch and Generate both
		// read.
		startColorButton = new ColorButton(QnameColorCode.STD_COLORS[3], colorGradientGeneratorDialog);
		startPanel.add(new JLabel(" Color "));
		startPanel.add(startColorButton);
		startBGColorButton = new ColorButton(QnameColorCode.STD_COLORS[2], colorGradientGeneratorDialog);
		startPanel.add(new JLabel(" BGColor "));
		startPanel.add(startBGColorButton);
		// All four rows share this fixed preferred width, so their right-aligned labels line up.
		startPanel.setPreferredSize(new Dimension(450,34));
		startPanelBloc.add(startPanel);
		northPanel.add(startPanelBloc, BorderLayout.NORTH);
		
		JPanel endPanelBloc = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		endPanelBloc.add(new JLabel("End : "));
		JPanel endPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		endColorButton = new ColorButton(QnameColorCode.STD_COLORS[1], colorGradientGeneratorDialog);
		endPanel.add(new JLabel(" Color "));
		endPanel.add(endColorButton);
		endBGColorButton = new ColorButton(QnameColorCode.STD_COLORS[4], colorGradientGeneratorDialog);
		endPanel.add(new JLabel(" BGColor "));
		endPanel.add(endBGColorButton);
		switchButton = new JButton("Switch limits");
		switchButton.setPreferredSize(new Dimension(150, 24));
		switchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Exchanges the start and end text colors, then the background colors, through one
				// temporary Color.
				Color color = endColorButton.getBackground();
				endColorButton.setBackground(startColorButton.getBackground());
				startColorButton.setBackground(color);
				color = endBGColorButton.getBackground();
				endBGColorButton.setBackground(startBGColorButton.getBackground());
				startBGColorButton.setBackground(color);
			}
		});
		endPanel.add(switchButton);
		endPanel.setPreferredSize(new Dimension(450,34));
		endPanelBloc.add(endPanel);
		northPanel.add(endPanelBloc, BorderLayout.SOUTH);

		JPanel centerPanelBloc = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		centerPanelBloc.add(new JLabel("Code : "));
		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		codeTextField = new JTextField(30);
		centerPanel.add(codeTextField);
		JButton generateButton = new JButton("Generate");
		generateButton.setPreferredSize(new Dimension(100, 24));
		generateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The result is built from the field's current text, so edits made in the dialog
				// count rather than the handler's code.
				String code = QnameGenerator.generateColorGradient(codeTextField.getText(), 
						startColorButton.getBackground(), endColorButton.getBackground(),
						startBGColorButton.getBackground(), endBGColorButton.getBackground());
				resultTextField.setText(code);
				// Previews the generated code before it is added, so the user can check it first.
				displayhandler.updatePreview(code);
			}
		});
		centerPanel.add(generateButton);
		centerPanel.setPreferredSize(new Dimension(450, 34));
		centerPanelBloc.add(centerPanel);
		contentPane.add(centerPanelBloc, BorderLayout.CENTER);
		
		JPanel southPanelBloc = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanelBloc.add(new JLabel("Color gradient : "));
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		resultTextField = new JTextField(30);
		southPanel.add(resultTextField);
		JButton addCodeButton = new JButton("Add Code");
		addCodeButton.setPreferredSize(new Dimension(100, 24));
		addCodeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With nothing selected the whole code is cleared first, so the gradient replaces
				// it. With a selection the code is kept and only addCode is called.
				if (codeHandler.getSelectedCode() == null)
					codeHandler.clearCode();
				codeHandler.addCode(resultTextField.getText());
				// Hiding returns control to the click handler's setVisible call.
				colorGradientGeneratorDialog.setVisible(false);
				 }
		});
		southPanel.add(addCodeButton);
		southPanel.setPreferredSize(new Dimension(450, 34));
		southPanelBloc.add(southPanel);
		contentPane.add(southPanelBloc, BorderLayout.SOUTH);

		// Compact display
		this.colorGradientGeneratorDialog.pack();
		
		// Centered after pack, so the final dialog size is used.
		Utils.center(this.colorGradientGeneratorDialog);
		
	}

}
