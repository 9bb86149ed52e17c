/*
 * Spells numbers in words through two paths. Convert(int) spells an int directly with
 * thousand-based scales. Convert(String, int) first splits a displayed number into sign, whole
 * digits, fraction digits and exponent. The whole and exponent parts go through wholeWords, which
 * reads digit by digit past 18 digits and otherwise hands a long to the recursive words. Fraction
 * digits are always read one by one.
 */
package com.torlatra.smartconverter.module;

import com.torlatra.smartconverter.common.AppGlobal;

/**
 * Writes numbers in English words. Number system 3 (India) groups in thousands, lakhs and crores,
 * the others in thousands, millions and billions.
 */
public class NumberToWord {
	private static final String[] ONES = { "Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
			"Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen" };
	private static final String[] TENS = { "", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety" };
	private static final String[] SCALES = { "", " Thousand", " Million", " Billion", " Trillion", " Quadrillion", " Quintillion" };

	public String Convert(int Number) {
		// Widening to long before abs lets Integer.MIN_VALUE come out as 2147483648 instead of
		// staying negative. This path always passes 0, so Indian grouping never applies here.
		return (Number < 0 ? "Minus " : "") + words(Math.abs((long) Number), 0);
	}

	/**
	 * Value is a number as the app shows it: grouping and decimal separators of the number system
	 * in force, maybe spaces from the special format and an E exponent. The result is HTML.
	 */
	public String Convert(String Value, int NumberSystem) {
		// Only this separator splits whole from fraction. Grouping separators, spaces and other
		// marks are dropped later by the digit filters.
		char decimal = AppGlobal.dfChildNor.getDecimalFormatSymbols().getDecimalSeparator();
		String s = Value.trim().toUpperCase();
		StringBuilder out = new StringBuilder();
		// Both the ASCII hyphen and the Unicode minus sign U+2212 count as a leading minus.
		if (s.startsWith("-") || s.startsWith("\u2212")) {
			out.append("Minus ");
			s = s.substring(1);
		}
		String exponent = null;
		// toUpperCase above means a lower-case e exponent is found here too.
		int e = s.indexOf('E');
		if (e >= 0) {
			exponent = s.substring(e + 1).trim();
			s = s.substring(0, e);
		}
		int point = s.indexOf(decimal);
		// With '.' as separator, "1,234.50E-3" splits into whole "1234", fraction "50" and
		// exponent "-3". It reads "One Thousand Two Hundred Thirty Four <i>Point</i> Five Zero
		// <i>into ten to the power</i> Minus Three".
		String whole = (point >= 0 ? s.substring(0, point) : s).replaceAll("[^0-9]", "");
		String fraction = point >= 0 ? s.substring(point + 1).replaceAll("[^0-9]", "") : "";
		// An empty whole part, as in ".5", is spoken as Zero.
		out.append(whole.length() == 0 ? ONES[0] : wholeWords(whole, NumberSystem));
		if (fraction.length() > 0) {
			out.append(" <i>Point</i>");
			for (char digit : fraction.toCharArray())
				out.append(' ').append(ONES[digit - '0']);
		}
		// An exponent with no digits, as in "2E", adds nothing.
		if (exponent != null && exponent.replaceAll("[^0-9]", "").length() > 0) {
			boolean negative = exponent.startsWith("-") || exponent.startsWith("\u2212");
			out.append(" <i>into ten to the power</i> ").append(negative ? "Minus " : "")
					.append(wholeWords(exponent.replaceAll("[^0-9]", ""), NumberSystem));
		}
		return out.toString();
	}

	private String wholeWords(String digits, int NumberSystem) {
		// The lookahead keeps the last character, so "000" becomes "0" rather than empty.
		digits = digits.replaceFirst("^0+(?=.)", "");
		// Longer than a long can hold: read digit by digit.
		if (digits.length() > 18) {
			StringBuilder sb = new StringBuilder();
			for (char digit : digits.toCharArray())
				sb.append(sb.length() > 0 ? " " : "").append(ONES[digit - '0']);
			return sb.toString();
		}
		// Up to 18 digits always fits in a long. Any number system other than 3 is treated as 0.
		return words(Long.parseLong(digits), NumberSystem == 3 ? 3 : 0);
	}

	private String words(long n, int NumberSystem) {
		if (n < 20)
			return ONES[(int) n];
		if (n < 100)
			return TENS[(int) (n / 10)] + (n % 10 != 0 ? " " + ONES[(int) (n % 10)] : "");
		if (n < 1000)
			return ONES[(int) (n / 100)] + " Hundred" + (n % 100 != 0 ? " " + words(n % 100, NumberSystem) : "");
		// 12345678 gives "One Crore Twenty Three Lakh Forty Five Thousand Six Hundred Seventy
		// Eight". The crore count recurses, so it can itself exceed 99.
		if (NumberSystem == 3) {
			if (n < 100000)
				return words(n / 1000, 3) + " Thousand" + (n % 1000 != 0 ? " " + words(n % 1000, 3) : "");
			if (n < 10000000)
				return words(n / 100000, 3) + " Lakh" + (n % 100000 != 0 ? " " + words(n % 100000, 3) : "");
			return words(n / 10000000, 3) + " Crore" + (n % 10000000 != 0 ? " " + words(n % 10000000, 3) : "");
		}
		// For 5000001 the divisor grows to 1000000 (scale 2), giving "Five Million One". The
		// largest long stops at divisor 10^18, the last SCALES entry.
		int scale = 0;
		long divisor = 1;
		while (n / divisor >= 1000) {
			divisor *= 1000;
			scale++;
		}
		return words(n / divisor, 0) + SCALES[scale] + (n % divisor != 0 ? " " + words(n % divisor, 0) : "");
	}
}
