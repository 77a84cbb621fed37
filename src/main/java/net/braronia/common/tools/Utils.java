package net.braronia.common.tools;

import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import net.braronia.common.bind.Bind;
import net.braronia.common.image.tga.TgaInputStream;

public class Utils {

	public static final int BUFFER_SIZE = 2048;

	public static final String LINE_SEP = System
			.getProperty("line.separator");

	public static final String[] COMMON_CHARSETS = { "Cp1252", "UTF-8",
			"US-ASCII", "ISO-8859-1", "ISO8859_15", "UTF-16", "UTF-16BE",
			"UTF-16LE" };

	public static final String[] BASIC_CHARSETS = { "Cp1252", "UTF-8",
			"ISO-8859-1", "US-ASCII", "UTF-16", "ISO8859_15", "UTF-16BE",
			"UTF-16LE", "Cp858", "Cp437", "Cp775", "Cp850", "Cp852",
			"Cp855", "Cp857", "Cp862", "Cp866", "ISO8859_2", "ISO8859_4",
			"ISO8859_5", "ISO8859_7", "ISO8859_9", "ISO8859_13", "KOI8_R",
			"KOI8_U", "UTF_32", "UTF_32BE", "UTF_32LE", "UTF_32BE_BOM",
			"UTF_32LE_BOM", "Cp1250", "Cp1251", "Cp1253", "Cp1254",
			"Cp1257", "Cp737", "Cp874", "UnicodeBig", "UnicodeLittle" };
	
	/**
	 * Matches bind, a key name made of letters, digits and a few symbols, then a double-quoted
	 * value limited to characters up to U+00FF.
	 */
	private static final String BIND_REGEX = "bind\\p{Blank}+[0-9a-zA-Z\\_\\'\\-\\/\\=\\[\\\\\\]\\,\\.\\*]+\\p{Blank}+\\\"[\0-\u00FF]*\\\"";
	/**
	 * An optional set, seta, setu or sets prefix precedes the cvar name.
	 */
	private static final String CVAR_REGEX_START = "(set[aus]?\\p{Blank}+)?";
	private static final String CVAR_REGEX_END = "\\p{Blank}+\\\"[\0-\u00FF]*\\\"";
	
	
	
	/**
	 * Center the container on the screen
	 * @param container
	 */
	public static void center(Container container) {
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();

		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;

		Dimension size = container.getSize();
		int cHeight = size.height;
		int cWidth = size.width;

		// Integer halves put the container at the screen centre; one larger than the screen gets a
		// negative offset.
		container.setLocation(screenWidth / 2 - cWidth / 2, screenHeight / 2 - cHeight / 2);
	}
	
	/**
	 * Read the content of the zipentry. 
	 * @param zipFile
	 * 			The zipfile
	 * @param zipEntryName
	 * 			The entry
	 * @return
	 * 			The content (null if problem occurs)
	 */
	public static byte[] readZipEntry(ZipFile zipFile, String zipEntryName) {
		if (zipFile == null || zipEntryName == null)
			return null;
		ZipEntry zipEntry = zipFile.getEntry(zipEntryName);
		return readZipEntry(zipFile, zipEntry);
	}

	/**
	 * Read the content of the zipentry. 
	 * @param zipFile
	 * 			The zipfile
	 * @param zipEntry
	 * 			The entry
	 * @return
	 * 			The content (null if problem occurs)
	 */
	public static byte[] readZipEntry(ZipFile zipFile, ZipEntry zipEntry) {
		return readZipEntry(zipFile, zipEntry, BUFFER_SIZE);
	}
	
	/**
	 * Read the content of th zip entry
	 * @param zipFile
	 * 			The zipfile
	 * @param zipEntry
	 * 			The entry
	 * @param bufferSize
	 * 			The buffer size to use (raised to 512 if smaller)
	 * @return
	 * 			The content of the zip entry (null if problem occurs)
	 */
	public static byte[] readZipEntry(ZipFile zipFile, ZipEntry zipEntry, int bufferSize) {
		if (zipFile == null || zipEntry == null)
			return null;
		// Very small buffers are raised to 512 bytes so the loop does not take many tiny reads.
		if (bufferSize < 512)
			bufferSize = 512;
		// Read file into byte buffer
		try (InputStream is = zipFile.getInputStream(zipEntry)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte buffer[] = new byte[bufferSize];
			int count = 0;
			// Count may be below the buffer size, so only that many bytes are copied.
			while ((count = is.read(buffer, 0, bufferSize)) != -1) {
				baos.write(buffer, 0, count);
			}
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Load a tga image from internal ressource
	 * @param imagePath
	 * 			Image path
	 * @return
	 * 			The image (or null if a problem occured)
	 */
	public static BufferedImage loadRessourceTgaImage(String imagePath) {
		BufferedImage image = null;

		// The resource is looked up from Utils.class, so a path without a leading slash resolves
		// against the net.braronia.common.tools package.
		TgaInputStream tgaIS = new TgaInputStream(Utils.class
				.getResourceAsStream(imagePath));
		try {
			image = tgaIS.getTgaImage();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Load an image from internal ressource
	 * @param imagePath
	 * 			Image path
	 * @return
	 * 			The image (or null if a problem occured)
	 */
	public static BufferedImage loadRessourceImage(String imagePath) {
		BufferedImage image = null;
		try {
			// A missing resource gives a null stream, which ImageIO.read rejects with an unchecked
			// exception rather than an IOException.
			image = ImageIO.read(Utils.class.getResourceAsStream(imagePath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	
	/**
	 * Load bytes from an internal ressource
	 * @param filePath
	 * 			The file path
	 * @return
	 * 			The content (null if problem occurs)
	 */
	public static byte[] loadRessourceBytes(String filePath) {
		byte[] bytes = null;
		try {
			// A missing resource leaves the stream null, and the read below then throws outside
			// the IOException handler.
			InputStream is =  Utils.class.getResourceAsStream(filePath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte buffer[] = new byte[Utils.BUFFER_SIZE];
			int count = 0;
			while ((count = is.read(buffer, 0, Utils.BUFFER_SIZE)) != -1) {
				baos.write(buffer, 0, count);
			}
			baos.close();
			is.close();
			bytes = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	/**
	 * Redirect to the URI using default browser
	 * @param uri
	 * 			The URI
	 */
	public static void visitURI(String uri) {
		try {
			Desktop.getDesktop().browse(new URI(uri));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Read a key binding corresponding of the command. ("bind aaa bbb" for example)
	 * @param line
	 * 			The command
	 * @return
	 * 			The key binding (or null if does not match the pattern nor the command)
	 */
	public static Bind readBind(String line) {
		String tmp = line.trim();
		if (tmp.matches(BIND_REGEX))
			return Bind.validate(tmp);
		return null;
	}
	
	/**
	 * Read ccvar value. If the cvar match the line, it returns the value
	 * else it returns null.
	 * @param cvar
	 * 			The cvar name
	 * @param line
	 * 			The command
	 * @return
	 * 			The value of the line (or null if does not match the pattern nor the command)
	 */
	public static String readCvar(String cvar, String line) {
		String tmp = line.trim();
		// The cvar name goes into the pattern as is, so regex characters in it act as pattern
		// syntax.
		if (tmp.matches(CVAR_REGEX_START + cvar + CVAR_REGEX_END)) {
			// Returns the text between the first quote and the final character, which the pattern
			// makes the closing quote.
			return tmp.substring(tmp.indexOf("\"") + 1, tmp.length() - 1);
		}
		return null;
	}
	
	/**
	 * Check if the file encoding correspond to a common charset encoding.
	 * @param file
	 * 			The file to check
	 * @return
	 * 			The name of the charset, otherwise null
	 * @throws IOException
	 */
	public static String checkFileEncoding(File file) throws IOException {
		return checkFileEncoding(file, COMMON_CHARSETS);
	}
	
	/**
	 * Check if the file encoding correspond to one of the charset encoding.
	 * @param file
	 * 			The file to check
	 * @param charsets
	 * 			The array of charset to check
	 * @return
	 * 			The name of the charset, otherwise null
	 * @throws IOException
	 */
	public static String checkFileEncoding(File file, String[] charsets) throws IOException {
		if (file == null || charsets == null || charsets.length == 0)
			return null;
		// The first charset that decodes without a replacement character wins, so the array order
		// sets priority; Cp1252 is tried before UTF-8.
		for (String charset : charsets) {
			if (checkFileEncoding(file, charset))
				return charset;
		}
		return null;
	}
	
	/**
	 * Check if the file encoding correspond to a charset
	 * @param file
	 * 			The file to check
	 * @param charset
	 * 			The charset encoding
	 * @return
	 * 			True if it is correct otherwise false
	 * @throws IOException
	 */
	public static boolean checkFileEncoding(File file, String charset) throws IOException {
		if (file == null || charset == null)
			return false;
	    InputStreamReader isr = new InputStreamReader(new FileInputStream(file), charset);
	    int c = 0;
		boolean valid = true;
	    while (c != -1) {
	        c = isr.read();
	        // U+FFFD is what the reader puts in for bytes the charset cannot decode, so one
	        // occurrence marks the file invalid. On -1 the mask gives FFFF, not FFFD, so the end
	        // of file does not count.
	        if ((c & 0xFFFF) == 0xFFFD) {
	        	valid = false;
	        	break;
	        }
	    }
	    isr.close();
	    return valid;
	}
	
	/**
	 * Read the content of a file with a specific charset encoding.
	 * @param file
	 * 			The file to read
	 * @param charset
	 * 			The charset encoding
	 * @return
	 * 			The content of the file (null if file or charset is null)
	 * @throws IOException
	 */
	public static String readFileEncoding(File file, String charset) throws IOException {
		if (file == null || charset == null)
			return null;
	    InputStreamReader isr = new InputStreamReader(new FileInputStream(file), charset);
	    int c = 0;
	    StringBuffer sb = new StringBuffer();
	    while ((c = isr.read()) != -1) {
	        // The reader yields UTF-16 code units, so appending each one keeps surrogate pairs
	        // intact.
	        sb.append((char)c);
	    }
	    isr.close();
	    return sb.toString();
	}
}
