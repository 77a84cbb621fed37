/*
 * Tests the random code generator and the colour and alpha gradient generators by parsing their
 * output with Qname.parseCode. The parts are then counted or collected by type: 1 for characters,
 * 2 for colours, 3 for alphas.
 */
package net.braronia.common.name;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class QnameGeneratorTest {

	@Test
	public void generatesReadableCodesOfTheCharacterCount() {
		// the draws are random: many codes take the colour, team and effect branches
		for (int i = 0; i < 200; i++) {
			// For each of the 200 codes the character parts must total 9; the code itself is the
			// failure message.
			String code = QnameGenerator.generateCode(7, 2, 3, 3, 6);
			int chars = 0;
			for (QnameCode part : Qname.parseCode(code).getParts()) {
				chars += part.getType() == 1 ? 1 : 0;
			}
			assertEquals(code, 9, chars);
		}
	}

	@Test
	public void generatesAColourGradientOverThePreviousColours() {
		// Three colour parts result: black first, white last, and in between a grey of about
		// 127.5, halfway along the gradient.
		String code = QnameGenerator.generateColorGradient("^1a^2^4bc", Color.BLACK, Color.WHITE, Color.BLACK,
				Color.BLACK);
		List<Color> colors = new ArrayList<Color>();
		for (QnameCode part : Qname.parseCode(code).getParts()) {
			if (part.getType() == 2)
				colors.add(((QnameColorCode) part).getColor());
		}
		assertEquals(3, colors.size());
		assertEquals(Color.BLACK, colors.get(0));
		assertEquals(127.5, colors.get(1).getRed(), 1);
		// The middle colour must be a grey, with red, green and blue equal.
		assertEquals(colors.get(1), new Color(colors.get(1).getRed(), colors.get(1).getRed(), colors.get(1).getRed()));
		assertEquals(Color.WHITE, colors.get(2));
	}

	@Test
	public void generatesAnAlphaGradientUpToTheFullLevel() {
		// The six characters get alpha codes rising by one from 5 to 10; the ^a3 of the input is
		// not among them.
		String code = QnameGenerator.generateAlphaGradient("abc^a3def", 5, 10, Color.WHITE, Color.WHITE, Color.BLACK,
				Color.BLACK, true);
		List<Integer> alphas = new ArrayList<Integer>();
		for (QnameCode part : Qname.parseCode(code).getParts()) {
			if (part.getType() == 3)
				alphas.add(((QnameAlphaCode) part).getAlpha());
		}
		assertEquals(Arrays.asList(5, 6, 7, 8, 9, 10), alphas);
	}
}
