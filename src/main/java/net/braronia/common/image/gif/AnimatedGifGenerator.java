/*
 * Renders a formatted name code into an animated GIF of twenty frames, built from glyphs cut out
 * of a font sheet. The constructor measures each glyph's inked horizontal span once and caches the
 * bytes of three fixed message images in static fields. parseCode resets the per-frame glyph lists
 * and walks the parsed code parts. Colour, alpha and effect parts change the current style, and
 * each character part calls addImage to tint the glyph and add it to the frames that style allows.
 * prepareAnimatedGif then lays each frame's glyphs left to right on a background-filled canvas and
 * feeds the frames to the encoder. generateGif and saveGif run parse then prepare on the same
 * instance state, so the two steps must stay in that order.
 */
package net.braronia.common.image.gif;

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
import net.braronia.common.name.ComposedQnameCode;
import net.braronia.common.name.Qname;
import net.braronia.common.name.QnameAlphaCode;
import net.braronia.common.name.QnameCharCode;
import net.braronia.common.name.QnameCode;
import net.braronia.common.name.QnameColorCode;
import net.braronia.common.tools.Utils;

public class AnimatedGifGenerator {
	
	/**
	 * Font sheets hold CHAR_NUM by CHAR_NUM glyph cells; cells are CHAR_WIDTH by CHAR_HEIGHT
	 * pixels at scale 1 and twice that at scale 2.
	 */
	public static final int CHAR_NUM = 16;
	
	public static final int CHAR_WIDTH = 16;
	public static final int CHAR_HEIGHT = 16;
	public static final int CHAR_DRAWN_WIDTH = 14;
	public static final int CHAR_DRAWN_HEIGHT = 20;
	
	public static final Color TRANSPARENT_COLOR = new Color(0, 0, 0);
	
	public static final String EMPTY_CODE = "^l^b^3#C5#CD#D0#D4#D9 #C3#CF#C4#C5"; 
	public static final String INVALID_CODE = "^l^b^1#C9#CE#D6#C1#CC#C9#C4 #C3#CF#C4#C5";
	public static final String REFRESHING_CODE = "^l^2#D2#C5#C6#D2#C5#D3#C8#C9#CE#C7...";
	
	/**
	 * One list per animation frame, twenty after parseCode; each holds the glyph images drawn in
	 * that frame, in code order.
	 */
	private List<List<Image>> lstLstImages;
	
	/**
	 * Current style set by the parsed code and read by addImage: foreground and background
	 * colours, alpha on a 0 to 10 scale, and effect flags whose 1 and 2 variants select opposite
	 * phases.
	 */
	private Color color1;
	private Color color2;
	private int alpha;
	private boolean blink1;
	private boolean blink2;
	private boolean fade1;
	private boolean fade2;
	
	private boolean replace1;
	private boolean replace2;
	
	private boolean glow;
	/**
	 * Index 0 or 1 selecting the font sheet variant; ^l sets it to 1.
	 */
	private int thin;
	
	private Container container;
	
	/**
	 * Font sheets indexed first by scale (previewMode), then by thin variant.
	 */
	private BufferedImage[][] xpFont;
	private int previewMode;
	private Color bgColor;
	private Color teamColor;
	private int quality;
	
	/**
	 * For each scale, thin variant and glyph cell (column, row), the first and last columns
	 * holding a non-transparent pixel, precomputed so addImage can crop glyphs to their inked
	 * width.
	 */
	private int[][][][] leftXPos;
	private int[][][][] rightXPos;
	
	/**
	 * Frame canvas reused by prepareAnimatedGif; the constructor's local of the same name shadows
	 * it.
	 */
	private BufferedImage image;
	
	/**
	 * Encoded images for an empty, unparsable or refreshing code; static, so only the first
	 * instance renders them, with its own preview mode and background colour.
	 */
	public static byte[] emptyCodeBytes;
	public static byte[] invalidCodeBytes;
	public static byte[] refreshingCodeBytes;
	/**
	 * Set by parseCode on failure to one of the cached message images, then returned by
	 * generateGif.
	 */
	private byte[] errorBytes;
	
	
	public AnimatedGifGenerator(Container container, BufferedImage[][] xpFont, int previewMode, Color bgColor) {
		this.container = container;
		this.xpFont = xpFont;
		this.previewMode = previewMode;
		this.bgColor = bgColor;
		// Quality and team colour must be set before the message images are rendered below.
		this.setQuality(10);
		this.setTeamColorMode(0);
		
		leftXPos = new int[2][2][CHAR_NUM][CHAR_NUM];
		rightXPos = new int[2][2][CHAR_NUM][CHAR_NUM];
		BufferedImage image;
		int coef;
		int xSize;
		int ySize;
		// k is the scale index (coef 1 or 2) and l the thin variant; i walks columns and j rows,
		// so cell (i, j) starts at (i*xSize, j*ySize).
		for (int k = 0; k < 2; k++) {
			coef = k + 1;
			xSize = coef*CHAR_WIDTH;
			ySize = coef*CHAR_HEIGHT;
			for (int l = 0; l < 2; l++) {
				BufferedImage xpFontImage = xpFont[k][l];
				for (int i = 0; i < CHAR_NUM; i++) {
					for (int j = 0; j < CHAR_NUM; j++) {
						image = xpFontImage.getSubimage(i*xSize, j*ySize, xSize, ySize);
						leftXPos[k][l][i][j] = getLeftXPos(image, coef);
						rightXPos[k][l][i][j] = getRightXPos(image, coef);
					}
				}
			}
		}
		
		// Rendering these needs leftXPos and rightXPos, so it must follow the loop above.
		if (emptyCodeBytes == null) {
			emptyCodeBytes = this.generateGif(EMPTY_CODE);
		}
		if (invalidCodeBytes == null) {
			invalidCodeBytes = this.generateGif(INVALID_CODE);
		}
		if (refreshingCodeBytes == null) {
			refreshingCodeBytes = this.generateGif(REFRESHING_CODE);
		}
	}
	
	/**
	 * Scans columns left to right and returns the first with a pixel of non-zero alpha; a blank
	 * cell gets coef*2, so at scale 1 it starts at column 2.
	 */
	private int getLeftXPos(BufferedImage image, int coef) {
		int maxWidth = (coef*CHAR_WIDTH)-1;
		int maxHeight = (coef*CHAR_HEIGHT)-1;
		for (int x = 0; x <= maxWidth; x++) {
			for (int y = 0; y <= maxHeight ; y++) {
				if (image.getRGB(x, y)>>24 != 0x00) {
					return x;
				}
			}
		}
		return coef*2;
	}
	
	/**
	 * Scans columns right to left, skipping column 0 and row 0, and returns the first with a
	 * non-zero-alpha pixel; a blank cell gets maxWidth-coef*2, e.g. 13 at scale 1, so a blank
	 * glyph is 12 wide.
	 */
	private int getRightXPos(BufferedImage image, int coef) {
		int maxWidth = (coef*CHAR_WIDTH)-1;
		int maxHeight = (coef*CHAR_HEIGHT)-1;
		for (int x = maxWidth; x >= 1; x--) {
			for (int y = maxHeight; y >= 1 ; y--) {
				if (image.getRGB(x, y)>>24 != 0x00) {
					return x;
				}
			}
		}
		return maxWidth-(coef*2);
	}
	
	/**
	 * Returns false when the code is empty or invalid or yields no glyphs; otherwise returns the
	 * encoder's save result.
	 */
	public boolean saveGif(String code, File file) {
		if (!this.parseCode(code)) return false;
		AnimatedGifEncoder animatedGifEncoder = this.prepareAnimatedGif(code);
		if (animatedGifEncoder == null) return false;
		return animatedGifEncoder.save(file);
	}
	
	/**
	 * An empty or invalid code yields the matching cached message bytes, while a valid code with
	 * no glyphs yields null.
	 */
	public byte[] generateGif(String code) {
		if (!this.parseCode(code)) return errorBytes;
		AnimatedGifEncoder animatedGifEncoder = this.prepareAnimatedGif(code);
		if (animatedGifEncoder == null) return null;
		return animatedGifEncoder.finish();		
	}
	
	/**
	 * Frame width is the widest frame's sum of glyph widths, each reduced by glowWidth so
	 * neighbours overlap by that much, plus offsetWidth padding on each side. At scale 1 two
	 * 14-pixel glyphs give (12+12)+2*4 = 32 wide by 20 high. Returns null when no frame has
	 * glyphs.
	 */
	private AnimatedGifEncoder prepareAnimatedGif(String code) {
		
		int coef = previewMode + 1;
		int maxWidth = 0;
		int maxHeight = CHAR_DRAWN_HEIGHT*coef;
		int offsetWidth = coef * 4;
		int glowWidth = coef * 2;
		int bgRGB = bgColor.getRGB();
		int[] widths = new int[lstLstImages.size()];
		List<Image> lstImages;
		for (int i = 0; i < lstLstImages.size(); i++) {
			lstImages = lstLstImages.get(i);
			widths[i] = 0;
			for (int j = 0; j < lstImages.size(); j++) {
				widths[i] += (lstImages.get(j).getWidth(null) - glowWidth);
			}
			maxWidth = Math.max(widths[i], maxWidth);
		}
		if (maxWidth == 0) return null;
		maxWidth += 2*offsetWidth;
		// Size and options are set once before any frame is added, since every frame shares the
		// same canvas size.
		AnimatedGifEncoder animetedGifEncoder = new AnimatedGifEncoder();
		animetedGifEncoder.start();
		animetedGifEncoder.setDelay(100);
		animetedGifEncoder.setRepeat(0);
		animetedGifEncoder.setDispose(2);
		animetedGifEncoder.setSize(maxWidth, maxHeight);
		animetedGifEncoder.setQuality(quality);
		for (int i = 0; i < lstLstImages.size(); i++) {
			lstImages = lstLstImages.get(i);
			// Each frame gets a fresh canvas filled pixel by pixel with the background colour,
			// onto which the glyphs are drawn.
			image = new BufferedImage(maxWidth, maxHeight, BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < image.getHeight() ; y++) {
				for (int x = 0; x < image.getWidth() ; x++) {
					image.setRGB(x, y, bgRGB);
				}
			}
			Graphics2D graphic = image.createGraphics();
			// Drawing starts coef pixels left of the padding, e.g. at x=3 for scale 1.
			int xPos = offsetWidth-coef;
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
     * The twenty frame lists and the style are reset first, so each call starts from defaults and
     * drops earlier glyphs. A style part affects only the characters after it, and part types
     * other than 1 to 4 are ignored. Returns true even when no character part is present.
     */
    public boolean parseCode(String code) {
    	lstLstImages = new Vector<List<Image>>();
    	for (int i = 0; i < 20; i++) {
    		lstLstImages.add(new Vector<Image>());
    	}
    	
    	initGenerator();
    	
    	if (code.length() == 0) {
    		errorBytes = emptyCodeBytes;
			return false;
    	}
    	
    	ComposedQnameCode composedQnameCode = Qname.parseCode(code);
    	
    	if (composedQnameCode == null) {
    		errorBytes = invalidCodeBytes;
			return false;
    	}
    	
    	for (QnameCode qnameCode : composedQnameCode.getParts()) {
    		
    		switch (qnameCode.getType()) {
    		
	    		case 1: {
					QnameCharCode qnameCharCode = (QnameCharCode)qnameCode;
					addImage(qnameCharCode.getX(), qnameCharCode.getY());
					break;
	    		}
				case 2: {
					QnameColorCode qnameColorCode = (QnameColorCode)qnameCode;
					
					// The foreground always changes; the background changes only when the part
					// carries a team or explicit background colour, otherwise the previous one
					// stays.
					color1 = (qnameColorCode.isTeamedColor())?teamColor:qnameColorCode.getColor();
					
							// Set backgroundColor to teamColor
					if (qnameColorCode.isTeamedBGColor()) color2 = teamColor;
					else if (qnameColorCode.getBGColor() != null) color2 = qnameColorCode.getBGColor();
					break;
	    		}
				case 3: {
					alpha = ((QnameAlphaCode)qnameCode).getAlpha();
					break;
	    		}
	    		case 4: {
	    			// Blink and replace clear each other, while fade flags are left alone and only
	    			// take effect in addImage when no blink is set; ^s restores the defaults
	    			// mid-code.
	    			if (qnameCode.getCode().equals("^b")) {
	    				blink1 = true;
	    				blink2 = false;
	    				replace1 = false;
	    				replace2 = false;
	    			}
	    			else if (qnameCode.getCode().equals("^B")) {
	    				blink1 = false;
	    				blink2 = true;
	    				replace1 = false;
	    				replace2 = false;
	    			}
	    			else if (qnameCode.getCode().equals("^f")) {
	    				fade1 = true;
	    				fade2 = false;
	    			}
	    			else if (qnameCode.getCode().equals("^F")) {
	    				fade1 = false;
	    				fade2 = true;
	    			}
	    			else if (qnameCode.getCode().equals("^r")) {
	    				replace1 = true;
	    				replace2 = false;
	    				blink1 = false;
	    				blink2 = false;
	    			}
	    			else if (qnameCode.getCode().equals("^R")) {
	    				replace1 = false;
	    				replace2 = true;
	    				blink1 = false;
	    				blink2 = false;
	    			}
	    			else if (qnameCode.getCode().equals("^o")) {
	    				glow = true;
	    			}
	    			else if (qnameCode.getCode().equals("^l")) {
	    				thin = 1;
	    			}
	    			else if (qnameCode.getCode().equals("^s")) {
	    				initGenerator();
	    			}
					break;
	    		}
    		}
		}
    	return true;
    }
	
    /**
     * Defaults are standard colours 7 and 0, full alpha 10, no effects and the thin index 0; a
     * value set through setThin is overwritten here.
     */
    private void initGenerator() {
    	color1 = QnameColorCode.STD_COLORS[7];
		color2 = QnameColorCode.STD_COLORS[0];
		alpha = 10;
		blink1 = false;
		blink2 = false;
		fade1 = false;
		fade2 = false;
		replace1 = false;
		replace2 = false;
		glow = false;
		thin = 0;
    }
    
    /**
     * x and y are the glyph's column and row in the sheet; previewMode indexes the scale of both
     * the sheets and the offset tables, so it must be 0 or 1. The glyph is cropped to its inked
     * span at full cell height.
     */
    private void addImage(int x, int y) {
    	
    	Image imageDest = null;
    	
    	int curAlpha = 0;
    	
    	int coef = previewMode + 1;
    	int xSize = rightXPos[previewMode][thin][x][y]-leftXPos[previewMode][thin][x][y]+1;
    	int ySize = coef*CHAR_HEIGHT;
    	int xPos = (x*coef*CHAR_WIDTH)+leftXPos[previewMode][thin][x][y];
    	int yPos = y*ySize;
    	// previewMode correspond au coef dans xpFont
    	Image imageSource = xpFont[previewMode][thin].getSubimage(xPos, yPos, xSize, ySize);
    	
    	Color c1;
		Color c2;
		ImageFilter filter;
		FilteredImageSource filteredImageSource;
		List<Image> lstImages; 
		boolean keepImage;
    	
    	// In each frame the replace flags decide whether the glyph appears at all, then the effect
    	// picks its alpha. An unchanged alpha reuses the last filtered image, so plain text is
    	// filtered once and blink refilters only when the alpha flips.
    	for (int i = 0; i < lstLstImages.size(); i++) {
    		lstImages = lstLstImages.get(i);
    		keepImage = false;
    		
    		if (replace1 ? isToReplace(i, false) :(replace2?isToReplace(i, true):true)) {
    		
	    		if (blink1) {
	    			if (curAlpha == blinkAlpha(i, false)) {
	    				keepImage = true;
	    			}
	    			else {
	    				curAlpha = blinkAlpha(i, false);
	    			}
	    		}
	    		else if (blink2) {
	    			if (curAlpha == blinkAlpha(i, true)) {
	    				keepImage = true;
	    			}
	    			else {
	    				curAlpha = blinkAlpha(i, true);
	    			}
	    		}
	    		else if (fade1) {
	    			curAlpha = fadeAlpha(i, false);
	    		}
	    		else if (fade2) {
	    			curAlpha = fadeAlpha(i, true);
	    		}
	    		else {
	    			// alpha 10 gives 255 and alpha 5 gives 127 by integer division.
	    			curAlpha = 255*alpha/10;
	    			keepImage = true;
	    		}
	    		
	    		if (!keepImage || imageDest == null) {
	    			// Rebuilding from getRGB gives opaque colours, so the filters receive no alpha
	    			// from color1 or color2.
	    			c1 = new Color(color1.getRGB());
	    			c2 = new Color(color2.getRGB());
	    			if (glow) {
	    				// Both filters get the frame background and a margin of coef*2, the same
	    				// amount prepareAnimatedGif subtracts as glowWidth.
	    				filter = new GlowFilter(c1, c2, bgColor, coef*2, curAlpha);
	    			}
	    			else {
	    				filter = new BackgroundFilter(c1, c2, bgColor, coef*2, curAlpha);
	    			}
	    			filteredImageSource = new FilteredImageSource(imageSource.getSource(), filter);
	    			imageDest = container.createImage(filteredImageSource);
	    		}
	    		lstImages.add(imageDest);
    		}
    	}
    }
    
    /**
     * inOut true selects frames 1 to 10; false selects frame 0 and frames 11 to 19, so the two
     * modes cover complementary halves of the twenty frames.
     */
    private boolean isToReplace(int i, boolean inOut) {
    	if (inOut && i != 0 && i < 11)
    		return true;
    	else if (!inOut && (i == 0 || i >= 11))
    		return true;
    	else
    		return false;
    }
    
    /**
     * With inOut false, frame 0 and frames 11 to 19 get 0 and frames 1 to 10 get 255; inOut true
     * swaps the two.
     */
    private int blinkAlpha(int i, boolean inOut) {
    	int j = inOut?255:0; 
		return (i==0||i>=11)? j:255-j;
	}
    
    /**
     * With inOut false, alpha rises 0, 25 … 255 over frames 0 to 10, then falls from 229 at frame
     * 11 to 25 at frame 19. inOut true reverses this: 255 down to 0, then 25 back up to 229.
     */
    private int fadeAlpha(int i, boolean inOut) {
    	int j = i;
		if (inOut) j = 10 - i;
		if (i < 11)
			return 255*(j)/10;
    	else 
			return 255*((20-j)%10)/10;
    }
    
    /**
     * Prints the current style fields to standard output, one per line.
     */
    public void printGenerationVars() {
    	StringBuffer output = new StringBuffer();
    	output.append("color1      = "+color1+Utils.LINE_SEP);
    	output.append("color2      = "+color2+Utils.LINE_SEP);
    	output.append("alpha       = "+alpha+Utils.LINE_SEP);
    	output.append("blink1      = "+blink1+Utils.LINE_SEP);
    	output.append("blink2      = "+blink2+Utils.LINE_SEP);
    	output.append("fade1       = "+fade1+Utils.LINE_SEP);
    	output.append("fade2       = "+fade2+Utils.LINE_SEP);
    	output.append("replace1    = "+replace1+Utils.LINE_SEP);
    	output.append("replace2    = "+replace2+Utils.LINE_SEP);
    	output.append("glow        = "+glow+Utils.LINE_SEP);
    	output.append("thin        = "+thin+Utils.LINE_SEP);
    	System.out.println(output);
    }

	public int getPreviewMode() {
		return previewMode;
	}

	/**
	 * Read by addImage during parsing and by prepareAnimatedGif when building frames; only 0 and 1
	 * index the font and offset tables.
	 */
	public void setPreviewMode(int previewMode) {
		this.previewMode = previewMode;
	}

	public int getThin() {
		return thin;
	}

	public void setThin(int thin) {
		this.thin = thin;
	}
	
	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}
	
	/**
	 * Maps the team colour back to 0, 1 or 2; any other colour reports 0.
	 */
	public int getTeamColorMode() {
		if (teamColor.equals(QnameColorCode.TEAM_NEUTRAL))
			return 0;
		else if (teamColor.equals(QnameColorCode.TEAM_RED))
			return 1;
		else if (teamColor.equals(QnameColorCode.TEAM_BLUE))
			return 2;
		else
			return 0;
	}
	
	/**
	 * Out-of-range modes fall back to neutral. The team colour is read while parsing, so glyphs
	 * already parsed keep the colour they had.
	 */
	public void setTeamColorMode(int teamColorMode) {
		switch (teamColorMode) {
			case 0: teamColor = QnameColorCode.TEAM_NEUTRAL; break;
			case 1: teamColor = QnameColorCode.TEAM_RED; break;
			case 2: teamColor = QnameColorCode.TEAM_BLUE; break;
			default: teamColor = QnameColorCode.TEAM_NEUTRAL; break;
		}
	}

}
