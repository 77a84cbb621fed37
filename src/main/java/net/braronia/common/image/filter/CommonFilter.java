/*
 * Base ImageFilter that pads the incoming image by radius pixels on every side and collects its
 * pixels for subclasses, which draw in imageComplete. setDimensions must come first, as it
 * allocates the buffers for the padded size and reports that size downstream; setPixels then fills
 * dataIn2 and the subclass writes dataOut. The filterRGB overloads blend two colours by a
 * coefficient, and getOffX/getOffY wrap coordinates around the padded grid.
 */
package net.braronia.common.image.filter;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

public abstract class CommonFilter extends ImageFilter {

	protected static final ColorModel MODEL = ColorModel.getRGBdefault();
	
	protected static final float BORDER_COEF = 5.0f / 8.0f; 
	
	protected static final int MAX_ALPHA = 0xFF000000;
	
	protected static final int MAX_RED = 0x00FF0000;
	
	protected static final int MAX_GREEN = 0x0000FF00;
	
	protected static final int MAX_BLUE = 0x000000FF;
	
	protected static final int MAX_INT = 0xFFFFFFFF;
	
	protected Color color1;

	protected Color color2;

	protected Color bgColor;

	protected int radius;

	protected int alpha;

	protected int width;

	protected int height;

	/**
	 * Input as default ARGB, indexed [x][y] over the padded size; padding cells stay 0, fully
	 * transparent.
	 */
	protected int[][] dataIn2;

	protected int[][] weight;

	/**
	 * Row-major output, index x + width * y.
	 */
	protected int[] dataOut;
	
	protected int bgRGB;
	
	public CommonFilter(final Color color1, final Color color2,
			final Color bgColor,
			final int radius, final int alpha) {
		this.color1 = color1;
		this.color2 = color2;
		this.bgColor = bgColor;
		this.radius = radius;
		this.alpha = alpha;
	}

	@Override
	public void setDimensions(int width, int height) {
		// E.g. 100x50 with radius 4 gives 108x58; each call reallocates every buffer, dropping
		// earlier pixels.
		this.width = width + 2 * radius;
		this.height = height + 2 * radius;
		dataIn2 = new int[this.width][this.height];
		weight = new int[this.width][this.height];
		dataOut = new int[this.width * this.height];
		bgRGB = bgColor.getRGB();
		consumer.setDimensions(this.width, this.height);
	}

	@Override
	public void setPixels(int x, int y, int w, int h, ColorModel model,
			byte[] pixels, int off, int scansize) {
		for (int yc = 0; yc < h; yc++) {
			for (int xc = 0; xc < w; xc++) {
				// Row yc of the rectangle starts scansize values after row yc-1, from off.
				int rgb = model.getRGB(pixels[off + xc + scansize * yc]);
				dataIn2[getOffX(xc, x + radius)][getOffY(yc, y + radius)] = rgb;
			}
		}
	}

	@Override
	public void setPixels(int x, int y, int w, int h, ColorModel model,
			int[] pixels, int off, int scansize) {
		for (int yc = 0; yc < h; yc++) {
			for (int xc = 0; xc < w; xc++) {
				int rgb = model.getRGB(pixels[off + xc + scansize * yc]);
				dataIn2[getOffX(xc, x + radius)][getOffY(yc, y + radius)] = rgb;
			}
		}
	}
	
	protected int filterRGB(final Color color, final int rgb) {
		return filterRGB(color, rgb, alpha);
	}
	
	protected int filterRGB(final Color color, final int rgb, final int alpha) {
		// The pixel's alpha byte is ANDed bitwise with the limit and scaled to 0..1: 0xFF with 255
		// gives 1.0, 0x80 gives about 0.5.
		return filterRGB(color, rgb, (rgb >> 24 & alpha) / 255.0f);
	}
	
	protected int filterRGB(final Color color, final int rgb, final float coef) {
		return filterRGB(color, bgColor, rgb, coef);
	}
	
	protected int filterRGB(final Color color1, final Color color2, final int rgb, final float coef) {
		// coef 1 yields color1 and 0 yields color2, e.g. red 200 and 100 at 0.5 give 150; the
		// result's alpha is always opaque.
		float anti = 1.0f - coef;
		// Each channel is the blend of color1 and color2 by coef, ANDed with the same channel of
		// rgb; passing MAX_INT keeps the blend unchanged.
		int r = MAX_RED & rgb & ((int) (coef * color1.getRed() + anti * color2.getRed()) << 16);
		int g = MAX_GREEN & rgb & ((int) (coef * color1.getGreen() + anti * color2.getGreen()) << 8);
		int b = MAX_BLUE & rgb & (int) (coef * color1.getBlue() + anti * color2.getBlue());
		return MAX_ALPHA | r | g | b;
	}

	protected int getOffX(final int xc, final int x) {
		// Wraps around the padded width while xc + x is at least -width; e.g. width 10, xc 0, x -1
		// gives 9.
		return (xc + x + width) % width;
	}

	protected int getOffY(final int yc, final int y) {
		return (yc + y + height) % height;
	}

	/**
	 * True if this pixel or any of its eight neighbours, wrapping at the edges, has alpha 0.
	 */
	protected boolean isBorder(final int xc, final int yc) {
		for (int y = -1; y <= 1; y++) {
			for (int x = -1; x <= 1; x++) {
				int xd = getOffX(xc, x);
				int yd = getOffY(yc, y);
				if ((dataIn2[xd][yd] >> 24) == 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Replaces every fully transparent output pixel with the background colour.
	 */
	protected void makeInsivibleBackground() {
		for (int yc = 0; yc < height; yc++) {
			for (int xc = 0; xc < width; xc++) {
				if ((dataOut[xc + width * yc] >> 24) == 0) {
					dataOut[xc + width * yc] = bgRGB;
				}
			}
		}
	}
}
