package org.peltara.math11;

/**
 * A mathematical expression error: the message, the equation text and the span [start, end) of
 * it that could not be understood.
 */
public class MEE extends Exception {
	public String equation;
	public int start, end;

	public MEE(String msg, String eqn, int start, int end) {
		super(msg);
		this.equation = eqn;
		this.start = start;
		this.end = end;
	}
}
