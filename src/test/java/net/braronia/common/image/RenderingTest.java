/*
 * Tests the image code: rendering name codes into animated GIFs with the current and the older
 * generator, the GIF encoder, TGA decoding and the BackgroundFilter. The glyph images are read
 * once for the class and shared by every test. GIF output is checked by counting its frames with
 * an ImageIO reader. Pixel colours are compared channel by channel within a tolerance, because
 * encoded GIFs and blended pixels rarely hit the exact value.
 */
package net.braronia.common.image;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.braronia.TestSupport;
import net.braronia.common.image.filter.BackgroundFilter;
import net.braronia.common.image.gif.AnimatedGifEncoder;
import net.braronia.common.image.gif.AnimatedGifGenerator;
import net.braronia.common.image.tga.TgaImage;
import net.braronia.common.name.Qname;
import net.braronia.common.name.QnameColorCode;

public class RenderingTest {

	/**
	 * Background given to the generators and to the filter; the filter tests expect exactly this
	 * colour outside the glyph's box.
	 */
	private static final Color BG = Color.GREEN;

	/**
	 * Filled once by readFont before any test runs and only read afterwards.
	 */
	private static BufferedImage[][] font;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void readFont() throws IOException {
		// The archive is closed right after reading, so the font images must already be loaded
		// when the tests use them.
		try (ZipFile pk3 = new ZipFile(new File(TestSupport.GAME, "z-xp-stub.pk3"))) {
			font = Qname.readFonts(pk3);
		}
	}

	private static int frames(byte[] gif) throws IOException {
		// Takes the first registered GIF reader; next() throws if there is none.
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(gif)));
		// Passing true lets the reader scan the whole stream to count the frames.
		return reader.getNumImages(true);
	}

	/**
	 * Alpha plays no part: new Color(rgb) ignores the top byte, so only red, green and blue are
	 * compared, each within delta.
	 */
	private static void assertNear(Color expected, int rgb, int delta) {
		Color actual = new Color(rgb);
		String message = expected + " <> " + actual;
		assertEquals(message, expected.getRed(), actual.getRed(), delta);
		assertEquals(message, expected.getGreen(), actual.getGreen(), delta);
		assertEquals(message, expected.getBlue(), actual.getBlue(), delta);
	}

	@Test
	public void generatesTheGifOfACode() throws IOException {
		AnimatedGifGenerator generator = new AnimatedGifGenerator(new JPanel(), font, 0, BG);
		// A code with colours, a background and an effect renders as 20 frames.
		assertEquals(20, frames(generator.generateGif("^1A^2^4b^ob")));
		byte[] empty = generator.generateGif("");
		// The empty and the invalid code give back the shared constant arrays themselves, not new
		// renderings.
		assertSame(AnimatedGifGenerator.emptyCodeBytes, empty);
		assertSame(AnimatedGifGenerator.invalidCodeBytes, generator.generateGif("A\u00e9"));
		assertEquals(20, frames(empty));
		// The empty animation has 20 frames too, but its bytes differ from the invalid one.
		assertFalse(Arrays.equals(empty, AnimatedGifGenerator.invalidCodeBytes));
	}

	@Test
	public void drawsTheTeamColourOfTheMode() throws IOException {
		// On a black background the glyph is the brightest pixel, which is how the loop below
		// finds it.
		AnimatedGifGenerator generator = new AnimatedGifGenerator(new JPanel(), font, 0, Color.BLACK);
		Color[] teams = { QnameColorCode.TEAM_NEUTRAL, QnameColorCode.TEAM_RED, QnameColorCode.TEAM_BLUE };
		for (int mode = 0; mode < teams.length; mode++) {
			// Modes 0, 1 and 2 are checked against neutral, red and blue, in the order of the
			// teams array.
			generator.setTeamColorMode(mode);
			BufferedImage frame = ImageIO.read(new ByteArrayInputStream(generator.generateGif("^tA")));
			// the glyph's full colour is the pixel farthest from the black background
			int glyph = 0;
			for (int y = 0; y < frame.getHeight(); y++) {
				for (int x = 0; x < frame.getWidth(); x++) {
					// glyph starts as black (sum 0), so it only changes where a pixel is brighter
					// than the background.
					if (sum(frame.getRGB(x, y)) > sum(glyph))
						glyph = frame.getRGB(x, y);
				}
			}
			// The tolerance of 24 per channel allows for the colours shifting in the encoded GIF.
			assertNear(teams[mode], glyph, 24);
		}
	}

	private static int sum(int rgb) {
		// Adds the three colour bytes and drops alpha; e.g. 0xFF336699 gives 0x33 + 0x66 + 0x99 =
		// 306.
		return (rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF);
	}

	@Test
	public void oldGeneratorRendersACode() throws IOException {
		// The older generator in the tools package takes the same arguments and must give the same
		// frame count.
		net.braronia.common.tools.AnimatedGifGenerator generator = new net.braronia.common.tools.AnimatedGifGenerator(
				new JPanel(), font, 0, BG);
		assertEquals(20, frames(generator.generateGif("^1A^2^4b^ob")));
	}

	@Test
	public void encoderSavesTheGif() throws IOException {
		AnimatedGifEncoder encoder = new AnimatedGifEncoder();
		// start and setSize come before addFrame here, and this test keeps that order.
		encoder.start();
		encoder.setSize(4, 4);
		encoder.addFrame(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB));
		File file = tmp.newFile("a.gif");
		assertTrue(encoder.save(file));
		assertEquals(1, frames(Files.readAllBytes(file.toPath())));
		// A path whose parent directory does not exist makes save return false instead of
		// throwing.
		assertFalse(encoder.save(new File(tmp.getRoot(), "none/a.gif")));
	}

	/** 1x2, 32 bit, behind a 3 byte image ID: the rows red then blue, as BGRA. */
	private static byte[] tga(int descriptor) {
		return new byte[] { 3, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 2, 0, 32, (byte) descriptor, 7, 7, 7,
				0, 0, (byte) 255, (byte) 255, (byte) 255, 0, 0, (byte) 255 };
	}

	@Test
	public void readsTgaPixelsAfterTheImageIdInTheRowOrderOfTheDescriptor() {
		List<Integer> redOnTop = asList(0xFFFF0000, 0xFF0000FF);
		// Descriptor 8 leaves the top-down bit (0x20) clear, so the rows are stored bottom-up and
		// the first stored row, red, ends up at y = 1.
		BufferedImage bottomUp = new TgaImage(tga(8));
		assertEquals(asList(0xFF0000FF, 0xFFFF0000), asList(bottomUp.getRGB(0, 0), bottomUp.getRGB(0, 1)));
		// 0x28 sets that bit, so the first stored row stays on top.
		BufferedImage topDown = new TgaImage(tga(0x28));
		assertEquals(redOnTop, asList(topDown.getRGB(0, 0), topDown.getRGB(0, 1)));
		BufferedImage older = new net.braronia.common.image.TgaImage(tga(0x28));
		assertEquals(redOnTop, asList(older.getRGB(0, 0), older.getRGB(0, 1)));
	}

	/** One white pixel filtered with radius 2: the glyph at (3,3), the box from 2 to 4, drawn on 7x7. */
	private static BufferedImage filtered(Color color2, int alpha) {
		// The white centre pixel at (1,1) is the glyph; the filter draws it at (3,3) of the
		// output.
		BufferedImage glyph = new BufferedImage(3, 3, BufferedImage.TYPE_INT_ARGB);
		glyph.setRGB(1, 1, 0xFFFFFFFF);
		return filtered(glyph.getSource(), color2, alpha);
	}

	private static BufferedImage filtered(ImageProducer source, Color color2, int alpha) {
		Image image = Toolkit.getDefaultToolkit().createImage(
				new FilteredImageSource(source, new BackgroundFilter(Color.RED, color2, BG, 2, alpha)));
		// 7x7 holds the filtered image drawn at the origin.
		BufferedImage out = new BufferedImage(7, 7, BufferedImage.TYPE_INT_ARGB);
		out.createGraphics().drawImage(image, 0, 0, null);
		return out;
	}

	@Test
	public void backgroundFilterDrawsTheGlyphOnItsBox() {
		BufferedImage boxed = filtered(Color.BLUE, 255);
		assertNear(Color.RED, boxed.getRGB(3, 3), 0);
		assertNear(Color.BLUE, boxed.getRGB(2, 2), 0);
		assertNear(Color.BLUE, boxed.getRGB(4, 4), 0);
		assertNear(BG, boxed.getRGB(1, 3), 0);
		assertNear(BG, boxed.getRGB(5, 5), 0);
		// Standard colour 0 as the box colour means no box, so (2,2) keeps the background.
		BufferedImage unboxed = filtered(QnameColorCode.STD_COLORS[0], 255);
		assertNear(Color.RED, unboxed.getRGB(3, 3), 0);
		assertNear(BG, unboxed.getRGB(2, 2), 0);
		// alpha 127: the box halfway to the background, the glyph halfway to the box
		BufferedImage half = filtered(Color.BLUE, 127);
		// Green (0,255,0) and blue (0,0,255) mixed at 127/255 give about (0, 128, 127). The glyph
		// is red at that weight over the half box, giving (127, 64, 64); a delta of 2 absorbs the
		// rounding.
		assertNear(new Color(0, 128, 127), half.getRGB(2, 2), 2);
		assertNear(new Color(127, 64, 64), half.getRGB(3, 3), 2);
		// Outside the box the background is exact at any alpha.
		assertNear(BG, half.getRGB(0, 0), 0);
	}

	@Test
	public void filtersThePixelsOfAnyColourModelAndLayout() {
		Color noBox = QnameColorCode.STD_COLORS[0];
		// opaque white in a model without alpha
		BufferedImage rgb = new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB);
		rgb.setRGB(1, 1, 0xFFFFFF);
		// TYPE_INT_RGB has no alpha, so the white pixel must still count as opaque.
		assertNear(Color.RED, filtered(rgb.getSource(), noBox, 255).getRGB(3, 3), 0);
		// the white pixel (1,1) of a 3x3 rectangle that starts 2 values in, 5 values a row
		int[] ints = new int[17];
		byte[] bytes = new byte[17];
		ints[2 + 5 + 1] = 0xFFFFFFFF;
		bytes[2 + 5 + 1] = 1;
		byte[] offOn = { 0, (byte) 255 };
		// A one-bit palette: index 0 is fully transparent black and index 1 is opaque white.
		IndexColorModel twoColours = new IndexColorModel(1, 2, offOn, offOn, offOn, offOn);
		// The same pixel reaches the filter as ints in the default ARGB model and as bytes in the
		// indexed model, both with an offset and a row length wider than the image.
		for (ImageProducer source : asList(new MemoryImageSource(3, 3, ColorModel.getRGBdefault(), ints, 2, 5),
				new MemoryImageSource(3, 3, twoColours, bytes, 2, 5))) {
			BufferedImage out = filtered(source, noBox, 255);
			assertNear(Color.RED, out.getRGB(3, 3), 0);
			// Without a box, the pixel next to the glyph stays the background.
			assertNear(BG, out.getRGB(4, 4), 0);
		}
	}
}
