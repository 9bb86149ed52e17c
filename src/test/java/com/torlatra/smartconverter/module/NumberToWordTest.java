/*
 * Unit tests of NumberToWord that run without Robolectric. Convert takes either a number or a
 * formatted string plus a number system identifier. For strings, Point and the exponent phrase
 * come wrapped in italic tags. The number system globals and init are set before each test, since
 * the separators read from them.
 */
package com.torlatra.smartconverter.module;

import static org.junit.Assert.assertEquals;

import com.torlatra.smartconverter.common.AppGlobal;

import org.junit.Before;
import org.junit.Test;

public class NumberToWordTest {
	private final NumberToWord words = new NumberToWord();

	@Before
	public void defaultFormats() {
		AppGlobal.NUMBER_SYSTEM_IDENTIFIER = 1;
		AppGlobal.MAXIMUM_FRACTION_DIGITS = 4;
		AppGlobal.init();
	}

	@Test
	public void wholeNumbers() {
		assertEquals("Zero", words.Convert(0));
		assertEquals("Fifteen", words.Convert(15));
		assertEquals("One Hundred Five", words.Convert(105));
		assertEquals("Minus Forty Two", words.Convert(-42));
	}

	@Test
	public void thousandsMillionsAndLakhsCrores() {
		assertEquals("One Million Two Hundred Thirty Four Thousand Five Hundred Sixty Seven <i>Point</i> Eight Nine",
				words.Convert("1,234,567.89", 1));
		// System 3 reads digit groups as lakhs and crores, with commas or spaces between groups.
		assertEquals("Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven", words.Convert("12,34,567", 3));
		assertEquals("Two Crore Fifty Lakh", words.Convert("2 50 00 000", 3));
		assertEquals("Twenty Five Million", words.Convert("25000000", 1));
	}

	@Test
	public void signExponentAndTheNumberSystemsSeparators() {
		assertEquals("Minus One <i>Point</i> Two Three Five <i>into ten to the power</i> Twelve", words.Convert("-1.235E12", 1));
		assertEquals("One <i>Point</i> Two <i>into ten to the power</i> Minus Five", words.Convert("1.2E-5", 1));
		// System 2 swaps the separators, so 1.234,5 reads as one thousand two hundred thirty four
		// point five.
		AppGlobal.NUMBER_SYSTEM_IDENTIFIER = 2;
		AppGlobal.init();
		assertEquals("One Thousand Two Hundred Thirty Four <i>Point</i> Five", words.Convert("1.234,5", 2));
	}
}
