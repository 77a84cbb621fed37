/*
 * Parses the fixed 18-byte header at the start of a TGA file into unsigned fields, exposed through
 * getters and setters. Single bytes become shorts and two-byte values become ints, so values up to
 * 255 and 65535 stay positive. The constructor ignores loadHeader's result, so input of the wrong
 * length leaves every field zero.
 */
package net.braronia.common.image;

import net.braronia.common.tools.Unsigned;

public class TgaHeader {

	/**
	 * Length of the image ID field that follows the header, from byte 0.
	 */
	private short idLenght;
	
	private short colorMapType;
	
	/**
	 * Image type code from byte 2; in the TGA format 2 is uncompressed true-colour.
	 */
	private short imageType;
	
	private int colorMapFirstEntry;
	
	private int colorMapLength;
	
	private short colorMapSize;
	
	private int xOrigin;
	
	private int yOrigin;
	
	private int width;
	
	private int height;
	
	/**
	 * Bits per pixel from byte 16, e.g. 32 for four bytes per pixel.
	 */
	private short pixelDepth;
	
	/**
	 * Byte 17; in the TGA format bit 0x20 marks top-down row order and the low four bits count
	 * alpha bits.
	 */
	private short imageDescriptor;

	public TgaHeader(final byte[] bytes) {
		loadHeader(bytes);
	}
	
	/**
	 * Returns false and changes nothing unless exactly 18 bytes are given; offsets follow the TGA
	 * header layout, and each two-byte value is built by Unsigned.toUShort from two consecutive
	 * bytes.
	 */
	public boolean loadHeader(final byte[] bytes) {
		if (bytes == null || bytes.length != 18) {
			return false;
		}
		idLenght = Unsigned.toUByte(bytes[0]);
		colorMapType = Unsigned.toUByte(bytes[1]);
		imageType = Unsigned.toUByte(bytes[2]);
		colorMapFirstEntry = Unsigned.toUShort(bytes[3], bytes[4]);
		colorMapLength = Unsigned.toUShort(bytes[5], bytes[6]);
		colorMapSize = Unsigned.toUByte(bytes[7]);
		xOrigin = Unsigned.toUShort(bytes[8], bytes[9]);
		yOrigin = Unsigned.toUShort(bytes[10], bytes[11]);
		width = Unsigned.toUShort(bytes[12], bytes[13]);
		height = Unsigned.toUShort(bytes[14], bytes[15]);
		pixelDepth = Unsigned.toUByte(bytes[16]);
		imageDescriptor = Unsigned.toUByte(bytes[17]);
		return true;
	}
	
	public short getIdLenght() {
		return idLenght;
	}

	public void setIdLenght(short idLenght) {
		this.idLenght = idLenght;
	}

	public short getColorMapType() {
		return colorMapType;
	}

	public void setColorMapType(short colorMapType) {
		this.colorMapType = colorMapType;
	}

	public short getImageType() {
		return imageType;
	}

	public void setImageType(short imageType) {
		this.imageType = imageType;
	}

	public int getColorMapFirstEntry() {
		return colorMapFirstEntry;
	}

	public void setColorMapFirstEntry(int colorMapFirstEntry) {
		this.colorMapFirstEntry = colorMapFirstEntry;
	}

	public int getColorMapLength() {
		return colorMapLength;
	}

	public void setColorMapLength(int colorMapLength) {
		this.colorMapLength = colorMapLength;
	}

	public short getColorMapSize() {
		return colorMapSize;
	}

	public void setColorMapSize(short colorMapSize) {
		this.colorMapSize = colorMapSize;
	}

	public int getxOrigin() {
		return xOrigin;
	}

	public void setxOrigin(int xOrigin) {
		this.xOrigin = xOrigin;
	}

	public int getyOrigin() {
		return yOrigin;
	}

	public void setyOrigin(int yOrigin) {
		this.yOrigin = yOrigin;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public short getPixelDepth() {
		return pixelDepth;
	}

	public void setPixelDepth(short pixelDepth) {
		this.pixelDepth = pixelDepth;
	}

	public short getImageDescriptor() {
		return imageDescriptor;
	}

	public void setImageDescriptor(short imageDescriptor) {
		this.imageDescriptor = imageDescriptor;
	}
	
	/**
	 * Lists all twelve fields in header order, separated by single spaces.
	 */
	@Override
	public String toString() {
		return idLenght + " " + colorMapType + " " + imageType + " " +
				     colorMapFirstEntry + " " + colorMapLength + " " + colorMapSize + " " +
				     xOrigin + " " + yOrigin + " " + 
				     width + " " + height + " " + 
				     pixelDepth + " " + imageDescriptor;
	}
}
