/*
 * Splits raw TGA bytes into a header, skips the image ID field and, for image type 2 only, copies
 * the pixel bytes into data; for any other type data stays null. printData dumps those bytes as
 * hex rows.
 */
package net.braronia.common.image.tga;

import java.io.ByteArrayInputStream;

import net.braronia.common.tools.Unsigned;

public class TgaFile {

	private static final int BUFFER_SIZE = 2 * 1024;

	private TgaHeader header;
	
	private byte[] colorMap;
	
	private byte[] data;

	public TgaFile(final byte[] bytes) {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		// Input shorter than 18 bytes leaves the rest of headerBytes zero.
		byte[] headerBytes = new byte[18];
		bais.read(headerBytes, 0, 18);
		header = new TgaHeader(headerBytes);
		// The image ID field, of the header's ID length, stands between the header and the pixels.
		bais.skip(header.getIdLenght());
		switch (header.getImageType()) {
		case 0x02:
			// Pixel bytes the header calls for, e.g. 640x480 at 32 bits is 1,228,800; long keeps
			// the product from overflowing.
			long expected = (long) header.getWidth() * header.getHeight() * header.getPixelDepth() / 8;
			// Truncated input yields a shorter array instead of failing.
			int size = (int) Math.min(expected, bais.available());
			data = new byte[size];
			int count = 0;
			for (int off = 0; off < size; off += count) {
				if ((count = bais.read(data, off, Math.min(BUFFER_SIZE, size - off))) == -1) {
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Prints each byte as hex with a space after every four; a final incomplete row stays
	 * unprinted.
	 */
	public void printData() {
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			line.append(Unsigned.toUByteHexaString(data[i]));
			if ((i + 1) % 4 == 0) {
				line.append(" ");
			}
			// A row break is printed after each row of width*pixelDepth/8 bytes.
			if ((i + 1) % (header.getWidth() * header.getPixelDepth() / 8) == 0) {
				System.out.println(line);
				line = new StringBuffer();
			}
		}
	}
	
	public TgaHeader getHeader() {
		return header;
	}

	public void setHeader(TgaHeader header) {
		this.header = header;
	}

	public byte[] getColorMap() {
		return colorMap;
	}

	public void setColorMap(byte[] colorMap) {
		this.colorMap = colorMap;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
