package net.braronia.common.image.tga;

import net.braronia.common.tools.Unsigned;

/**
 * The header is made of 18 bytes and is associated to a TGA file. All the
 * information in those bytes can help with retrieving the data of the file.
 */
public class TgaHeader {

	/**
	 * One-byte header fields are kept as short so their unsigned range of 0 to 255 fits without
	 * sign problems.
	 */
	private short idLenght;
	private short colorMapType;
	private short imageType;
	private int colorMapFirstEntry;
	private int colorMapLength;
	private short colorMapSize;
	private int xOrigin;
	private int yOrigin;
	private int width;
	private int height;
	private short pixelDepth;
	private short imageDescriptor;

	/**
	 * Constructor.
	 * 
	 * @param header
	 *            byte values of the header.
	 */
	public TgaHeader(byte[] header) {
		// The boolean result is dropped here, so a null or wrongly sized array still yields an
		// object whose fields are all zero.
		loadHeader(header);
	}

	/**
	 * Loads the header information to the object.
	 * 
	 * @param header
	 *            byte values of the header.
	 * @return boolean true if the header is data was loaded correctly.
	 */
	public boolean loadHeader(byte[] header) {
		// Any array that is not exactly 18 bytes is rejected before reading, so the index reads
		// below stay in bounds; on rejection every field keeps its previous value, which after
		// construction means zero.
		if (header == null || header.length != 18)
			return false;

		// Java bytes are signed, so each one is widened through Unsigned; a raw byte 0xFF would
		// otherwise read as -1 instead of 255.
		idLenght = Unsigned.toUByte(header[0]);
		colorMapType = Unsigned.toUByte(header[1]);
		imageType = Unsigned.toUByte(header[2]);
		// Two-byte fields are read as unsigned shorts from consecutive bytes, giving 0 to 65535,
		// which is why they are held in int rather than short.
		colorMapFirstEntry = Unsigned.toUShort(header[3], header[4]);
		colorMapLength = Unsigned.toUShort(header[5], header[6]);
		colorMapSize = Unsigned.toUByte(header[7]);
		xOrigin = Unsigned.toUShort(header[8], header[9]);
		yOrigin = Unsigned.toUShort(header[10], header[11]);
		// Width and height go straight into the BufferedImage size in TgaImage, so a zero here
		// makes that construction fail.
		width = Unsigned.toUShort(header[12], header[13]);
		height = Unsigned.toUShort(header[14], header[15]);
		pixelDepth = Unsigned.toUByte(header[16]);
		imageDescriptor = Unsigned.toUByte(header[17]);

		return true;
	}

	/**
	 * @return the idLenght
	 */
	public short getIdLenght() {
		return idLenght;
	}

	/**
	 * @param idLenght
	 *            the idLenght to set
	 */
	public void setIdLenght(short idLenght) {
		this.idLenght = idLenght;
	}

	/**
	 * @return the colorMapType
	 */
	public short getColorMapType() {
		return colorMapType;
	}

	/**
	 * @param colorMapType
	 *            the colorMapType to set
	 */
	public void setColorMapType(short colorMapType) {
		this.colorMapType = colorMapType;
	}

	/**
	 * @return the imageType
	 */
	public short getImageType() {
		return imageType;
	}

	/**
	 * @param imageType
	 *            the imageType to set
	 */
	public void setImageType(short imageType) {
		this.imageType = imageType;
	}

	/**
	 * @return the colorMapFirstEntry
	 */
	public int getColorMapFirstEntry() {
		return colorMapFirstEntry;
	}

	/**
	 * @param colorMapFirstEntry
	 *            the colorMapFirstEntry to set
	 */
	public void setColorMapFirstEntry(int colorMapFirstEntry) {
		this.colorMapFirstEntry = colorMapFirstEntry;
	}

	/**
	 * @return the colorMapLength
	 */
	public int getColorMapLength() {
		return colorMapLength;
	}

	/**
	 * @param colorMapLength
	 *            the colorMapLength to set
	 */
	public void setColorMapLength(int colorMapLength) {
		this.colorMapLength = colorMapLength;
	}

	/**
	 * @return the colorMapSize
	 */
	public short getColorMapSize() {
		return colorMapSize;
	}

	/**
	 * @param colorMapSize
	 *            the colorMapSize to set
	 */
	public void setColorMapSize(short colorMapSize) {
		this.colorMapSize = colorMapSize;
	}

	/**
	 * @return the xOrigin
	 */
	public int getxOrigin() {
		return xOrigin;
	}

	/**
	 * @param xOrigin
	 *            the xOrigin to set
	 */
	public void setxOrigin(int xOrigin) {
		this.xOrigin = xOrigin;
	}

	/**
	 * @return the yOrigin
	 */
	public int getyOrigin() {
		return yOrigin;
	}

	/**
	 * @param yOrigin
	 *            the yOrigin to set
	 */
	public void setyOrigin(int yOrigin) {
		this.yOrigin = yOrigin;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return the pixelDepth
	 */
	public short getPixelDepth() {
		return pixelDepth;
	}

	/**
	 * @param pixelDepth
	 *            the pixelDepth to set
	 */
	public void setPixelDepth(short pixelDepth) {
		this.pixelDepth = pixelDepth;
	}

	/**
	 * @return the imageDescriptor
	 */
	public short getImageDescriptor() {
		return imageDescriptor;
	}

	/**
	 * @param imageDescriptor
	 *            the imageDescriptor to set
	 */
	public void setImageDescriptor(short imageDescriptor) {
		this.imageDescriptor = imageDescriptor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints all twelve fields in header order, separated by single spaces.
		return new StringBuilder(String.valueOf(idLenght)).append(" ")
				.append(colorMapType).append(" ").append(imageType).append(" ")
				.append(colorMapFirstEntry).append(" ").append(colorMapLength)
				.append(" ").append(colorMapSize).append(" ").append(xOrigin)
				.append(" ").append(yOrigin).append(" ").append(width)
				.append(" ").append(height).append(" ").append(pixelDepth)
				.append(" ").append(imageDescriptor).toString();
	}
}
