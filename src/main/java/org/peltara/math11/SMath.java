package org.peltara.math11;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.peltara.util11.StrLib;

/**
 * Static maths helpers.
 */
public class SMath {
	/** The positive part of x: x when it is above 0, else 0. */
	public static double ppo(double x) {
		return x > 0 ? x : 0;
	}

	/** The step function: 0 below 0, else 1. */
	public static double stepf(double x) {
		return x < 0 ? 0 : 1;
	}

	/** 1 at 0, else 0. */
	public static double delta(double x) {
		return x == 0 ? 1 : 0;
	}

	/** -1, 0 or 1 as x is below, at or above 0. */
	public static double sign(double x) {
		return Math.signum(x);
	}

	public static double log10(double x) {
		return Math.log10(x);
	}

	/** The cosine of an angle in degrees. */
	public static double dcos(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	/** The sine of an angle in degrees. */
	public static double dsin(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	/**
	 * The decimal d as a fraction in lowest terms, 0.25 giving 1/4.
	 * @param maxDecimals the most decimal places allowed, 0 for no limit
	 * @exception DecimalsException when d is not finite, has more than maxDecimals places, or the
	 * fraction does not fit in ints, as its callers hold it
	 */
	public static longfrac convert_to_fraction(double d, int maxDecimals) throws DecimalsException {
		if (Double.isNaN(d) || Double.isInfinite(d))
			throw new DecimalsException(d + " is not a number.");
		BigDecimal dec = new BigDecimal(Double.toString(d)).stripTrailingZeros();
		int places = Math.max(0, dec.scale());
		if (maxDecimals > 0 && places > maxDecimals)
			throw new DecimalsException(d + " has more than " + maxDecimals + " decimal places.");
		BigInteger num = dec.movePointRight(places).toBigIntegerExact();
		BigInteger den = BigInteger.TEN.pow(places);
		BigInteger gcd = num.gcd(den);
		num = num.divide(gcd);
		den = den.divide(gcd);
		if (num.bitLength() > 31 || den.bitLength() > 31)
			throw new DecimalsException(d + " is too large to write as a fraction.");
		return new longfrac(num.longValue(), den.longValue());
	}

	/**
	 * d rounded to the given number of decimal places.
	 */
	public static String round(double d, int places) {
		return StrLib.round(d, places);
	}

	/**
	 * The greatest common divisor of |a| and |b|; gcd(n,0) is |n| and gcd(0,0) is 0.
	 */
	public static int gcd(int a, int b) {
		return (int)gcdLong(a, b);
	}

	public static long gcdLong(long a, long b) {
		a = Math.abs(a);
		b = Math.abs(b);
		while (b != 0) {
			long r = a % b;
			a = b;
			b = r;
		}
		return a;
	}
}
