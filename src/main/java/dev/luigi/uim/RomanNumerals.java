package dev.luigi.uim;

/** Roman numerals for enchantment levels. */
final class RomanNumerals {

	private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
	private static final String[] SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

	private RomanNumerals() {
	}

	/** Standard Roman numeral of a positive number, e.g. 4 -> IV, 14 -> XIV, 255 -> CCLV. */
	static String of(final int number) {
		final StringBuilder sb = new StringBuilder();
		int rest = number;
		for (int i = 0; i < VALUES.length; i++) {
			// The largest value that still fits is written first.
			while (rest >= VALUES[i]) {
				sb.append(SYMBOLS[i]);
				rest -= VALUES[i];
			}
		}
		return sb.toString();
	}
}
