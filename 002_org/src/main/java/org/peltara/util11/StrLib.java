package org.peltara.util11;

import java.math.BigDecimal;

/**
 * Static string helpers.
 */
public class StrLib {
	/**
	 * n with commas between groups of three digits, 1000 giving "1,000".
	 */
	public static String addCommas(int n) {
		String s = Long.toString(Math.abs((long)n));
		for (int i = s.length() - 3; i > 0; i -= 3)
			s = s.substring(0, i) + "," + s.substring(i);
		return n < 0 ? "-" + s : s;
	}

	/**
	 * s without any white space.
	 */
	public static String stripSpaces(String s) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
			if (!Character.isWhitespace(s.charAt(i))) out.append(s.charAt(i));
		return out.toString();
	}

	/**
	 * True for "n/d", "-n/d" and a mixed number "w n/d".
	 */
	public static boolean isLegalFraction(String s) {
		return s.trim().matches("-?\\d+(\\s+\\d+)?/\\d+");
	}

	/**
	 * d rounded half up to the given number of decimal places, exact at any size.
	 */
	public static String round(double d, int places) {
		if (Double.isNaN(d) || Double.isInfinite(d)) return Double.toString(d);
		return new BigDecimal(Double.toString(d)).setScale(places, java.math.RoundingMode.HALF_UP).toPlainString();
	}
}
