package net.braronia.common.tools;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

import net.braronia.common.image.TgaImage;

/**
 * This class manages player names
 */
public class Qname {

    // @formatter:off
    public static final Color[] STD_COLORS = {
            new Color(0.05F, 0.05F, 0.05F), // ^0 = Black
            new Color(0.91F, 0.0F, 0.0F), // ^1 = Red
            new Color(0.0F, 1.0F, 0.16F), // ^2 = Green
            new Color(0.96F, 0.85F, 0.0F), // ^3 = Yellow
            new Color(0.18F, 0.38F, 0.78F), // ^4 = Blue
            new Color(0.09F, 0.71F, 0.65F), // ^5 = Cyan
            new Color(0.96F, 0.03F, 0.95F), // ^6 = Magenta
            new Color(0.9F, 0.9F, 0.9F) }; // ^7 = White

    public static final String ENTRY_FLAGS = "gfx/flags/";
    public static final String ENTRY_FONTS = "fonts/";

    /**
     * Convert a qname into a xp qname. In a xp qname, all non-xp chars are
     * expressed as a "#XX" hexadecimal xp char code. Variable name contains
     * the qname. Variable xpName contains the xp qname.
     */
    public static String transformFromNameToXPName(String name) {
        String xpName = "";

        while (name.length() != 0) {
            // get std color "^[0-7]"
            if ((name.length() >= 2) && Qname.isStdColor(name.substring(0, 2))) {
                xpName += name.substring(0, 2);
                name = name.substring(2);
            }

            // get custom color "^x.{6}"
            else if ((name.length() >= 8) && Qname.isCustomColor(name.substring(0, 8))) {
                xpName += name.substring(0, 8);
                name = name.substring(8);
            }

            // get alpha effect "^a[1-9]"
            else if ((name.length() >= 3) && Qname.isAlphaEffect(name.substring(0, 3))) {
                xpName += name.substring(0, 3);
                name = name.substring(3);
            }

            // get Qname effect "^[bBfFrRs]"
            else if ((name.length() >= 2) && Qname.isQnameEffect(name.substring(0, 2))) {
                xpName += name.substring(0, 2);
                name = name.substring(2);
            }

            // get other color "^.{1}"
            else if ((name.length() >= 2) && Qname.isOtherColor(name.substring(0, 2))) {
                xpName += name.substring(0, 2);
                name = name.substring(2);
            }

            // get std char "+.#"
            else if ((name.length() >= 3) && Qname.isQnameCharCode(name.substring(0, 3))) {
                int ascii = name.codePointAt(1);
                ascii = (ascii + 127) % 256; // (==(ascii+127)&255)
                xpName += "#" + Hexa.toNHexa(ascii, 2);
                name = name.substring(3);
            }

            // get directly-writable char
            else if ((name.length() >= 1) && Qname.isWritableChar(name.substring(0, 1))) {
                xpName += name.substring(0, 1);
                name = name.substring(1);
            } else {
                int ascii = name.codePointAt(0);
                xpName += "#" + Hexa.toNHexa(ascii, 2);
                name = name.substring(1);
            }
        }
        return xpName;
    }

    /**
     * Check whether code if a std color tag
     * 
     * @param code
     * @return true is code is a std color tag "^[0-7]"
     */
    public static boolean isStdColor(String code) {
        return code.matches("\\^[0-7]");
    }

    /**
     * Check whether code if a custom color tag
     * 
     * @param code
     * @return true is code is a custom color tag "^x.{6}"
     */
    public static boolean isCustomColor(String code) {
        return code.matches("\\^x\\p{XDigit}{6}");
    }

    /**
     * Check whether code if an alpha effect tag
     * 
     * @param code
     * @return true is code is an alpha effect tag "^a[1-9]"
     */
    public static boolean isAlphaEffect(String code) {
        return code.matches("\\^a[1-9]");
    }

    /**
     * Check whether code if a Qname effect tag
     * 
     * @param code
     * @return true is code is a Qname effect tag "^[bBfFrRs]"
     */
    public static boolean isQnameEffect(String code) {
        return code.matches("\\^[bBfFrRs]");
    }

    /**
     * Check whether code if an xp Qname effect tag
     * 
     * @param code
     * @return true is code is an Qname effect tag "^[bBfFrRols]"
     */
    public static boolean isXPQnameEffect(String code) {
        return code.matches("\\^[bBfFrRols]");
    }

    /**
     * Check whether code if another color tag
     * 
     * @param code
     * @return true is code is an other color tag "^.{1}"
     */
    public static boolean isOtherColor(String code) {
        return code.matches("\\^[\\u0000-\\u00FF]");
    }

    /**
     * Check whether code if a Qname char tag
     * 
     * @param code
     * @return true is code is a Qname char tag "+.#"
     */
    public static boolean isQnameCharCode(String code) {
        return code.matches("\\+[\\u0000-\\u00FF]*\\#");
    }

    /**
     * Check whether code if a xp Qname char tag
     * 
     * @param code
     * @return true is code is an xp Qname char tag "#XX" (two hexadecimal digits)
     */
    public static boolean isXPQnameCharCode(String code) {
        return code.matches("\\#\\p{XDigit}{2}");
    }

    /**
     * Check is a char is directly writable (no Qname escape character tags
     * ...)
     * 
     * @param code
     * @return true if char is directly writable
     */
    public static boolean isWritableChar(String code) {
        int ascii = code.codePointAt(0);
        if ((ascii < 32) || (ascii > 126))
            return false;
        return true;
    }

    /**
     * Get character code of a given color.
     * 
     * @param color
     * @return character string code of the corresponding color.
     */
    public static String toCustomColor(Color color) {
        String code = "^x";

        code += Hexa.toNHexa(color.getRed(), 2);
        code += Hexa.toNHexa(color.getGreen(), 2);
        code += Hexa.toNHexa(color.getBlue(), 2);

        return code;
    }

    /**
     * Get the color object of a given custom color code
     * 
     * @param code
     *            is a 6 characters long string representing a custom color
     * @return the color object given by code
     */
    public static Color fromCustomColor(String code) {
        int red = Hexa.fromHexa(code.substring(0, 2));
        int green = Hexa.fromHexa(code.substring(2, 4));
        int blue = Hexa.fromHexa(code.substring(4, 6));

        return new Color(red, green, blue);
    }

    /**
     * Read flags from the given ZipFile and import them in countryImageMap.
     * 
     * @param zipFile, PK3 (ZIP archive) to read flags from.
     * @param countryImageMap, known countries as (abbreviation - icon) pairs.
     */
    public static void readFlags(ZipFile zipFile, Map<String, ImageIcon> countryImageMap) {
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();

        while (zipEntries.hasMoreElements()) {
            ZipEntry flagEntry = zipEntries.nextElement();
            String entryName = flagEntry.getName();
            if (entryName.startsWith(Qname.ENTRY_FLAGS) && entryName.endsWith(".tga")) {
                String key = entryName.substring(Qname.ENTRY_FLAGS.length(), entryName.length() - 4);
                key = key.toUpperCase();
                byte[] bytes = Utils.readZipEntry(zipFile, flagEntry);
                // take first flag entry
                if ((bytes != null) && !countryImageMap.containsKey(key)) {
                    countryImageMap.put(key, new ImageIcon(new TgaImage(bytes)));
                }
            }
        }
    }

    /**
     * Read fonts from the given ZipFile
     * 
     * @param zipFile, PK3 (ZIP archive) to read fonts from.
     * @return xp font: [2][2] for normal and medium sized images, xp or xp_l.
     */
    public static BufferedImage[][] readFonts(ZipFile zipFile) {
        // 4 fonts: normal size and medium size, each as xp and xp_l
        BufferedImage[][] xpFont = new BufferedImage[2][2];
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                String entryName = ENTRY_FONTS + "xp_";
                if (j == 1)
                    entryName += "l_";
                entryName += 16 * (i + 1) + ".tga";
                byte[] bytes = Utils.readZipEntry(zipFile, entryName);
                if (bytes == null)
                    return null;
                xpFont[i][j] = new TgaImage(bytes);
            }
        }
        return xpFont;
    }
}
