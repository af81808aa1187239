/*
 * Runs Animation against a counting Animator in five cases: a blocking run, a background run that
 * turns down a second start, a cancelled run, a restart while a slow cleanup is still pending, and
 * a run with animations disabled. Counter records init calls, prepared frames and the frame number
 * passed to cleanup. For background runs that number arrives from another thread, so
 * waitForCleanup polls for it.
 */
package org.peltara.gui11;

import static org.junit.Assert.*;

import java.awt.Canvas;

import org.junit.Test;

public class AnimationTest {
	static class Counter implements Animator {
		/**
		 * These fields are volatile because the animation thread writes them while the test thread
		 * reads them. finalFrame starts at -1 so that a cleanup reporting frame 0 can still be
		 * told apart from no cleanup at all.
		 */
		volatile int inits, frames, finalFrame = -1;

		public void init(int fps, int time, Canvas canvas) {
			inits++;
		}

		public void cleanup(int finalFrame, Canvas canvas) {
			this.finalFrame = finalFrame;
		}

		public boolean prepareFrame(int frame, Canvas canvas) {
			frames++;
			return true;
		}
	}

	private static void waitForCleanup(Counter c) throws InterruptedException {
		// Polls at most 200 times at 20 ms, about four seconds, and then returns without failing.
		// The assertion that follows reports a timeout.
		for (int i = 0; i < 200 && c.finalFrame < 0; i++) Thread.sleep(20);
	}

	@Test
	public void animationsWaitRunOnCancelAndCanBeDisabled() throws Exception {
		Counter waited = new Counter();
		Animation a = new Animation(new Canvas(), waited, 50, 4);
		assertTrue(a.animate());
		// A final frame of 20 with 21 prepareFrame calls means both the first frame and the last
		// frame were prepared.
		assertEquals(20, waited.finalFrame);
		assertEquals(21, waited.frames);

		Counter free = new Counter();
		Animation b = new Animation(new Canvas[] {new Canvas()}, new Animator[] {free}, 50, 4);
		assertTrue(b.animate(false));
		// A second start made while the first run is still busy must return false.
		assertFalse(b.animate(false));
		waitForCleanup(free);
		assertEquals(20, free.finalFrame);

		Counter cancelled = new Counter();
		Animation c = new Animation(new Canvas(), cancelled, 20, 600);
		c.animate(false);
		Thread.sleep(200);
		c.cancelAnimation();
		waitForCleanup(cancelled);
		// Cancelling after about 200 ms must end the run early, at a final frame above 0 but below
		// 1200.
		assertTrue(cancelled.finalFrame > 0 && cancelled.finalFrame < 1200);

		Counter slow = new Counter() {
			public void cleanup(int finalFrame, Canvas canvas) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}
				super.cleanup(finalFrame, canvas);
			}
		};
		Animation again = new Animation(new Canvas(), slow, 20, 600);
		again.animate(false);
		Thread.sleep(100);
		again.cancelAnimation();
		// The cancelled run's 300 ms cleanup may still be sleeping here. The restart must still be
		// accepted, and the run must end at frame 20.
		slow.finalFrame = -1;
		again.setTime(10);
		assertTrue(again.animate(false));
		waitForCleanup(slow);
		assertEquals(20, slow.finalFrame);

		Counter off = new Counter();
		Animation d = new Animation(new Canvas(), off, 10, 30);
		d.setEnableAnimations(false);
		// With animations disabled, animate still calls init once and cleanup with the last frame
		// (30), but prepares no frames.
		assertTrue(d.animate(true));
		assertEquals(1, off.inits);
		assertEquals(0, off.frames);
		assertEquals(30, off.finalFrame);
	}
}
