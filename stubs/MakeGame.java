// Stand-in: this is not the game. It writes a stand-in game folder, <dir>/z-xp-stub.pk3, with
// made-up fonts, flags and voices, so the program can be run and tested without the game.
// Run: java stubs/MakeGame.java stubs/game

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class MakeGame {

	// A fixed time keeps the pk3 the same from one run to the next.
	private static final long ENTRY_TIME = 946684800000L;

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		File dir = new File(args.length > 0 ? args[0] : "stubs/game");
		dir.mkdirs();
		File pk3 = new File(dir, "z-xp-stub.pk3");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pk3))) {
			put(zip, "fonts/xp_16.tga", tga(font(16, false)));
			put(zip, "fonts/xp_l_16.tga", tga(font(16, true)));
			put(zip, "fonts/xp_32.tga", tga(font(32, false)));
			put(zip, "fonts/xp_l_32.tga", tga(font(32, true)));
			put(zip, "gfx/flags/XX.tga", tga(flag(0x808080, 0x808080, false)));
			put(zip, "gfx/flags/FR.tga", tga(flag(0x0055A4, 0xEF4135, true)));
			put(zip, "gfx/flags/DE.tga", tga(flag(0x000000, 0xFFCE00, false)));
			put(zip, "gfx/flags/GB.tga", tga(flag(0x012169, 0x012169, false)));
			put(zip, "gfx/flags/US.tga", tga(flag(0xB22234, 0xFFFFFF, false)));
			put(zip, "gfx/flags/NL.tga", tga(flag(0xAE1C28, 0x21468B, false)));
			put(zip, "sound/voices/taunt_go.wav", wav(440));
			put(zip, "sound/voices/taunt_hello_world.wav", wav(523));
			put(zip, "sound/voices/team_attack.wav", wav(587));
			put(zip, "sound/voices/team_defend.wav", wav(659));
			put(zip, "sound/voices/cheer.wav", wav(784));
		}
		System.out.println("wrote " + pk3);
	}

	private static void put(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(ENTRY_TIME);
		zip.putNextEntry(entry);
		zip.write(bytes);
		zip.closeEntry();
	}

	// A 16x16 grid of cells; the cell at column x, row y holds character code y*16+x in white.
	private static BufferedImage font(int cell, boolean thin) {
		BufferedImage image = new BufferedImage(16 * cell, 16 * cell, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		int weight = thin ? Font.PLAIN : Font.BOLD;
		int size = cell * 11 / 16;
		Font normal = new Font("SansSerif", weight, size);
		// Codes from 128 up draw the character code-128 in another style.
		Font other = new Font("Serif", weight | Font.ITALIC, size + cell / 16);
		int margin = cell / 16;
		for (int code = 0; code < 256; code++) {
			int x = (code % 16) * cell;
			int y = (code / 16) * cell;
			int low = code % 128;
			g.setClip(x + margin, y + margin, cell - 2 * margin, cell - 2 * margin);
			// Spaces and codes with no character stay empty.
			if (low <= 32 || low == 127) {
				continue;
			}
			g.setFont(code < 128 ? normal : other);
			g.drawString(String.valueOf((char) low), x + 2 * margin, y + cell * 12 / 16);
		}
		g.dispose();
		return image;
	}

	// A 32x32 flag of two plain bands, side by side or one above the other.
	private static BufferedImage flag(int rgb1, int rgb2, boolean vertical) {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) {
				boolean first = vertical ? x < 16 : y < 16;
				image.setRGB(x, y, 0xFF000000 | (first ? rgb1 : rgb2));
			}
		}
		return image;
	}

	// Uncompressed 32-bit TGA (type 2), pixels as B,G,R,A, rows bottom-up.
	private static byte[] tga(BufferedImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		byte[] bytes = new byte[18 + width * height * 4];
		bytes[2] = 2;
		bytes[12] = (byte) width;
		bytes[13] = (byte) (width >> 8);
		bytes[14] = (byte) height;
		bytes[15] = (byte) (height >> 8);
		bytes[16] = 32;
		bytes[17] = 8;
		int i = 18;
		for (int y = height - 1; y >= 0; y--) {
			for (int x = 0; x < width; x++) {
				int argb = image.getRGB(x, y);
				bytes[i++] = (byte) argb;
				bytes[i++] = (byte) (argb >> 8);
				bytes[i++] = (byte) (argb >> 16);
				bytes[i++] = (byte) (argb >> 24);
			}
		}
		return bytes;
	}

	// A 0.4 s sine tone, 22050 Hz, 16-bit signed little-endian mono PCM.
	private static byte[] wav(double frequency) throws IOException {
		float rate = 22050;
		int samples = (int) (rate * 0.4);
		byte[] pcm = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			// Short fades at both ends avoid clicks.
			double fade = Math.min(1, Math.min(i, samples - 1 - i) / 500.0);
			int value = (int) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000 * fade);
			pcm[2 * i] = (byte) value;
			pcm[2 * i + 1] = (byte) (value >> 8);
		}
		AudioFormat format = new AudioFormat(rate, 16, 1, true, false);
		AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(pcm), format, samples);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		AudioSystem.write(in, AudioFileFormat.Type.WAVE, out);
		return out.toByteArray();
	}

}
