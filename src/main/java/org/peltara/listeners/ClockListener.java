package org.peltara.listeners;

/**
 * Told by a ClockCanvas when it has reached the time it was set to, and each time it passes zero.
 */
public interface ClockListener {
	public void clockSet();
	public void clockReachZero();
}
