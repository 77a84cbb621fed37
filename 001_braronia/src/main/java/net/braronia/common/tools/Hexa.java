package net.braronia.common.tools;

/**
 * This class is for Hexadecimal format stuff
 */
public class Hexa {

    /**
     * Converts decimal integer to hexadecimal with n digits
     * 
     * @param decimal
     *            is decimal number, n number of hexadecimal digits
     */
    public static String toNHexa(int decimal, int n) {
        String hexa = toHexa(decimal);
        // Values longer than n digits are returned as they are, not cut to n. For example,
        // toNHexa(10, 2) gives "0A" and toNHexa(256, 2) gives "100".
        if (hexa.length() < n) {
            String tmp = "";
            for (int i = 0; i < n - hexa.length(); i++) {
                tmp += "0";
            }
            hexa = tmp += hexa;
        }
        return hexa;
    }

    /**
     * Get the hexadecimal representation of a given number
     * 
     * @param decimal
     *            is decimal integer number
     */
    public static String toHexa(int decimal) {
        // A negative value comes out as 8 hex digits in two's complement.
        return Integer.toHexString(decimal).toUpperCase();
    }

    /**
     * Convert hexadecimal number to decimal
     * 
     * @param hexa
     *            is a hexadecimal string
     */
    public static int fromHexa(String hexa) {
        // This throws NumberFormatException for input that is not hex, and it accepts a leading
        // minus sign.
        return Integer.parseInt(hexa, 16);
    }
}
