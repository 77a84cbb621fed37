/*
 * Drives the bind editor window through its Swing components on the stub game folder. Tests find
 * the form's combo boxes, text field, sound buttons and list by their order in the component tree,
 * change them on the event thread, and check the listed bind strings and form contents. Modal
 * dialogs are answered from a second thread while the click waits, and the closing test traps
 * System.exit to read its status. The last two tests call the bind parser and the archive readers
 * directly.
 */
package net.braronia.common.example;

import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.SECONDS;
import static net.braronia.TestSupport.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.braronia.TestSupport.find;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.braronia.TestSupport;
import net.braronia.common.bind.Bind;
import net.braronia.common.bind.CommandBind;
import net.braronia.common.bind.SayBind;
import net.braronia.common.country.Flag;
import net.braronia.common.gui.XPBindPanel;
import net.braronia.common.gui.buttons.SoundButton;
import net.braronia.common.gui.input.CodeTextField;
import net.braronia.common.tools.Utils;

public class BindEditorExampleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Form contents after a reset, in form() order: blank key, say type, empty text, blank
	 * category and sound.
	 */
	private static final List<Object> EMPTY = asList(" ", "say", "", " ", " ");

	private BindEditorExample example;
	private JComboBox<?> key, type, category, sound;
	private CodeTextField text;
	private JList<?> list;
	private SoundButton stop, start;

	/** Starts the example on the stand-in game folder, with a .cfg of these lines if any. */
	private void start(String... cfgLines) throws Exception {
		File cfg = null;
		if (cfgLines.length > 0)
			cfg = Files.write(tmp.newFile("binds.cfg").toPath(), asList(cfgLines)).toFile();
		startOn(TestSupport.GAME, cfg);
	}

	private void startOn(File game, File cfg) throws Exception {
		example = new BindEditorExample(game, cfg);
		example.setVisible(true);
		XPBindPanel form = find(example.getContentPane(), XPBindPanel.class).get(0);
		// find walks depth-first, so these indexes follow the form's component order; reordering
		// the form shifts which box is key, type, category or sound.
		List<JComboBox> boxes = find(form, JComboBox.class);
		List<SoundButton> buttons = find(form, SoundButton.class);
		key = boxes.get(0);
		type = boxes.get(1);
		category = boxes.get(2);
		sound = boxes.get(3);
		// By the same order the first sound button is Stop and the second Start.
		stop = buttons.get(0);
		start = buttons.get(1);
		text = find(form, CodeTextField.class).get(0);
		list = find(example.getContentPane(), JList.class).get(0);
	}

	@After
	public void disposeWindows() {
		// Every window, dialogs included, is disposed, so the dialog lookups of the next test
		// cannot find one left from this test.
		for (Window window : Window.getWindows())
			window.dispose();
	}

	private JButton button(String label) {
		for (JButton button : find(example.getContentPane(), JButton.class))
			if (label.equals(button.getText()))
				return button;
		throw new AssertionError(label);
	}

	/** Fills the form as a user would: key, type, text, then the sound. */
	private void fill(String keyName, String sayType, String words, String soundCategory, String soundName)
			throws Exception {
		// The sound is set last: choosing a sound fills an empty text from its name, so the words
		// must already be in place.
		edt(() -> {
			key.setSelectedItem(keyName);
			type.setSelectedItem(sayType);
			text.setText(words);
			category.setSelectedItem(soundCategory);
			sound.setSelectedItem(soundName);
		});
	}

	/** key, type, text, sound category, sound */
	private List<Object> form() {
		return asList(key.getSelectedItem(), type.getSelectedItem(), text.getText(), category.getSelectedItem(),
				sound.getSelectedItem());
	}

	private List<String> listed() {
		List<String> binds = new ArrayList<String>();
		for (int i = 0; i < list.getModel().getSize(); i++)
			binds.add(list.getModel().getElementAt(i).toString());
		return binds;
	}

	/** Clicks on the event thread, answers the option pane it shows; gives its message. */
	private String clickAnswered(JButton button) throws Exception {
		// A click that opens a modal dialog blocks the event thread, so it is queued with later
		// rather than edt; the answer is awaited first, then the click, each for at most 10
		// seconds.
		Future<?> click = TestSupport.later(button::doClick);
		String message = TestSupport.answerOption(JOptionPane.OK_OPTION).get(10, SECONDS);
		click.get(10, SECONDS);
		return message;
	}

	@Test
	public void addsASayBindWithItsSound() throws Exception {
		start();
		fill("f1", "say_team", "Go", "taunt", "go.wav");
		edt(button("Add")::doClick);
		// The category prefixes the sound, so taunt and go.wav give &taunt_go.wav, written before
		// the text.
		assertEquals(asList("bind f1 \"say_team &taunt_go.wav Go\""), listed());
		assertEquals(EMPTY, form());
	}

	@Test
	public void choosingASoundFillsAnEmptyTextFromItsName() throws Exception {
		start();
		fill(" ", "say", "", "taunt", "hello_world.wav");
		// The sound hello_world.wav becomes the text "hello world"; with category "-" no prefix is
		// added, so cheer.wav gives "cheer".
		assertEquals("hello world", text.getText());
		assertTrue(start.isEnabled());
		fill(" ", "say", "", "-", "cheer.wav");
		assertEquals("cheer", text.getText());
		assertTrue(start.isEnabled());
	}

	@Test
	public void addWithoutKeyOrTextSaysMissingElements() throws Exception {
		start();
		fill(" ", "say", "Go", " ", " ");
		// A missing key and a missing text give the same message, and nothing is listed.
		assertEquals("Select a key and text pls.", clickAnswered(button("Add")));
		fill("f1", "say", "", " ", " ");
		assertEquals("Select a key and text pls.", clickAnswered(button("Add")));
		assertEquals(0, listed().size());
	}

	@Test
	public void editLoadsABindUpdateChangesItDeleteRemovesOne() throws Exception {
		start("bind f1 \"say_team &taunt_go.wav Go\"", "bind f2 \"say hi\"");
		// Taken before editing, since this button reads Update while a bind is edited and
		// button("Add") would then fail.
		JButton add = button("Add");
		edt(() -> {
			list.setSelectedIndex(0);
			button("Edit").doClick();
		});
		assertEquals(asList("f1", "say_team", "Go", "taunt", "go.wav"), form());
		assertEquals("Update", add.getText());
		fill("f3", "say", "Go go", "-", "cheer.wav");
		edt(add::doClick);
		// Update replaces the edited bind in place, keeping it at index 0 before f2.
		assertEquals(asList("bind f3 \"say &cheer.wav Go go\"", "bind f2 \"say hi\""), listed());
		assertEquals("Add", add.getText());
		edt(() -> {
			list.setSelectedIndex(1);
			button("Edit").doClick();
			// Delete right after Edit removes the edited bind at index 1 and resets the form.
			button("Delete").doClick();
		});
		assertEquals(asList("bind f3 \"say &cheer.wav Go go\""), listed());
		assertEquals(EMPTY, form());
		assertEquals("Add", add.getText());
	}

	@Test
	public void clearingTheListDropsItsSelection() throws Exception {
		start("bind f1 \"say a\"", "bind f2 \"say b\"", "bind f3 \"say c\"");
		edt(() -> {
			list.setSelectedIndex(2);
			// After the clear, the old selection of index 2 must be gone: Edit and Delete then act
			// on no bind, so f4 stays and the form stays empty.
			example.clearBinds();
			example.addBind(Utils.readBind("bind f4 \"say d\""));
			button("Edit").doClick();
			button("Delete").doClick();
		});
		assertEquals(asList("bind f4 \"say d\""), listed());
		assertEquals(EMPTY, form());
	}

	@Test
	public void aCommandBindIsNotLoadedAndTheNextAddAddsABind() throws Exception {
		start("bind x \"kill\"");
		edt(() -> list.setSelectedIndex(0));
		// A command bind stays listed, but Edit only shows this message and does not enter edit
		// mode, so the next Add appends instead of replacing x.
		assertTrue(clickAnswered(button("Edit")).endsWith("Only Say Bind working now"));
		fill("f1", "say", "Go", " ", " ");
		edt(button("Add")::doClick);
		assertEquals(asList("bind x \"kill\"", "bind f1 \"say Go\""), listed());
	}

	@Test
	public void clearEmptiesTheForm() throws Exception {
		start();
		fill("f1", "say_team", "Go", "taunt", "go.wav");
		edt(button("Clear")::doClick);
		assertEquals(EMPTY, form());
		assertFalse(start.isEnabled());
	}

	/** Waits for the buttons to come back to Start, the sound boxes usable. */
	private void waitStopped() throws Exception {
		// Polls up to 200 times 50 ms, 10 seconds, for Start back at icon state 0, Stop disabled
		// and the sound box enabled.
		for (int i = 0; i < 200 && !(start.getIconState() == 0 && !stop.isEnabled() && sound.isEnabled()); i++)
			Thread.sleep(50);
		assertEquals(asList(0, false, true, true),
				asList(start.getIconState(), stop.isEnabled(), category.isEnabled(), sound.isEnabled()));
	}

	@Test
	public void startPlaysTheSoundUntilItsEndOrStop() throws Exception {
		start();
		fill(" ", "say", "Go", "taunt", "go.wav");
		// The first round lets the sound end by itself; the second presses Stop.
		for (int i = 0; i < 2; i++) {
			edt(start::doClick);
			assertTrue(stop.isEnabled());
			assertFalse(category.isEnabled() || sound.isEnabled());
			if (i == 1)
				edt(stop::doClick);
			waitStopped();
		}
	}

	@Test
	public void listsTheBindsOfTheCfgFileAndPrintsThemOnClosing() throws Exception {
		start("bind F1 \"say_team &taunt_go.wav Go\"", "seta xp_name \"^1Bob\"", "bind x \"kill\"",
				"bind nokey \"say hi\"");
		// F1 is listed lowercased; the seta line and the bind on nokey give no bind, while the
		// command bind is kept.
		List<String> binds = asList("bind f1 \"say_team &taunt_go.wav Go\"", "bind x \"kill\"");
		assertEquals(binds, listed());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// An autoflushing stream, so each printed bind is in the buffer when the exit is trapped.
		System.setOut(new PrintStream(printed, true));
		try {
			// The closing listener prints before EXIT_ON_CLOSE calls System.exit with 0.
			assertEquals(0, TestSupport.exitStatus(
					() -> example.dispatchEvent(new WindowEvent(example, WindowEvent.WINDOW_CLOSING))));
		} finally {
			System.setOut(out);
		}
		// The printed lines match the listed binds in the same order.
		assertEquals(binds, asList(printed.toString().split("\\r?\\n")));
	}

	@Test
	public void readsBinds() {
		SayBind say = (SayBind) Utils.readBind("bind F1 \"say_team &taunt_go.wav Go now\"");
		assertEquals(asList("f1", "say_team", "taunt_go.wav", "Go now"),
				asList(say.getKey(), say.getSayType(), say.getSoundFile(), say.getSayText()));
		assertEquals("bind f1 \"say_team &taunt_go.wav Go now\"", say.toString());
		assertTrue(Utils.readBind("bind x \"kill\"") instanceof CommandBind);
		assertNull(Utils.readBind("bind nokey \"kill\""));
	}

	@Test
	public void readsVoicesAndFlagsTheFirstArchiveWinning() throws Exception {
		File second = tmp.newFile("second.pk3");
		byte[] tga = { 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 32, 0, 9, 9, 9, 9 }; // 1x1, 32 bit
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(second))) {
			zip.putNextEntry(new ZipEntry("sound/voices/cheer.wav"));
			zip.write(new byte[] { 1, 2, 3 });
			zip.putNextEntry(new ZipEntry("gfx/flags/fr.tga"));
			zip.write(tga);
		}
		Map<String, byte[]> voices = new TreeMap<String, byte[]>();
		Map<String, ImageIcon> flags = new TreeMap<String, ImageIcon>();
		// The stub archive is read first, so its entries win over the second archive's entries of
		// the same name.
		for (File pk3 : new File[] { new File(TestSupport.GAME, "z-xp-stub.pk3"), second }) {
			try (ZipFile zip = new ZipFile(pk3)) {
				Bind.readSoundBinds(zip, voices);
				Flag.readFlags(zip, flags);
			}
		}
		assertEquals("[cheer.wav, taunt_go.wav, taunt_hello_world.wav, team_attack.wav, team_defend.wav]",
				voices.keySet().toString());
		// 17684 bytes is the stub's cheer.wav; the 3-byte entry of the second archive did not
		// replace it.
		assertEquals(17684, voices.get("cheer.wav").length);
		assertEquals(6, flags.size());
		// Width 32, not 1, shows the stub's FR flag was kept over the second archive's image.
		assertEquals(32, flags.get("FR").getIconWidth());
	}
}
