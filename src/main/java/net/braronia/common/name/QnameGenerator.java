/*
 * Builds random name codes from letters and symbols and rewrites existing codes by inserting
 * colour, background, effect and alpha codes before their characters. Each rewriting method parses
 * the code into a composed code, drops the kind of code it is about to add, walks the parts in
 * order and copies them into a new composed code, adding new codes just before character parts
 * (type 1). Empty or unparseable input comes back as an empty string from every rewriting method.
 * Randomness comes only from Math.random, so nothing can be seeded or repeated.
 */
package net.braronia.common.name;

import java.awt.Color;
import java.util.ArrayList;

import net.braronia.common.tools.ColorUtils;
import net.braronia.common.tools.Hexa;

public class QnameGenerator {

	/**
	 * Modes for generateRandomXPQnameCharCode: frequency-weighted letters, only non-letter codes,
	 * or any of the 256 codes.
	 */
	public static final int MODE_LETTER = 0;
	public static final int MODE_SYMBOL = 1;
	public static final int MODE_BOTH = 2;

	// letter frequencies in percent, A to Z
	public static final ArrayList<Double> letterFrequency = new ArrayList<Double>();
	
	static {
		// The 26 values, A to Z in this order, add up to 100, so a uniform draw from 0 to 100
		// lands in one letter's slice.
		letterFrequency.add(8.05d); // A
		letterFrequency.add(1.62d); // B
		letterFrequency.add(3.20d);
		letterFrequency.add(3.65d);
		letterFrequency.add(12.31d);
		letterFrequency.add(2.28d);
		letterFrequency.add(1.61d);
		letterFrequency.add(5.14d);
		letterFrequency.add(7.18d);
		letterFrequency.add(0.10d);
		letterFrequency.add(0.52d);
		letterFrequency.add(4.03d);
		letterFrequency.add(2.25d);
		letterFrequency.add(7.19d);
		letterFrequency.add(7.94d);
		letterFrequency.add(2.29d);
		letterFrequency.add(0.20d);
		letterFrequency.add(6.03d);
		letterFrequency.add(6.59d);
		letterFrequency.add(9.59d);
		letterFrequency.add(3.10d);
		letterFrequency.add(0.93d);
		letterFrequency.add(2.03d);
		letterFrequency.add(0.20d);
		letterFrequency.add(1.88d);
		letterFrequency.add(0.09d);
	}

	
	/**
	 * Characters are placed and shuffled before any colour or effect code exists, so those codes
	 * attach to the final positions. Foreground colours go first because the background pass only
	 * edits a colour code that already sits before a character. Effects come last since they are
	 * inserted directly before a character, and doing them earlier would put an effect code
	 * between a colour code and its character.
	 */
	public static String generateCode(int letterCount, int symbolCount, int colorProba, int bgColorProba, int effectProba) {
		String code = "";
		
		code += generateRandomXPQnameCharCode(MODE_LETTER, letterCount);
		code += generateRandomXPQnameCharCode(MODE_SYMBOL, symbolCount);
		// Each call parses the code again and reorders all its parts; if letterCount and
		// symbolCount are both 0 this yields "" and so does every later step.
		code = generateRandomPositionCharCode(code);
		code = generateRandomPositionCharCode(code);
		code = generateRandomPositionCharCode(code);
		
		code = generateRandomColor(code, false, colorProba);
		code = generateRandomColor(code, true, bgColorProba);
		code = generateRandomEffectCode(code, effectProba);
		
		return code;
	}
	
	/**
	 * Returns maxChars display codes concatenated; an unknown mode leaves ascii at 0 for every
	 * character.
	 */
	public static String generateRandomXPQnameCharCode(int mode, int maxChars) {
		int ascii;
		StringBuffer newCode = new StringBuffer();
		
		for (int i = 0; i < maxChars; i++) {
			ascii = 0;

			if (mode == MODE_LETTER) {
				// random code from frequency distribution
				double randomPercent = Math.random() * 100d;

				// Walks the cumulative sum until it passes the draw: a draw of 10.0 passes A
				// (8.05) and B (9.67) and stops at index 2 when the sum reaches 12.87.
				double totalPercent = 0;
				int index;
				for (index = 0; index < letterFrequency.size(); index++) {
					totalPercent += letterFrequency.get(index);
					if (randomPercent < totalPercent) {
						break;
					}
				}
				// Index 2 gives 67 ('C'); adding 32 with even odds gives the lower case (99), and
				// adding 128 with even odds moves it into the upper half of the 0–255 range (195
				// or 227).
				ascii = index + 65;
				ascii += 32*(int)(Math.random()*2);
				ascii += 128*(int)(Math.random()*2);
				
			} else if (mode == MODE_SYMBOL) {
				// random symbol

				while (true) {
					// Row and column of a 16 by 16 grid, so y*16 + x covers 0 to 255 evenly; draws
					// repeat until the code is not a letter.
					int x = (int)(Math.random()*16);
					int y = (int)(Math.random()*16);
					ascii = y*16 + x;

					if (!Qname.isLetterCharCode(ascii)) {
						break;
					}
				}
				
			} else if (mode == MODE_BOTH) {
				// random letter or symbol
				
				int x = (int)(Math.random()*16);
				int y = (int)(Math.random()*16);
				ascii = y*16 + x;
			}
			
			String charCode = Qname.toQnameDisplayedCharCode(ascii);
			newCode.append(charCode);
		}
		
		return newCode.toString();
	}
	
	public static String generateRandomPositionCharCode(String code) {
		// Takes a random remaining part and appends it, so every order of the parts is equally
		// likely, colour or effect codes included.
		ComposedQnameCode qnameCode = Qname.parseCode(code);
		ComposedQnameCode newQnameCode = new ComposedQnameCode();

		if (qnameCode == null || qnameCode.size() == 0) {
			return "";
		}
		
		while (qnameCode.size() > 0) {
			int index = (int)(Math.random()*qnameCode.size());
			newQnameCode.addQnameCode(qnameCode.removeQnameCode(index));
		}
		
		return newQnameCode.getCode();
	}
	
	public static String generateRandomColor(String code, boolean bg, int proba) {
		ComposedQnameCode composedQnameCode = Qname.parseCode(code);
		ComposedQnameCode newComposedQnameCode = new ComposedQnameCode(); 

		// Only the kind of colour this pass writes is removed, so a background pass keeps the
		// foreground codes added before it.
		int filter = bg ? QnameFilter.FILTER_BGCOLORS : QnameFilter.FILTER_COLORS;
		composedQnameCode = QnameFilter.filterQnameCode(composedQnameCode, filter);
		
		if (composedQnameCode == null || composedQnameCode.size() == 0) {
			return "";
		}
		
		for (int index = 0; index < composedQnameCode.size(); index++) {
			QnameCode qnameCode = composedQnameCode.get(index);
			
			// (int)(random*proba) is 0 with chance 1/proba: proba 4 colours about a quarter of the
			// characters, and proba 0 or 1 colours all of them.
			if (qnameCode.getType() == 1
					&& (int)(Math.random()*proba) == 0) {
				Color color = generateRandomColor();
				boolean teamedColor = false;
				// A null colour stands for the teamed colour, which generateRandomColor returns
				// one time in nine.
				if (color == null) {
					teamedColor = true;
				}
				
				QnameCode previousQnameCode = null;
				// A type 2 part is a colour code, as the casts below show; the first part has no
				// predecessor.
				if (index - 1 >= 0) {
					previousQnameCode = composedQnameCode.get(index - 1);
				}
				
				// A background colour is only set on a colour code that already precedes the
				// character; with none there, the character gets no background.
				if (bg) {
					if (previousQnameCode != null 
							&& previousQnameCode.getType() == 2) {
						((QnameColorCode)previousQnameCode).setBGColor(color, teamedColor);
					}
					
				} else {
					// A foreground colour updates the preceding colour code if there is one,
					// otherwise a new colour code is added before the character.
					if (previousQnameCode != null 
							&& previousQnameCode.getType() == 2) {
						((QnameColorCode)previousQnameCode).setColor(color, teamedColor);
					} else {
						newComposedQnameCode.addNewQnameColorCode(color, teamedColor);
					}
				}
			}
			newComposedQnameCode.addQnameCode(qnameCode);
		}

		return newComposedQnameCode.getCode();		
	}
	
	/**
	 * Draw 0–3 (4 in 9) picks one of the first 8 standard colours, 4–7 (4 in 9) a random RGB
	 * colour, and 8 (1 in 9) null for teamed.
	 */
	public static Color generateRandomColor() {
		Color color;
		int proba = (int)(Math.random()*9);
		
		if (proba >= 0 && proba <= 3) {
			color = QnameColorCode.STD_COLORS[(int)(Math.random()*8)];
		} 
		else if (proba >= 4 && proba <= 7) {
			color = new Color((int)(Math.random()*256), 
								(int)(Math.random()*256), 
								(int)(Math.random()*256));
		} else {
			color = null;
		}
		return color;
	}

	/**
	 * Same odds as generateRandomColor but returns text: "^" with a digit 0–7, "^x" with three
	 * channels of 0–255 written by Hexa.toNHexa at width 2, or "^t".
	 */
	public static String generateRandomColorCode() {
		String code;
		int proba = (int)(Math.random()*9);
		
		if (proba >= 0 && proba <= 3) {
			code = "^" + (int)(Math.random()*8);
		} 
		else if (proba >= 4 && proba <= 7) {
			code = "^x";
			code += Hexa.toNHexa((int)(Math.random()*256),2);
			code += Hexa.toNHexa((int)(Math.random()*256),2);
			code += Hexa.toNHexa((int)(Math.random()*256),2);
		} else {
			code = "^t";
		}
		return code;
	}
	
	public static String generateRandomEffectCode(String code, int proba) {
		ComposedQnameCode composedQnameCode = Qname.parseCode(code);
		ComposedQnameCode newComposedQnameCode = new ComposedQnameCode(); 

		// Existing codes of FILTER_EFFECTS are stripped first, so effects are not stacked on the old
		// ones.
		composedQnameCode = QnameFilter.filterQnameCode(composedQnameCode, QnameFilter.FILTER_EFFECTS);
		
		if (composedQnameCode == null || composedQnameCode.size() == 0) {
			return "";
		}
		
		for (int index = 0; index < composedQnameCode.size(); index++) {
			QnameCode qnameCode = composedQnameCode.get(index);
			
			// An effect is drawn for every part, but only character parts use it.
			String effect = generateRandomEffectCode(proba);
			// Only characters get an effect, as only they get a colour.
			if (qnameCode.getType() == 1 && !effect.isEmpty()) {
				newComposedQnameCode.addNewQnameEffectCode(effect);
			}
			newComposedQnameCode.addQnameCode(qnameCode);
		}
		
		return newComposedQnameCode.getCode();		
	}

	/**
	 * Returns "" unless (int)(random*proba) is 0; otherwise one of nine effect codes, each with
	 * equal odds. The effect id is drawn first, so both draws happen even when the result is "".
	 */
	private static String generateRandomEffectCode(int proba) {
		String code = "";
		int effectId = (int)(Math.random()*9);

		if (((int)(Math.random()*proba)) != 0) {
			return code;
		}
		
		switch (effectId) {
		case 0:
			code = "^b";
			break;
		case 1:
			code = "^B";
			break;
		case 2:
			code = "^f";
			break;
		case 3:
			code = "^F";
			break;
		case 4:
			code = "^r";
			break;
			
		case 5:
			code = "^R";
			break;
		case 6:
			code = "^o";
			break;
		case 7:
			code = "^l";
			break;
		case 8:
			code = "^s";
			break;
		}
		
		return code;
	}
	
	/**
	 * Both colour kinds are removed first, so each character ends up with exactly one new colour
	 * code carrying foreground and background.
	 */
	public static String generateColorGradient(String code, Color startColor, 
			Color endColor, Color startBGColor, Color endBGColor) {
		ComposedQnameCode composedQnameCode = Qname.parseCode(code);
		ComposedQnameCode newComposedQnameCode = new ComposedQnameCode(); 
		int totalChar = 0;

		composedQnameCode = QnameFilter.filterQnameCode(composedQnameCode, QnameFilter.FILTER_BGCOLORS);
		composedQnameCode = QnameFilter.filterQnameCode(composedQnameCode, QnameFilter.FILTER_COLORS);

		if (composedQnameCode == null || composedQnameCode.size() == 0) {
			return "";
		}
		
		for (QnameCode qnameCode : composedQnameCode.getParts()) {
			if (qnameCode.getType() == 1) {
				totalChar ++;
			}
		}
		
		// With a single character there is no range to spread over, so it gets the middle colour;
		// mix with 1 of 2 is the same call createGradientQnameColorCode makes for step 1 of 2.
		if (totalChar == 1) {
			for (QnameCode qnameCode : composedQnameCode.getParts()) {
				if (qnameCode.getType() == 1) {
					
					newComposedQnameCode.addNewQnameColorCode(ColorUtils.mix(startColor, endColor, 1, 2), 
							ColorUtils.mix(startBGColor, endBGColor, 1, 2));
					
				}
				newComposedQnameCode.addQnameCode(qnameCode);
			}
			
		} else {

			int index = 0;
			// The n-th character gets step n of totalChar - 1: with 5 characters the first gets
			// the start colours, the last the end colours, and the third mix(..., 2, 4).
			for (QnameCode qnameCode : composedQnameCode.getParts()) {
				if (qnameCode.getType() == 1) {

					newComposedQnameCode.addQnameCode(createGradientQnameColorCode(startColor, endColor, 
											startBGColor, endBGColor, 0, totalChar - 1, index));
					index++;
				}
				newComposedQnameCode.addQnameCode(qnameCode);
			}
		}
		
		return newComposedQnameCode.getCode();		
	}
	
	/**
	 * Alpha codes are always replaced; colour codes are replaced only when keepColor is false, and
	 * then the colour gradient follows the alpha steps.
	 */
	public static String generateAlphaGradient(String code, int startAlpha, 
			int endAlpha, Color startColor, Color endColor, 
			Color startBGColor, Color endBGColor, boolean keepColor) {
		ComposedQnameCode composedQnameCode = Qname.parseCode(code);
		ComposedQnameCode newComposedQnameCode = new ComposedQnameCode(); 
		int totalChar = 0;
		
		if (!keepColor) {
			composedQnameCode = QnameFilter.filterQnameCode(composedQnameCode, QnameFilter.FILTER_BGCOLORS);
			composedQnameCode = QnameFilter.filterQnameCode(composedQnameCode, QnameFilter.FILTER_COLORS);
		}

		composedQnameCode = QnameFilter.filterQnameCode(composedQnameCode, QnameFilter.FILTER_ALPHAS);
		
		if (composedQnameCode == null || composedQnameCode.size() == 0) {
			return "";
		}
		
		for (QnameCode qnameCode : composedQnameCode.getParts()) {
			if (qnameCode.getType() == 1) {
				totalChar ++;
			}
		}
		
		if (totalChar == 1) {
			for (QnameCode qnameCode : composedQnameCode.getParts()) {
				if (qnameCode.getType() == 1) {
					
					// Integer division takes the middle alpha: 3 and 8 give 5.
					newComposedQnameCode.addNewQnameAlphaCode((startAlpha + endAlpha) / 2) ;
					if (!keepColor) {
						newComposedQnameCode.addNewQnameColorCode(
								ColorUtils.mix(startColor, endColor, 1, 2), 
								ColorUtils.mix(startBGColor, endBGColor, 1, 2));
					}
				}
				newComposedQnameCode.addQnameCode(qnameCode);
			}
			
		} else if (startAlpha == endAlpha) {
			
			int index = 0;
			for (QnameCode qnameCode : composedQnameCode.getParts()) {
				if (qnameCode.getType() == 1) {

					// With equal alphas a single alpha code before the first character is enough;
					// colours still change per character.
					if (index == 0) {
						newComposedQnameCode.addNewQnameAlphaCode(startAlpha);
					}
					if (!keepColor) {
						newComposedQnameCode.addQnameCode(createGradientQnameColorCode(startColor, endColor, 
							startBGColor, endBGColor, 0, totalChar - 1, index));
					}
					index++;
				}
				newComposedQnameCode.addQnameCode(qnameCode);
			}
			
		} else {
			// totalAlpha counts the alpha values from start to end inclusive, and totalPart is how
			// many characters each value gets when the text is at least as long as the range.
			int totalAlpha = Math.abs(endAlpha - startAlpha) + 1;
			int totalPart = (int)Math.floor(1.0 * totalChar / totalAlpha);
			int alpha = startAlpha;

			if (totalPart == 0) {
				// Fewer characters than alpha values: alpha jumps by about offset per character,
				// and the last character is forced to endAlpha.
				int offset = (int)Math.floor(1.0 * totalAlpha / totalChar);
				int index = 0;

				for (QnameCode qnameCode : composedQnameCode.getParts()) {
					if (qnameCode.getType() == 1) {
						if (index >= totalChar) {
							continue;
						}
						
						if (index + 1 == totalChar) {
							alpha = endAlpha;
						}
						
						newComposedQnameCode.addNewQnameAlphaCode(alpha);
						
						if (!keepColor) {
							// The alpha values serve as gradient indices, so colours move from
							// start to end in step with the alphas.
							newComposedQnameCode.addQnameCode(createGradientQnameColorCode(startColor, endColor, 
								startBGColor, endBGColor, startAlpha, endAlpha, alpha));
						}
						
						int nextOffset = offset;
						// With ratio totalChar/totalAlpha of 0.75 or more and an offset of 1, only
						// the first step gets one extra; otherwise each even index adds one. For 0
						// to 9 over 4 characters, offset 2 gives alphas 0, 3, 5 and then 9.
						if (offset == 1 
							&& (int)Math.round(1.0 * totalChar / totalAlpha + 0.75) == 2) {
							nextOffset += (index % totalChar == 0 ? 1 : 0);
						} else {
							nextOffset += ((index + 1) % 2);
						}
						if (startAlpha < endAlpha) {
							alpha += nextOffset;
						} else {
							alpha -= nextOffset;
						}						
						index++;
					}
					newComposedQnameCode.addQnameCode(qnameCode);
				}

			} else {
				// The first remainingChars alpha values each take one extra character, and an
				// alpha code goes only before the first character of each block.
				int remainingChars = totalChar % totalAlpha;
				int indexChar = 0; 
				int indexAlpha = 0;
				
				for (QnameCode qnameCode : composedQnameCode.getParts()) {
					if (qnameCode.getType() == 1) {
						
						// A block starts at totalPart*indexAlpha plus min(indexAlpha,
						// remainingChars): for 7 characters over alphas 2 to 4 (totalPart 2,
						// remaining 1) the starts are 0, 3 and 5, so characters 0–2 get 2, 3–4 get
						// 3 and 5–6 get 4.
						int indexAlphaToAdd = remainingChars > indexAlpha ? indexAlpha : remainingChars;
						if (indexChar == (totalPart * indexAlpha + indexAlphaToAdd)) {
							
							newComposedQnameCode.addNewQnameAlphaCode(alpha);
							
							if (!keepColor) {
								newComposedQnameCode.addQnameCode(createGradientQnameColorCode(startColor, endColor, 
										startBGColor, endBGColor, startAlpha, endAlpha, alpha));
							}
							
							alpha += (startAlpha < endAlpha ? 1 : -1);
							indexAlpha++;
						}
						indexChar++;
					}
					newComposedQnameCode.addQnameCode(qnameCode);
				}
			}
		}
		
		return newComposedQnameCode.getCode();		
	}

	
	/**
	 * Positions are made relative with Math.abs, so descending ranges work too: start 8, end 2 and
	 * index 6 mix at step 2 of 6.
	 */
	private static QnameColorCode createGradientQnameColorCode(
			Color startColor, Color endColor, 
			Color startBGColor, Color endBGColor, 
			int startIndex, int endIndex, int index) {
		
		int relativeIndex = Math.abs(index - startIndex);
		int slices = Math.abs(endIndex - startIndex);
		
		Color color;
		Color bgColor;
		
		// The endpoints use the given colours unmixed; when startIndex equals endIndex this branch
		// wins, so mix is never called with 0 slices.
		if (index == startIndex ) {
			
			color = startColor;
			bgColor = startBGColor;
			
		} else if (index == endIndex) {
			
			color = endColor;
			bgColor = endBGColor;
			
		} else {
			color = ColorUtils.mix(startColor, endColor, relativeIndex, slices);
			bgColor = ColorUtils.mix(startBGColor, endBGColor, relativeIndex, slices);
		}
		return new QnameColorCode(color, bgColor);
		
	}
}
