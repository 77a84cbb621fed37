package net.braronia.common.name;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

import net.braronia.common.image.tga.TgaImage;
import net.braronia.common.tools.Hexa;
import net.braronia.common.tools.Utils;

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
    public static String convertNameToXPName(String name) {
        String xpName = "";

        while (name.length() != 0) {
            // get std color "^[0-7]"
            if ((name.length() >= 2) && Qname.isStdColorCode(name.substring(0, 2))) {
                xpName += name.substring(0, 2);
                name = name.substring(2);
            }

            // get custom color "^x.{6}"
            else if ((name.length() >= 8) && Qname.isCustomColorCode(name.substring(0, 8))) {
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

            // get directly-writable char, a literal "#" as its code
            else if ((name.length() >= 1) && Qname.isWritableChar(name.substring(0, 1))) {
                xpName += name.startsWith("#") ? "#23" : name.substring(0, 1);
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
     * Parse a xp qname into its parts: characters (type 1), colors (type 2),
     * alpha levels (type 3) and effects (type 4). A color directly after a
     * color is its background color, a third color starts a new part.
     * 
     * @param code, xp qname code.
     * @return the parts of the code, null if the code holds a character that
     *         is neither writable nor a "#XX" xp char code.
     */
    public static ComposedQnameCode parseCode(String code) {
        ComposedQnameCode composedQnameCode = new ComposedQnameCode();
        // last part when it is a color that can still take a background color
        QnameColorCode lastColorCode = null;

        while (code.length() != 0) {
            Color color = null;
            boolean teamed = false;
            int length = 2;

            // get alpha effect "^a[1-9]", or "^a0" for the full level 10
            if ((code.length() >= 3) && code.substring(0, 3).matches("\\^a[0-9]")) {
                int alpha = code.charAt(2) - '0';
                composedQnameCode.addNewQnameAlphaCode(alpha == 0 ? 10 : alpha);
                length = 3;
            }

            // get std color "^[0-7]"
            else if ((code.length() >= 2) && Qname.isStdColorCode(code.substring(0, 2))) {
                color = STD_COLORS[code.charAt(1) - '0'];
            }

            // get custom color "^x.{6}"
            else if ((code.length() >= 8) && Qname.isCustomColorCode(code.substring(0, 8))) {
                color = Qname.toCustomColor(code.substring(0, 8));
                length = 8;
            }

            // get team color "^t"
            else if (code.startsWith("^t")) {
                teamed = true;
            }

            // get xp Qname effect "^[bBfFrRols]"
            else if ((code.length() >= 2) && Qname.isXPQnameEffect(code.substring(0, 2))) {
                composedQnameCode.addNewQnameEffectCode(code.substring(0, 2));
            }

            // get other color "^.{1}", the std color of (char - '0') & 7
            else if ((code.length() >= 2) && Qname.isOtherColor(code.substring(0, 2))) {
                color = STD_COLORS[(code.codePointAt(1) - 48) & 0x07];
            }

            // get xp char "#XX"
            else if ((code.length() >= 3) && Qname.isXPQnameCharCode(code.substring(0, 3))) {
                composedQnameCode.addQnameCode(new QnameCharCode(Hexa.toInt(code.substring(1, 3))));
                length = 3;
            }

            // get directly-writable char
            else if (Qname.isWritableChar(code.substring(0, 1))) {
                composedQnameCode.addQnameCode(new QnameCharCode(code.codePointAt(0)));
                length = 1;
            } else {
                return null;
            }

            if (color != null || teamed) {
                if (lastColorCode == null) {
                    lastColorCode = new QnameColorCode(color, teamed);
                    composedQnameCode.addQnameCode(lastColorCode);
                } else {
                    lastColorCode.setBGColor(color, teamed);
                    lastColorCode = null;
                }
            } else {
                lastColorCode = null;
            }
            code = code.substring(length);
        }
        return composedQnameCode;
    }

    /**
     * Get the displayed code of a xp char: the char itself when directly
     * writable (but "^" and "#"), else "#XX".
     * 
     * @param ascii, xp char code (0 to 255).
     * @return the displayed code of the char.
     */
    public static String toQnameDisplayedCharCode(int ascii) {
        if (isWritableChar(ascii) && (ascii != '^') && (ascii != '#'))
            return String.valueOf((char) ascii);
        return "#" + Hexa.toNHexa(ascii, 2);
    }

    /**
     * Get the displayed code of a color: "^N" for a std color, else "^xRRGGBB".
     * 
     * @param color
     * @return the displayed code of the color.
     */
    public static String toDisplayedColorCode(Color color) {
        for (int i = 0; i < STD_COLORS.length; i++) {
            if (STD_COLORS[i].equals(color))
                return "^" + i;
        }
        return toCustomColorCode(color);
    }

    /**
     * Check whether code if a std color tag
     * 
     * @param code
     * @return true is code is a std color tag "^[0-7]"
     */
    public static boolean isStdColorCode(String code) {
        return code.matches("\\^[0-7]");
    }

    /**
     * Check whether code if a custom color tag
     * 
     * @param code
     * @return true is code is a custom color tag "^x.{6}"
     */
    public static boolean isCustomColorCode(String code) {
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
     * Check is a char code is directly writable
     * 
     * @param ascii
     * @return true if char is directly writable (32 to 126)
     */
    public static boolean isWritableChar(int ascii) {
        return (ascii >= 32) && (ascii <= 126);
    }

    /**
     * Check whether a char code is a letter of one of the four xp letter sets
     * 
     * @param ascii
     * @return true if char is a letter
     */
    public static boolean isLetterCharCode(int ascii) {
        return isLetterUpperCaseCode(ascii) || isLetterLowerCaseCode(ascii) || isLetterStyle2Code(ascii)
                || isLetterStyle3Code(ascii);
    }

    public static boolean isLetterUpperCaseCode(int ascii) {
        return (ascii >= 'A') && (ascii <= 'Z');
    }

    public static boolean isLetterLowerCaseCode(int ascii) {
        return (ascii >= 'a') && (ascii <= 'z');
    }

    public static boolean isLetterStyle2Code(int ascii) {
        return (ascii >= 0xC1) && (ascii <= 0xDA);
    }

    public static boolean isLetterStyle3Code(int ascii) {
        return (ascii >= 0xE1) && (ascii <= 0xFA);
    }

    public static boolean isNumberCharCode(int ascii) {
        return (ascii >= '0') && (ascii <= '9');
    }

    /**
     * Check whether a char code is an ASCII punctuation mark
     * 
     * @param ascii
     * @return true if char is one of !"#$%&'()*+,-./:;<=>?@[\]^_`{|}~
     */
    public static boolean isPunctuationCharCode(int ascii) {
        return (ascii > 32) && (ascii < 127) && !isLetterCharCode(ascii) && !isNumberCharCode(ascii);
    }

    /**
     * Check whether a char code is any other symbol (no letter, number nor
     * punctuation mark)
     * 
     * @param ascii
     * @return true if char is another symbol
     */
    public static boolean isOtherCharSymbolCode(int ascii) {
        return !isLetterCharCode(ascii) && !isNumberCharCode(ascii) && !isPunctuationCharCode(ascii);
    }

    /**
     * Get character code of a given color.
     * 
     * @param color
     * @return character string code of the corresponding color.
     */
    public static String toCustomColorCode(Color color) {
        String code = "^x";

        code += Hexa.toNHexa(color.getRed(), 2);
        code += Hexa.toNHexa(color.getGreen(), 2);
        code += Hexa.toNHexa(color.getBlue(), 2);

        return code;
    }

    /**
     * Get the color object of a custom color tag
     * 
     * @param code
     *            is a "^xRRGGBB" custom color tag
     * @return the color object given by code
     */
    public static Color toCustomColor(String code) {
        return fromCustomColor(code.substring(2));
    }

    /**
     * Get the color object of a given custom color code
     * 
     * @param code
     *            is a 6 characters long string representing a custom color
     * @return the color object given by code
     */
    public static Color fromCustomColor(String code) {
        int red = Hexa.toInt(code.substring(0, 2));
        int green = Hexa.toInt(code.substring(2, 4));
        int blue = Hexa.toInt(code.substring(4, 6));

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
