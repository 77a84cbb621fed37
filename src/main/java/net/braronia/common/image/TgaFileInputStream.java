/*
 * Loads a whole file into memory and builds a TgaImage or TgaFile from its bytes. Each getter
 * drains the stream through readTgaBytes, so only the first call on an instance sees the file's
 * contents.
 */
package net.braronia.common.image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.braronia.common.image.tga.TgaFile;

public class TgaFileInputStream extends FileInputStream {

	private static final int BUFFER_SIZE = 2 * 1024;
	
	public TgaFileInputStream(String name) throws FileNotFoundException {
		super(name);
	}

	public TgaFileInputStream(File file) throws FileNotFoundException {
		super(file);
	}

	public TgaImage getTgaImage() throws IOException {
		return new TgaImage(readTgaBytes());
	}
	
	public TgaFile getTgaFile() throws IOException {
		return new TgaFile(readTgaBytes());
	}
	
	/**
	 * Copies in 2 KB chunks until read reports end of stream; the stream itself stays open.
	 */
	public byte[] readTgaBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int count = 0;
		while ((count = read(buffer)) != -1) {
			baos.write(buffer, 0, count);
		}
		baos.close();
		return baos.toByteArray();
	}
}
