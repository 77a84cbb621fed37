package net.braronia.common.name;

import static net.braronia.common.name.QnameFilter.filterCode;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QnameFilterTest {

	@Test
	public void filtersCharacters() {
		assertEquals("^1b", filterCode("^1Ab", QnameFilter.FILTER_LETTERS_UPPERCASE));
		assertEquals("A!b", filterCode("A1!b9", QnameFilter.FILTER_SYMBOLS_NUMBERS));
		assertEquals("^1A#C1", filterCode("^1A\u00e9#C1\u0001", QnameFilter.FILTER_INVALIDCHARS));
	}

	@Test
	public void filtersColours() {
		assertEquals("Ab", filterCode("^1A^2b", QnameFilter.FILTER_COLORS));
		assertEquals("^1A", filterCode("^1^4A", QnameFilter.FILTER_BGCOLORS));
		// a text colour with a background becomes white, so the background stays
		assertEquals("^7^4A", filterCode("^1^4A", QnameFilter.FILTER_COLORS));
	}

	@Test
	public void filtersAlphasAndEffects() {
		assertEquals("A^a6b^a0c", filterCode("^a5A^a6b^a0c", QnameFilter.FILTER_ALPHAS_5));
		assertEquals("Ab", filterCode("^b^B^f^FA^r^R^o^l^sb", QnameFilter.FILTER_EFFECTS));
	}
}
