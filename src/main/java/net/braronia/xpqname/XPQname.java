package net.braronia.xpqname;

import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.braronia.common.gui.InterfacePanel;
import net.braronia.common.gui.PreviewPanel;
import net.braronia.common.gui.XPCountryPanel;
import net.braronia.common.gui.XPNamePanel;
import net.braronia.common.handlers.AppHandler;
import net.braronia.common.handlers.CfgHandler;
import net.braronia.common.handlers.CodeHandler;
import net.braronia.common.handlers.DisplayHandler;
import net.braronia.common.handlers.GifHandler;
import net.braronia.common.image.gif.AnimatedGifGenerator;
import net.braronia.common.name.Qname;
import net.braronia.common.tools.Utils;
import net.braronia.xpqname.menu.XPQnameMenuBar;

/**
 * {@link JFrame} implementation used to browse .pk3 files to retrieve fonts and
 * flags. Allows user to compose a gif. The composed gif
 * is shown in the preview panel and can be saved using the menu.
 */
public class XPQname extends JFrame implements AppHandler, DisplayHandler, CodeHandler, GifHandler, CfgHandler {

	///////////////////////////////////
	// constants
	///////////////////////////////////

	public static final String APP_NAME = "XP Qname";
	public static final String APP_VERSION = "1.0 Final";
	public static final String COUNTRIES_FILE_NAME = "countries.properties";
	public static final Color PREVIEW_COLOR = new Color(0x282828);

	/////////////////////////////////////////////////
	// fields
	/////////////////////////////////////////////////

	private JPanel jContentPane;

	// menu
	private JMenuBar xpQnameMenuBar;
	// interface
	private InterfacePanel interfacePanel;
	// preview
	private PreviewPanel previewPanel;
	// name
	private XPNamePanel xpNamePanel;
	// country
	private XPCountryPanel xpCountryPanel;

	// reader/rendering
	private Properties countries; // keys = codes, values = countries
	// keys = countries, values = codes
	private TreeMap<String, String> countryMap;
	// keys = codes, values = countries
	private TreeMap<String, String> countryMapByCode;
	private Map<String, ImageIcon> countryImageMap; // keys = codes

	private File ePlusFolder;
	private File currentFolder;
	private File cfgFile;
	private String cfgFileContent = "";

	// strings
	private String code;

	// images
	private BufferedImage[] charMap;
	private BufferedImage[][] xpFont;

	private AnimatedGifGenerator gifGen;

	/////////////////////////////////////////////////
	// methods
	/////////////////////////////////////////////////

	/**
	 * Main constructor, checks the given e+ folder and loads .pk3 files.
	 * 
	 * @param ePlusFolderPath path to .pk3 files
	 */
	public XPQname(String ePlusFolderPath) {
		this.ePlusFolder = new File(ePlusFolderPath);
		this.currentFolder = ePlusFolder;

		// checks if e+ folder is valid
		File[] pk3Files = ePlusFolder.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Only pk3s whose names start with "z-xp-" are read for fonts and flags.
				if (name.startsWith("z-xp-") && name.endsWith(".pk3")) {
					return true;
				}
				return false;
			}
		});

		// listFiles returns null when the path is not a readable directory, and that case ends the
		// program just like an empty match.
		if (pk3Files == null || pk3Files.length == 0) {
			try {
				String msg = "Invalid e+ folder";
				JOptionPane.showMessageDialog(this, ePlusFolder.getCanonicalPath(), APP_NAME + ": " + msg, JOptionPane.ERROR_MESSAGE);
			}
			catch (HeadlessException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			System.exit(1);
		}

		// checks if countries.properties is present
		File countriesPropFile = new File(COUNTRIES_FILE_NAME);
		if (!countriesPropFile.exists()) {
			String msg = "File not found";
			JOptionPane.showMessageDialog(this, msg + " :\n" + COUNTRIES_FILE_NAME, APP_NAME + ": " + msg, JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

		// loads countries.properties
		countries = new Properties();
		try (FileInputStream countriesIn = new FileInputStream(countriesPropFile)) {
			// If loading fails, the exception is only printed, and the empty-properties check
			// below then ends the program.
			countries.load(countriesIn);
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		Set<String> propNames = countries.stringPropertyNames();
		if (propNames == null || propNames.size() == 0) {
			String msg = "Empty countries.properties";
			JOptionPane.showMessageDialog(this, msg, APP_NAME + ": " + msg, JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

		// load images
		charMap = new BufferedImage[2];
		charMap[0] = Utils.loadRessourceImage("/img/charmap0.png");
		charMap[1] = Utils.loadRessourceImage("/img/charmap1.png");

		countryMap = new TreeMap<String, String>();
		countryMapByCode = new TreeMap<String, String>();
		for (String countryCode : propNames) {
			// Inverts code to name. When two codes share one country name, only the code that
			// comes last in iteration order is kept.
			countryMap.put(countries.getProperty(countryCode), countryCode);
			countryMapByCode.put(countryCode, countries.getProperty(countryCode));
		}
		countryImageMap = new TreeMap<String, ImageIcon>();
		// Always true at this point, because an empty array ended the program above.
		if (pk3Files.length >= 1) {
			// Iterates from the last pk3 to the first, so flags read later into countryImageMap
			// overwrite earlier ones, and the font is taken from the last pk3 that yields one,
			// since xpFont is only read while still null.
			for (int i = pk3Files.length - 1; i >= 0; i--) {
				File pk3File = pk3Files[i];
				try (ZipFile zipFile = new ZipFile(pk3File)) {
					Qname.readFlags(zipFile, countryImageMap);
					if (xpFont == null) {
						xpFont = Qname.readFonts(zipFile);
					}
				}
				catch (ZipException e) {
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (xpFont == null) {
				String msg = "Fonts not found ";
				JOptionPane.showMessageDialog(this, "Can't find fonts in pk3s.\nIncompatible E+ version !", APP_NAME + ": " + msg, JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
		}

		// Preview generator using mode 1 and the fixed dark preview colour. saveGif builds its own
		// generator instead.
		gifGen = new AnimatedGifGenerator(this, xpFont, 1, PREVIEW_COLOR);

		initialize();

		// timer used to update preview when qname changes
		TimerTask task = new TimerTask() {
			public void run() {
				// Runs on the timer thread, not the Swing event thread. The preview is regenerated
				// only when the code text changed since the last tick, or on the first tick when
				// code is still null. The code is read once, so the one drawn is the one stored.
				String current = XPQname.this.getCode();
				if (XPQname.this.code == null || !XPQname.this.code.equals(current)) {
					XPQname.this.updatePreview(current);
				}
				XPQname.this.code = current;
			}
		};
		Timer timer = new Timer();
		// The first check comes one second after construction, then every two seconds. The timer
		// thread is not a daemon, so it keeps running until System.exit, which EXIT_ON_CLOSE
		// triggers.
		timer.schedule(task, 1000, 2000);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setResizable(false);
		this.setJMenuBar(getQnameMenuBar());
		this.setBounds(new Rectangle(0, 0, 671, 593));
		this.setBackground(Color.lightGray);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setContentPane(getJContentPane());
		this.setTitle(APP_NAME);
		this.setIconImage(Utils.loadRessourceImage("/img/qname.png"));
		Utils.center(this);
	}

	/**
	 * This method initializes jJMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getQnameMenuBar() {
		if (xpQnameMenuBar == null) {
			xpQnameMenuBar = new XPQnameMenuBar(this);
		}
		return xpQnameMenuBar;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// A null layout means the panels are placed absolutely. The y offsets 0, 355, 435 and
			// 485 stack them inside the 671x593 frame.
			jContentPane.setLayout(null);
			// The letter mode icons come from the 32 px thin font.
			interfacePanel = new InterfacePanel(charMap, this, xpFont[1][1]);
			interfacePanel.setLocation(0, 0);
			jContentPane.add(interfacePanel);
			previewPanel = new PreviewPanel(PREVIEW_COLOR);
			previewPanel.setLocation(0, 355);
			jContentPane.add(previewPanel);
			xpNamePanel = new XPNamePanel(0, this);
			xpNamePanel.setLocation(0, 435);
			jContentPane.add(xpNamePanel);
			xpCountryPanel = new XPCountryPanel(countryMapByCode, countryMap, countryImageMap, this);
			xpCountryPanel.setLocation(0, 485);
			jContentPane.add(xpCountryPanel);
		}
		return jContentPane;
	}

	/**
	 * Main method
	 */
	public static void main(String[] args) {
		// Defaults to the parent of the working directory when no path argument is given.
		String ePlusFolderPath = "..";
		if (args.length >= 1) {
			ePlusFolderPath = args[0];
		}
		// Setting this at runtime may not change the default charset the JVM already uses.
		System.setProperty("file.encoding", "UTF-8");
		Locale.setDefault(Locale.ENGLISH);
		XPQname xpQname = new XPQname(ePlusFolderPath);
		xpQname.setVisible(true);
	}


	//////////////////////////////////////////////////////////////
	// AppHandler, DisplayHandler, CodeHandler, GifHandler methods
	//////////////////////////////////////////////////////////////


	public void updatePreview() {
		updatePreview(getCode());
	}

	public synchronized void updatePreview(String code) {
		// Shows the placeholder bytes first so the panel shows it while generateGif runs, then
		// replaces it with the result or with null on failure.
		previewPanel.updatePreview(AnimatedGifGenerator.refreshingCodeBytes);
		previewPanel.updatePreview(gifGen.generateGif(code));
		interfacePanel.switchCharMap(gifGen.getThin());
	}

	/**
	 * These setters and updatePreview are synchronized, so one draw runs at a time.
	 */
	public synchronized void setPreviewMode(int previewMode) {
		gifGen.setPreviewMode(previewMode);
		updatePreview();
	}

	public int getPreviewMode() {
		return gifGen.getPreviewMode();
	}

	public int getTeamColorMode() {
		return gifGen.getTeamColorMode();
	}

	public synchronized void setTeamColorMode(int teamColorMode) {
		gifGen.setTeamColorMode(teamColorMode);
		updatePreview();
	}

	public int getQuality() {
		return gifGen.getQuality();
	}

	public synchronized void setQuality(int quality) {
		gifGen.setQuality(quality);
		updatePreview();
	}

	public void addCode(String code) {
		xpNamePanel.addCode(code);
	}

	public void clearCode() {
		xpNamePanel.clearCode();
	}

	public String getCode() {
		return xpNamePanel.getCode();
	}

	public String getSelectedCode() {
		return xpNamePanel.getSelectedCode();
	}

	public int getLetterMode() {
		return xpNamePanel.getLetterMode();
	}

	public void setLetterMode(int letterMode) {
		xpNamePanel.setLetterMode(letterMode);
		interfacePanel.setLetterMode(letterMode);
	}

	/**
	 * Opens a JFileChooser to select a gif file to save to.
	 * 
	 * @return the selected file, null if nothing is selected
	 */
	public File selectGifFile() {
		JFileChooser gifChooser = new JFileChooser(currentFolder);
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Gif files", "gif");
		gifChooser.setFileFilter(filter);
		int ret = gifChooser.showSaveDialog(this);
		if (ret == JFileChooser.APPROVE_OPTION) {
			// Remembers the chosen folder even if building the final name fails below, so the next
			// chooser opens there.
			currentFolder = gifChooser.getSelectedFile().getParentFile();
			File file = null;
			try {
				file = gifChooser.getSelectedFile();
				if (!file.getName().endsWith(".gif")) {
					// getCanonicalFile may throw, and then the selected file is returned without
					// the extension.
					file = new File(file.getCanonicalFile() + ".gif");
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			return file;
		}
		return null;
	}

	/**
	 * Saves the preview animation to the specified file, with the current preview mode, the
	 * custom colour as background, and the current team colour mode and quality.
	 * 
	 * @param file to saveto
	 */
	public void saveGif(File file) {
		saveGif(file, gifGen.getPreviewMode(), interfacePanel.getCustomColor(), gifGen.getTeamColorMode(), gifGen.getQuality());
	}

	/**
	 * Saves the preview animation to the specified file.
	 * 
	 * @param file to saveto
	 */
	public void saveGif(File file, int previewMode, Color bgColor, int teamColorMode, int quality) {
		try {
			// A file that does not exist is created here before any confirmation. If the code then
			// proves invalid, an empty file is left behind.
			if (!file.exists()) {
				file.createNewFile();
			}
			// ask for overwrite if file already exist
			else if (!confirmOverwrite(file)) {
				return;
			}
			// Uses a separate generator built with the current preview mode and the custom
			// background colour, so saving leaves the preview generator's colour unchanged.
			AnimatedGifGenerator localGifGen = new AnimatedGifGenerator(this, xpFont, previewMode, bgColor);
			localGifGen.setTeamColorMode(teamColorMode);
			localGifGen.setQuality(quality);
			// only save if qname is valid
			if (localGifGen.saveGif(getCode(), file)) {
				JOptionPane.showMessageDialog(this, file.getName() + " saved.");
			}
			else {
				JOptionPane.showMessageDialog(this, "Invalide code.", APP_NAME + " : Warning", JOptionPane.WARNING_MESSAGE);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error while saving file : " + file.getName(), APP_NAME + " : Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens a JFileChooser to select a config file to be opened or to save to.
	 * 
	 * @param toSave true the chooser is opened for saving else opening
	 * @return the selected file, null if nothing is selected
	 */
	public File selectCfgFile(boolean toSave) {
		JFileChooser cfgChooser = new JFileChooser(currentFolder);
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Config files", "cfg");
		cfgChooser.setFileFilter(filter);
		int ret;
		if (toSave) {
			ret = cfgChooser.showSaveDialog(this);
		}
		else {
			ret = cfgChooser.showOpenDialog(this);
		}
		if (ret == JFileChooser.APPROVE_OPTION) {
			currentFolder = cfgChooser.getSelectedFile().getParentFile();
			File file = null;
			try {
				file = cfgChooser.getSelectedFile();
				if (!file.getName().endsWith(".cfg")) {
					file = new File(file.getCanonicalFile() + ".cfg");
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			return file;
		}
		return null;
	}

	/**
	 * Saves the qname and the country to the specified config file using basic
	 * cvar set.
	 * 
	 * @param file to saveto
	 */
	public void saveCfg(File file) {
		FileWriter fw = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// ask for overwrite if file already exist
			else if (!confirmOverwrite(file)) {
				return;
			}
			fw = new FileWriter(file);
			fw.write("// Generated by " + APP_NAME + " " + APP_VERSION + Utils.LINE_SEP);
			fw.write("// ---------------------------" + Utils.LINE_SEP);
			// Holds the lines readCfg did not recognise, so saving after opening keeps the user's
			// other cvars.
			fw.write(cfgFileContent); // keeps cvars that can't be handled by XP
			// Qname
			fw.write("// ---------------------------" + Utils.LINE_SEP);
			// Writes the code the country panel shows.
			fw.write("seta xp_country " + "\"" + xpCountryPanel.getCountryCode() + "\"" + Utils.LINE_SEP);
			fw.write("seta xp_name " + "\"" + getCode() + "\"" + Utils.LINE_SEP);
			fw.flush();
			setCfgFile(file);
			JOptionPane.showMessageDialog(this, file.getName() + " saved.");
		}
		catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error while saving file : " + file.getName(), APP_NAME + " : Error", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if (fw != null) {
				try {
					fw.close();
				}
				catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads qname and country from the given config file. Unrecognized cvar are
	 * kept and will not be erased when saved.
	 * 
	 * @param file to read
	 */
	public void readCfg(File file) {
		String charset = null;
		clearCode();
		// Resets the country to "XX" before parsing, so a file without xp_country does not keep
		// the previous selection.
		xpCountryPanel.setCountryCode("XX");
		try {
			charset = Utils.checkFileEncoding(file);
			if (charset == null) {
				JOptionPane.showMessageDialog(this, "Unrecognised file encoding : " + file.getName(), APP_NAME + " : Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			String text = Utils.readFileEncoding(file, charset);
			if (text == null) {
				JOptionPane.showMessageDialog(this, "Unknown error while reading file  : " + file.getName(), APP_NAME + " : Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			cfgFileContent = "";
			// Splits on any line ending, whatever the platform that wrote the file.
			for (String line : text.split("\r\n|\r|\n")) {
				line = line.trim();
				// Drops the header and separator lines that saveCfg writes, so saving again does
				// not stack them on top of each other.
				if (line.startsWith("// Generated by ") || line.startsWith("// ----")) {
					continue;
				}
				String tmp;
				// A plain "name" cvar is converted to the xp form. If both "name" and "xp_name"
				// appear, the later line wins, because each match clears the code first.
				if ((tmp = Utils.readCvar("name", line)) != null) {
					clearCode();
					addCode(Qname.convertNameToXPName(tmp));
				}
				else if ((tmp = Utils.readCvar("xp_name", line)) != null) {
					clearCode();
					addCode(tmp);
				}
				else if ((tmp = Utils.readCvar("xp_country", line)) != null) {
					xpCountryPanel.setCountryCode(tmp);
				}
				else {
					// Every other line is kept trimmed in cfgFileContent, which saveCfg writes
					// back between its separators.
					cfgFileContent += line + Utils.LINE_SEP;
				}
			}
			setCfgFile(file);
			JOptionPane.showMessageDialog(this, file.getName() + " opened.");
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error while reading file : " + file.getName(), APP_NAME + " : Error", JOptionPane.ERROR_MESSAGE);
		}
		catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error while reading file : " + file.getName(), APP_NAME + " : Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Returns the current config file.
	 * 
	 * @return the previously saved or opened config file if any, null otherwise
	 */
	public File getCfgFile() {
		return cfgFile;
	}

	/**
	 * Sets the current config file and sets the frame title accordingly.
	 */
	public void setCfgFile(File cfgFile) {
		this.cfgFile = cfgFile;
		try {
			if (cfgFile == null) {
				this.setTitle(APP_NAME);
			}
			else {
				this.setTitle(APP_NAME + " - " + cfgFile.getCanonicalFile());
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens message to ask for overwriting file.
	 * 
	 * @param file used as target
	 * @return true if user want to overwrite, false otherwise
	 */
	public boolean confirmOverwrite(File file) {
		return confirmMessage("overwrite " + file.getName());
	}

	/**
	 * Opens message to ask for closing file.
	 * 
	 * @param file used as source
	 * @return true if user want to close, false otherwise
	 */
	public boolean confirmClose(File file) {
		return confirmMessage("close " + file.getName());
	}

	/**
	 * Opens confirmation message.
	 * 
	 * @param action to be confirmed
	 * @return true if user want to perform given action, false otherwise
	 */
	public boolean confirmMessage(String action) {
		String message = "Are you sure you want to " + action + " ?";
		// A null title gives the dialog no title text. Closing the dialog counts as no.
		int answer = JOptionPane.showConfirmDialog(this, message, null, JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the current e+ folder.
	 * 
	 * @return the current e+ folder
	 */
	public File getEplusFolder() {
		return ePlusFolder;
	}

	/**
	 * Returns the current folder to be used by file choosers.
	 * 
	 * @return the current folder to be used by file choosers
	 */
	public File getCurrentFolder() {
		return currentFolder;
	}
}

// EOF
