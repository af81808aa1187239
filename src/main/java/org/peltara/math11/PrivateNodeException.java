package org.peltara.math11;

/**
 * Thrown when the value of a private parameter is asked for.
 */
public class PrivateNodeException extends MEE {
	public PrivateNodeException(String msg, String eqn, int start, int end) {
		super(msg, eqn, start, end);
	}
}
