package net.braronia.common.name;

/**
 * This class filters the code in names for specific types.
 */
public class QnameFilter {

	// * Filter types
	public static final int FILTER_LETTERS = 10;
	/**
	 * The color and background sub-filters equal their base plus a QnameColorCode type: 31 is 30
	 * plus TYPE_COLOR_STANDARD 1, 43 is 40 plus TYPE_COLOR_TEAM 3. isColorTofilter relies on this
	 * spacing.
	 */
	public static final int FILTER_LETTERS_UPPERCASE = 11;
	public static final int FILTER_LETTERS_LOWERCASE = 12;
	public static final int FILTER_LETTERS_STYLE2 = 13;
	public static final int FILTER_LETTERS_STYLE3 = 14;
	public static final int FILTER_SYMBOLS = 20;
	public static final int FILTER_SYMBOLS_NUMBERS = 21;
	public static final int FILTER_SYMBOLS_PUNCTUATION = 22;
	public static final int FILTER_SYMBOLS_OTHERS = 23;
	public static final int FILTER_COLORS = 30;
	public static final int FILTER_COLORS_STANDARD = 31;
	public static final int FILTER_COLORS_CUSTOM = 32;
	public static final int FILTER_COLORS_TEAM = 33;
	public static final int FILTER_BGCOLORS = 40;
	public static final int FILTER_BGCOLORS_STANDARD = 41;
	public static final int FILTER_BGCOLORS_CUSTOM = 42;
	public static final int FILTER_BGCOLORS_TEAM = 43;
	/**
	 * Alpha sub-filters equal 50 plus the alpha value, so an alpha of 3 matches FILTER_ALPHAS_3 at
	 * 53.
	 */
	public static final int FILTER_ALPHAS = 50;
	public static final int FILTER_ALPHAS_1 = 51;
	public static final int FILTER_ALPHAS_2 = 52;
	public static final int FILTER_ALPHAS_3 = 53;
	public static final int FILTER_ALPHAS_4 = 54;
	public static final int FILTER_ALPHAS_5 = 55;
	public static final int FILTER_ALPHAS_6 = 56;
	public static final int FILTER_ALPHAS_7 = 57;
	public static final int FILTER_ALPHAS_8 = 58;
	public static final int FILTER_ALPHAS_9 = 59;
	public static final int FILTER_EFFECTS = 60;
	public static final int FILTER_EFFECTS_BLINK = 61;
	public static final int FILTER_EFFECTS_FADE = 62;
	public static final int FILTER_EFFECTS_REPLACE = 63;
	public static final int FILTER_EFFECTS_GLOW = 64;
	public static final int FILTER_EFFECTS_THIN = 65;
	public static final int FILTER_EFFECTS_STOP = 66;
	public static final int FILTER_INVALIDCHARS = 71;
	public static final int FILTER_SINGLEROOF = 72;
	
	/**
	 * Strips a specific type of code from the string.
	 * 
	 * @param code Text with code in it
	 * @param filter Type of codes to strip
	 * @return String newly generated Text without the stripped code
	 * 
	 * @see QnameFilter#FILTER_LETTERS
	 * @see QnameFilter#FILTER_LETTERS_UPPERCASE
	 * @see QnameFilter#FILTER_LETTERS_LOWERCASE
	 * @see QnameFilter#FILTER_LETTERS_STYLE2
	 * @see QnameFilter#FILTER_LETTERS_STYLE3
	 * @see QnameFilter#FILTER_SYMBOLS
	 * @see QnameFilter#FILTER_SYMBOLS_NUMBERS
	 * @see QnameFilter#FILTER_SYMBOLS_PUNCTUATION
	 * @see QnameFilter#FILTER_SYMBOLS_OTHERS
	 * @see QnameFilter#FILTER_COLORS
	 * @see QnameFilter#FILTER_COLORS_STANDARD
	 * @see QnameFilter#FILTER_COLORS_CUSTOM
	 * @see QnameFilter#FILTER_COLORS_TEAM
	 * @see QnameFilter#FILTER_BGCOLORS
	 * @see QnameFilter#FILTER_BGCOLORS_STANDARD
	 * @see QnameFilter#FILTER_BGCOLORS_CUSTOM
	 * @see QnameFilter#FILTER_BGCOLORS_TEAM
	 * @see QnameFilter#FILTER_ALPHAS_1
	 * @see QnameFilter#FILTER_ALPHAS_2
	 * @see QnameFilter#FILTER_ALPHAS_3
	 * @see QnameFilter#FILTER_ALPHAS_4
	 * @see QnameFilter#FILTER_ALPHAS_5
	 * @see QnameFilter#FILTER_ALPHAS_6
	 * @see QnameFilter#FILTER_ALPHAS_7
	 * @see QnameFilter#FILTER_ALPHAS_8
	 * @see QnameFilter#FILTER_ALPHAS_9
	 * @see QnameFilter#FILTER_EFFECTS
	 * @see QnameFilter#FILTER_EFFECTS_BLINK
	 * @see QnameFilter#FILTER_EFFECTS_FADE
	 * @see QnameFilter#FILTER_EFFECTS_REPLACE
	 * @see QnameFilter#FILTER_INVALIDCHARS
	 * @see QnameFilter#FILTER_SINGLEROOF
	 */
	public static String filterCode(String code, int filter) {
		// When filtering yields null the input string is returned as it was.
		ComposedQnameCode ccode = filterQnameCode(code, filter);
		if (ccode == null)
			return code;

		return ccode.getCode();
	}

	/**
	 * Strips a specific type of code from the code.
	 * 
	 * @param code Text with code in it
	 * @param filter Type of codes to strip
	 * @return ComposedQnameCode newly generated composed qname code without the
	 *         stripped code
	 * 
	 * @see QnameFilter#FILTER_LETTERS
	 * @see QnameFilter#FILTER_LETTERS_UPPERCASE
	 * @see QnameFilter#FILTER_LETTERS_LOWERCASE
	 * @see QnameFilter#FILTER_LETTERS_STYLE2
	 * @see QnameFilter#FILTER_LETTERS_STYLE3
	 * @see QnameFilter#FILTER_SYMBOLS
	 * @see QnameFilter#FILTER_SYMBOLS_NUMBERS
	 * @see QnameFilter#FILTER_SYMBOLS_PUNCTUATION
	 * @see QnameFilter#FILTER_SYMBOLS_OTHERS
	 * @see QnameFilter#FILTER_COLORS
	 * @see QnameFilter#FILTER_COLORS_STANDARD
	 * @see QnameFilter#FILTER_COLORS_CUSTOM
	 * @see QnameFilter#FILTER_COLORS_TEAM
	 * @see QnameFilter#FILTER_BGCOLORS
	 * @see QnameFilter#FILTER_BGCOLORS_STANDARD
	 * @see QnameFilter#FILTER_BGCOLORS_CUSTOM
	 * @see QnameFilter#FILTER_BGCOLORS_TEAM
	 * @see QnameFilter#FILTER_ALPHAS_1
	 * @see QnameFilter#FILTER_ALPHAS_2
	 * @see QnameFilter#FILTER_ALPHAS_3
	 * @see QnameFilter#FILTER_ALPHAS_4
	 * @see QnameFilter#FILTER_ALPHAS_5
	 * @see QnameFilter#FILTER_ALPHAS_6
	 * @see QnameFilter#FILTER_ALPHAS_7
	 * @see QnameFilter#FILTER_ALPHAS_8
	 * @see QnameFilter#FILTER_ALPHAS_9
	 * @see QnameFilter#FILTER_EFFECTS
	 * @see QnameFilter#FILTER_EFFECTS_BLINK
	 * @see QnameFilter#FILTER_EFFECTS_FADE
	 * @see QnameFilter#FILTER_EFFECTS_REPLACE
	 * @see QnameFilter#FILTER_INVALIDCHARS
	 * @see QnameFilter#FILTER_SINGLEROOF
	 */
	public static ComposedQnameCode filterQnameCode(String code, int filter) {
		// Invalid characters are removed from the raw text before parsing, since the parsed codes
		// no longer hold the characters the check needs.
		if (filter == FILTER_INVALIDCHARS)
			return Qname.parseCode(filterInvalidChars(code));
		return filterQnameCode(Qname.parseCode(code), filter);
	}

	/**
	 * Strips a specific type of code from the code.
	 * 
	 * @param composedQnameCode Composed qname code
	 * @param filter Type of codes to strip
	 * @return ComposedQnameCode newly generated composed qname code without the
	 *         stripped code
	 * 
	 * @see QnameFilter#FILTER_LETTERS
	 * @see QnameFilter#FILTER_LETTERS_UPPERCASE
	 * @see QnameFilter#FILTER_LETTERS_LOWERCASE
	 * @see QnameFilter#FILTER_LETTERS_STYLE2
	 * @see QnameFilter#FILTER_LETTERS_STYLE3
	 * @see QnameFilter#FILTER_SYMBOLS
	 * @see QnameFilter#FILTER_SYMBOLS_NUMBERS
	 * @see QnameFilter#FILTER_SYMBOLS_PUNCTUATION
	 * @see QnameFilter#FILTER_SYMBOLS_OTHERS
	 * @see QnameFilter#FILTER_COLORS
	 * @see QnameFilter#FILTER_COLORS_STANDARD
	 * @see QnameFilter#FILTER_COLORS_CUSTOM
	 * @see QnameFilter#FILTER_COLORS_TEAM
	 * @see QnameFilter#FILTER_BGCOLORS
	 * @see QnameFilter#FILTER_BGCOLORS_STANDARD
	 * @see QnameFilter#FILTER_BGCOLORS_CUSTOM
	 * @see QnameFilter#FILTER_BGCOLORS_TEAM
	 * @see QnameFilter#FILTER_ALPHAS_1
	 * @see QnameFilter#FILTER_ALPHAS_2
	 * @see QnameFilter#FILTER_ALPHAS_3
	 * @see QnameFilter#FILTER_ALPHAS_4
	 * @see QnameFilter#FILTER_ALPHAS_5
	 * @see QnameFilter#FILTER_ALPHAS_6
	 * @see QnameFilter#FILTER_ALPHAS_7
	 * @see QnameFilter#FILTER_ALPHAS_8
	 * @see QnameFilter#FILTER_ALPHAS_9
	 * @see QnameFilter#FILTER_EFFECTS
	 * @see QnameFilter#FILTER_EFFECTS_BLINK
	 * @see QnameFilter#FILTER_EFFECTS_FADE
	 * @see QnameFilter#FILTER_EFFECTS_REPLACE
	 * @see QnameFilter#FILTER_INVALIDCHARS
	 * @see QnameFilter#FILTER_SINGLEROOF
	 */
	public static ComposedQnameCode filterQnameCode(
			ComposedQnameCode composedQnameCode, int filter) {
		if (composedQnameCode == null)
			return null;

		// The result is a new composed code, but color codes are added as the same objects after
		// being changed in place, so filtering also alters the input's color codes.
		final ComposedQnameCode newComposedQnameCode = new ComposedQnameCode();

		// loop through the code
		for (int index = 0; index < composedQnameCode.size(); index++) {
			final QnameCode qnameCode = composedQnameCode.get(index);

			switch (qnameCode.getType()) {
			// * character/symbols
			case 1:
				// * occurrence of "^" followed by an escaped "^"?
				if (qnameCode.getCode().equals("^") &&
						// * and a next letter exists
						(index + 1) < composedQnameCode.size() &&
						// * check if that letter is an escaped "^"
						composedQnameCode.get(index+1).getCode().
							startsWith("\\^") && 
						// * and we did not ask to filter single roof "^"
						filter != FILTER_SINGLEROOF) {
					// * keep the double roof "^^"
					newComposedQnameCode.addQnameCode(qnameCode);
				} else {
					// * check for normal char code
					if (!isCharTofilter(filter, ((QnameCharCode) qnameCode).
							getAscii())) {
						newComposedQnameCode.addQnameCode(qnameCode);
					}
				}
				break;
			// * color
			case 2:
				QnameColorCode qnameColorCode = (QnameColorCode) qnameCode;
				// A stripped text color is only dropped when there is no background to keep;
				// otherwise it becomes white so the background survives.
				if (filter >= FILTER_COLORS && filter <= FILTER_COLORS_TEAM) {
					// * Replace a filtered color with the default white color
					if (isColorTofilter(filter, qnameColorCode.getColorType(),
							false)) {
						// * remove color?
						if (qnameColorCode.hasBGColor()) {
							// * no - set white
							qnameColorCode.setColor(
									QnameColorCode.STD_COLORS[7], false);
						} else {
							// * yes - go to next color
							continue;
						}
					}
				} else if (filter >= FILTER_BGCOLORS && 
						filter <= FILTER_BGCOLORS_TEAM) {
					// * Search for the end of the bg color codes
					int tempIndex = index; // * keep level
					// A run of adjacent color codes collapses to its last one, and index jumps
					// past the run so those codes are not visited again.
					do {
						// * the last color code of the run wins
						qnameColorCode = (QnameColorCode) composedQnameCode.
							get(tempIndex++);
					} while (tempIndex < composedQnameCode.size() && 
							composedQnameCode.get(tempIndex).getType() == 2);
					
					// The loop's own increment then moves to the first code after the run.
					index = tempIndex - 1;

					// * strip away bg color?
					if(isColorTofilter(filter, qnameColorCode.getBGColorType(), 
							true)) {
						// * yes - make background color transparant
						qnameColorCode.setBGColor(null, false);
					}
				}
				
				newComposedQnameCode.addQnameCode(qnameColorCode);
				break;
			// * alpha
			case 3:
				// FILTER_ALPHAS drops every alpha code; a numbered filter drops only the matching
				// alpha value.
				if (filter == FILTER_ALPHAS || 
						filter == (((QnameAlphaCode) qnameCode).getAlpha() + FILTER_ALPHAS)) {
					// * remove alpha code
					continue;
				}
				newComposedQnameCode.addQnameCode(qnameCode);
				break;
			
			// * qchat effects
			case 4:
				if (!isEffectTofilter(filter, qnameCode.getCode())) {
					newComposedQnameCode.addQnameCode(qnameCode);
				}
				break;
			}
		}
		return newComposedQnameCode;
	}

	/**
	 * Filter out all chars with an unprintable number.
	 * 
	 * @param code Code to be processed
	 * @return String Updated code
	 */
	private static String filterInvalidChars(String code) {
		final StringBuffer newCode = new StringBuffer();
		if (code != null) {
			while (code.length() != 0) {
				// Goes one char at a time, so a character outside the Basic Multilingual Plane is
				// read by its full code point but copied or dropped one half at a time.
				final int ascii = code.codePointAt(0);
				if (Qname.isWritableChar(ascii)) {
					newCode.append(code.substring(0, 1));
				}
				code = code.substring(1);
			}
		}
		return newCode.toString();
	}
	
	/**
	 * Determine if a certian effect code is
	 * marked for the removal of the name.
	 * 
	 * @param filter Filter_type
	 * @param code Code of the qnameeffect to analyze
	 */
	private static boolean isEffectTofilter(int filter, String code) {
		// FILTER_EFFECTS drops every effect; glow, thin and stop match only their lowercase codes,
		// while blink, fade and replace match both cases.
		return ((filter == FILTER_EFFECTS)
				||
				(filter == FILTER_EFFECTS_BLINK && (code.equals("^b") || code.equals("^B"))) 
				|| (filter == FILTER_EFFECTS_FADE && (code.equals("^f") || code.equals("^F"))) 
				|| (filter == FILTER_EFFECTS_REPLACE && (code.equals("^r") || code.equals("^R"))) 
				|| (filter == FILTER_EFFECTS_GLOW && (code.equals("^o"))) 
				|| (filter == FILTER_EFFECTS_THIN && code.equals("^l"))
				|| (filter == FILTER_EFFECTS_STOP && code.equals("^s")));
	}

	/**
	 * Determine if a certian color code is
	 * marked for the removal of the name.
	 *
	 * @param filter Filter_type
	 * @param type Color type
	 * @param color1flag Does this code apply to the background color.
	 * 
	 * @return Is this code marked for removal
	 */
	private static boolean isColorTofilter(int filter, int type,
			boolean color1flag) {
		// The flag chooses the background range 40 to 43 over the text range 30 to 33; a no-color
		// type of 0 matches only the base filter itself.
		if (!color1flag) {
			return (filter == FILTER_COLORS ||
					filter == (type + FILTER_COLORS));
		}
		return (filter == FILTER_BGCOLORS ||
				filter == (type + FILTER_BGCOLORS));
	}

	/**
	 * Check of a character/symbol is targeted for the removal of a filter.
	 * 
	 * @param filter
	 *            Filter type
	 * @param ascii
	 *            Ascii number of a character code
	 * @return Is this code targetted for removal
	 */
	private static boolean isCharTofilter(int filter, int ascii) {
		// * check the character for any filter that can delete it
		if (Qname.isLetterCharCode(ascii)) {
			// A letter can only be removed by a letter filter and returns here, so symbol filters
			// never remove letters.
			return (filter == FILTER_LETTERS
					|| (filter == FILTER_LETTERS_UPPERCASE && 
							Qname.isLetterUpperCaseCode(ascii))
					|| (filter == FILTER_LETTERS_LOWERCASE && 
							Qname.isLetterLowerCaseCode(ascii))
					|| (filter == FILTER_LETTERS_STYLE2 && 
							Qname.isLetterStyle2Code(ascii))
					|| (filter == FILTER_LETTERS_STYLE3 && 
							Qname.isLetterStyle3Code(ascii)));
		}
		// * check the symbol for any filter that can delete it
		return (filter == FILTER_SYMBOLS
				|| (filter == FILTER_SYMBOLS_NUMBERS &&
						Qname.isNumberCharCode(ascii))
				|| (filter == FILTER_SYMBOLS_PUNCTUATION && 
						Qname.isPunctuationCharCode(ascii))
				|| (filter == FILTER_SYMBOLS_OTHERS &&
						Qname.isOtherCharSymbolCode(ascii)));
	}
}
