/*
 * Paints a shape's opaque pixels in color1 and rings them with a color2 glow that fades toward
 * bgColor over radius pixels. imageComplete marks pixels in weight in a first pass, colours
 * dataOut from those marks in a second, then sends the whole padded image in one call.
 */
package net.braronia.common.image.filter;

import java.awt.Color;

public class GlowFilter extends CommonFilter {

	public GlowFilter(final Color color1, final Color color2,
			final Color bgColor, final int radius) {
		this(color1, color2, bgColor, radius, 255);
	}
	
	public GlowFilter(final Color color1, final Color color2,
					  final Color bgColor, final int radius, final int alpha) {
		super(color1, color2, bgColor, radius, alpha);
	}
	
	@Override
	public void imageComplete(int status) {
		int max = 2 * radius;
		for (int yc = 0; yc < height; yc++) {
			for (int xc = 0; xc < width; xc++) {
				if ((dataIn2[xc][yc] >> 24) != 0) {
					// Inside pixels are marked -1 and outline pixels -2; each outline pixel gives
					// transparent pixels within radius a weight, the largest one kept.
					if (isBorder(xc, yc)) {
						for (int y = -radius; y <= radius; y++) {
							for (int x = -radius; x <= radius; x++) {
								int xd = getOffX(xc, x);
								int yd = getOffY(yc, y);
								if ((dataIn2[xd][yd] >> 24) == 0) {
									// Radius 2 gives max 4: distance 1 weighs 4, and the corner at
									// distance 4 weighs 1.
									int newWeight = max + 1 - (Math.abs(x) + Math.abs(y));
									weight[xd][yd] = Math.max(weight[xd][yd], newWeight);
								}
							}
						}
						weight[xc][yc] = -2;
						continue;
					} else {
						weight[xc][yc] = -1;
					}
				}
			}
		}
		for (int yc = 0; yc < height; yc++) {
			for (int xc = 0; xc < width; xc++) {
				if (weight[xc][yc] == -1) {
					dataOut[xc + width * yc] = filterRGB(color1, dataIn2[xc][yc]);
				} else if (weight[xc][yc] == -2) {
					addGlowBorder(xc, yc, max);
				} else if (weight[xc][yc] > 0) {
					addGlow(xc, yc, max);
				}
			}
		}
		consumer.setPixels(0, 0, width, height, MODEL,
				           dataOut, 0, width);
		consumer.imageComplete(status);
	}
	
	protected void addGlow(final int xc, final int yc, final int max) {
		// Full weight with alpha 255 gives coef 1.0, pure color2.
		float coef = weight[xc][yc] * alpha / (max * 255.0f);
		dataOut[xc + width * yc] = filterRGB(color2, MAX_INT, coef);
	}
	
	protected void addGlowBorder(final int xc, final int yc, final int max) {
		// color1 and color2 are mixed 5:3 and masked by the pixel's channels, then blended with
		// bgColor by alpha.
		float coef = alpha / 255.0f;
		Color color3 = new Color(filterRGB(color1, color2, dataIn2[xc][yc],
				           BORDER_COEF), true);
		dataOut[xc + width * yc] = filterRGB(color3, MAX_INT, coef);
	}
}
