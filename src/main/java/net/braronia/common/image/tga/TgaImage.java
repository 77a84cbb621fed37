package net.braronia.common.image.tga;

import java.awt.image.BufferedImage;

import net.braronia.common.tools.Unsigned;

// TgaImage, parse TgA files as BufferedImage
public class TgaImage extends BufferedImage {

	private TgaFile tgaFile; /* target TgA file object */
	
	// * Constructor
	public TgaImage(TgaFile tgaFile) {
		// The image is sized from the header before any pixel data is checked, so a header with
		// zero width or height fails here.
		super(tgaFile.getHeader().getWidth(), tgaFile.getHeader().getHeight(), BufferedImage.TYPE_INT_ARGB);
		this.tgaFile = tgaFile;
		loadData();
	}
	
	// * Constructor
	public TgaImage(byte[] tgaFileData) {
		this(new TgaFile(tgaFileData));
	}
	
	// * Loads the image data.
	private void loadData() {
		short imageType = tgaFile.getHeader().getImageType();
		short pixelDepth = tgaFile.getHeader().getPixelDepth();
		
		// Only image type 2 with a pixel depth of 32 is decoded; any other combination leaves
		// every pixel at its initial transparent value.
		switch (imageType) {
		
		case 2:
			if (pixelDepth == 32) { // uncompressed BGRA
				readBGR32();
			}
			break;
		}
	}
	
	// * Loads data as uncompressed BGR 32bits.
	private void readBGR32() {
		int width = tgaFile.getHeader().getWidth();
		int height = tgaFile.getHeader().getHeight();
		byte[] data = tgaFile.getData();

		// The product is taken in long so a large width times height times 4 cannot overflow int
		// and slip past the length check; short data leaves the image blank.
		if (data == null || (long) width * height * 4 > data.length) {
			return;
		}

		boolean topDown = (tgaFile.getHeader().getImageDescriptor() & 0x20) != 0;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// converts to the int
				final int offset = (x + width * y) * 4;
				final int b = Unsigned.toUByte(data[offset]);
				final int g = Unsigned.toUByte(data[offset + 1]);
				final int r = Unsigned.toUByte(data[offset + 2]);
				final int a = Unsigned.toUByte(data[offset + 3]);
				// The file stores each pixel as blue, green, red, alpha; this repacks it into the
				// ARGB int order that TYPE_INT_ARGB expects.
				final int argb = ((a << 24) | (r << 16) | (g << 8) | b);
					
				// set pixel in BufferedImage, rows are stored bottom-up unless the descriptor's
				// origin bit (0x20) marks them top-down
				this.setRGB(x, topDown ? y : height-y-1, argb);
			}
		}
	}
}
