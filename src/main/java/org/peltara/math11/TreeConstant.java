package org.peltara.math11;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A constant of an equation as it was written, with its power-of-ten exponent.
 */
public class TreeConstant {
	/** Numbers whose exponent is beyond this, either way, are shown in scientific notation. */
	public static int display_sci_not = 5;

	/** The most significant digits a constant may have: as many as a double holds. */
	public static final int MAX_DIGITS = 17;

	private BigDecimal value;
	private int exponent;
	private int originalExponent;

	public TreeConstant(String s) throws TooManyDigitsException {
		setConstant(s);
		originalExponent = exponent;
	}

	/**
	 * Sets the constant from text such as "12.5", "2e3" or "1.0E10".
	 */
	public void setConstant(String s) throws TooManyDigitsException {
		BigDecimal d;
		try {
			d = new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			throw new NumberFormatException("Bad number format");
		}
		if (d.signum() != 0 && d.stripTrailingZeros().precision() > MAX_DIGITS)
			throw new TooManyDigitsException("Too many digits in " + s);
		value = d;
		exponent = d.signum() == 0 ? 0 : d.precision() - d.scale() - 1;
	}

	public double getDouble() {
		return value.doubleValue();
	}

	/** The power of ten of the constant's first digit. */
	public int getExponent() {
		return exponent;
	}

	public int getOriginalExponent() {
		return originalExponent;
	}

	/**
	 * The constant rounded to places decimals, or in scientific notation with sciPlaces decimals
	 * when its exponent is beyond display_sci_not.
	 */
	public String outString(int sciPlaces, int places) {
		if (Math.abs(exponent) <= display_sci_not)
			return value.setScale(places, RoundingMode.HALF_UP).toPlainString();
		BigDecimal mantissa = value.movePointLeft(exponent).setScale(sciPlaces, RoundingMode.HALF_UP);
		int e = exponent;
		if (mantissa.abs().compareTo(BigDecimal.TEN) >= 0) {
			mantissa = mantissa.movePointLeft(1).setScale(sciPlaces, RoundingMode.HALF_UP);
			e++;
		}
		return mantissa.toPlainString() + "E" + e;
	}
}
