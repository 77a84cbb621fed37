/*
 * Decodes a TgaFile into an ARGB BufferedImage sized from the header. Only image type 2 at 32 bits
 * per pixel has its pixels copied; any other type or depth leaves every pixel zero, which is fully
 * transparent.
 */
package net.braronia.common.image;

import java.awt.image.BufferedImage;

import net.braronia.common.image.tga.TgaFile;
import net.braronia.common.tools.Unsigned;

public class TgaImage extends BufferedImage {

	private TgaFile tgaFile;
	
	/**
	 * The superclass must be built first from the header's size, so tgaFile is assigned afterwards
	 * but before loadData reads it.
	 */
	public TgaImage(final TgaFile tgaFile) {
		super(tgaFile.getHeader().getWidth(), 
			  tgaFile.getHeader().getHeight(), 
			  BufferedImage.TYPE_INT_ARGB);
		this.tgaFile = tgaFile;
		loadData();
	}
	
	public TgaImage(final byte[] bytes) {
		this(new TgaFile(bytes));
	}
	
	private void loadData() {
		short imageType = tgaFile.getHeader().getImageType();
		short pixelDepth = tgaFile.getHeader().getPixelDepth();
		switch(imageType) {
		case 0x02:
			switch(pixelDepth) {
			case 0x20:
				readBGR32();
				break;
			}
			break;
		}
	}
	
	private void readBGR32() {
		int width = tgaFile.getHeader().getWidth();
		int height = tgaFile.getHeader().getHeight();
		byte[] data = tgaFile.getData();
		boolean topDown = (tgaFile.getHeader().getImageDescriptor() & 0x20) != 0;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Four bytes per pixel, row after row; the long keeps the product from
				// overflowing, e.g. width 3, x=1, y=2 gives byte 28.
				long pos = (x + (long) width * y) * 4;
				if (pos + 3 >= data.length) {
					continue;
				}
				int offset = (int) pos;
				int b = Unsigned.toUByte(data[offset]);
				int g = Unsigned.toUByte(data[offset + 1]);
				int r = Unsigned.toUByte(data[offset + 2]);
				int alpha = Unsigned.toUByte(data[offset + 3]);
				// Bytes arrive in B, G, R, A order, so hex 10 20 30 80 packs to 0x80302010.
				int argb = (alpha << 24) | (r << 16) | (g << 8) | b;
				// Rows are stored bottom-up, so y is flipped, unless the descriptor's origin bit
				// (0x20) marks them top-down.
				this.setRGB(x, topDown ? y : height - y - 1, argb);
			}
		}
	}
}
