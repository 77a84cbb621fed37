/*
 * Adds a menu item that opens a modal dialog where random code is built in a chain of steps. Each
 * step row has a text field, a combo box for its setting and a button; the step buttons read one
 * field and write their output into the next, so a result moves from field 1 down to field 6. The
 * dialog is built on the first click only, and each click seeds fields 1 and 2 with the selected
 * code, or with the whole code when nothing is selected, then clears fields 3 to 6. A separate
 * button runs the full generation in one call from the combo box settings alone, ignoring the text
 * fields.
 */
package net.braronia.common.gui.menu.tools;

import java.awt.BorderLayout;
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.braronia.common.Links;
import net.braronia.common.handlers.CodeHandler;
import net.braronia.common.handlers.DisplayHandler;
import net.braronia.common.name.QnameGenerator;
import net.braronia.common.tools.Utils;

public class QnameGeneratorMenuItem extends JMenuItem implements Links {

	private CodeHandler codeHandler;
	private DisplayHandler displayhandler;
	private Window window;

	private JDialog qnameGeneratorDialog;
	/**
	 * These arrays have one slot per step, indexed 0 to 6. createStepComponent fills them, and
	 * every listener reads them by index.
	 */
	private JPanel[] stepPanel = new JPanel[7];
	private JTextField[] stepTextField = new JTextField[7];
	private JComboBox[] stepComboBox = new JComboBox[7];

	public QnameGeneratorMenuItem(CodeHandler codeHandlerArg, DisplayHandler displayhandlerArg, Window windowArg) {
		super("Qname Generator");

		codeHandler = codeHandlerArg;
		displayhandler = displayhandlerArg;
		this.window = windowArg;

		this.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				qnameGeneratorPopup(window);
				String code;
				// A non-null selected code takes priority. Otherwise the whole code is used.
				if (codeHandler.getSelectedCode() != null) {
					code = codeHandler.getSelectedCode();
				} else {
					code = codeHandler.getCode();
				}
				// Fields 1 and 2 are seeded because the Symbols step reads field 1 and the
				// Positions step reads field 2. Fields 3 to 6 are cleared so that output from an
				// earlier opening does not remain.
				stepTextField[1].setText(code);
				stepTextField[2].setText(code);
				stepTextField[3].setText("");
				stepTextField[4].setText("");
				stepTextField[5].setText("");
				stepTextField[6].setText("");
				qnameGeneratorDialog.setVisible(true);
			}
		});
	}

	public void qnameGeneratorPopup(Window window) {
		// Returning early keeps a single dialog, so its components and listeners are created only
		// once.
		if (qnameGeneratorDialog != null) {
			return;
		}

		qnameGeneratorDialog = new JDialog(window, "Qname Generator", Dialog.ModalityType.APPLICATION_MODAL);
		qnameGeneratorDialog.setResizable(false);
		qnameGeneratorDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				displayhandler.updatePreview();
			}
		});
		Container c = qnameGeneratorDialog.getContentPane();

		JPanel interPanel = new JPanel(new BorderLayout());
		{
			JPanel interPanel1 = new JPanel(new BorderLayout());
			interPanel.add(interPanel1, BorderLayout.NORTH);
			JPanel interPanel2 = new JPanel(new BorderLayout());
			interPanel.add(interPanel2, BorderLayout.CENTER);
			JPanel interPanel3 = new JPanel(new BorderLayout());
			interPanel.add(interPanel3, BorderLayout.SOUTH);

			c.add(interPanel, BorderLayout.CENTER);

			stepPanel[0] = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			createStepComponent(0, "Letters", new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// The Letters step does not read any field and writes straight into field 1.
					// The combo box index is the count itself, since its items run from "0" to
					// "20"; for example, index 7 gives 7 letters.
					String code = QnameGenerator.generateRandomXPQnameCharCode(QnameGenerator.MODE_LETTER, stepComboBox[0].getSelectedIndex());
					stepTextField[1].setText(code);
					displayhandler.updatePreview(code);
				}
			});
			// Field 0 only holds the step's place in the layout and takes no input.
			stepTextField[0].setEditable(false);
			for (int i = 0; i <= 20; i++) {
				stepComboBox[0].addItem("" + i);
			}
			stepComboBox[0].setSelectedIndex(7);
			stepComboBox[0].setToolTipText("Number of letters to generate");
			interPanel1.add(stepPanel[0], BorderLayout.NORTH);

			stepPanel[1] = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			createStepComponent(1, "Symbols", new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					String code = stepTextField[1].getText();
					// The symbols are appended to the text of field 1, and the result goes into
					// field 2, so field 1 keeps its value.
					code += QnameGenerator.generateRandomXPQnameCharCode(QnameGenerator.MODE_SYMBOL, stepComboBox[1].getSelectedIndex());
					stepTextField[2].setText(code);
					displayhandler.updatePreview(code);
				}
			});
			for (int i = 0; i <= 20; i++) {
				stepComboBox[1].addItem("" + i);
			}
			stepComboBox[1].setSelectedIndex(2);
			stepComboBox[1].setToolTipText("Number of symbols to generate");
			interPanel1.add(stepPanel[1], BorderLayout.CENTER);

			stepPanel[2] = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			createStepComponent(2, "Positions", new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					String code = stepTextField[2].getText();
					// The result overwrites field 2 as well as filling field 3, so pressing the
					// button again works on text that was already processed.
					code = QnameGenerator.generateRandomPositionCharCode(code);
					stepTextField[2].setText(code);
					stepTextField[3].setText(code);
					displayhandler.updatePreview(code);
				}
			});
			stepComboBox[2].setEnabled(false);
			interPanel1.add(stepPanel[2], BorderLayout.SOUTH);

			stepPanel[3] = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			createStepComponent(3, "Colors", new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// The combo box items run from "1/1" to "1/8", so the index plus one is the
					// denominator: the default index 2 sends 3, meaning 1/3. The false argument
					// selects foreground colors.
					String code = QnameGenerator.generateRandomColor(stepTextField[3].getText(), false, stepComboBox[3].getSelectedIndex() + 1);
					stepTextField[4].setText(code);
					displayhandler.updatePreview(code);
				}
			});
			for (int i = 1; i <= 8; i++) {
				stepComboBox[3].addItem("1/" + i);
			}
			stepComboBox[3].setSelectedIndex(2);
			stepComboBox[3].setToolTipText("Probability to generate a color for a char code");
			interPanel2.add(stepPanel[3], BorderLayout.NORTH);

			stepPanel[4] = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			createStepComponent(4, "BG Colors", new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// This is the same step as Colors but passes true, which selects background
					// colors. It reads field 4 and writes field 5.
					String code = QnameGenerator.generateRandomColor(stepTextField[4].getText(), true, stepComboBox[4].getSelectedIndex() + 1);
					stepTextField[5].setText(code);
					displayhandler.updatePreview(code);
				}
			});
			for (int i = 1; i <= 8; i++) {
				stepComboBox[4].addItem("1/" + i);
			}
			stepComboBox[4].setSelectedIndex(2);
			stepComboBox[4].setToolTipText("Probability to generate a BG color for a char code");
			interPanel2.add(stepPanel[4], BorderLayout.CENTER);

			stepPanel[5] = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			createStepComponent(5, "Effects", new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					String code = QnameGenerator.generateRandomEffectCode(stepTextField[5].getText(), stepComboBox[5].getSelectedIndex() + 1);
					stepTextField[6].setText(code);
					displayhandler.updatePreview(code);
				}
			});
			for (int i = 1; i <= 8; i++) {
				stepComboBox[5].addItem("1/" + i);
			}
			// The default index 5 sends 6 to the generator, which matches the shown item "1/6".
			stepComboBox[5].setSelectedIndex(5);
			stepComboBox[5].setToolTipText("Probability to generate an effect for a character");
			interPanel2.add(stepPanel[5], BorderLayout.SOUTH);
			
			stepPanel[6] = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			// A null listener makes createStepComponent give this row an "Add Code" button instead
			// of a Generate button.
			createStepComponent(6, "Result", null);
			stepComboBox[6].setEnabled(false);
			interPanel3.add(stepPanel[6], BorderLayout.NORTH);

			JButton generateAndAddCodeButton = new JButton("Generate & Add code");
			generateAndAddCodeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The values are converted exactly as the step buttons convert them: counts
					// are passed as raw indexes and probabilities as index plus one.
					String code = QnameGenerator.generateCode(stepComboBox[0].getSelectedIndex(), stepComboBox[1].getSelectedIndex(),
							stepComboBox[3].getSelectedIndex() + 1, stepComboBox[4].getSelectedIndex() + 1, stepComboBox[5].getSelectedIndex() + 1);
					// When nothing is selected, the existing code is cleared first, so the
					// generated code replaces all of it.
					if (codeHandler.getSelectedCode() == null) {
						codeHandler.clearCode();
					}
					codeHandler.addCode(code);
					qnameGeneratorDialog.setVisible(false);
				}
			});
			c.add(generateAndAddCodeButton, BorderLayout.EAST);
		}

		qnameGeneratorDialog.pack();
		Utils.center(qnameGeneratorDialog);
	}

	private void createStepComponent(final int index, String labelTitle, ActionListener actionListener) {
		// A null title gives a label of a single space, which keeps the row aligned with the
		// labelled rows.
		if (labelTitle == null) {
			labelTitle = " ";
		} else {
			labelTitle += " : ";
		}
		JLabel label = new JLabel(labelTitle);
		stepPanel[index].add(label);
		stepTextField[index] = new JTextField(40);
		stepPanel[index].add(stepTextField[index]);
		stepComboBox[index] = new JComboBox();
		stepComboBox[index].setPreferredSize(new Dimension(50, 24));
		stepPanel[index].add(stepComboBox[index]);

		// The button text stays "Generate" unless no listener is given, in which case it is
		// renamed below.
		JButton addCodeButton = new JButton("Generate");
		addCodeButton.setPreferredSize(new Dimension(100, 24));
		if (actionListener != null) {
			addCodeButton.addActionListener(actionListener);
		} else {
			addCodeButton.setText("Add Code");
			addCodeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (codeHandler.getSelectedCode() == null) {
						codeHandler.clearCode();
					}
					// The captured index is the parameter marked final, so this listener reads the
					// field of its own row when it is clicked.
					codeHandler.addCode(stepTextField[index].getText());
					qnameGeneratorDialog.setVisible(false);
				}
			});
		}
		stepPanel[index].add(addCodeButton);
	}
}
