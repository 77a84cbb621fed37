/*
 * Buffers any input stream, reads it fully into memory and builds a TgaImage or TgaFile from the
 * bytes.
 */
package net.braronia.common.image.tga;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TgaInputStream extends BufferedInputStream {

	private static final int BUFFER_SIZE = 2 * 1024;

	public TgaInputStream(InputStream in) {
		super(in);
	}

	public TgaImage getTgaImage() throws IOException {
		return new TgaImage(readTgaBytes());
	}

	public TgaFile getTgaFile() throws IOException {
		return new TgaFile(readTgaBytes());
	}

	public byte[] readTgaBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int count = 0;
		while ((count = read(buffer, 0, BUFFER_SIZE)) != -1) {
			baos.write(buffer, 0, count);
		}
		baos.close();
		// Closing also closes the wrapped stream, so a second getter call on this instance throws
		// IOException.
		close();
		return baos.toByteArray();
	}
}
