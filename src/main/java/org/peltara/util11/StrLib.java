package org.peltara.util11;

import java.math.BigDecimal;

/**
 * Static string helpers.
 */
public class StrLib {
	/** Function names and pi, longer names before the shorter ones they start with. */
	private static final String[] NAMES = {"square", "asin", "acos", "atan", "sinh", "cosh", "tanh",
			"sqrt", "step", "delta", "sign", "round", "floor", "ceil", "abs", "exp", "sin", "cos", "tan",
			"ppo", "saw", "log", "ln", "pi"};

	/**
	 * Writes the implied products of an equation (lower case, without white space) with '*', so
	 * "2x(x+1)sin(x)" gives "2*x*(x+1)*sin(x)". Numbers, with e-notation and a trailing '#',
	 * function names, pi, "**", "^" and "*#" are left as they are.
	 */
	public static String formEquation(String eqn) {
		StringBuffer out = new StringBuffer();
		boolean lastEndsValue = false;
		int len = eqn.length();
		int i = 0;
		while (i < len) {
			char c = eqn.charAt(i);
			int end = i + 1;
			boolean endsValue = false, startsValue = false;
			if (Character.isDigit(c) || c == '.') {
				while (end < len && (Character.isDigit(eqn.charAt(end)) || eqn.charAt(end) == '.')) end++;
				if (end < len && (eqn.charAt(end) == 'e' || eqn.charAt(end) == 'E')) {
					int k = end + 1;
					if (k < len && (eqn.charAt(k) == '+' || eqn.charAt(k) == '-')) k++;
					if (k < len && Character.isDigit(eqn.charAt(k))) {
						end = k;
						while (end < len && Character.isDigit(eqn.charAt(end))) end++;
					}
				}
				if (end < len && eqn.charAt(end) == '#') end++;
				startsValue = endsValue = true;
			} else if (Character.isLetter(c)) {
				String name = nameAt(eqn, i);
				if (name == null) {
					// Letters before a '(' that hold no known name are kept whole, so the parser
					// reports them as an unknown function.
					int k = i + 1;
					while (k < len && Character.isLetter(eqn.charAt(k)) && nameAt(eqn, k) == null) k++;
					if (k - i > 1 && k < len && eqn.charAt(k) == '(') name = eqn.substring(i, k);
				}
				if (name != null) end = i + name.length();
				startsValue = true;
				endsValue = name == null || name.equals("pi");
			} else if (c == '(') {
				startsValue = true;
			} else if (c == ')') {
				endsValue = true;
			}
			if (lastEndsValue && startsValue) out.append('*');
			out.append(eqn.substring(i, end));
			lastEndsValue = endsValue;
			i = end;
		}
		return out.toString();
	}

	private static String nameAt(String eqn, int i) {
		for (int n = 0; n < NAMES.length; n++)
			if (eqn.startsWith(NAMES[n], i)) return NAMES[n];
		return null;
	}

	/**
	 * The index of the 'e' or 'E' of a number in scientific notation, or -1.
	 */
	public static int getEIndex(String s) {
		int i = s.indexOf('e');
		return i != -1 ? i : s.indexOf('E');
	}

	/**
	 * A number in scientific notation written out in full: "2e3" gives "2000" and "1.25e-2"
	 * gives "0.0125".
	 */
	public static String convertToNonSciNotation(String s) {
		return new BigDecimal(s.trim()).toPlainString();
	}

	/**
	 * s without the zeros that end its decimals, nor a point left bare: "12.50" gives "12.5" and
	 * "5.0" gives "5".
	 */
	public static String chopZeros(String s) {
		int e = getEIndex(s);
		String mantissa = e == -1 ? s : s.substring(0, e);
		if (mantissa.indexOf('.') != -1) {
			while (mantissa.endsWith("0")) mantissa = mantissa.substring(0, mantissa.length() - 1);
			if (mantissa.endsWith(".")) mantissa = mantissa.substring(0, mantissa.length() - 1);
		}
		return e == -1 ? mantissa : mantissa + s.substring(e);
	}

	/**
	 * d rounded to the given number of decimal places, in scientific notation (with the same
	 * precision) when its exponent is above sciUpper or below sciLower.
	 */
	public static String round(double d, int places, int sciUpper, int sciLower) {
		if (d == 0 || Double.isNaN(d) || Double.isInfinite(d)) return round(d, places);
		BigDecimal b = new BigDecimal(Double.toString(d)).setScale(places, java.math.RoundingMode.HALF_UP);
		if (b.signum() == 0) return b.toPlainString();
		int exponent = b.precision() - b.scale() - 1;
		if (exponent <= sciUpper && exponent >= sciLower) return b.toPlainString();
		return b.movePointLeft(exponent).toPlainString() + "E" + exponent;
	}

	/**
	 * d rounded to the given number of decimal places for display, without ending zeros.
	 */
	public static String round2(double d, int places) {
		return chopZeros(round(d, places));
	}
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
