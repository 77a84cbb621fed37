package net.braronia.common.tools;

/**
 * This class is to create unsigned values out of signed bytes. As Java
 * provides only signed bytes, we need a few conversion methods.
 */
public class Unsigned {

    /**
     * Converts a signed to an unsigned byte.
     */
    public static short toUByte(byte value) {
        // The mask undoes sign extension, so byte -1 becomes 255.
        return (short) (0xFF & value);
    }
    
    /**
     * Converts a signed to an unsigned byte and return its hexadecimal
     * representation.
     */
    public static String toUByteHexaString(byte value) {
        return Hexa.toNHexa(toUByte(value), 2);
    }

    /**
     * Converts two signed to an unsigned short.
     */
    public static int toUShort(byte low, byte high) {
        // The low byte comes first, as in little-endian order. For example, low 0x34 and high 0x12
        // give 0x1234, which is 4660.
        return 0xFFFF & (((high & 0xFF) << 8) | (low & 0xFF));
    }
    
    /**
     * Converts two signed to an unsigned short and return its hexadecimal
     * representation.
     */
    public static String toUShortHexaString(byte low, byte high) {
        return Hexa.toNHexa(toUShort(low, high), 4);
    }
}
