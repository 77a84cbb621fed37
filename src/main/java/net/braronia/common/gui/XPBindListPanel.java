/*
 * A Swing panel that lists Bind objects and sends edit and delete requests to an XPBindPanel form.
 * The JList is built on the data Vector, so adding, removing and clearing elements fires no list
 * events; each change is followed by updateUI to redraw the list. Double-clicking a row, the popup
 * menu and the two buttons all lead to editBind or deleteBind. Both methods act on the current
 * JList selection. As a BindHandler, this panel receives new binds and refresh calls from the
 * form, and getBinds returns the same Vector the list shows.
 */
package net.braronia.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import net.braronia.common.bind.Bind;
import net.braronia.common.handlers.BindHandler;

public class XPBindListPanel extends JPanel implements BindHandler {
    public static final int NAME_MAXLENGTH = 255;

    private XPBindPanel xpBindPanel;

    private JList bindList;
    /**
     * Backing store for bindList; the JList reads this Vector directly, so it must only be changed
     * through the methods below, which then redraw the list.
     */
    private Vector<Bind> data;
    private JButton editButton;
    private JButton deleteButton;

    public XPBindListPanel(XPBindPanel xpBindPanelArg) {
        xpBindPanel = xpBindPanelArg;

        setLayout(null);
        setBorder(new TitledBorder("Bind list"));
        setSize(300, 542);

        data = new Vector<Bind>();
        // The JList(Vector) constructor builds a model over this Vector without listening to it,
        // which is why every change below calls updateUI.
        bindList = new JList(data);

        bindList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JMenuItem edit = new JMenuItem("Edit");
        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editBind(bindList.getSelectedIndex());
            }
        });

        JMenuItem delete = new JMenuItem("Delete");
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteBind(bindList.getSelectedIndex());
            }
        });

        JPopupMenu popup = new JPopupMenu();
        popup.add(edit);
        popup.add(delete);
        bindList.setComponentPopupMenu(popup);

        bindList.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Double left click
                if (e.getClickCount() == 2 && e.getButton() == 1) {
                    // locationToIndex gives the nearest row, or -1 when the list is empty, so a
                    // double-click below the last row still edits that last row.
                    int index = bindList.locationToIndex(e.getPoint());
                    if (index != -1) {
                        bindList.setSelectedIndex(index);
                        editBind(index);
                    }
                }
                // Any other button
                else if (e.getButton() != 1) {
                    // Selects the row under the pointer before the popup menu shows, so the
                    // popup's Edit and Delete act on the clicked row, not on an older selection.
                    int index = bindList.locationToIndex(e.getPoint());
                    if (index != -1) bindList.setSelectedIndex(index);
                }
            }
        });

        editButton = new JButton("Edit");
        editButton.setBounds(10, 479, 138, 20);
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editBind(bindList.getSelectedIndex());
            }
        });

        deleteButton = new JButton("Delete");
        deleteButton.setBounds(152, 479, 138, 20);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteBind(bindList.getSelectedIndex());
            }
        });

        JScrollPane sp = new JScrollPane(bindList);
        sp.setBounds(10, 20, 280, 455);

        add(sp);
        add(editButton);
        add(deleteButton);
    }

    public void editBind(int index) {
        // Callers pass getSelectedIndex(), which is -1 when nothing is selected; this guard
        // returns before data.get(-1) can be reached.
        if (data.isEmpty() || bindList.isSelectionEmpty()) return;

        xpBindPanel.setBind(data.get(index));
    }

    public void deleteBind(int index) {
        if (data.isEmpty() || bindList.isSelectionEmpty()) return;

        data.remove(index);
        // Keeps a row selected after the last row is removed: with 3 binds, deleting index 2
        // leaves size 2 ≤ 2, so row 1 is selected. Deleting index 0 leaves the selection at 0,
        // which now shows the former row 1.
        if (data.size() <= index) bindList.setSelectedIndex(index - 1);
        bindList.updateUI();
        // Resets the form to Add mode so it no longer holds the bind that was just removed.
        xpBindPanel.setBind(null);
    }

    public void clearBinds() {
        data.clear();
        // The JList is not told of the change, so its selection is cleared by hand.
        bindList.clearSelection();
        bindList.updateUI();
    }

    public void updateBinds() {
        bindList.updateUI();
    }

    public void addBind(Bind bind) {
        data.add(bind);
        bindList.updateUI();
    }

    public Vector<Bind> getBinds() {
        return data;
    }
}
