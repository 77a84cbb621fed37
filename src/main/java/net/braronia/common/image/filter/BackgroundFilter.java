package net.braronia.common.image.filter;

import java.awt.Color;

import net.braronia.common.name.QnameColorCode;

/**
 * Draws opaque pixels in color1 over a box of color2 that covers the glyph's
 * own area (inside the radius padding). A color2 equal to the standard black
 * "^0" draws no box. The alpha applies to both, and every other pixel gets the
 * background colour.
 */
public class BackgroundFilter extends CommonFilter {

	public BackgroundFilter(final Color color1, final Color color2,
					  final Color bgColor, final int radius, final int alpha) {
		super(color1, color2, bgColor, radius, alpha);
	}

	@Override
	public void imageComplete(int status) {
		boolean box = !color2.equals(QnameColorCode.STD_COLORS[0]);
		// Blends color2 over bgColor by the filter's alpha. MAX_INT keeps every channel, and alpha
		// 255 gives color2 itself.
		Color boxColor = new Color(filterRGB(color2, MAX_INT, alpha / 255.0f));
		for (int yc = 0; yc < height; yc++) {
			for (int xc = 0; xc < width; xc++) {
				boolean inBox = box && xc >= radius && xc < width - radius
						&& yc >= radius && yc < height - radius;
				int rgb = dataIn2[xc][yc];
				// The shift sign-extends, so alpha 0x80 and up reads as negative but is still
				// non-zero.
				if ((rgb >> 24) != 0) {
					// The glyph blends over the box, or over the background.
					dataOut[xc + width * yc] = filterRGB(color1, inBox ? boxColor : bgColor,
							rgb, (rgb >> 24 & alpha) / 255.0f);
				} else if (inBox) {
					dataOut[xc + width * yc] = boxColor.getRGB();
				}
			}
		}
		// Must run after the loops, since it fills only the pixels they left at zero.
		makeInsivibleBackground();
		consumer.setPixels(0, 0, width, height, MODEL,
				           dataOut, 0, width);
		consumer.imageComplete(status);
	}
}
