/*
 * Drives the real XPQname window to compose a name: each test opens a fresh window on the game
 * folder, finds the components by type, and sends them clicks and key events on the event thread.
 * The result is read back from app.getCode(). Covered are the character map, the colour buttons
 * and hex field, the effect buttons, the length limit, the popup menu, the letter mode, and the
 * country panel with its selector dialog.
 */
package net.braronia.xpqname;

import static net.braronia.TestSupport.edt;
import static net.braronia.TestSupport.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.braronia.TestSupport;
import net.braronia.common.gui.CharColorChooser;
import net.braronia.common.gui.EffectsPanel;
import net.braronia.common.gui.XPCountryPanel;
import net.braronia.common.gui.buttons.CharMapButton;
import net.braronia.common.gui.buttons.ColorButton;
import net.braronia.common.gui.buttons.EffectButton;
import net.braronia.common.gui.input.CodeTextField;
import net.braronia.common.name.Qname;

/** Composing a name in the program's own panels. */
public class ComposeTest {

	/**
	 * A new window for each test, opened in start and disposed in close.
	 */
	private XPQname app;
	private JTextField name;

	@Before
	public void start() {
		app = new XPQname(TestSupport.GAME.getPath());
		app.setVisible(true);
		// The first CodeTextField in the window is the name being composed.
		name = first(app.getContentPane(), CodeTextField.class);
	}

	@After
	public void close() {
		app.dispose();
	}

	static <T extends Component> T first(Container root, Class<T> type) {
		// Throws IndexOutOfBoundsException when no component of the type is found.
		return TestSupport.find(root, type).get(0);
	}

	/** Types text into field as key typed and key released events. */
	static void type(final Component field, final String text) throws Exception {
		// The events are sent inside edt, so they are handled one after another on the event
		// thread. KEY_TYPED must carry VK_UNDEFINED, so the real key code goes only on the
		// KEY_RELEASED event.
		edt(() -> {
			for (char c : text.toCharArray()) {
				long now = System.currentTimeMillis();
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, c));
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
			}
		});
	}

	static void click(final Component label) throws Exception {
		// A single click at (1,1) with no modifiers.
		edt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
	}

	@Test
	public void charMapCellAddsItsCodeAtTheCaretOrOverTheSelection() throws Exception {
		List<CharMapButton> cells = TestSupport.find(app.getContentPane(), CharMapButton.class);
		// One cell per byte value, indexed by its code, so cells.get('A') is the A cell.
		assertEquals(256, cells.size());
		assertEquals("#C8", cells.get(0xC8).getToolTipText());
		edt(() -> {
			name.setText("xy");
			name.setCaretPosition(1);
		});
		// With the caret at 1, the A goes between x and y.
		click(cells.get('A'));
		assertEquals("xAy", app.getCode());
		edt(() -> name.select(0, 1));
		// The selected x is replaced, and # is written as its escape #23.
		click(cells.get('#'));
		assertEquals("#23Ay", app.getCode());
	}

	@Test
	public void standardColourButtonsAddTheirCodes() throws Exception {
		List<ColorButton> buttons = TestSupport.find(app.getContentPane(), ColorButton.class);
		edt(() -> {
			// The first eight colour buttons add ^0 to ^7 in order.
			for (int i = 0; i < 8; i++)
				buttons.get(i).doClick();
		});
		assertEquals("^0^1^2^3^4^5^6^7", app.getCode());
	}

	@Test
	public void chooserColourAndHexFieldSetTheCustomButton() throws Exception {
		CharColorChooser chooser = first(app.getContentPane(), CharColorChooser.class);
		// The ninth colour button in the chooser is the custom one; the hex field is found beside
		// it.
		ColorButton custom = TestSupport.find(chooser, ColorButton.class).get(8);
		JTextField hex = first(custom.getParent(), JTextField.class);
		// the chooser starts on white: a typed white is still taken
		type(hex, "^xffffff");
		assertEquals(Color.white, custom.getBackground());
		edt(custom::doClick);
		assertEquals("^xFFFFFF", app.getCode());
		edt(() -> {
			app.clearCode();
			chooser.setColor(new Color(0x123456));
			custom.doClick();
		});
		assertEquals("^x123456", app.getCode());
		edt(() -> {
			app.clearCode();
			// "^x1234a" has only five hex digits, so the typed b is what completes it to 1234ab.
			hex.setText("^x1234a");
		});
		type(hex, "b");
		assertEquals(new Color(0x1234ab), custom.getBackground());
		edt(custom::doClick);
		assertEquals(new Color(0x1234ab), Qname.toCustomColor(app.getCode()));
		// a valid code, selected with Ctrl+A, can be typed over
		edt(() -> {
			hex.selectAll();
			hex.dispatchEvent(new KeyEvent(hex, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, KeyEvent.CHAR_UNDEFINED));
		});
		type(hex, "^x00ff00");
		assertEquals(Color.green, custom.getBackground());
	}

	@Test
	public void effectButtonsAlphaListAndClear() throws Exception {
		EffectsPanel effects = first(app.getContentPane(), EffectsPanel.class);
		List<EffectButton> buttons = TestSupport.find(effects, EffectButton.class);
		edt(() -> {
			// The ten effect buttons add ^b ^B ^f ^F ^r ^R ^o ^l ^t ^s in order. Button 10 adds
			// the alpha chosen in the list: index 4 gives ^a5. Button 11 clears the code.
			for (int i = 0; i < 10; i++)
				buttons.get(i).doClick();
			first(effects, JComboBox.class).setSelectedIndex(4);
			buttons.get(10).doClick();
		});
		assertEquals("^b^B^f^F^r^R^o^l^t^s^a5", app.getCode());
		edt(buttons.get(11)::doClick);
		assertEquals("", app.getCode());
	}

	@Test
	public void typedTextIsCutPast240Characters() throws Exception {
		// 240 NUL characters replaced by 'a': a field already at the limit.
		String full = new String(new char[240]).replace('\0', 'a');
		edt(() -> {
			name.setText(full);
			name.setCaretPosition(0);
		});
		type(name, "z");
		// After typing z at the start, the code still has 240 characters.
		assertEquals("z" + full.substring(1), app.getCode());
	}

	@Test
	public void popupCopiesCutsPastesAndSelectsAll() throws Exception {
		edt(() -> {
			name.setText("abcdef");
			// Runs inside edt, since the popup items act on the field.
			popup("Select All").doClick();
		});
		assertEquals("abcdef", app.getSelectedCode());
		edt(() -> {
			name.select(0, 3);
			popup("Cut").doClick();
			name.setCaretPosition(3);
			popup("Paste").doClick();
			name.select(0, 1);
			popup("Copy").doClick();
			name.setCaretPosition(6);
			popup("Paste").doClick();
		});
		// Trace: cutting abc leaves "def"; pasting at 3 gives "defabc"; copying "d" and pasting at
		// 6 gives "defabcd".
		assertEquals("defabcd", app.getCode());
	}

	private JMenuItem popup(String text) {
		// Fails with the missing item's text if no popup item matches.
		for (Component item : name.getComponentPopupMenu().getComponents())
			if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals(text))
				return (JMenuItem) item;
		throw new AssertionError(text);
	}

	@Test
	public void clickingTheLetterModeIconStepsTheModeOfTypedLetters() throws Exception {
		JLabel icon = null;
		// The mode icon is the label with this tooltip; if none is found, icon stays null and the
		// loop fails.
		for (JLabel label : TestSupport.find(first(app.getContentPane(), EffectsPanel.class), JLabel.class))
			if ("Current letter mode".equals(label.getToolTipText()))
				icon = label;
		Image[] shown = new Image[4];
		// Each round records the icon, types "ab" in the current mode, then clicks to the next
		// mode. This gives ab, #C1#C2, #E1#E2, then ab again, and the fourth icon is the same
		// object as the first.
		for (int i = 0; i < 4; i++) {
			shown[i] = ((ImageIcon) icon.getIcon()).getImage();
			type(name, "ab");
			click(icon);
		}
		assertEquals("ab#C1#C2#E1#E2ab", app.getCode());
		assertNotSame(shown[0], shown[1]);
		assertNotSame(shown[1], shown[2]);
		assertSame(shown[0], shown[3]);
	}

	/** Mode 2 takes 0xE1..0xFA; what is not a letter, and any letter in mode 0, stays as typed. */
	@Test
	public void letterModeRule() throws Exception {
		// Called directly on the test thread; the typing that follows goes through edt.
		app.setLetterMode(2);
		type(name, "Az1");
		app.setLetterMode(0);
		type(name, "q");
		// In mode 2, A gives #E1 and z gives #FA; the digit stays. In mode 0, q stays q.
		assertEquals("#E1#FA1q", app.getCode());
	}

	@Test
	public void choosingACountryShowsItsFlagAndCode() throws Exception {
		XPCountryPanel country = first(app.getContentPane(), XPCountryPanel.class);
		JLabel flag = first(country, JLabel.class);
		Icon unknown = flag.getIcon();
		// Choosing the country fills the code field and the flag tooltip, and changes the flag
		// from the first icon.
		edt(() -> first(country, JComboBox.class).setSelectedItem("Germany"));
		assertEquals("DE", first(country, JTextField.class).getText());
		assertEquals("DE : Germany", flag.getToolTipText());
		assertNotSame(unknown, flag.getIcon());
	}

	@Test
	public void typingAKnownCodeSelectsItsCountry() throws Exception {
		XPCountryPanel country = first(app.getContentPane(), XPCountryPanel.class);
		JTextField code = first(country, JTextField.class);
		// Selecting all first makes the typed text replace the code; lowercase "nl" is taken as
		// NL.
		edt(code::selectAll);
		type(code, "nl");
		assertEquals("Netherlands", first(country, JComboBox.class).getSelectedItem());
		assertEquals("NL", country.getCountryCode());
	}

	/** A typed unknown code, like a known country without a flag (BE), shows the XX flag. */
	@Test
	public void anUnknownCodeShowsTheXXFlag() throws Exception {
		XPCountryPanel country = first(app.getContentPane(), XPCountryPanel.class);
		JLabel flag = first(country, JLabel.class);
		// The icon shown at start is the same one expected for an unknown code.
		Icon unknown = flag.getIcon();
		JTextField code = first(country, JTextField.class);
		edt(() -> {
			// Setting FR first moves the flag away from the start icon, so the typed qq must bring
			// it back.
			country.setCountryCode("FR");
			code.selectAll();
		});
		type(code, "qq");
		assertSame(unknown, flag.getIcon());
		assertEquals("QQ", country.getCountryCode());
		edt(() -> country.setCountryCode("BE"));
		assertSame(unknown, flag.getIcon());
	}

	@Test
	public void aFlagClickedInTheSelectorSelectsItsCountry() throws Exception {
		XPCountryPanel country = first(app.getContentPane(), XPCountryPanel.class);
		JLabel flag = first(country, JLabel.class);
		// The click is sent through later, so this thread stays free to find the selector dialog.
		// It waits on the job only after a flag in the selector has been clicked.
		Future<?> job = later(() -> flag.dispatchEvent(new MouseEvent(flag, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
		click(selectorFlag("GB : United Kingdom"));
		job.get(10, TimeUnit.SECONDS);
		assertEquals("GB", country.getCountryCode());
		assertEquals("United Kingdom", first(country, JComboBox.class).getSelectedItem());
	}

	private JLabel selectorFlag(String tip) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about 10 s, for a showing dialog titled "Country
		// selector" with a label of that tooltip.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing()
						&& "Country selector".equals(((JDialog) window).getTitle()))
					for (JLabel flag : TestSupport.find(((JDialog) window).getContentPane(), JLabel.class))
						if (tip.equals(flag.getToolTipText()))
							return flag;
			Thread.sleep(50);
		}
		throw new AssertionError("no country selector");
	}
}
