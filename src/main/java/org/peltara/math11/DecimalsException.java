package org.peltara.math11;

/**
 * Thrown when a decimal cannot be written as a fraction.
 */
public class DecimalsException extends Exception {
	public DecimalsException(String msg) {
		super(msg);
	}
}
