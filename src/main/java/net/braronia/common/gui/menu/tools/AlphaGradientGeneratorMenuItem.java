/*
 * Adds a menu entry that opens a modal dialog for building an alpha gradient version of some code.
 * The click handler builds the dialog once through alphaGradientGeneratorPopup. It then refills
 * the code field and clears the result before showing the dialog. Generate passes the two alpha
 * levels, four colors and the keep-color flag to QnameGenerator.generateAlphaGradient, then shows
 * and previews the result. Add Code hands the result to the CodeHandler and hides the dialog. The
 * listeners share the widget fields, which stay null until the popup has been built.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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

public class AlphaGradientGeneratorMenuItem extends JMenuItem implements Links {

	private CodeHandler codeHandler;
	private DisplayHandler displayhandler;
	private Window window;
	private JDialog alphaGradientGeneratorDialog;
	private JTextField codeTextField;
	private JTextField resultTextField;
	private JComboBox startComboBox;
	private JComboBox endComboBox;
	private ColorButton startColorButton;
	private ColorButton endColorButton;
	private ColorButton startBGColorButton;
	private ColorButton endBGColorButton;
	private JCheckBox colorCheckBox;
	private JButton switchButton;
	
	public AlphaGradientGeneratorMenuItem(CodeHandler codeHandlerArg, DisplayHandler displayhandlerArg, Window windowArg) {
		super("Alpha gradient generator");
		this.codeHandler = codeHandlerArg;
		this.displayhandler = displayhandlerArg;
		this.window = windowArg;
		
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				alphaGradientGeneratorPopup(window);
				// Selected code takes priority; the full code is used only when nothing is
				// selected.
				if (codeHandler.getSelectedCode() != null) {
					codeTextField.setText(codeHandler.getSelectedCode());
				} else {
					codeTextField.setText(codeHandler.getCode());
				}
				resultTextField.setText("");
                // The dialog is application-modal, so this call blocks until Add Code hides it or
                // the user closes it.
                alphaGradientGeneratorDialog.setVisible(true);
			}
		});

	}

	public void alphaGradientGeneratorPopup(Window window) {
		// The dialog is built once and then reused, so the chosen alphas and colors carry over
		// between openings.
		if (this.alphaGradientGeneratorDialog != null) {
			return;
		}
		this.alphaGradientGeneratorDialog = new JDialog(window, "Alpha gradient generator", 
				Dialog.ModalityType.APPLICATION_MODAL);
		this.alphaGradientGeneratorDialog.setResizable(false);
		// windowClosing fires only when the user closes the dialog from its frame, not when Add
		// Code hides it. So the no-argument updatePreview runs only on that path.
		this.alphaGradientGeneratorDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				displayhandler.updatePreview();
			}
		});
		Container contentPane = this.alphaGradientGeneratorDialog.getContentPane();
		
		JPanel northPanel = new JPanel(new BorderLayout());
		contentPane.add(northPanel, BorderLayout.NORTH); 
		JPanel startPanelBloc = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		startPanelBloc.add(new JLabel("Start :"));
		JPanel startPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		startPanel.add(new JLabel(" Alpha "));
		startComboBox = new JComboBox();
		// Items run from "10%" to "100%", so an item's index plus one is its alpha in tenths.
		for (int i = 1; i <= 10; i++) {
			startComboBox.addItem(new StringBuilder().append(i).append("0%").toString());
		}
		startPanel.add(startComboBox);
		// Index 4 selects "50%" as the start default.
		startComboBox.setSelectedIndex(4);
		startColorButton = new ColorButton(QnameColorCode.STD_COLORS[3], alphaGradientGeneratorDialog);
		startPanel.add(new JLabel(" Color "));
		startPanel.add(startColorButton);
		startBGColorButton = new ColorButton(QnameColorCode.STD_COLORS[2], alphaGradientGeneratorDialog);
		startPanel.add(new JLabel(" BGColor "));
		startPanel.add(startBGColorButton);
		colorCheckBox = new JCheckBox("Keep original color", false);
		colorCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ticking the box disables all four color buttons; the same flag is also passed to
				// the generator.
				boolean enabled = !colorCheckBox.isSelected();
				startColorButton.setEnabled(enabled);
				endColorButton.setEnabled(enabled);
				startBGColorButton.setEnabled(enabled);
				endBGColorButton.setEnabled(enabled);
			}
		});
		startPanel.add(colorCheckBox);
		// Each row's inner panel gets the same fixed preferred width, so the right-aligned labels
		// on its left line up across rows.
		startPanel.setPreferredSize(new Dimension(450,34));
		startPanelBloc.add(startPanel);
		northPanel.add(startPanelBloc, BorderLayout.NORTH);
		
		JPanel endPanelBloc = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		endPanelBloc.add(new JLabel("End :"));
		JPanel endPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		endPanel.add(new JLabel(" Alpha "));
		endComboBox = new JComboBox();
		for (int i = 1; i <= 10; i++) {
			endComboBox.addItem(new StringBuilder().append(i).append("0%").toString());
		}
		endPanel.add(endComboBox);
		// Index 8 selects "90%" as the end default.
		endComboBox.setSelectedIndex(8);
		endColorButton = new ColorButton(QnameColorCode.STD_COLORS[1], alphaGradientGeneratorDialog);
		endPanel.add(new JLabel(" Color "));
		endPanel.add(endColorButton);
		endBGColorButton = new ColorButton(QnameColorCode.STD_COLORS[4], alphaGradientGeneratorDialog);
		endPanel.add(new JLabel(" BGColor "));
		endPanel.add(endBGColorButton);
		switchButton = new JButton("Switch limits");
		switchButton.setPreferredSize(new Dimension(150, 24));
		switchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index;
				// Swaps the alpha indexes and both color pairs between start and end. The buttons
				// hold their colors as their backgrounds, which is what Generate reads.
				index = endComboBox.getSelectedIndex();
				endComboBox.setSelectedIndex(startComboBox.getSelectedIndex());
				startComboBox.setSelectedIndex(index);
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
				// Converts indexes to the 1 to 10 range; for example, "50%" at index 4 gives start
				// 5 and "90%" at index 8 gives end 9.
				int start = startComboBox.getSelectedIndex() + 1;
				int end = endComboBox.getSelectedIndex() + 1;
				String code = QnameGenerator.generateAlphaGradient(codeTextField.getText(), start, end, 
						startColorButton.getBackground(), endColorButton.getBackground(),
						startBGColorButton.getBackground(), endBGColorButton.getBackground(), colorCheckBox.isSelected());
				resultTextField.setText(code);
				// The preview shows the generated code at once, before it is added.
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
				// Without a selection the current code is cleared first, so the result replaces
				// it. With a selection the code is left in place and the result just goes to
				// addCode.
				if (codeHandler.getSelectedCode() == null)
					codeHandler.clearCode();
				codeHandler.addCode(resultTextField.getText());
				// Hiding the dialog ends the modal wait in the menu's click handler.
				alphaGradientGeneratorDialog.setVisible(false);
				 }
		});
		southPanel.add(addCodeButton);
		southPanel.setPreferredSize(new Dimension(450, 34));
		southPanelBloc.add(southPanel);
		contentPane.add(southPanelBloc, BorderLayout.SOUTH);

		// Compact display
		this.alphaGradientGeneratorDialog.pack();
		
		// Centering comes after pack, since the dialog's size is known only once pack has laid it
		// out.
		Utils.center(this.alphaGradientGeneratorDialog);
		
	}

}
