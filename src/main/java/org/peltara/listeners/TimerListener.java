package org.peltara.listeners;

import java.awt.Event;

import org.peltara.events.TimerEvent;

/**
 * Receives the ticks of an org.peltara.util11.Timer: timerEventTick when useTimerEvents() is true,
 * timerTick otherwise.
 */
public interface TimerListener {
	public void timerEventTick(TimerEvent te);
	public void timerTick(Event e);
	public boolean useTimerEvents();
}
