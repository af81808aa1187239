package org.peltara.math11;

import org.peltara.util11.StrLib;

/**
 * A recursion relation u(n) = f(u(n-1), n), written with x for the previous term u(n-1) and n for
 * the index. Term 0 is the initial condition.
 */
public class RecursionParser {
	private String relation;
	private double initialCondition;
	/** The relation's parser when it does not use n; otherwise it is parsed for each n. */
	private EquationParser parser;

	public RecursionParser(String relation, double initialCondition) throws MEE {
		this.relation = StrLib.formEquation(StrLib.stripSpaces(relation.toLowerCase()));
		this.initialCondition = initialCondition;
		EquationParser first = parserAt(1);
		if (withIndex(1).equals(this.relation)) parser = first;
	}

	/**
	 * Term n of the relation; NaN for an n where it cannot be read.
	 */
	public double valueAt(int n) {
		double u = initialCondition;
		try {
			for (int i = 1; i <= n; i++)
				u = (parser != null ? parser : parserAt(i)).valueAt(u);
		} catch (MEE e) {
			return Double.NaN;
		}
		return u;
	}

	private EquationParser parserAt(int n) throws MEE {
		return new EquationParser(withIndex(n));
	}

	/**
	 * The relation with the value of n in place of each n that stands alone, that is not part of
	 * a function name.
	 */
	private String withIndex(int n) {
		String out = "";
		for (int i = 0; i < relation.length(); i++) {
			char c = relation.charAt(i);
			boolean alone = c == 'n' && (i == 0 || !Character.isLetter(relation.charAt(i - 1)))
					&& (i == relation.length() - 1 || !Character.isLetter(relation.charAt(i + 1)));
			out += alone ? "(" + n + ")" : "" + c;
		}
		return out;
	}
}
