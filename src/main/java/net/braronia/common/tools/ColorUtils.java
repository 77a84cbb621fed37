package net.braronia.common.tools;

import java.awt.Color;

/**
 * Use for color modulation
 *
 */
public class ColorUtils {
	
	/**
	 * Mix the two color to one
	 * @param startColor
	 * 			The beginning color
	 * @param endColor
	 * 			The ending color
	 * @param index
	 * 			The current index
	 * @param total
	 * 			The max number of color to create (beginning color is index 0)
	 * @return
	 * 			The mixed colors
	 */
	public static Color mix(Color startColor, Color endColor, int index, int total) {
		// Linear blend weighted by index over total: black to white with index 1 of 4 gives
		// 255*1/4 = 63 per channel. Total must not be 0, and index must stay in 0..total or a
		// channel can leave 0..255 and the Color constructor throws.
		int r = (startColor.getRed()*(total-index) + endColor.getRed()*index)/total;
		int g = (startColor.getGreen()*(total-index) + endColor.getGreen()*index)/total;
		int b = (startColor.getBlue()*(total-index) + endColor.getBlue()*index)/total;
		return new Color(r, g, b);
	}
}
