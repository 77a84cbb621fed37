/*
 * Tests the live preview, the Options menu and Save as GIF through the XPQname window. started
 * opens the window with a name and polls the preview label until it holds a real rendering,
 * telling the placeholder GIFs apart by width. frame grabs the first frame's pixels, and hue and
 * near judge colours loosely because the GIF palette shifts them. Dialogs are answered through
 * TestSupport futures while the menu action runs via later, so its blocking dialogs do not stall
 * the test thread.
 */
package net.braronia.xpqname;

import static net.braronia.TestSupport.edt;
import static net.braronia.TestSupport.later;
import static net.braronia.xpqname.ComposeTest.first;
import static net.braronia.xpqname.ComposeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.braronia.TestSupport;
import net.braronia.common.gui.CharColorChooser;
import net.braronia.common.gui.PreviewPanel;
import net.braronia.common.gui.XPNamePanel;
import net.braronia.common.gui.input.CodeTextField;
import net.braronia.common.image.gif.AnimatedGifGenerator;

/** The live preview, the Options menu and Save as GIF through the window. */
public class PreviewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Stays null if a test fails before creating the window, which is why close checks it.
	 */
	private XPQname app;

	@After
	public void close() {
		if (app != null)
			app.dispose();
	}

	/**
	 * Starts the program with name and waits for the timer's first preview; the timer then stays
	 * still until the name changes.
	 */
	private JLabel started(String name) throws Exception {
		app = new XPQname(TestSupport.GAME.getPath());
		app.setVisible(true);
		edt(() -> app.addCode(name));
		JLabel preview = first(first(app.getContentPane(), PreviewPanel.class), JLabel.class);
		// The placeholder animations are known only by their widths.
		int refreshing = new ImageIcon(AnimatedGifGenerator.refreshingCodeBytes).getIconWidth();
		int empty = new ImageIcon(AnimatedGifGenerator.emptyCodeBytes).getIconWidth();
		for (int i = 0; i < 100; i++) {
			ImageIcon icon = (ImageIcon) preview.getIcon();
			// For an empty name it waits for the empty animation's width; otherwise for any icon
			// that is neither that width nor the refreshing one. 100 polls at 50 ms give up after
			// about 5 s.
			if (icon != null && icon.getIconWidth() != refreshing && name.isEmpty() == (icon.getIconWidth() == empty))
				return preview;
			Thread.sleep(50);
		}
		throw new AssertionError("no preview");
	}

	/** The first frame of the preview. */
	private static BufferedImage frame(JLabel preview) throws InterruptedException {
		ImageIcon icon = (ImageIcon) preview.getIcon();
		int width = icon.getIconWidth();
		// forceRGB true makes getPixels an int[] in the default RGB model; grabPixels waits up to
		// 5 s.
		PixelGrabber grabber = new PixelGrabber(icon.getImage(), 0, 0, width, icon.getIconHeight(), true);
		assertTrue(grabber.grabPixels(5000));
		// TYPE_INT_RGB drops the alpha of the grabbed pixels.
		BufferedImage image = new BufferedImage(width, icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, icon.getIconHeight(), (int[]) grabber.getPixels(), 0, width);
		return image;
	}

	private static final int RED = 0, GREEN = 1, BLUE = 2;

	/** The channel that stands out of a pixel by more than 60, or -1: the GIF palette shifts colours. */
	private static int hue(int rgb) {
		// For example, (200, 100, 50) gives RED, since 200 - 100 = 100 > 60; (120, 100, 90) gives
		// -1.
		int[] c = { rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255 };
		for (int i = 0; i < 3; i++)
			if (c[i] - Math.max(c[(i + 1) % 3], c[(i + 2) % 3]) > 60)
				return i;
		return -1;
	}

	private static boolean near(int rgb, Color color) {
		Color c = new Color(rgb);
		// The three channel differences are summed, so a pixel is near only if the total is under
		// 60.
		return Math.abs(c.getRed() - color.getRed()) + Math.abs(c.getGreen() - color.getGreen())
				+ Math.abs(c.getBlue() - color.getBlue()) < 60;
	}

	private static boolean sameSize(JLabel preview, byte[] gif) {
		ImageIcon expected = new ImageIcon(gif);
		// Only the dimensions are compared, which is how the placeholder animations are told
		// apart.
		return preview.getIcon().getIconWidth() == expected.getIconWidth()
				&& preview.getIcon().getIconHeight() == expected.getIconHeight();
	}

	private JMenuItem item(String menu, String text) {
		// Looks through every menu and throws an AssertionError naming "menu > text" if none
		// matches.
		for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
			JMenu m = app.getJMenuBar().getMenu(i);
			for (Component item : m.getMenuComponents())
				if (m.getText().equals(menu) && item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
					return (JMenuItem) item;
		}
		throw new AssertionError(menu + " > " + text);
	}

	/** Red A, then green b on a blue box, then a green b in a blue glow. */
	@Test
	public void refreshShowsTheTypedNameAtOnce() throws Exception {
		JLabel preview = started("");
		type(first(app.getContentPane(), CodeTextField.class), "^1A^2^4b^ob");
		// The first button of the name panel triggers the refresh, so the frame shows the typed
		// code without waiting for the timer.
		edt(first(first(app.getContentPane(), XPNamePanel.class), JButton.class)::doClick);
		BufferedImage image = frame(preview);
		int boxStart = -1, boxEnd = -1;
		// The blue pixels of row 5 mark the box's horizontal range; the other colours are then
		// placed relative to it.
		for (int x = 0; x < image.getWidth(); x++)
			if (hue(image.getRGB(x, 5)) == BLUE) {
				boxStart = boxStart < 0 ? x : boxStart;
				boxEnd = x;
			}
		boolean redA = false, boxedB = false, greenB = false, glow = false;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				int hue = hue(image.getRGB(x, y));
				redA |= hue == RED && x < boxStart;
				boxedB |= hue == GREEN && x >= boxStart && x <= boxEnd;
				greenB |= hue == GREEN && x > boxEnd;
				glow |= hue == BLUE && x > boxEnd;
			}
		// boxStart > 0 also proves a box was found with room to its left for the red A.
		assertTrue(boxStart > 0 && redA && boxedB && greenB && glow);
	}

	@Test
	public void timerShowsTheNameWithoutRefresh() throws Exception {
		JLabel preview = started("");
		type(first(app.getContentPane(), CodeTextField.class), "^1A");
		// Polls up to 80 times at 100 ms for a red pixel on the middle row.
		for (int i = 0; i < 80; i++) {
			BufferedImage image = frame(preview);
			for (int x = 0; x < image.getWidth(); x++)
				if (hue(image.getRGB(x, image.getHeight() / 2)) == RED)
					return;
			Thread.sleep(100);
		}
		throw new AssertionError("no red A within 8 s");
	}

	/** A change made while the timer draws the name before it is drawn at a later tick. */
	@Test
	public void timerDrawsAChangeMadeWhileItDraws() throws Exception {
		CountDownLatch drawing = new CountDownLatch(1), changed = new CountDownLatch(1);
		List<String> drawn = new CopyOnWriteArrayList<String>();
		// The override holds the drawing of "ab" until the test has added Q. A name is recorded
		// only after super.updatePreview has returned.
		app = new XPQname(TestSupport.GAME.getPath()) {
			@Override
			public void updatePreview(String code) {
				if (code.equals("ab")) {
					drawing.countDown();
					try {
						changed.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
				super.updatePreview(code);
				drawn.add(code);
			}
		};
		edt(() -> app.addCode("ab"));
		assertTrue(drawing.await(10, TimeUnit.SECONDS));
		// Q is added while the drawing of "ab" is still blocked.
		edt(() -> app.addCode("Q"));
		changed.countDown();
		// Waits up to about 6 s for the changed name "abQ" to be drawn.
		for (int i = 0; i < 120 && !drawn.contains("abQ"); i++)
			Thread.sleep(50);
		assertTrue(drawn.contains("abQ"));
	}

	@Test
	public void emptyAndInvalidNamesShowTheirAnimations() throws Exception {
		// é cannot be encoded, so the preview shows the invalid animation.
		JLabel preview = started("é");
		assertTrue(sameSize(preview, AnimatedGifGenerator.invalidCodeBytes));
		edt(() -> {
			app.clearCode();
			// updatePreview redraws at once, without waiting for the timer.
			app.updatePreview();
		});
		assertTrue(sameSize(preview, AnimatedGifGenerator.emptyCodeBytes));
	}

	@Test
	public void previewModeItemsSetThePreviewHeight() throws Exception {
		JLabel preview = started("Ab");
		JMenuItem small = item("Options", "16x16 preview"), large = item("Options", "32x32 preview");
		edt(small::doClick);
		// The 16x16 mode gives a preview 20 pixels high, the 32x32 mode 40; only one item stays
		// selected.
		assertEquals(20, preview.getIcon().getIconHeight());
		assertTrue(small.isSelected() && !large.isSelected());
		edt(large::doClick);
		assertEquals(40, preview.getIcon().getIconHeight());
		assertTrue(large.isSelected() && !small.isSelected());
	}

	@Test
	public void gifQualityItemSetsTheQuality() throws Exception {
		started("Ab");
		// The answer is set up before the menu action runs, so the option pane it opens is
		// answered with 3; the future gives the pane's message.
		Future<String> message = TestSupport.answerOption(Integer.valueOf(3));
		Future<?> job = later(item("Options", "GIF quality")::doClick);
		assertTrue(message.get(10, TimeUnit.SECONDS).startsWith("GIF quality"));
		job.get(10, TimeUnit.SECONDS);
		assertEquals(3, app.getQuality());
	}

	/** Answers the file chooser with file and the next option pane with answer; gives its message. */
	private String saveAsGif(File file, Object answer) throws Exception {
		// The file chooser is answered first, then the option pane; the menu action runs via later
		// while both are answered.
		Future<String> chooser = TestSupport.answerFileChooser(file);
		Future<String> message = TestSupport.answerOption(answer);
		Future<?> job = later(item("File", "Save as GIF")::doClick);
		chooser.get(10, TimeUnit.SECONDS);
		job.get(10, TimeUnit.SECONDS);
		// By the time the job is done, the message must already be there, so 1 s is enough.
		return message.get(1, TimeUnit.SECONDS);
	}

	@Test
	public void saveAsGifWritesTwentyFramesAtThePreviewModeOnTheCustomColour() throws Exception {
		started("^1A");
		Color custom = new Color(0x3366CC);
		edt(() -> {
			item("Options", "16x16 preview").doClick();
			first(app.getContentPane(), CharColorChooser.class).setColor(custom);
		});
		// A name without an extension is saved with ".gif" appended, as the message and the file
		// read below show.
		assertEquals("shot.gif saved.", saveAsGif(new File(tmp.getRoot(), "shot"), JOptionPane.OK_OPTION));
		ImageReader reader = ImageIO.getImageReadersBySuffix("gif").next();
		reader.setInput(ImageIO.createImageInputStream(new File(tmp.getRoot(), "shot.gif")));
		assertEquals(20, reader.getNumImages(true));
		BufferedImage frame = reader.read(0);
		assertEquals(20, frame.getHeight());
		// The background pixel at (0,0) is near the chooser's colour, and the 20-pixel height
		// matches the 16x16 mode.
		assertTrue(near(frame.getRGB(0, 0), custom));
	}

	@Test
	public void saveAsGifAsksBeforeOverwriting() throws Exception {
		started("^1A");
		File file = tmp.newFile("old.gif");
		Files.write(file.toPath(), "keep".getBytes());
		// Answering NO leaves the old content as it was.
		assertEquals("Are you sure you want to overwrite old.gif ?", saveAsGif(file, JOptionPane.NO_OPTION));
		assertEquals("keep", new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void saveAsGifWarnsOnAnInvalidCode() throws Exception {
		started("é");
		File file = new File(tmp.getRoot(), "bad.gif");
		assertEquals("Invalide code.", saveAsGif(file, JOptionPane.OK_OPTION));
		// File.length gives 0 for a file that does not exist.
		assertEquals(0, file.length());
	}
}
