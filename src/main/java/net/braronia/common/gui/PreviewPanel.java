/*
 * Shows a rendered code image centered on a fixed background color inside a titled Preview frame;
 * updatePreview swaps the image, or clears it on null.
 */
package net.braronia.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class PreviewPanel extends JPanel {

	private Color previewColor;
	
	private JPanel previewTitledPanel;

	private JLabel preview;

	private JPanel previewPanel;
	
	private JPanel previewBackgroundPanel;
	
	public PreviewPanel(Color previewColor) {
		super();
		this.previewColor = previewColor;
		this.setLayout(null);
		this.setSize(665, 80);
		
		// Code Preview title panel
		this.previewTitledPanel = new JPanel();
		// The frame covers the whole panel and is not opaque, so the colored panels beneath its
		// border show through.
		this.previewTitledPanel.setBounds(0, 0, 665, 80);
		this.previewTitledPanel.setBorder(new TitledBorder("Preview"));
		this.previewTitledPanel.setOpaque(false);
		
		// Code Preview panel background
		this.preview = new JLabel();
		this.preview.setHorizontalAlignment(JLabel.CENTER);
		this.preview.setVerticalAlignment(JLabel.CENTER);
		this.previewPanel = new JPanel(new BorderLayout());
		// The 609 by 40 inner panel sits 15 across and 4 down inside the 639 by 48 background,
		// both filled with previewColor so the margin matches.
		this.previewPanel.setBounds(15, 4, 609, 40);
		this.previewPanel.setBackground(this.previewColor);
		this.previewPanel.add(this.preview, BorderLayout.CENTER);
		this.previewBackgroundPanel = new JPanel(null);
		this.previewBackgroundPanel.setBounds(13, 19, 639, 48);
		this.previewBackgroundPanel.setBackground(this.previewColor);
		this.previewBackgroundPanel.add(this.previewPanel);
		
		this.add(this.previewTitledPanel);
		this.add(this.previewBackgroundPanel);
	}

	public void updatePreview(byte[] gifBytes) {
		if (gifBytes != null)
			this.preview.setIcon(new ImageIcon(gifBytes));
		else
			this.preview.setIcon(null);
	}
	
}
