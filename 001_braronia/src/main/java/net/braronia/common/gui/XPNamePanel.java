package net.braronia.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.braronia.common.handlers.CodeHandler;

/**
 * XPNamePanel is a panel that displays a text field for entering a name with text codes and
 * a select menu for user's origin.
 * 
 */
public class XPNamePanel extends JPanel implements CodeHandler
{
    /**
     * Text past this many characters is cut off after each key release.
     */
    public static final int NAME_MAXLENGTH = 255;
    
    private JTextField xpName;
    private JComboBox  xpCountry;
    private JLabel     xpCountryLabel;
    private TreeMap<String, String> countryMap;
    private Map<String, ImageIcon> countryImageMap;
    
    /**
     * XPNamePanel creates a panel with a JTextField for entering name and a JComboBox for displaing
     *  countries.
     * 
     * @param countryMap The country map which contain pairs of country name and country code.
     * @param countryImageMap The country image map which contain pairs of country code and a country's
     *  ImageIcon.
     */
    public XPNamePanel(TreeMap<String, String> countryMap, Map<String, ImageIcon> countryImageMap)
    {
        super();
        this.countryMap = countryMap;
        this.countryImageMap = countryImageMap;
        setLayout(null);
        setBorder(new TitledBorder("Code"));
        setSize(734, 82);
        // Create the Cut, Copy and Paste popupMenu.
        JMenuItem copy = new JMenuItem("Copy");
        copy.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // Copy, cut and paste act on the field's current selection and the system
                    // clipboard.
                    xpName.copy();
                }
            }
        );
        JMenuItem cut = new JMenuItem("Cut");
        cut.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    xpName.cut();
                }
            }
        );
        JMenuItem paste = new JMenuItem("Paste");
        paste.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    xpName.paste();
                }
            }
        );
        JMenuItem selectAll = new JMenuItem("Select All");
        selectAll.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    xpName.selectAll();
                }
            }
        );
        JPopupMenu popup = new JPopupMenu();
        popup.add(copy);
        popup.add(cut);
        popup.add(paste);
        popup.add(new JSeparator());
        popup.add(selectAll);
        
        // Setup xpName
        xpName = new JTextField(10);
        xpName.setBounds(13, 19, 708, 20);
        xpName.setComponentPopupMenu(popup);
        xpName.addKeyListener
        (
            new KeyListener()
            {
                @Override public void keyTyped(KeyEvent e){}
                public void keyReleased(KeyEvent e)
                {
                    String text = xpName.getText();
                    // Checked on key release, so typing or pasting by key is truncated after the
                    // text has changed; text set through addCode is not checked here.
                    if (text.length() > NAME_MAXLENGTH)
                        xpName.setText(text.substring(0, NAME_MAXLENGTH));
                }
                @Override public void keyPressed(KeyEvent e){}
            }
        );
        
        // Setup xpCountry
        xpCountry = new JComboBox();
        xpCountry.setBounds(55, 49, 666, 20);
        // The TreeMap keeps country names sorted, so the combo box lists them alphabetically.
        for (String countryName : this.countryMap.keySet())
        {
            xpCountry.addItem(countryName);
        }
        xpCountry.addActionListener
        (
            new ActionListener ()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Looks up the code for the selected name, then the icon for that code.
                    ImageIcon tmpImageIcon = XPNamePanel.this.countryImageMap.get
                    (
                        XPNamePanel.this.countryMap.get
                        (
                            XPNamePanel.this.getCountry()
                        )
                    );
                    // A missing code or image falls back to the "XX" icon, which may itself be
                    // absent and leave no icon.
                    if (tmpImageIcon == null)
                    {
                        tmpImageIcon = XPNamePanel.this.countryImageMap.get("XX");
                    }
                    xpCountryLabel.setIcon(tmpImageIcon);
                }
            }
        );
        
        // Setup xpCountryLabel
        xpCountryLabel = new JLabel();
        xpCountryLabel.setBounds(13, 43, 32, 32);
        xpCountryLabel.setOpaque(true);
        // Starts with the "XX" icon because no selection event has fired yet.
        xpCountryLabel.setIcon(countryImageMap.get("XX"));
        
        add(xpCountryLabel);
        add(xpCountry);
        add(xpName);
    }
    
    /**
     * AddCode adds a code to the JTextField at the current position (carret or selection)
     * and then sets the focus on the JTextField.
     * 
     * @param code A code.
     */
    public void addCode(String code)
    {
        String textCode = xpName.getText();
        int startPos;
        // With no selection the code goes in at the caret; otherwise it replaces the selected
        // text.
        if (xpName.getSelectedText() == null)
        {
            startPos = xpName.getCaretPosition();
            textCode = textCode.substring(0, startPos) + code + textCode.substring(startPos);
        }
        else
        {
            startPos = xpName.getSelectionStart();
            textCode = textCode.substring(0, startPos) + code + textCode.substring(xpName.getSelectionEnd());
        }
        xpName.setText(textCode);
        // Puts the caret just after the inserted code, so repeated clicks add codes in sequence.
        xpName.setCaretPosition(startPos + code.length());
        xpName.requestFocus();
    }
    
    /**
     * ClearCode clears out the JTextField then sets the focus on the JTextField.
     */
    public void clearCode()
    {
        xpName.setText("");
        xpName.requestFocus();
    }
    
    /**
     * GetCode returns the JTextField's content as a string.
     * 
     * @return The JTextField's content.
     */
    public String getCode()
    {
        return xpName.getText();
    }
    
    /**
     * GetCountry returns the selected country.
     * 
     * @return The selected country.
     */
    public String getCountry()
    {
        return (String) xpCountry.getSelectedItem();
    }
    
    /**
     * SetCountry sets the selected country by country name.
     * @param country The country to select.
     */
    public void setCountry(String country)
    {
        // A null country leaves the current selection unchanged.
        if (country != null)
        {
            // Only names already in the list are selected; setting one fires the listener that
            // updates the flag icon.
            xpCountry.setSelectedItem(country);
        }
    }
}
