package net.braronia.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * The preview panel is a swing component that displays the preview animation
 * using a JLabel.
 * 
 */
public class PreviewPanel extends JPanel
{
    private Color previewColor;
    private JPanel previewTitledPanel;
    private JLabel preview;
    private JPanel previewPanel;
    private JPanel previewBackgroundPanel;
    
    /**
     * Creates a panel where the preview will be displayed.
     * 
     * @param previewColor The panel's default background color.
     */
    public PreviewPanel(Color previewColor)
    {
        super();
        this.previewColor = previewColor;
        setLayout(null);
        setSize(734, 80);
        
        previewTitledPanel = new JPanel();
        // The titled panel covers the whole area only to draw the border; it is transparent so the
        // panels below show through.
        previewTitledPanel.setSize(734, 80);
        previewTitledPanel.setLocation(0, 0);
        previewTitledPanel.setBorder(new TitledBorder("Preview"));
        previewTitledPanel.setOpaque(false);
        
        preview = new JLabel();
        preview.setHorizontalAlignment(SwingConstants.CENTER);
        preview.setVerticalAlignment(SwingConstants.CENTER);
        
        previewPanel = new JPanel(new BorderLayout());
        // The label panel sits inset inside the background panel, both painted with previewColor,
        // giving a uniform frame.
        previewPanel.setSize(678, 40);
        previewPanel.setLocation(15, 4);
        previewPanel.setBackground(this.previewColor);
        previewPanel.add(preview, BorderLayout.CENTER);
        
        previewBackgroundPanel = new JPanel(null);
        previewBackgroundPanel.setSize(708, 48);
        previewBackgroundPanel.setLocation(13, 19);
        previewBackgroundPanel.setBackground(this.previewColor);
        previewBackgroundPanel.add(previewPanel);
        
        add(previewTitledPanel);
        add(previewBackgroundPanel);
    }
    
    /**
     * Updates the previeww using a byte array.
     * 
     * @param gifBytes A byte array.
     */
    public void updatePreview(byte[] gifBytes)
    {
        // Null clears the icon so no stale animation stays on screen.
        if (gifBytes != null)
        {
            // ImageIcon decodes the bytes as an image, so an animated GIF plays in the label.
            preview.setIcon(new ImageIcon(gifBytes));
        }
        else
        {
            preview.setIcon(null);
        }
    }
}
