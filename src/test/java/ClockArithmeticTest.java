/*
 * Starts the clock program through its main, finds the frame it opened and works that panel as a
 * user would: private fields are read by name, text is typed and buttons are fired on the AWT
 * event thread, and each press waits for the clock to settle. The tests check labels, clock state
 * and the addends table step by step, and the exit test runs the program in a child JVM and checks
 * its exit code.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.peltara.gui11.ClockCanvas;
import org.peltara.gui11.NumInput;
import org.peltara.gui11.TabularData;
import org.peltara.gui11.TextCanvas;

/** Clock Arithmetic as a user works it, started through its main. */
public class ClockArithmeticTest {
	private Frame frame;
	private ClockArithmetic ca;

	/**
	 * Frames already open before main are listed so the new one stands apart; the empty
	 * invokeAndWait returns only once the events queued during startup have run.
	 */
	@Before
	public void start() throws Exception {
		java.util.List<Frame> before = Arrays.asList(Frame.getFrames());
		ClockArithmetic.main(new String[0]);
		// Only a new frame whose first component is the ClockArithmetic panel counts; if none
		// matches, frame stays null and the cast below throws.
		for (Frame f : Frame.getFrames())
			if (!before.contains(f) && f.getComponentCount() > 0 && f.getComponent(0) instanceof ClockArithmetic)
				frame = f;
		ca = (ClockArithmetic)frame.getComponent(0);
		EventQueue.invokeAndWait(() -> {});
	}

	@After
	public void close() {
		TabularData table = (TabularData)get("table");
		table.dispose();
		frame.dispose();
	}

	/**
	 * Finds only fields declared in ClockArithmetic itself, private ones included; reflection
	 * failures are rethrown unchecked so the helpers need not declare them.
	 */
	private Object get(String name) {
		try {
			Field f = ClockArithmetic.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(ca);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String text(String label) {
		return ((TextCanvas)get(label)).getText();
	}

	/**
	 * Fires the button's action on the event thread with its label as the command, then waits
	 * until the clock stops animating and reset is enabled.
	 */
	private void press(String button) throws Exception {
		Button b = (Button)get(button);
		EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
		ClockCanvas clock = (ClockCanvas)get("clock");
		Button reset = (Button)get("bReset");
		// Polls every 50 ms for at most 300 rounds, about 15 seconds; if that runs out the test
		// goes on and its asserts decide.
		for (int i = 0; i < 300 && (clock.isAnimating() || !reset.isEnabled()); i++) Thread.sleep(50);
	}

	private void type(String field, String s) throws Exception {
		EventQueue.invokeAndWait(() -> ((NumInput)get(field)).setText(s));
	}

	private void setStart(String s) throws Exception {
		type("niStartTime", s);
		press("bStartTime");
	}

	private void move(String s) throws Exception {
		type("niElapsedHours", s);
		press("bElapsedTime");
	}

	private void noAnimation() {
		((java.awt.Choice)get("cAnimate")).select(ClockArithmetic.DO_NOT_ANIMATE);
	}

	/**
	 * Depth first, each child before its own children; a null label matches any component of the
	 * type, while a non-null one casts the match to Label.
	 */
	private static boolean contains(Container c, Class<?> type, String label) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (label == null || label.equals(((Label)k).getText()))) return true;
			if (k instanceof Container && contains((Container)k, type, label)) return true;
		}
		return false;
	}

	@Test
	public void startShowsClockControlsCopyrightAndExitMenu() {
		assertTrue(frame.isVisible());
		assertEquals("Clock Arithmetic", frame.getTitle());
		assertEquals("Exit", frame.getMenuBar().getMenu(0).getItem(0).getLabel());
		assertEquals(12, ((ClockCanvas)get("clock")).getHours());
		assertEquals(12, ((Scrollbar)get("sb")).getValue());
		assertEquals("Current clock size:  12", text("clocklbl"));
		assertTrue(contains(ca, Label.class, "Copyright (c) Acme Learning Group"));
		assertTrue(((Button)get("bStartTime")).isEnabled());
		assertFalse(((Button)get("bElapsedTime")).isEnabled());
	}

	@Test
	public void clockSizeFollowsTheScrollbar() throws Exception {
		Scrollbar sb = (Scrollbar)get("sb");
		// Scrollbar.setValue fires no AdjustmentEvent, so the listener is called by hand on the
		// event thread with the same value, 26.
		sb.setValue(26);
		EventQueue.invokeAndWait(() -> ca.adjustmentValueChanged(
				new AdjustmentEvent(sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 26)));
		assertEquals(26, ((ClockCanvas)get("clock")).getHours());
		assertEquals("Current clock size:  26", text("clocklbl"));
		assertEquals(26, sb.getValue());
	}

	/**
	 * Valid start times run from 0 to one below the clock size, so on 12 hours 12 is refused and
	 * 10 accepted, which locks start-time entry.
	 */
	@Test
	public void startTimeIsCheckedThenSet() throws Exception {
		setStart("1.5");
		assertEquals("You may not enter a decimal point.", text("error1lbl"));
		setStart("abc");
		assertEquals("Please enter a valid number", text("error1lbl"));
		assertEquals("for a start time.", text("error2lbl"));
		setStart("12");
		assertEquals("Please enter a start time from", text("error1lbl"));
		assertEquals("0 to 11.", text("error2lbl"));
		assertTrue(((Button)get("bStartTime")).isEnabled());
		setStart("10");
		assertEquals("Start time is 10.", text("resultlbl1"));
		assertEquals(" ", text("error1lbl"));
		assertEquals(10, ((ClockCanvas)get("clock")).getTime());
		assertFalse(((Button)get("bStartTime")).isEnabled());
		assertTrue(((Button)get("bElapsedTime")).isEnabled());
	}

	/**
	 * Moves count from the current time: 10 + 5 = 15 gives 3 with no pass, then 3 + 24 = 27 gives
	 * 3 again after going round twice, while the start time shown stays 10.
	 */
	@Test
	public void moveForwardAnimatedEndsOnTheResult() throws Exception {
		setStart("10");
		move("5");
		assertEquals("Start time was 10.", text("resultlbl1"));
		assertEquals("Calculated time is 3.", text("resultlbl2"));
		assertEquals("Passed starting time 0 times.", text("passedlbl"));
		assertEquals(3, ((ClockCanvas)get("clock")).getTime());
		assertTrue(((Button)get("bReset")).isEnabled());
		move("24");
		assertEquals("Start time was 10.", text("resultlbl1"));
		assertEquals("Calculated time is 3.", text("resultlbl2"));
		assertEquals("Passed starting time 2 times.", text("passedlbl"));
		assertEquals(3, ((ClockCanvas)get("clock")).getTime());
	}

	/**
	 * No refused elapsed time adds a table row; then 0 + 13 = 13 gives 1 with one pass, worded in
	 * the singular.
	 */
	@Test
	public void moveForwardWithoutAnimationAndItsErrors() throws Exception {
		noAnimation();
		setStart("0");
		move("2.5");
		assertEquals("You may not enter a decimal point.", text("error1lbl"));
		move("x");
		assertEquals("for an elapsed time.", text("error2lbl"));
		move("-3");
		assertEquals("greater than or equal to 0.", text("error2lbl"));
		move("1001");
		assertEquals("0 and 1,000.", text("error2lbl"));
		assertEquals(0, ((TabularData)get("table")).getNumRows());
		move("13");
		assertEquals("Calculated time is 1.", text("resultlbl2"));
		assertEquals("Passed starting time 1 time.", text("passedlbl"));
		assertEquals(1, ((ClockCanvas)get("clock")).getTime());
	}

	@Test
	public void resetReturnsToZero() throws Exception {
		noAnimation();
		setStart("4");
		move("7");
		press("bReset");
		assertEquals(0, ((ClockCanvas)get("clock")).getTime());
		assertEquals("0", ((NumInput)get("niStartTime")).getText());
		assertEquals(" ", text("resultlbl2"));
		assertEquals("", ((NumInput)get("niElapsedHours")).getText());
		assertTrue(((Button)get("bStartTime")).isEnabled());
	}

	/**
	 * The text area is a private field of TabularData's superclass; moves of 2 up to maxRows + 1
	 * add maxRows rows after the first, so the oldest, 5, drops off and the first row begins with
	 * 2.
	 */
	@Test
	public void addendsTableKeepsTheLatestRowsAndCloses() throws Exception {
		noAnimation();
		setStart("10");
		move("5");
		press("bDisplayAddends");
		TabularData table = (TabularData)get("table");
		assertTrue(table.isVisible());
		Field ta = table.getClass().getSuperclass().getDeclaredField("taGuess");
		ta.setAccessible(true);
		String[] lines = ((TextArea)ta.get(table)).getText().split("\n");
		assertEquals("Elapsed Time         End Time", lines[0]);
		assertEquals("5                    3", lines[1]);
		for (int i = 2; i <= table.getMaxRows() + 1; i++) move("" + i);
		assertEquals(table.getMaxRows(), table.getNumRows());
		lines = ((TextArea)ta.get(table)).getText().split("\n");
		assertTrue(lines[1].startsWith("2 "));
		Field close = table.getClass().getSuperclass().getDeclaredField("bClose");
		close.setAccessible(true);
		Button b = (Button)close.get(table);
		EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "Close")));
		assertFalse(table.isVisible());
		press("bReset");
		assertEquals(0, table.getNumRows());
	}

	/**
	 * Runs Run in a child JVM on the same classpath, once per way out; exit code 0 within 30
	 * seconds means the program ended the process, since Run itself exits with 3.
	 */
	@Test
	public void exitMenuAndClosingTheWindowEndTheProgram() throws Exception {
		for (String how : new String[] {"menu", "close"}) {
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", System.getProperty("java.class.path"), "ClockArithmeticTest$Run", how).inheritIO().start();
			assertTrue(how, p.waitFor(30, TimeUnit.SECONDS));
			assertEquals(how, 0, p.exitValue());
		}
	}

	/** Starts the program, then exits it through the menu or by closing its window. */
	public static class Run {
		/**
		 * Takes the first open frame as the program's and gives it half a second to come up before
		 * exiting it.
		 */
		public static void main(String[] args) throws Exception {
			ClockArithmetic.main(args);
			Frame f = Frame.getFrames()[0];
			Thread.sleep(500);
			EventQueue.invokeAndWait(() -> {
				if (args[0].equals("menu")) {
					MenuItem exit = f.getMenuBar().getMenu(0).getItem(0);
					exit.dispatchEvent(new ActionEvent(exit, ActionEvent.ACTION_PERFORMED, "Exit"));
				} else {
					f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
				}
			});
			// Reached only if the program has not ended the JVM within five seconds, so the parent
			// sees 3.
			Thread.sleep(5000);
			System.exit(3);
		}
	}
}
