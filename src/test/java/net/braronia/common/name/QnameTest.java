/*
 * Tests parsing a name code into typed parts (1 characters, 2 colours, 3 alphas, 4 effects) and
 * printing it back. The parts helper turns a parse into "type:code" strings, so round trips can be
 * compared part by part. Other tests cover converting old names, the displayed forms of characters
 * and colours, and the character classes.
 */
package net.braronia.common.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class QnameTest {

	/** The parts of a code as "type:code". */
	private static List<String> parts(String code) {
		List<String> parts = new ArrayList<String>();
		for (QnameCode part : Qname.parseCode(code).getParts()) {
			parts.add(part.getType() + ":" + part.getCode());
		}
		return parts;
	}

	@Test
	public void parsesAndPrintsACode() {
		String code = "^1^4Ab#C1^a5^o ";
		ComposedQnameCode parsed = Qname.parseCode(code);
		// A colour and its background form one part, and #C1 is a single character part, as is the
		// trailing space.
		assertEquals(Arrays.asList("2:^1^4", "1:A", "1:b", "1:#C1", "3:^a5", "4:^o", "1: "), parts(code));
		QnameColorCode color = (QnameColorCode) parsed.get(0);
		assertEquals(QnameColorCode.STD_COLORS[1], color.getColor());
		assertEquals(QnameColorCode.STD_COLORS[4], color.getBGColor());
		assertEquals(0xC1, ((QnameCharCode) parsed.get(3)).getAscii());
		assertEquals(5, ((QnameAlphaCode) parsed.get(4)).getAlpha());
		// Printing the parse gives back the exact input, and reparsing that output yields the same
		// parts.
		assertEquals(code, parsed.getCode());
		assertEquals(parts(code), parts(parsed.getCode()));
		// A code with a character it cannot express parses to null.
		assertNull(Qname.parseCode("Ab\u00e9"));
	}

	@Test
	public void readsColourPairsAndTheCharactersAfterARoof() {
		// Two colours in a row pair up as text and background; the third starts a new part, and ^t
		// pairs the same way.
		assertEquals(Arrays.asList("2:^1^2", "2:^3", "1:A", "2:^t^1", "2:^t", "1:B"), parts("^1^2^3A^t^1^tB"));
		// ^ + another character: the std colour (char - '0') & 7; a lone ^ or # is the character
		assertEquals(Arrays.asList("2:^1^2", "1:#23", "1:G", "1:#23", "1:#5E"), parts("^9^z#G#^"));
		ComposedQnameCode full = Qname.parseCode("^a0");
		// ^a0 reads as the full alpha 10 but prints back as ^a0.
		assertEquals(10, ((QnameAlphaCode) full.get(0)).getAlpha());
		assertEquals("^a0", full.getCode());
	}

	@Test
	public void keepsAColourAfterABlackBackground() {
		// ^0 as a background is printed as nothing: the next colour must not become the background
		String code = "^1^0^2A";
		assertEquals(parts(code), parts(Qname.parseCode(code).getCode()));
		// nor is an explicit ^0 background lost before a character: ^2B would keep the box of ^4
		assertEquals("^1^4A^2^0B", Qname.parseCode("^1^4A^2^0B").getCode());
	}

	@Test
	public void convertsALiteralHashOfAnOldName() {
		// A literal # of the old name becomes the escape #23, so "A#41" turns into "A#2341".
		assertEquals("A#2341 #23ace #C0b", Qname.convertNameToXPName("A#41 #ace +A#b"));
	}

	@Test
	public void printsCharactersAndColours() {
		StringBuilder chars = new StringBuilder();
		for (int ascii : new int[] { 'A', ' ', '~', '^', '#', 0x0A, 127, 0xC1 }) {
			chars.append(Qname.toQnameDisplayedCharCode(ascii));
		}
		// Printable characters stay as they are, but ^ and # are escaped as #5E and #23 so they
		// are not read as codes. 0x0A, 127 and 0xC1 print as # plus two uppercase hex digits.
		assertEquals("A ~#5E#23#0A#7F#C1", chars.toString());
		assertEquals("^4", Qname.toDisplayedColorCode(QnameColorCode.STD_COLORS[4]));
		// A standard colour prints as its ^ digit, and any other colour as ^x with six uppercase
		// hex digits.
		assertEquals("^xAB0CFF", Qname.toDisplayedColorCode(new Color(0xAB, 0x0C, 0xFF)));
	}

	@Test
	public void sortsCharactersIntoClasses() {
		StringBuilder classes = new StringBuilder();
		// The values come in pairs that mark the two ends of each range; each value yields the
		// letters of the classes it falls in.
		for (int c : new int[] { 'A', 'Z', 'a', 'z', 0xC1, 0xDA, 0xE1, 0xFA, '0', '9', '!', '/', ':', '@', '[', '`', '{',
				'~', ' ', 127, 0xC0, 0xDB, 0xE0, 0xFB }) {
			classes.append(Qname.isLetterUpperCaseCode(c) ? "U" : "").append(Qname.isLetterLowerCaseCode(c) ? "l" : "")
					.append(Qname.isLetterStyle2Code(c) ? "2" : "").append(Qname.isLetterStyle3Code(c) ? "3" : "")
					.append(Qname.isLetterCharCode(c) ? "L" : "").append(Qname.isNumberCharCode(c) ? "N" : "")
					.append(Qname.isPunctuationCharCode(c) ? "P" : "").append(Qname.isOtherCharSymbolCode(c) ? "O" : "")
					.append(' ');
		}
		// For example, 0xC1 gives "2L": a letter in style 2. Space, 127, 0xC0, 0xDB, 0xE0 and 0xFB
		// fall only into "other".
		assertEquals("UL UL lL lL 2L 2L 3L 3L N N P P P P P P P P O O O O O O ", classes.toString());
	}
}
