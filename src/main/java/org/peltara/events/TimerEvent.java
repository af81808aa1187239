package org.peltara.events;

import java.util.EventObject;

import org.peltara.util11.Timer;

/**
 * One tick of a Timer; getSource() is the Timer that fired it.
 */
public class TimerEvent extends EventObject {
	public TimerEvent(Timer source) {
		super(source);
	}
}
