/*
 * Builds a fixed-size window that pairs a bind form with a bind list. The form gets the sound
 * binds read from every .pk3 in the given folder, and the list is seeded from the given .cfg file.
 * The frame goes to the form twice, as both message handler and bind handler. Each bind call it
 * receives is passed straight to the list panel, so that panel must exist before any cfg line is
 * added. On closing, the listener prints every listed bind before EXIT_ON_CLOSE ends the program.
 */
package net.braronia.common.example;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.braronia.common.bind.Bind;
import net.braronia.common.gui.XPBindListPanel;
import net.braronia.common.gui.XPBindPanel;
import net.braronia.common.handlers.BindHandler;
import net.braronia.common.handlers.MsgHandler;
import net.braronia.common.tools.Utils;

/**
 * Example host of the library's say-bind editor: the bind panel beside the
 * bind list, the sound binds read from the game folder's pk3s, the binds of
 * an optional .cfg file listed, and the list printed on closing.
 */
@SuppressWarnings("serial")
public class BindEditorExample extends JFrame implements MsgHandler, BindHandler {

	private XPBindPanel xpBindPanel;
	private XPBindListPanel xpBindListPanel;

	public BindEditorExample(File ePlusFolder, File cfgFile) throws IOException {
		super("Bind editor example");

		// sound binds, the first archive's entry winning
		TreeMap<String, byte[]> soundBinds = new TreeMap<String, byte[]>();
		File[] pk3Files = ePlusFolder.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".pk3");
			}
		});
		// listFiles gives null when the folder is missing or unreadable; the form then starts with
		// no sound binds.
		if (pk3Files != null) {
			// Sorting by path fixes the archive order, and so which duplicate entry wins, whatever
			// order listFiles returns.
			Arrays.sort(pk3Files);
			for (File pk3File : pk3Files) {
				ZipFile zipFile = new ZipFile(pk3File);
				Bind.readSoundBinds(zipFile, soundBinds);
				zipFile.close();
			}
		}

		xpBindPanel = new XPBindPanel(soundBinds, this, this, 0);
		xpBindListPanel = new XPBindListPanel(xpBindPanel);
		xpBindListPanel.setLocation(0, 0);
		xpBindPanel.setLocation(300, 0);
		// A null layout keeps the setLocation positions: the list at x 0, the form beside it at x
		// 300.
		JPanel contentPane = new JPanel(null);
		contentPane.add(xpBindListPanel);
		contentPane.add(xpBindPanel);
		setContentPane(contentPane);

		// Splitting on \r?\n accepts both LF and CRLF files; lines that readBind rejects (null)
		// are skipped.
		if (cfgFile != null) {
			String text = Utils.readFileEncoding(cfgFile, Utils.checkFileEncoding(cfgFile));
			for (String line : text.split("\\r?\\n")) {
				Bind bind = Utils.readBind(line);
				if (bind != null)
					addBind(bind);
			}
		}

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				for (Bind bind : getBinds())
					System.out.println(bind);
			}
		});
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		setSize(1040, 580);
		Utils.center(this);
	}

	public void showErrorMessage(String title, String msg) {
		JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	public void editBind(int index) {
		xpBindListPanel.editBind(index);
	}

	public void deleteBind(int index) {
		xpBindListPanel.deleteBind(index);
	}

	public void clearBinds() {
		xpBindListPanel.clearBinds();
	}

	public void updateBinds() {
		xpBindListPanel.updateBinds();
	}

	public void addBind(Bind bind) {
		xpBindListPanel.addBind(bind);
	}

	public Vector<Bind> getBinds() {
		return xpBindListPanel.getBinds();
	}

	/**
	 * Arguments: the game folder holding the pk3s, then an optional .cfg file of binds.
	 */
	public static void main(String[] args) throws IOException {
		File cfgFile = args.length >= 2 ? new File(args[1]) : null;
		// With no arguments the game folder defaults to "..".
		new BindEditorExample(new File(args.length >= 1 ? args[0] : ".."), cfgFile).setVisible(true);
	}
}
