/*
 * Renders a name code into a 20-frame animated GIF using glyphs cut from a 16 by 16 grid font
 * sheet. The constructor measures the inked horizontal extent of every glyph for both sizes and
 * both fonts, then renders three message codes into shared static byte arrays. parseCode walks the
 * code, updating color, alpha and effect state, and for each character appends one filtered glyph
 * image to some or all of the 20 frame lists. prepareAnimatedGif then lays each list out left to
 * right on a background-filled frame and feeds the frames to the encoder, so parseCode must run
 * first, as saveGif and generateGif do.
 */
package net.braronia.common.tools;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.io.File;
import java.util.List;
import java.util.Vector;

import net.braronia.common.image.filter.BackgroundFilter;
import net.braronia.common.image.filter.GlowFilter;
import net.braronia.common.image.gif.AnimatedGifEncoder;
import net.braronia.common.name.Qname;

/**
 * This class is able to generate animated gif from Qname technology. There are
 * three steps to proceed to generate the animated gif: -
 * parseCode(String code) if code is ok then - prepareAnimatedGif(String code) -
 * saveGif(String code, File file) or generateGif(String code)
 */
public class AnimatedGifGenerator {
    /**
     * Glyphs per row and per column of a font sheet; with coef 1 or 2 a cell is 16 or 32 pixels
     * square.
     */
    public static final int CHAR_NUM = 16;
    public static final int CHAR_WIDTH = 16;
    public static final int CHAR_HEIGHT = 16;
    public static final int CHAR_DRAWN_WIDTH = 14;
    /**
     * Frame height at preview mode 0; prepareAnimatedGif multiplies it by coef, giving 40 in mode
     * 1.
     */
    public static final int CHAR_DRAWN_HEIGHT = 20;
    public static final Color TRANSPARENT_COLOR = new Color(0x000000);
    /**
     * Rendered once, by the first constructor, into the static byte arrays below; generateGif
     * returns the empty and invalid ones when parseCode rejects an empty or unparsable code.
     */
    public static final String EMPTY_CODE = "^l^b^3#C5#CD#D0#D4#D9 #C3#CF#C4#C5";
    public static final String INVALID_CODE = "^l^b^1#C9#CE#D6#C1#CC#C9#C4 #C3#CF#C4#C5";
    public static final String REFRESHING_CODE = "^l^2#D2#C5#C6#D2#C5#D3#C8#C9#CE#C7...";

    /**
     * List of images that compose the gif
     */
    private List<List<Image>> lstLstImages;

    // following fields are use only while parsing the code and generating gif
    private Color color1;
    /**
     * color1 takes a color tag that follows anything but another color tag, and color2 takes the
     * color tag right after it; both go to the glyph filter.
     */
    private Color color2;
    /**
     * True right after a color tag filled color1, so the next consecutive color tag fills color2
     * instead; every other token clears it.
     */
    private boolean color1flag;
    /**
     * Opacity in tenths, 10 by default and 1 to 9 from "^a"; used only when no blink or fade is
     * active, as 255 * alpha / 10, so alpha 5 gives 127.
     */
    private int alpha;
    /**
     * Suffix 1 is set by the lowercase tag and suffix 2 by the uppercase one; blink and replace
     * tags clear each other, while fade tags only clear their counterpart.
     */
    private boolean blink1;
    private boolean blink2;
    private boolean fade1;
    private boolean fade2;
    private boolean replace1;
    private boolean replace2;
    /**
     * Set by "^o"; switches glyphs from BackgroundFilter to GlowFilter until "^s".
     */
    private boolean glow;
    /**
     * Font index, 0 for the xp font and 1 for xp_l after "^l"; second index into xpFont and the
     * position tables.
     */
    private int thin;

    private Container container;
    /**
     * Indexed [size][font]: size 0 has 16-pixel cells and size 1 32-pixel cells, font 0 is xp and
     * 1 is xp_l.
     */
    private BufferedImage[][] xpFont;
    /**
     * Must be 0 or 1; it selects the font size, and coef = previewMode + 1 scales every frame
     * dimension.
     */
    private int previewMode;
    /**
     * Fills every frame and is handed to the glyph filters.
     */
    private Color bgColor;
    private int quality;
    // left and right coordinates of characters in xp font
    private int[][][][] leftXPos;
    /**
     * Both indexed [size][font][column][row] and measured in the cell's own pixels.
     */
    private int[][][][] rightXPos;

    /**
     * Holds the last frame built by prepareAnimatedGif.
     */
    private BufferedImage image;

    /**
     * Shared by all instances and filled only by the first constructor that finds them null, so
     * they use that instance's font, preview mode and background color.
     */
    public static byte[] emptyCodeBytes;
    public static byte[] invalidCodeBytes;
    public static byte[] refreshingCodeBytes;
    /**
     * Points at emptyCodeBytes or invalidCodeBytes after parseCode rejects a code; generateGif
     * returns it.
     */
    private byte[] errorBytes;

    /**
     * Create an AnimatedGifGenerator
     *
     * @param container.
     * @param xpFont,     xp font as BufferedImage.
     * @param previewMode, image preview mode supported values are 0
     *                    (standard image size) or 1 (twice image size).
     * @param bgColor,    background color to use when image is transparent.
     */
    public AnimatedGifGenerator(Container container, BufferedImage[][] xpFont, int previewMode, Color bgColor) {
        this.container = container;
        this.xpFont = xpFont;
        this.previewMode = previewMode;
        this.bgColor = bgColor;
        // Default quality handed to the encoder; setQuality can change it before later GIFs.
        setQuality(10);

        leftXPos = new int[2][2][CHAR_NUM][CHAR_NUM];
        rightXPos = new int[2][2][CHAR_NUM][CHAR_NUM];
        // for each images
        for (int k = 0; k < 2; k++) {
            // Size index k gives coef 1 or 2, so cells are 16 or 32 pixels.
            int coef = k + 1;
            int xSize = coef * CHAR_WIDTH;
            int ySize = coef * CHAR_HEIGHT;
            // for each fonts (xp and xp_l)
            for (int l = 0; l < 2; l++) {
                BufferedImage xpFontImage = xpFont[k][l];
                // for each char
                for (int i = 0; i < CHAR_NUM; i++)
                    for (int j = 0; j < CHAR_NUM; j++) {
                        // Column i and row j of the sheet; a char code 0xYX later reads column X
                        // and row Y of these tables.
                        BufferedImage image = xpFontImage.getSubimage(i * xSize, j * ySize, xSize, ySize);
                        leftXPos[k][l][i][j] = getLeftXPos(image, coef);
                        rightXPos[k][l][i][j] = getRightXPos(image, coef);
                    }
            }
        }

        // prepare standard gif return when an error occurs
        if (emptyCodeBytes == null)
            emptyCodeBytes = generateGif(EMPTY_CODE);
        // These renders need the measurement tables above, so they come last; each call also
        // leaves the frame lists and effect fields holding that code's state.
        if (invalidCodeBytes == null)
            invalidCodeBytes = generateGif(INVALID_CODE);
        if (refreshingCodeBytes == null)
            refreshingCodeBytes = generateGif(REFRESHING_CODE);
    }

    /**
     * Scans columns left to right and returns the first one holding a pixel with nonzero alpha,
     * the top byte of the ARGB value; a blank cell gives coef * 2, that is 2 or 4.
     */
    private int getLeftXPos(BufferedImage image, int coef) {
        int maxWidth = coef * CHAR_NUM - 1;
        int maxHeight = coef * CHAR_NUM - 1;

        for (int x = 0; x <= maxWidth; x++) {
            for (int y = 0; y <= maxHeight; y++) {
                if ((image.getRGB(x, y) >> 24) != 0) {
                    return x;
                }
            }
        }
        return coef * 2;
    }

    /**
     * Scans columns right to left and returns the last one with a nonzero-alpha pixel, examining
     * neither row 0 nor column 0. A blank cell gives 13 or 27, so a blank glyph measures 12 or 24
     * pixels wide.
     */
    private int getRightXPos(BufferedImage image, int coef) {
        int maxWidth = coef * CHAR_NUM - 1;
        int maxHeight = coef * CHAR_NUM - 1;
        for (int x = maxWidth; x >= 1; x--) {
            for (int y = maxHeight; y >= 1; y--) {
                if ((image.getRGB(x, y) >> 24) != 0) {
                    return x;
                }
            }
        }
        return maxWidth - coef * 2;
    }

    /**
     * Save the gif corresponding to code in file.
     *
     * @param code, qname code.
     * @param file, where to save the gif.
     * @return true if file has been saved.
     */
    public boolean saveGif(String code, File file) {
        // parseCode fills the frame lists that prepareAnimatedGif reads, so this order is
        // required.
        if (!parseCode(code))
            return false;

        AnimatedGifEncoder animatedGifEncoder = prepareAnimatedGif(code);
        if (animatedGifEncoder == null)
            return false;

        return animatedGifEncoder.save(file);
    }

    /**
     * Generate the gif corresponding to code.
     *
     * @param code, qname code.
     * @return gif as bytes in case of success or erroneous gif in case
     *         of error.
     */
    public byte[] generateGif(String code) {
        // A rejected code returns the stored empty- or invalid-code GIF; a code of tags alone
        // passes parseCode but yields maxWidth 0, hence the null below.
        if (!parseCode(code))
            return errorBytes;

        AnimatedGifEncoder animatedGifEncoder = prepareAnimatedGif(code);
        if (animatedGifEncoder == null)
            return null;

        return animatedGifEncoder.finish();
    }

    /**
     * Create the animated gif, is called after a successful
     * parseCode(String code).
     */
    private AnimatedGifEncoder prepareAnimatedGif(String code) {
        // At mode 0 the frame is 20 high with a 4-pixel margin on each side, and adjacent glyph
        // images overlap by glowWidth, 2 pixels; mode 1 doubles each.
        int coef = previewMode + 1;
        int maxWidth = 0;
        int maxHeight = coef * CHAR_DRAWN_HEIGHT;
        int offsetWidth = coef * 4;
        int glowWidth = coef * 2;

        int bgRGB = bgColor.getRGB();

        // find maximal width
        int[] widths = new int[lstLstImages.size()];
        for (int i = 0; i < lstLstImages.size(); i++) {
            List<Image> lstImages = lstLstImages.get(i);
            widths[i] = 0;
            for (int j = 0; j < lstImages.size(); j++) {
                widths[i] += lstImages.get(j).getWidth(null) - glowWidth;
            }
            maxWidth = Math.max(widths[i], maxWidth);
        }

        // No glyph reached any frame, as with a code made only of tags.
        if (maxWidth == 0)
            return null;

        maxWidth += 2 * offsetWidth;

        // Every frame gets the same size and a 100 ms delay, and frames are added in list order 0
        // to 19.
        AnimatedGifEncoder animetedGifEncoder = new AnimatedGifEncoder();
        animetedGifEncoder.start();
        animetedGifEncoder.setDelay(100);
        animetedGifEncoder.setRepeat(0);
        animetedGifEncoder.setDispose(2);
        animetedGifEncoder.setSize(maxWidth, maxHeight);
        animetedGifEncoder.setQuality(quality);

        for (int i = 0; i < lstLstImages.size(); i++) {
            List<Image> lstImages = lstLstImages.get(i);
            image = new BufferedImage(maxWidth, maxHeight, BufferedImage.TYPE_INT_ARGB);
            // Filled pixel by pixel so areas no glyph covers show bgColor.
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, bgRGB); // fill with background color
                }
            }
            Graphics2D graphic = image.createGraphics();

            // Drawing starts coef pixels left of the margin; each next glyph starts glowWidth
            // before the previous one's right edge, matching the width sum above.
            int xPos = offsetWidth - coef;
            for (int j = 0; j < lstImages.size(); j++) {
                Image subImage = lstImages.get(j);
                graphic.drawImage(subImage, xPos, 0, null);
                xPos += subImage.getWidth(null) - glowWidth;
            }
            animetedGifEncoder.addFrame(image);
        }
        return animetedGifEncoder;
    }

    /**
     * Parse qname code and prepare generation of gif. Code is parsed character by
     * character and necessary images are added to lstLstImages. The delay between
     * each frame of the animated gif is hard coded to 100ms (see
     * setDelay(100)).
     *
     * @param code, qname code.
     * @return true if code is valid.
     */
    public boolean parseCode(String code) {
        // Twenty frame lists are rebuilt and every effect field reset on each call, so no state
        // carries over between codes.
        lstLstImages = new Vector<List<Image>>(); // contains all images that
        // compose the gif
        for (int i = 0; i < 20; i++)
            lstLstImages.add(new Vector<Image>());
        initGenerator();

        if (code.length() == 0) {
            errorBytes = emptyCodeBytes;
            return false;
        }
        // Color tags are checked first and are the only tokens that keep color1flag; "^1^4A" sets
        // color1 red, color2 blue, then draws 'A'.
        while (code.length() != 0) {
            if ((code.length() >= 2) && Qname.isStdColorCode(code.substring(0, 2))) {
                Color color = Qname.STD_COLORS[Integer.parseInt(code.substring(1, 2))];
                setCurrentColor(color);
                code = code.substring(2);
            } else if ((code.length() >= 8) && Qname.isCustomColorCode(code.substring(0, 8))) {
                Color color = Qname.fromCustomColor(code.substring(2, 8));
                setCurrentColor(color);
                code = code.substring(8);
            } else {
                // Any non-color token ends a color run, so the next color tag sets color1 again.
                color1flag = false;
                // Only digits 1 to 9 match; "^a0" falls through to the other-color branch, where
                // 'a' gives index (97 - 48) & 7 = 1, red, and "0" is then drawn as a character.
                if ((code.length() >= 3) && Qname.isAlphaEffect(code.substring(0, 3))) {
                    alpha = Integer.parseInt(code.substring(2, 3));
                    code = code.substring(3);
                } else if ((code.length() >= 2) && code.substring(0, 2).equals("^b")) {
                    blink1 = true;
                    blink2 = false;
                    replace1 = false;
                    replace2 = false;
                    code = code.substring(2);
                } else if ((code.length() >= 2) && code.substring(0, 2).equals("^B")) {
                    blink1 = false;
                    blink2 = true;
                    replace1 = false;
                    replace2 = false;
                    code = code.substring(2);
                } else if ((code.length() >= 2) && code.substring(0, 2).equals("^f")) {
                    fade1 = true;
                    fade2 = false;
                    code = code.substring(2);
                } else if ((code.length() >= 2) && code.substring(0, 2).equals("^F")) {
                    fade1 = false;
                    fade2 = true;
                    code = code.substring(2);
                } else if ((code.length() >= 2) && code.substring(0, 2).equals("^r")) {
                    // replace means we replace the previous letter of
                    // the existing sentence with the one in "^r" tag
                    replace1 = true;
                    replace2 = false;
                    blink1 = false;
                    blink2 = false;
                    code = code.substring(2);
                } else if ((code.length() >= 2) && code.substring(0, 2).equals("^R")) {
                    // replace means we replace the previous letter of
                    // the existing sentence with the one in "^r" tag
                    replace1 = false;
                    replace2 = true;
                    blink1 = false;
                    blink2 = false;
                    code = code.substring(2);
                } else if ((code.length() >= 2) && code.substring(0, 2).equals("^o")) {
                    glow = true;
                    code = code.substring(2);
                } else if ((code.length() >= 2) && code.substring(0, 2).equals("^l")) {
                    // Selects the xp_l font for all later glyphs until "^s".
                    thin = 1;
                    code = code.substring(2);
                } else if ((code.length() >= 2) && code.substring(0, 2).equals("^s")) {
                    // Resets colors and effects but keeps the glyphs already added to the frames.
                    initGenerator();
                    code = code.substring(2);
                } else if ((code.length() >= 2) && Qname.isOtherColor(code.substring(0, 2))) {
                    Color color = Qname.STD_COLORS[(code.codePointAt(1) - 48) & 0x07];
                    setCurrentColor(color);
                    code = code.substring(2);
                } else if ((code.length() >= 3) && Qname.isXPQnameCharCode(code.substring(0, 3))) {
                    // this code push an image (character of the alphabet
                    // defined in xp alphabet)
                    int x = Hexa.toInt(code.substring(2, 3));
                    // The first hex digit is the sheet row and the second the column, so "#C5"
                    // draws row 12, column 5, the same cell a char of code 0xC5 would use.
                    int y = Hexa.toInt(code.substring(1, 2));
                    addImage(x, y);
                    code = code.substring(3);
                } else if ((code.length() >= 1) && Qname.isWritableChar(code.substring(0, 1))) {
                    // A literal char is placed by its code: 'A' (65) is column 65 % 16 = 1, row 65
                    // / 16 = 4. A "#" not followed by two hex digits lands here as char 35.
                    int intCode = code.codePointAt(0);
                    int x = intCode % 16;
                    int y = intCode / 16;
                    addImage(x, y);
                    code = code.substring(1);
                } else {
                    // Only chars outside 32 to 126 that start no tag reach here.
                    errorBytes = invalidCodeBytes;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Defaults are color1 from index 7, color2 from index 0, full alpha 10, no effects and the xp
     * font.
     */
    private void initGenerator() {
        // @formatter:off
        color1      = Qname.STD_COLORS[7];
        color2      = Qname.STD_COLORS[0];
        color1flag  = false;
        alpha       = 10;
        blink1      = false;
        blink2      = false;
        fade1       = false;
        fade2       = false;
        replace1    = false;
        replace2    = false;
        glow        = false;
        // @formatter:on
        thin = 0;
    }

    /**
     * Cuts the glyph at column x, row y, trimmed to its measured horizontal extent but at full
     * cell height, then appends a filtered copy to each frame the replace state allows.
     */
    private void addImage(int x, int y) {
        Image imageDest = null;
        int curAlpha = 0;
        int coef = previewMode + 1;
        // Example at mode 0 for a blank cell: 13 - 2 + 1 = 12 pixels wide, starting at x * 16 + 2.
        int xSize = rightXPos[previewMode][thin][x][y] - leftXPos[previewMode][thin][x][y] + 1;
        int ySize = coef * CHAR_WIDTH;
        int xPos = x * coef * CHAR_WIDTH + leftXPos[previewMode][thin][x][y];
        int yPos = y * ySize;
        Image imageSource = xpFont[previewMode][thin].getSubimage(xPos, yPos, xSize, ySize);

        for (int i = 0; i < lstLstImages.size(); i++) {
            List<Image> lstImages = lstLstImages.get(i);
            boolean keepImage = false;
            // With a replace tag active, frames outside the chosen set get no image for this
            // glyph, so the two sets of frames show different text.
            if (replace1) {
                if (!isToReplace(i, false))
                    continue;
            } else if (replace2) {
                if (!isToReplace(i, true))
                    continue;
            }

            // When a blink alpha equals the last computed one, the previous image object is reused
            // instead of filtering again.
            if (blink1) {
                if (curAlpha == blinkAlpha(i, false))
                    keepImage = true;
                else
                    curAlpha = blinkAlpha(i, false);
            } else if (blink2) {
                if (curAlpha == blinkAlpha(i, true))
                    keepImage = true;
                else
                    curAlpha = blinkAlpha(i, true);
            } else if (fade1) {
                curAlpha = fadeAlpha(i, false);
            } else if (fade2) {
                curAlpha = fadeAlpha(i, true);
            } else {
                // other images will be identical
                curAlpha = (255 * alpha) / 10;
                keepImage = true;
            }
            // curAlpha starts at 0, so on the first frame keepImage can be true while imageDest is
            // still null; this check builds the image anyway.
            if (!keepImage || imageDest == null) {
                // new Color(int) keeps only the RGB parts, so the filter gets opaque colors and
                // opacity comes only from curAlpha.
                Color c1 = new Color(color1.getRGB());
                Color c2 = new Color(color2.getRGB());

                ImageFilter filter = null;
                if (glow) {
                    // coef * 2 gives 2 or 4 pixels glow
                    filter = new GlowFilter(c1, c2, bgColor, coef * 2, curAlpha);
                } else {
                    filter = new BackgroundFilter(c1, c2, bgColor, coef * 2, curAlpha);
                }

                FilteredImageSource filteredImageSource = new FilteredImageSource(imageSource.getSource(), filter);

                imageDest = container.createImage(filteredImageSource);
            }
            // The same image object can sit in many frames when keepImage reuses it.
            lstImages.add(imageDest);
        }
        return;
    }

    /**
     * Alternates between the two colors within a run of color tags; a third consecutive tag writes
     * color1 again.
     */
    private void setCurrentColor(Color color) {
        if (!color1flag) {
            color1 = color;
            color1flag = true;
        } else {
            color2 = color;
            color1flag = false;
        }
        return;
    }

    /**
     * inOut true ("^R") selects frames 1 to 10, false ("^r") selects frames 0 and 11 to 19, so the
     * two sets together cover all 20 frames once.
     */
    private boolean isToReplace(int i, boolean inOut) {
        if (inOut && (i != 0) && (i < 11))
            return true;
        else if (!inOut && ((i == 0) || (i >= 11)))
            return true;
        else
            return false;
    }

    /**
     * Without inOut ("^b") frames 1 to 10 get 255 and frames 0 and 11 to 19 get 0; with inOut
     * ("^B") it is the reverse.
     */
    private int blinkAlpha(int i, boolean inOut) {
        int j;
        int curAlpha;
        if (inOut)
            j = 255;
        else
            j = 0;
        if ((i != 0) && (i < 11))
            curAlpha = 255 - j;
        else
            curAlpha = j;
        return curAlpha;
    }

    /**
     * Without inOut the glyph fades in over frames 0 to 10 (0, 25, up to 255) and out over 11 to
     * 19 (229 down to 25); with inOut, j = 10 - i reverses it: 255 at frame 0, 0 at frame 10, then
     * 25 up to 229.
     */
    private int fadeAlpha(int i, boolean inOut) {
        int j = i;
        int curAlpha;
        if (inOut) {
            j = 10 - i;
        } else {
            j = i;
        }
        if (i < 11)
            curAlpha = (255 * j) / 10;
        else
            curAlpha = 255 * ((20 - j) % 10) / 10;
        return curAlpha;
    }

    /**
     * Writes the current parse state to standard output, one field per line.
     */
    public void printGenerationVars() {
        StringBuffer text = new StringBuffer();
        // @formatter:off
        text.append("color1      = " + color1      + Utils.LINE_SEP);
        text.append("color2      = " + color2      + Utils.LINE_SEP);
        text.append("color1flag  = " + color1flag  + Utils.LINE_SEP);
        text.append("alpha       = " + alpha       + Utils.LINE_SEP);
        text.append("blink1      = " + blink1      + Utils.LINE_SEP);
        text.append("blink2      = " + blink2      + Utils.LINE_SEP);
        text.append("fade1       = " + fade1       + Utils.LINE_SEP);
        text.append("fade2       = " + fade2       + Utils.LINE_SEP);
        text.append("replace1    = " + replace1    + Utils.LINE_SEP);
        text.append("replace2    = " + replace2    + Utils.LINE_SEP);
        text.append("glow        = " + glow        + Utils.LINE_SEP);
        text.append("thin        = " + thin        + Utils.LINE_SEP);
        // @formatter:on
        System.out.println(text);
    }

    public int getPreviewMode() {
        return previewMode;
    }

    /**
     * Takes effect for later addImage and prepareAnimatedGif calls; glyphs already in the frame
     * lists keep the size they were cut at.
     */
    public void setPreviewMode(int previewMode) {
        this.previewMode = previewMode;
    }

    public int getThin() {
        return thin;
    }

    /**
     * parseCode resets thin to 0 before reading, so within a parse only "^l" chooses the xp_l
     * font.
     */
    public void setThin(int thin) {
        this.thin = thin;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Passed unchanged to the encoder's setQuality for each later GIF.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }
}
