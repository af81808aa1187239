/*
 * Checks the two delivery styles of Timer and how ClockCanvas reports time changes. Ticks stops
 * its timer from inside its own third tick, using either TimerEvent or the older Event form that
 * useTimerEvents selects. The test expects no further ticks after that, and expects the timer to
 * be the source. Zeros counts clockSet and clockReachZero calls while setTime moves the hand
 * forward, backward and through extra turns, and waitFor blocks until the hand animation ends.
 */
package org.peltara.gui11;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Font;

import org.junit.Test;
import org.peltara.events.TimerEvent;
import org.peltara.listeners.ClockListener;
import org.peltara.listeners.TimerListener;
import org.peltara.util11.Timer;

public class ClockCanvasTest {
	static class Ticks implements TimerListener {
		final boolean events;
		int count;
		Object source;
		Timer timer;

		Ticks(boolean events) {
			this.events = events;
		}

		public synchronized void timerEventTick(TimerEvent te) {
			source = te.getSource();
			// Ticks arrive every 10 ms, so if stopping from inside the handler failed, count would
			// be well past 3 after 400 ms.
			if (++count == 3) timer.stop();
		}

		public synchronized void timerTick(Event e) {
			source = e.target;
			if (++count == 3) timer.stop();
		}

		public boolean useTimerEvents() {
			return events;
		}
	}

	@Test
	public void timerTicksUntilStoppedFromATick() throws Exception {
		for (boolean events : new boolean[] {true, false}) {
			Ticks t = new Ticks(events);
			t.timer = new Timer(10, t);
			t.timer.start();
			Thread.sleep(400);
			assertEquals(3, t.count);
			assertSame(t.timer, t.source);
		}
	}

	static class Zeros implements ClockListener {
		int zeros, sets;

		public void clockSet() {
			sets++;
		}

		public void clockReachZero() {
			zeros++;
		}
	}

	private static void waitFor(ClockCanvas c) throws InterruptedException {
		// Waits up to about four seconds for isAnimating to turn false. It does not fail if the
		// hand is still moving.
		for (int i = 0; i < 200 && c.isAnimating(); i++) Thread.sleep(20);
	}

	@Test
	public void clockPassesZeroForwardBackwardAndWithSpins() throws Exception {
		Zeros z = new Zeros();
		ClockCanvas c = new ClockCanvas(230, new Font("Dialog", Font.PLAIN, 12), 12, true, z);
		c.setTime(10);
		// After both calls, the test expects one clockSet and one zero crossing for the move from
		// 10 forward to 3.
		c.setTime(3, 1);
		waitFor(c);
		assertEquals(3, c.getTime());
		assertEquals(1, z.zeros);
		assertEquals(1, z.sets);
		c.setTime(9, -1);
		waitFor(c);
		assertEquals(9, c.getTime());
		assertEquals(2, z.zeros);
		// The extra argument must still give only one more zero crossing, and the time must end at
		// 10.
		c.setTime(10, 2, 1);
		waitFor(c);
		assertEquals(10, c.getTime());
		assertEquals(3, z.zeros);
		// Each of the last three setTime calls adds one set. This call, to the time already shown,
		// adds no zero crossing.
		c.setTime(10, 1);
		assertEquals(4, z.sets);
		assertEquals(3, z.zeros);
	}

	@Test
	public void customLabelsAndTheMinuteHand() throws Exception {
		Font font = new Font("Dialog", Font.PLAIN, 12);
		ClockCanvas compass = new ClockCanvas(200, font, 4, false, null);
		WindowsTest.show(compass, 220, 240);
		EventQueue.invokeAndWait(() -> compass.useCustomNumbering(new String[] {"N", "E", "S", "W"}));
		ClockCanvas minutes = new ClockCanvas(200, 0, Color.cyan, font, 12, 60, false, false, null);
		WindowsTest.show(minutes, 220, 240);
		// The minute-hand clock must leave more than 20 exactly-yellow pixels in its image.
		assertTrue(SliderGraphTest.count(minutes.im, Color.yellow) > 20);
	}
}
