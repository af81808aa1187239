package org.peltara.util11;

import java.awt.Event;

import org.peltara.events.TimerEvent;
import org.peltara.listeners.TimerListener;

/**
 * Ticks its listener every delay milliseconds on its own thread, from start() until stop().
 * stop() may be called from inside a tick.
 */
public class Timer implements Runnable {
	private int delay;
	private TimerListener listener;
	private volatile Thread thread;

	public Timer(int delay, TimerListener listener) {
		this.delay = delay;
		this.listener = listener;
	}

	public synchronized void start() {
		if (thread != null) return;
		thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stop() {
		thread = null;
	}

	public void run() {
		Thread me = Thread.currentThread();
		while (thread == me) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				return;
			}
			if (thread != me) return;
			if (listener.useTimerEvents())
				listener.timerEventTick(new TimerEvent(this));
			else
				listener.timerTick(new Event(this, 0, null));
		}
	}
}
