package org.peltara.math11;

/**
 * Thrown when a number has more digits than a double holds.
 */
public class TooManyDigitsException extends Exception {
	public TooManyDigitsException(String msg) {
		super(msg);
	}
}
