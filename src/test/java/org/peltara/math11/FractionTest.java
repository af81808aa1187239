/*
 * Checks frac and longfrac parsing, signs, sums and reduction, decimal-to-fraction conversion in
 * SMath, and gcd on zeros and negatives.
 */
package org.peltara.math11;

import static org.junit.Assert.*;

import org.junit.Test;

public class FractionTest {
	/**
	 * Parses and then reduces to lowest terms in place.
	 */
	private static frac reduced(String s) {
		frac f = new frac(s);
		f.reduce();
		return f;
	}

	@Test
	public void fracFromTextAndReduced() {
		assertEquals("3/4", reduced("3/4").toString());
		assertEquals("-1/3", reduced("-2/6").toString());
		// A mixed number is whole plus fraction, and a leading minus applies to the whole value:
		// "-1 1/2" is -3/2.
		assertEquals("3/2", reduced("1 1/2").toString());
		assertEquals("-3/2", reduced("-1 1/2").toString());
		assertEquals("5", reduced("5").toString());
		// Decimal text gives a frac that reports it is not a fraction but still holds 2.5.
		frac d = new frac("2.5");
		assertFalse(d.isFraction());
		assertEquals(2.5, d.returnDecimal(), 0);
		// 2/3 is rounded to three decimals, 0.667.
		assertEquals("0.667", new frac(2, 3).returnStringDecimal(3));
		try {
			new frac("1/2x");
			fail();
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void fracSignsZerosAndSums() {
		// The sign moves to the numerator, two minus signs cancel, and a zero numerator prints as
		// "0"; frac(-2, 1, 3) is -2 and 1/3, printed as -7/3.
		assertEquals("-3/4", new frac(3, -4).toString());
		assertEquals("3/4", new frac(-3, -4).toString());
		assertEquals("0", new frac(0, 5).toString());
		assertEquals("-7/3", new frac(-2, 1, 3).toString());
		// The sum is not reduced: 1/2 + 1/4 is (1*4 + 1*2)/(2*4) = 6/8 until reduce gives 3/4.
		frac sum = new frac(1, 2);
		sum.addFraction(new frac(1, 4));
		assertEquals("6/8", sum.toString());
		assertFalse(sum.lowestTerms());
		sum.reduce();
		assertEquals("3/4", sum.toString());
	}

	@Test
	public void longfracFromTextAndReduced() {
		// longfrac reduces the same way but rejects decimal text.
		longfrac f = new longfrac("4/6");
		f.reduce();
		assertEquals("2/3", f.toString());
		f = new longfrac("-12/18");
		f.reduce();
		assertEquals("-2/3", f.toString());
		assertEquals("4/3", new longfrac("1 1/3").toString());
		assertEquals("-3/4", new longfrac(3, -4).toString());
		try {
			new longfrac("2.5");
			fail();
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void decimalsConvertToFractionsInLowestTerms() throws DecimalsException {
		// Exact decimals convert in lowest terms; NaN, infinity, 1e300, 2/3 and a nine-decimal
		// value throw, and 0.125 throws when the second argument is 2.
		assertEquals("1/4", SMath.convert_to_fraction(0.25, 0).toString());
		assertEquals("1/8", SMath.convert_to_fraction(0.125, 0).toString());
		assertEquals("-3/2", SMath.convert_to_fraction(-1.5, 0).toString());
		assertEquals("3", SMath.convert_to_fraction(3.0, 0).toString());
		assertEquals("0", SMath.convert_to_fraction(0.0, 0).toString());
		for (double bad : new double[] {Double.NaN, Double.POSITIVE_INFINITY, 1e300, 2.0 / 3, 3.123456789}) {
			try {
				SMath.convert_to_fraction(bad, 0);
				fail("" + bad);
			} catch (DecimalsException e) {
			}
		}
		try {
			SMath.convert_to_fraction(0.125, 2);
			fail();
		} catch (DecimalsException e) {
		}
	}

	@Test
	public void gcdOfZeroAndNegatives() {
		// Zero as one operand gives the other, gcd(0, 0) is 0, and negative inputs give a positive
		// result.
		assertEquals(12, SMath.gcd(12, 0));
		assertEquals(0, SMath.gcd(0, 0));
		assertEquals(2, SMath.gcd(-4, 6));
		assertEquals(5L, SMath.gcdLong(0, -5));
	}
}
