package net.braronia.common.tools;

/**
 * Use for generic hexadecimal usage
 *
 */
public class Hexa {
	/**
	 * 
	 * @param decimal
	 * 			The decimal number to transform
	 * @param n
	 * 			The number of hexadecimal char (with 0 if necessary)
	 * @return
	 * 			The hexadecimal string
	 */
	public static String toNHexa(int decimal, int n) {
		String hexa = toHexa(decimal);
		// Pads on the left with zeros only; a longer result is returned untouched, so 255 with n 1
		// gives "FF".
		if (hexa.length() < n) {
			String tmp = "";
			for (int i=0;i<n-hexa.length();i++)
				tmp += "0";
			hexa = tmp + hexa;
			return hexa;
		} else {
			return hexa;
		}
	}

	/**
	 * Transform a decimal number in ahexadecimal number
	 * @param decimal
	 * 			The decimal number to transform
	 * @return
	 * 			The hexadecimal string
	 */
	public static String toHexa(int decimal) {
		// Negative values come out as their 32 bit two's complement form, so -1 gives "FFFFFFFF".
		return Integer.toHexString(decimal).toUpperCase();
	}
	
	/**
	 * Transform an hexadecimal number in decimal number
	 * @param hexa
	 * 			The hexadecimal string to transform
	 * @return
	 * 			The decimal number
	 */
	public static int toInt(String hexa) {
		// Accepts either case; a value above 7FFFFFFF or a non hex string throws
		// NumberFormatException.
		return Integer.parseInt(hexa, 16);
	}
	
}
