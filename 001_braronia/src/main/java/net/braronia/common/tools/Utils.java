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

import net.braronia.common.image.TgaInputStream;

/**
 * Basic utility methods to read/write images or text
 */
public class Utils {

	///////////////////////////////////
	// constants
	///////////////////////////////////

	/**
	 * Default read/write buffer size (2ko)
	 */
	public static final int BUFFER_SIZE = 2048;

	/**
	 * Platform-specific line separator
	 */
	public static final String LINE_SEP = System.getProperty("line.separator");

	/**
	 * Used for text encoding detection
	 */
	public static final String[] COMMON_CHARSETS = {"Cp1252", "UTF-8", "US-ASCII", "ISO-8859-1", "ISO8859_15", "UTF-16", "UTF-16BE", "UTF-16LE"};

	/**
	 * Wider list of charset names
	 */
	public static final String[] BASIC_CHARSETS = {"Cp1252", "UTF-8", "ISO-8859-1", "US-ASCII", "UTF-16", "ISO8859_15", "UTF-16BE", "UTF-16LE",
		"Cp858", "Cp437", "Cp775",  "Cp850",  "Cp852", "Cp855", "Cp857", "Cp862", "Cp866", "ISO8859_2", "ISO8859_4", "ISO8859_5", "ISO8859_7",
		"ISO8859_9", "ISO8859_13", "KOI8_R", "KOI8_U", "UTF_32", "UTF_32BE", "UTF_32LE", "UTF_32BE_BOM", "UTF_32LE_BOM", "Cp1250", "Cp1251", "Cp1253",
		"Cp1254", "Cp1257", "Cp737", "Cp874", "UnicodeBig", "UnicodeLittle"};


	///////////////////////////////////
	// main methods
	///////////////////////////////////

	/**
	 * Centers the given {@link Container} on screen.
	 * 
	 * @param container {@link Container} to center
	 */
	public static void center(Container container) {
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
		Dimension size = container.getSize();
		int cHeight = size.height;
		int cWidth = size.width;
		container.setLocation(screenWidth / 2 - cWidth / 2, screenHeight / 2 - cHeight / 2);
	}

	/**
	 * Reads a file entry in a zip file and writes it into a byte array.
	 * 
	 * @param zipFile file to read entry from
	 * @param zipEntryName name of the entry to read
	 * @return the byte array containing the entry content, null if an error
	 *         occured
	 */
	public static byte[] readZipEntry(ZipFile zipFile, String zipEntryName) {
		if (zipFile == null || zipEntryName == null) {
			return null;
		}
		ZipEntry zipEntry = zipFile.getEntry(zipEntryName);
		return readZipEntry(zipFile, zipEntry);
	}

	/**
	 * Reads a file entry in a zip file and writes it into a byte array.
	 * 
	 * @param zipFile file to read entry from
	 * @param zipEntry the entry to read
	 * @return the byte array containing the entry content, null if an error
	 *         occured
	 */
	public static byte[] readZipEntry(ZipFile zipFile, ZipEntry zipEntry) {
		return readZipEntry(zipFile, zipEntry, BUFFER_SIZE);
	}

	/**
	 * Reads a file entry in a zip file and writes it into a byte array using a
	 * custom buffer size.
	 * 
	 * @param zipFile file to read entry from
	 * @param zipEntry the entry to read
	 * @param bufferSize the buffer size used to read from file (min. 512)
	 * @return the byte array containing the entry content, null if an error
	 *         occurred
	 */
	public static byte[] readZipEntry(ZipFile zipFile, ZipEntry zipEntry, int bufferSize) {
		if (zipFile == null || zipEntry == null) {
			return null;
		}

		if (bufferSize < 512) {
			bufferSize = 512;
		}
		try {
			InputStream is = zipFile.getInputStream(zipEntry);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[bufferSize];
			int count = 0;
			while ((count = is.read(buffer, 0, bufferSize)) != -1) {
				baos.write(buffer, 0, count);
			}
			return baos.toByteArray();

		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads an image file from the resources of the jar class.
	 * 
	 * @param imagePath the path of the file to read, starting from the root of
	 *        the package (e.g. "/img/image.tga")
	 * @return the BufferedImage containing the file content, null if an error
	 *         occurred
	 */
	public static BufferedImage loadRessourceTgaImage(String imagePath) {
		BufferedImage image = null;
		TgaInputStream tgaIS = new TgaInputStream(Object.class.getResourceAsStream(imagePath));
		try {
			image = tgaIS.getTgaImage();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Reads an image file from the resources of the jar class.
	 * 
	 * @param imagePath the path of the file to read, starting from the root of
	 *        the package (e.g. "/img/image.jpg")
	 * @return the BufferedImage containing the file content, null if an error
	 *         occurred
	 */
	public static BufferedImage loadRessourceImage(String imagePath) {
		BufferedImage image = null;
		try {
			image = ImageIO.read(Object.class.getResourceAsStream(imagePath));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Reads a file from the resources of the jar class.
	 * 
	 * @param filePath the path of the file to read, starting from the root of
	 *        the package (e.g. "/folder/file.dat")
	 * @return the byte array containing the file content, null if an error
	 *         occurred
	 */
	public static byte[] loadRessourceBytes(String filePath) {
		byte[] bytes = null;
		try {
			InputStream is = Object.class.getResourceAsStream(filePath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			while ((count = is.read(buffer, 0, BUFFER_SIZE)) != -1) {
				baos.write(buffer, 0, count);
			}
			baos.close();
			is.close();
			bytes = baos.toByteArray();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Opens the platform-specific default browser at URL uri.
	 * 
	 * @param uri the target URL
	 */
	public static void visitURI(String uri) {
		try {
			Desktop.getDesktop().browse(new URI(uri));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the value of a cvar line. Example : "seta user_name "bibi bobo"
	 * will return "bibi bobo"
	 * 
	 * @param cvar to read
	 * @param line possibly containing cvar
	 * @return the cvar value if found, null otherwise
	 */
	public static String readCvar(String cvar, String line) {
		String tmp = line.trim();
		if (tmp.matches("(set[aus]?\\p{Blank}+)?" + cvar + "\\p{Blank}+\\\"[\u0000-\u00FF]*\\\"")) {
			return tmp.substring(tmp.indexOf("\"") + 1, tmp.length() - 1);
		} else return null;
	}

	/**
	 * Tries to detect the encoding of a text file.
	 * 
	 * @param file to find encoding
	 * @return (String) encoding or null if not found
	 */
	public static String checkFileEncoding(File file) throws IOException {
		return checkFileEncoding(file, COMMON_CHARSETS);
	}

	/**
	 * Tries to detect the encoding of a text file.
	 * 
	 * @param file to find encoding
	 * @param charsets used as candidates
	 * @return (String) encoding or null if not found
	 */
	public static String checkFileEncoding(File file, String[] charsets) throws IOException {
		if (file == null || charsets == null || charsets.length == 0) {
			return null;
		}
		for (String charset : charsets) {
			if (checkFileEncoding(file, charset)) {
				return charset;
			}
		}
		return null;
	}

	/**
	 * Tries to check if the given charset can be used for the text file.
	 * 
	 * @param file to find encoding
	 * @param charset used as candidate
	 * @return false if the charset can't be used, otherwise it's a candidate
	 */
	public static boolean checkFileEncoding(File file, String charset) throws IOException {
		if (file == null || charset == null) {
			return false;
		}
		InputStreamReader isr = new InputStreamReader(new FileInputStream(file), charset);
		int c = 0;
		boolean valid = true;
		while (c != -1) {
			c = isr.read();
			if ((c & 0xFFFF) == 0xFFFD) {
				valid = false;
				break;
			}
		}
		isr.close();
		return valid;
	}

	/**
	 * Reads the file using the given charset.
	 * 
	 * @param file to read
	 * @param charset used to read file
	 * @return (String) file content
	 */
	public static String readFileEncoding(File file, String charset) throws IOException {
		if (file == null || charset == null) {
			return null;
		}
		InputStreamReader isr = new InputStreamReader(new FileInputStream(file), charset);
		int c = 0;
		StringBuffer sb = new StringBuffer();
		while ((c = isr.read()) != -1) {
			sb.append((char) c);
		}
		isr.close();
		return sb.toString();
	}
}
