/*
 * A tabbed bind editor in which only the "Say Bind" tab has controls; the other three tabs are
 * added empty and disabled. The Say form collects a key, a say type, a text and an optional sound,
 * and the Add/Update button either gives a new SayBind to the BindHandler or changes the bind
 * loaded earlier through setBind. Sound names come from the keys of the sound map. A key with an
 * underscore is split into a category, taken before the first underscore, and a name. A key
 * without one is listed under "-", and " " stands for "no sound". Picking a category refills the
 * sound combo, and picking a sound passes its bytes to the SoundPanel. As a CodeHandler, the panel
 * lets its CodeTextField insert codes at the caret of the text field.
 */
package net.braronia.common.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.braronia.common.bind.Bind;
import net.braronia.common.bind.SayBind;
import net.braronia.common.gui.input.CodeTextField;
import net.braronia.common.handlers.BindHandler;
import net.braronia.common.handlers.CodeHandler;
import net.braronia.common.handlers.MsgHandler;

public class XPBindPanel extends JTabbedPane implements CodeHandler {
    public static final int NAME_MAXLENGTH = 155;

    private JPanel sayPanel, movementPanel, weaponPanel, commandPanel;

    private JPanel soundBlocPanel;
    private JComboBox soundBindsCat, soundBinds;
    private ActionListener soundBindsActionListener;
    private SoundPanel soundPanel;

    private JComboBox bindKey;
    private JComboBox sayBindType;
    private JTextField bindText;
    private JButton updateButton;
    private JButton clearButton;

    /**
     * Null while the form is in Add mode; otherwise the SayBind loaded by setBind, which the
     * Update action changes in place before resetting this to null.
     */
    private Bind currentBind;

    // SoundBind
    private TreeSet<String> soundBindsCatList;
    /**
     * Keys are either "category_name" or bare names, and the values are sound bytes; the
     * constructor accepts null here.
     */
    private TreeMap<String, byte[]> soundBindsMap;
    private MsgHandler msgHandler;
    private BindHandler bindHandler;
    private int letterMode;

    public XPBindPanel(TreeMap<String, byte[]> soundBindsMapArg, MsgHandler msgHandlerArg, BindHandler bindHandlerArg, int letterModeArg) {
        soundBindsMap = soundBindsMapArg;
        msgHandler = msgHandlerArg;
        bindHandler = bindHandlerArg;
        letterMode = letterModeArg;

        // Sound bind filter
        soundBindsCatList = new TreeSet<String>();
        // Fixed entries: " " means no category (no sound) and "-" collects keys that contain no
        // underscore. The TreeSet sorts them together with the real categories and drops duplicate
        // categories.
        soundBindsCatList.add(" ");
        soundBindsCatList.add("-");

        if (soundBindsMap != null && soundBindsMap.size() >= 1) {
            for (String key : soundBindsMap.keySet()) {
                // Example: the key "weapons_reload.wav" gives the category "weapons". A key like
                // "a_b_c" gives "a", because only the first underscore counts.
                int index = key.indexOf("_");
                if (index != -1) {
                    String soundCat = key.substring(0, index);
                    soundBindsCatList.add(soundCat);
                }
            }
        }

        setSize(734, 82);

        // Say Bind
        sayPanel = new JPanel();
        sayPanel.setLayout(null);
        addTab("Say Bind", sayPanel);

        JLabel bindKeyLabel = new JLabel("Key   :");
        JLabel sayBindTypeLabel = new JLabel("Type  :");
        JLabel bindTextLabel = new JLabel("Text  :");
        JLabel soundBlocPanelLabel = new JLabel("Sound :");

        createBindKey();
        createSayBindType();
        createBindText();
        createSoundBlocPanel();
        createUpdateButton();
        createClearButton();

        // Layout
        bindKeyLabel.setBounds(10, 5, 50, 20);
        bindKey.setBounds(60, 5, 150, 20);

        sayBindTypeLabel.setBounds(10, 30, 50, 20);
        sayBindType.setBounds(60, 30, 150, 20);

        bindTextLabel.setBounds(260, 5, 50, 20);
        bindText.setBounds(310, 5, 257, 20);

        soundBlocPanelLabel.setBounds(260, 30, 50, 20);
        soundBlocPanel.setBounds(310, 29, 257, 22);

        updateButton.setBounds(617, 5, 100, 20);
        clearButton.setBounds(617, 30, 100, 20);

        sayPanel.add(bindKeyLabel);
        sayPanel.add(bindKey);
        sayPanel.add(sayBindTypeLabel);
        sayPanel.add(sayBindType);
        sayPanel.add(bindTextLabel);
        sayPanel.add(bindText);
        sayPanel.add(soundBlocPanelLabel);
        sayPanel.add(soundBlocPanel);
        sayPanel.add(updateButton);
        sayPanel.add(clearButton);

        // Movement Bind
        movementPanel = new JPanel();
        movementPanel.setLayout(null);
        addTab("Movement Bind", movementPanel);
        // Tab indexes 1–3 match the order in which the tabs are added, so this index and the ones
        // below depend on that order.
        setEnabledAt(1, false);

        // Weapon Bind
        weaponPanel = new JPanel();
        weaponPanel.setLayout(null);
        addTab("Weapon Bind", weaponPanel);
        setEnabledAt(2, false);

        // Command Bind
        commandPanel = new JPanel();
        commandPanel.setLayout(null);
        addTab("Command Bind", commandPanel);
        setEnabledAt(3, false);
    }

    private void createBindKey() {
        bindKey = new JComboBox();
        for (String key : Bind.getKeysList()) {
            bindKey.addItem(key);
        }
    }

    private void createSayBindType() {
        sayBindType = new JComboBox();

        sayBindType.addItem(SayBind.SAY);
        sayBindType.addItem(SayBind.SAY_TEAM);
        sayBindType.addItem(SayBind.SAY_ATTACKER);
    }

    private void createBindText() {
        // The field gets this panel as its CodeHandler and the 155-character limit from
        // NAME_MAXLENGTH.
        bindText = new CodeTextField(this, NAME_MAXLENGTH);
    }

    private void createSoundBlocPanel() {
        // Sound panel
        soundBlocPanel = new JPanel();
        soundBlocPanel.setLayout(null);
        soundBlocPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));

        // The first Runnable disables both sound combos and the second enables them again;
        // SoundPanel decides when each one runs.
        soundPanel = new SoundPanel(new Runnable() {
            public void run() {
                soundBindsCat.setEnabled(false);
                soundBinds.setEnabled(false);
            }
        },
                new Runnable() {
                    public void run() {
                        soundBindsCat.setEnabled(true);
                        soundBinds.setEnabled(true);
                    }
                });

        // SoundBinds combo box
        soundBinds = new JComboBox();
        // Holds only the " " placeholder until a category is chosen, so getSoundBind() never
        // returns null at the start.
        soundBinds.addItem(" ");

        soundBindsActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This listener is attached only from inside the category listener, so it reacts
                // only after the first category change.
                String soundBindCat = getSoundBindCat();

                // No category selected
                if (soundBindCat.equals(" ")) return;

                // No sound selected
                String soundBind = getSoundBind();
                if (soundBind.equals(" ")) {
                    soundPanel.setSoundData(null);
                    return;
                }

                // Rebuilds the map key from the two combos: category "weapons" and sound
                // "reload.wav" look up "weapons_reload.wav", while under "-" the bare name is the
                // key.
                if (soundBindCat != "-")
                    soundPanel.setSoundData(soundBindsMap.get(soundBindCat + "_" + soundBind));
                else
                    soundPanel.setSoundData(soundBindsMap.get(soundBind));

                if (bindText.getText().isEmpty()) {
                    // Fills in the text only when the user has typed none, for example
                    // "reload_fast.wav" becomes "reload fast". A name shorter than 4 characters
                    // would make substring throw.
                    soundBind = soundBind.substring(0, soundBind.length() - 4); // Drop the 4-char extension
                    soundBind = soundBind.replaceAll("_", " ");
                    bindText.setText(soundBind);
                }
            }
        };

        // Load SoundBinds categorie
        soundBindsCat = new JComboBox();
        for (String cat : soundBindsCatList) {
            soundBindsCat.addItem(cat);
        }

        soundBindsCat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String soundBindCat = getSoundBindCat();

                // Detaching the sound listener first keeps removeAllItems/addItem, which change
                // the selection, from running it on a half-built list.
                soundBinds.removeActionListener(soundBindsActionListener);
                soundBinds.removeAllItems();
                soundBinds.addItem(" ");

                if (!soundBindCat.equals(" ")) {
                    // TreeMap keys come back in sorted order, so sounds are listed alphabetically
                    // within each category.
                    for (String bind : soundBindsMap.keySet()) {
                        if (bind == null) continue;
                        if (soundBindCat.equals("-")) {
                            if (!bind.contains("_")) {
                                soundBinds.addItem(bind);
                            }
                        } else {
                            if (bind.startsWith(soundBindCat + "_")) {
                                // Drops the "category_" prefix so the combo shows "reload.wav" for
                                // "weapons_reload.wav"; the full key is rebuilt when a sound is
                                // played or saved.
                                soundBinds.addItem(bind.substring(soundBindCat.length() + 1));
                            }
                        }
                    }
                }
                // Any sound loaded for the previous category is dropped, so the SoundPanel never
                // holds data from another category.
                soundPanel.setSoundData(null);

                soundBinds.addActionListener(soundBindsActionListener);
            }
        });

        soundBindsCat.setBounds(1, 1, 50, 20);
        soundBinds.setBounds(56, 1, 150, 20);
        soundPanel.setBounds(211, 1, 45, 20);

        soundBlocPanel.add(soundBindsCat);
        soundBlocPanel.add(soundBinds);
        soundBlocPanel.add(soundPanel);
    }

    private void createUpdateButton() {
        updateButton = new JButton("Add");
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String key = (String) bindKey.getSelectedItem();
                String sayType = (String) sayBindType.getSelectedItem();
                String sayText = bindText.getText();
                // " " is the key combo's "no key" entry; a key and a text are both required before
                // any bind is built.
                if (key.equals(" ") || sayText.isEmpty()) {
                    msgHandler.showErrorMessage("Missing elements", "Select a key and text pls.");
                    return;
                }
                // " " is the stored "no sound" marker, the same value setBind checks. It stays " "
                // when no sound or no category is picked.
                String soundFile = " ";

                String soundBind = getSoundBind();
                String soundBindCat = getSoundBindCat();
                if (!soundBind.equals(" ")) {
                    if (soundBindCat.equals("-"))
                        soundFile = soundBind;
                    else if (!soundBindCat.equals(" "))
                        soundFile = soundBindCat + "_" + soundBind;
                }

                if (currentBind == null)
                    bindHandler.addBind(new SayBind(key, sayType, sayText, soundFile));
                else {
                    currentBind.setKey(key);
                    // The cast relies on setBind storing only TYPE_SAY binds or null in
                    // currentBind. The handler holds this same object, so updateBinds only needs
                    // to redraw it.
                    SayBind sayBind = (SayBind) currentBind;
                    sayBind.setSayType(sayType);
                    sayBind.setSayText(sayText);
                    sayBind.setSoundFile(soundFile);
                    bindHandler.updateBinds();
                }
                currentBind = null;

                // Resets the fields after both Add and Update, so the next bind starts from an
                // empty form.
                clearSayBindPanel();
                updateButton.setText("Add");
            }
        });
    }

    private void createClearButton() {
        clearButton = new JButton("Clear");
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearSayBindPanel();
            }
        });
    }

    public void clearSayBindPanel() {
        bindKey.setSelectedItem(" ");
        sayBindType.setSelectedItem(SayBind.SAY);

        // Selecting " " runs the category listener, which empties the sound combo and clears the
        // SoundPanel data.
        soundBindsCat.setSelectedItem(" ");

        bindText.setText("");
    }

    // //////////////////////// Impl CodeHandler //////////////////
    public void addCode(String code) {
        int startPos;
        String textCode = bindText.getText();

        // Inserts at the caret, or replaces the selection. For "abc" with the caret at 1, adding
        // "X" gives "aXbc" with the caret at 2. For "abcd" with "bc" selected, it gives "aXd".
        if (bindText.getSelectedText() == null) {
            startPos = bindText.getCaretPosition();

            textCode = textCode.substring(0, startPos) + code + textCode.substring(startPos);
        } else {
            startPos = bindText.getSelectionStart();

            textCode = textCode.substring(0, startPos) + code + textCode.substring(bindText.getSelectionEnd());
        }

        bindText.setText(textCode);
        bindText.setCaretPosition(startPos + code.length());
        bindText.requestFocus();
    }

    public void clearCode() {
        bindText.setText("");
        bindText.requestFocus();
    }

    public String getCode() {
        return bindText.getText();
    }

    public String getSelectedCode() {
        return bindText.getSelectedText();
    }

    /**
     * Only stored and returned here; the lock on this panel guards reads and writes made from
     * different threads.
     */
    public synchronized int getLetterMode() {
        return letterMode;
    }

    public synchronized void setLetterMode(int letterMode) {
        this.letterMode = letterMode;
    }

    public String getSoundBindCat() {
        return (String) soundBindsCat.getSelectedItem();
    }

    public void setSoundBindCat(String bind) {
        if (bind != null)
            soundBindsCat.setSelectedItem(bind);
    }

    public String getSoundBind() {
        return (String) soundBinds.getSelectedItem();
    }

    public void setSoundBind(String bind) {
        if (bind != null)
            soundBinds.setSelectedItem(bind);
    }

    public void setBind(Bind bind) {
        // Only type 1 loads into the form and becomes currentBind; any other type gets an error
        // message and leaves currentBind as it was.
        if (bind == null || bind.getType() == Bind.TYPE_SAY)
            currentBind = bind;
        // Loading a bind only sets the form's fields. Nothing is saved until Update is pressed.
        if (bind != null) {
            if (bind.getType() == Bind.TYPE_SAY) {
                updateButton.setText("Update");
                SayBind sayBind = (SayBind) bind;

                bindKey.setSelectedItem(sayBind.getKey());
                sayBindType.setSelectedItem(sayBind.getSayType());
                bindText.setText(sayBind.getSayText());

                String soundFile = sayBind.getSoundFile();
                // The category must be selected before the sound, because selecting it refills the
                // sound combo. For "weapons_reload.wav" the category is "weapons" and the sound is
                // "reload.wav"; a bare name goes under "-".
                if (!soundFile.equals(" ")) {
                    int index = soundFile.indexOf("_");
                    if (index != -1) {
                        String soundCat = soundFile.substring(0, index);
                        String sound = soundFile.substring(index + 1);
                        soundBindsCat.setSelectedItem(soundCat);
                        soundBinds.setSelectedItem(sound);
                    } else {
                        soundBindsCat.setSelectedItem("-");
                        soundBinds.setSelectedItem(soundFile);
                    }
                } else {
                    soundBindsCat.setSelectedItem(" ");
                }
            } else {
                msgHandler.showErrorMessage("Missing feature", "Feature not working yet !\n" + "Only Say Bind working now");
            }
        } else {
            // A null bind (sent after a delete, for example) clears the form and puts the button
            // back into Add mode.
            clearSayBindPanel();
            updateButton.setText("Add");
        }
    }

    /**
     * Returns the same field the form uses, so changes made through it show in the Text field.
     */
    public JTextField getCodeTextField() {
        return bindText;
    }
}
