/*
 * Builds EquationParser and RecursionParser objects from equation text and checks their values,
 * constants, display strings and the messages and spans of parse errors. Most checks go through
 * the helper `at`, which parses and evaluates once; `error` returns the exception the constructor
 * throws. The parameter tests mutate one parser in sequence, so their asserts rely on the calls
 * before them.
 */
package org.peltara.math11;

import static org.junit.Assert.*;

import org.junit.Test;

public class EquationParserTest {
	/**
	 * Parses and evaluates at one point; a parse failure surfaces as MEE and fails the calling
	 * test.
	 */
	private static double at(String eqn, double x) throws MEE {
		return new EquationParser(eqn).valueAt(x);
	}

	/**
	 * Returns the MEE the constructor throws; if parsing succeeds, fail throws AssertionError, so
	 * the null return is never reached.
	 */
	private static MEE error(String eqn) {
		try {
			new EquationParser(eqn);
		} catch (MEE e) {
			return e;
		}
		fail(eqn);
		return null;
	}

	@Test
	public void parsesEvaluatesAndChangesParameters() throws Exception {
		EquationParser p = new EquationParser("2x + 3");
		assertEquals(7, p.valueAt(2), 0);
		assertArrayEquals(new double[] {3, 5}, p.evaluate(new double[] {0, 1}), 0);
		// "2x + 3" holds two constants, 2 at index 0 and 3 at index 1; after setParam(1, 7.5),
		// valueAt(1) is 2*1 + 7.5 = 9.5.
		assertEquals(2, p.getconstantcount());
		assertEquals(3, p.getParam(1), 0);
		p.setParam(1, 7.5);
		assertEquals(9.5, p.valueAt(1), 0);
		// The display keeps the precision of the constant's text "3", so 7.5 shows as 8 while
		// evaluation still uses 7.5.
		assertEquals("|2|*x+|8|", p.outstring(true));
		assertEquals("2*x+8", p.outstring(false));
		// The second argument names the variable; with "tt" the constructor throws MEE for "t^2".
		assertEquals(10, new EquationParser("t^2+1", "t").valueAt(3), 0);
		try {
			new EquationParser("t^2", "tt");
			fail();
		} catch (MEE e) {
		}
	}

	@Test
	public void badInputGivesItsMessageAndSpan() {
		// The span starts at the unclosed "(" at index 2.
		MEE e = error("2*(x+1");
		assertEquals("Parentheses don't balance", e.getMessage());
		assertEquals(2, e.start);
		e = error("2x+");
		assertEquals("Can't understand equation", e.getMessage());
		// A surplus ")" gives a differently worded message from an unclosed "(".
		assertEquals("Parentheses do not balance", error("(x+1))").getMessage());
		// The span 0 to 3 covers just "foo".
		e = error("foo(x)");
		assertEquals("Bad function name", e.getMessage());
		assertEquals(0, e.start);
		assertEquals(3, e.end);
		assertEquals(0, error("1.2.3").start);
		assertEquals("Can't understand equation", error("x^").getMessage());
	}

	@Test
	public void impliedProductsAndENotation() throws Exception {
		// Juxtaposition means multiplication: 3(x+1) at x = 2 is 3*3 = 9.
		assertEquals(9, at("3(x+1)", 2), 0);
		assertEquals(3, at("(x+1)(x-1)", 2), 0);
		assertEquals(2 * Math.sin(2), at("2sin(x)", 2), 1e-12);
		assertEquals(2 * Math.sin(2), at("xsin(x)", 2), 1e-12);
		assertEquals(2 * Math.PI, at("2pi", 0), 1e-12);
		// The exponent is read before the variable: 1.5e-3 * 2 = 0.003, and 2e3 * 2 = 4000.
		assertEquals(0.003, at("1.5e-3x", 2), 1e-15);
		assertEquals(4000, at("2e3x", 2), 0);
		// "**" means power; "/" groups left, (1/2)/2 = 0.25; "^" groups right, 2^(2^3) = 256
		// rather than 64.
		assertEquals(8, at("2**3", 0), 0);
		assertEquals(0.25, at("1/2/2", 0), 0);
		assertEquals(256, at("x^2^3", 2), 0);
		assertEquals("|2000|*x", new EquationParser("2e3x").outstring(true));
	}

	@Test
	public void negationAndUnaryPlus() throws Exception {
		// Negation binds looser than "^": -(3^2) = -9.
		assertEquals(-9, at("-x^2", 3), 0);
		assertEquals(-9, at("(-x^2)", 3), 0);
		assertEquals(-Math.sin(1), at("-sin(x)", 1), 1e-12);
		assertEquals(4, at("2*+(x+1)", 1), 0);
		assertEquals(5, at("+x", 5), 0);
		assertEquals(-6, at("2*-3", 0), 0);
		// The unary minus adds no constant, so "2*-3" still counts two.
		assertEquals(2, new EquationParser("2*-3").getconstantcount());
	}

	@Test
	public void powersOfNegativeBases() throws Exception {
		// An odd denominator gives the real root of a negative base, (-8)^(1/3) = -2 and
		// (-8)^(2/3) = 4; an even one gives NaN.
		assertEquals(-2, at("x^(1/3)", -8), 1e-12);
		assertEquals(4, at("x^(2/3)", -8), 1e-12);
		assertTrue(Double.isNaN(at("x^(1/2)", -4)));
		assertEquals(-2, at("(-8)^(1/3)", 0), 1e-12);
		// the variable lies deeper in the base than the check looks; cos(2) is negative
		assertEquals(Math.pow(Math.cos(2), 2), at("cos(2x)^2", 1), 1e-12);
	}

	@Test
	public void privateAndExponentParametersAndResolutions() throws Exception {
		// "#" marks the following constant private: it displays as "|-|" and getParam refuses it,
		// while the next constant stays readable.
		EquationParser p = new EquationParser("2#x+3");
		assertEquals("|-|*x+|3|", p.outstring(true));
		try {
			p.getParam(0);
			fail();
		} catch (PrivateNodeException e) {
		}
		assertEquals(3, p.getParam(1), 0);
		// In "1.50x^2" the exponent counts as a constant, and resolution -2 matches the two
		// decimals of "1.50"; after expInc(false) the exponent is no longer shown as a constant,
		// and 3*2^2 = 12.
		p = new EquationParser("1.50x^2");
		assertEquals(2, p.getconstantcount());
		assertEquals(1, p.getconstantexp());
		assertEquals(-2, p.getResolution(0));
		assertEquals("|1.50|*x^|2|", p.outstring(true));
		p.expInc(false);
		assertEquals("|1.50|*x^2", p.outstring(true));
		p.setParam(0, 3);
		assertEquals(12, p.valueAt(2), 0);
		// 1.0e10 * 1e-8 = 100.
		assertEquals(100, new EquationParser("1.0e10x").valueAt(1e-8), 1e-6);
		// A large constant displays in E notation, "1.2E6".
		p = new EquationParser("1200000x-7");
		assertEquals(1200000, p.getParam(0), 0);
		assertEquals("|1.2E6|*x-|7|", p.outstring(true));
	}

	@Test
	public void functions() throws Exception {
		// Expected values: ppo gives 0 at -2 and 3 at 3, step and delta give 1 at 0, log is base
		// 10, and saw(-0.25) is 0.75.
		assertEquals(0, at("ppo(x)", -2), 0);
		assertEquals(3, at("ppo(x)", 3), 0);
		assertEquals(1, at("step(x)", 0), 0);
		assertEquals(0, at("step(x)", -1), 0);
		assertEquals(1, at("delta(x)", 0), 0);
		assertEquals(-1, at("sign(x)", -3), 0);
		assertEquals(2, at("log(x)", 100), 1e-12);
		assertEquals(0.75, at("saw(x)", -0.25), 0);
		assertEquals(1, at("square(x)", 1), 0);
	}

	@Test
	public void recursionRelationTerms() throws Exception {
		// Term 0 is the start value and each next term substitutes the previous one for x: 1, 3,
		// 7, 15; n is the index of the term being made, so "x + n" from 0 gives 0+1+2+3 = 6.
		RecursionParser r = new RecursionParser("x*2+1", 1);
		assertEquals(1, r.valueAt(0), 0);
		assertEquals(3, r.valueAt(1), 0);
		assertEquals(7, r.valueAt(2), 0);
		assertEquals(15, r.valueAt(3), 0);
		r = new RecursionParser("x + n", 0);
		assertEquals(6, r.valueAt(3), 0);
		assertEquals(Math.sin(1) + Math.sin(2), new RecursionParser("sin(n)+x", 0).valueAt(2), 1e-12);
		try {
			new RecursionParser("x+", 1);
			fail();
		} catch (MEE e) {
		}
	}
}
