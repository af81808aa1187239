/*
 * Starts the graphing program through its main with a cApplet variant argument, finds the frame it
 * opened and works the panel through its public setters and actions, reading private fields and
 * methods by reflection. A rule runs each test body on the AWT event thread. Plots are checked by
 * redrawing the paper's offscreen image and counting pixels of one colour, file handling by
 * saving, clearing and reopening, input errors by the status label, and Exit in a child JVM.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.peltara.gui11.GraphPaper2;

/** GraphIt! as a user works it, started through GraphExplorer's main. */
public class GraphExplorerTest {
	private Frame frame;

	/** Each test works the window from the event thread, as a user's typing and clicks do. */
	@Rule
	public TestRule onEventThread = (test, description) -> new Statement() {
		// Runs the test inside invokeAndWait and keeps anything it throws in a one-slot array,
		// since the lambda cannot rethrow checked exceptions; throwing it again on the runner's
		// thread lets JUnit report the failure.
		public void evaluate() throws Throwable {
			Throwable[] thrown = {null};
			EventQueue.invokeAndWait(() -> {
				try {
					test.evaluate();
				} catch (Throwable t) {
					thrown[0] = t;
				}
			});
			if (thrown[0] != null) throw thrown[0];
		}
	};

	/**
	 * The variant goes in as a cApplet=n argument; only a new frame holding a GraphExplorer panel
	 * is taken.
	 */
	private GraphExplorer start(int variant) throws Exception {
		List<Frame> before = Arrays.asList(Frame.getFrames());
		GraphExplorer.main(new String[] {"cApplet=" + variant});
		for (Frame f : Frame.getFrames())
			if (!before.contains(f) && f.getComponentCount() > 0 && f.getComponent(0) instanceof GraphExplorer)
				frame = f;
		return (GraphExplorer)frame.getComponent(0);
	}

	@After
	public void close() {
		frame.dispose();
	}

	/**
	 * Looks the field up in class c, so a field declared in a superclass such as GraphPaper2 can
	 * be read.
	 */
	private static Object get(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static String message(GraphExplorer ge) throws Exception {
		return ((Label)get(ge, GraphExplorer.class, "message")).getText();
	}

	/** Draws the plot and counts its pixels of one colour, and reads the pixel at (x, y). */
	private static int[] draw(GraphItPaper paper, Color c, double x, double y) throws Exception {
		// Redraws into the paper's image, counts pixels whose RGB equals c exactly, then turns the
		// logical point (x, y) into pixel coordinates with the private xLog2Phys and yLog2Phys;
		// the result is {count, RGB at that point}.
		paper.drawAll();
		BufferedImage im = (BufferedImage)(Image)get(paper, GraphPaper2.class, "im");
		int count = 0;
		for (int i = 0; i < im.getWidth(); i++)
			for (int j = 0; j < im.getHeight(); j++)
				if (im.getRGB(i, j) == c.getRGB()) count++;
		Method xp = GraphPaper2.class.getDeclaredMethod("xLog2Phys", double.class);
		Method yp = GraphPaper2.class.getDeclaredMethod("yLog2Phys", double.class);
		xp.setAccessible(true);
		yp.setAccessible(true);
		return new int[] {count, im.getRGB((Integer)xp.invoke(paper, x), (Integer)yp.invoke(paper, y))};
	}

	@Test
	public void plotsDataFunctionAndInequalities() throws Exception {
		GraphExplorer ge = start(0);
		ge.setTitle("Squares");
		ge.setTaDataText("1, 2\n3, 7\n");
		ge.setFunction("x^2");
		ge.setSelectedGridLineCheckBox(1);
		ge.setSelectedPlotType(1);
		// With both shown, the data point (3, 7) sits on a blue pixel and the curve of x^2 gives
		// over 100 red pixels; hiding function and data leaves none of either colour.
		assertTrue(ge.plotData());
		assertEquals("Squares", ((Label)get(ge, GraphExplorer.class, "titleLabel")).getText());
		GraphItPaper paper = (GraphItPaper)get(ge, GraphExplorer.class, "paper");
		assertEquals(Color.blue.getRGB(), draw(paper, Color.blue, 3, 7)[1]);
		assertTrue(draw(paper, Color.red, 2, 4)[0] > 100);
		ge.setShowFunction(false);
		ge.setShowData(false);
		ge.plotData();
		assertEquals(0, draw(paper, Color.red, 2, 4)[0]);
		assertEquals(0, draw(paper, Color.blue, 3, 7)[0]);

		ge.setCbAutoScaleState(true);
		ge.setTaDataText("1, 2\n30, 70\n");
		assertTrue(ge.plotData());
		double[] r = ge.getGraphRange();
		// Autoscaling must take in both points, so r[0] < 1 and r[1] > 30 across, r[3] < 2 and
		// r[4] > 70 up, with r[2] and r[5] above zero.
		assertTrue(r[0] < 1 && r[1] > 30 && r[3] < 2 && r[4] > 70 && r[2] > 0 && r[5] > 0);
		close();

		ge = start(5);
		ge.setNiInequalityAValues(new String[] {"1", "", ""});
		ge.setNiInequalityBValues(new String[] {"1", "", ""});
		ge.setNiInequalityCValues(new String[] {"6", "", ""});
		// One inequality row, A = 1, B = 1, C = 6 with operator 1; the other two rows are blank
		// with operator 0.
		ge.setChoiceInequalityIndex(new int[] {1, 0, 0});
		assertTrue(ge.plotData());
		paper = (GraphItPaper)get(ge, GraphExplorer.class, "paper");
		Color shade = new Color(0, 144, 80);
		int inside = draw(paper, shade, 0, 0)[0];
		ge.setChoiceInequalityIndex(new int[] {3, 0, 0});
		ge.plotData();
		assertTrue(inside > 1000);
		// The shade (0, 144, 80) covers over 1000 pixels with operator 1, and with operator 3 the
		// count must lie strictly between 0 and twice that.
		assertTrue(Math.abs(draw(paper, shade, 0, 0)[0] - inside) < inside);
		assertEquals(GraphExplorer.COMPARISON_OPERATORS.length, 4);
	}

	@Test
	public void csvRoundTripsInEachVariant() throws Exception {
		File file = File.createTempFile("graphit", ".csv");
		file.deleteOnExit();
		// Variants differ in the fields they have: a function in 0 and 3, data in all but 3, axis
		// labels in 4 and three inequality rows in 5.
		for (int variant : new int[] {0, 3, 4, 5}) {
			GraphExplorer ge = start(variant);
			ge.setTitle("Title " + variant);
			if (variant == 0 || variant == 3) ge.setFunction("2x+1");
			if (variant != 3) ge.setTaDataText("1, 2\n3, 4\n");
			if (variant == 4) {
				ge.setHorizontalLabel("Time");
				ge.setVerticalLabel("Distance");
			}
			if (variant == 5) {
				ge.setNiInequalityAValues(new String[] {"1", "-1", "2.5"});
				ge.setNiInequalityBValues(new String[] {"2", "3", "0"});
				ge.setNiInequalityCValues(new String[] {"4", "-5", "6"});
				ge.setChoiceInequalityIndex(new int[] {1, 2, 3});
			}
			// Saving with true, here to a .csv file, then clearing the fields means the reopened
			// values can only have come from the file.
			ge.save(file, true);
			ge.setTitle("");
			if (variant == 0 || variant == 3) ge.setFunction("");
			if (variant != 3) ge.setTaDataText("");
			if (variant == 4) ge.setVerticalLabel("");
			if (variant == 5) {
				ge.setNiInequalityAValues(new String[] {"", "", ""});
				ge.setChoiceInequalityIndex(new int[] {0, 0, 0});
			}
			ge.open(file, true);
			assertEquals("Title " + variant, ge.getTitle());
			if (variant == 0 || variant == 3) assertEquals("2x+1", ge.getFunction());
			if (variant != 3) assertEquals("1, 2\n3, 4\n", ge.getTaDataText());
			if (variant == 4) {
				assertEquals("Time", ge.getHorizontalLabel());
				assertEquals("Distance", ge.getVerticalLabel());
			}
			if (variant == 5) {
				assertArrayEquals(new String[] {"1", "-1", "2.5"}, ge.getNiInequalityAValues());
				assertArrayEquals(new String[] {"4", "-5", "6"}, ge.getNiInequalityCValues());
				assertArrayEquals(new int[] {1, 2, 3}, ge.getChoiceInequalityIndex());
			}
			assertEquals(" ", message(ge));
			close();
		}
	}

	@Test
	public void serializedRoundTripRestoresTheState() throws Exception {
		File file = File.createTempFile("graphit", ".ser");
		file.deleteOnExit();
		GraphExplorer ge = start(0);
		ge.setTitle("Saved");
		ge.setGraphRange(new double[] {-2, 8, 2, -1, 5, 0.5});
		ge.setTaDataText("1, 2\n");
		ge.setFunction("x/2");
		ge.setSelectedGridLineCheckBox(1);
		ge.setSelectedPlotType(1);
		ge.setShowData(false);
		ge.save(file, false);
		ge.setTitle("");
		ge.setGraphRange(new double[] {-10, 10, 1, -10, 10, 1});
		ge.setTaDataText("");
		ge.setFunction("");
		ge.setSelectedGridLineCheckBox(0);
		ge.setSelectedPlotType(0);
		ge.setShowData(true);
		// Reopens with false, the form used here with a .ser file; the range is compared exactly,
		// with delta 0.
		ge.open(file, false);
		assertEquals("Saved", ge.getTitle());
		assertArrayEquals(new double[] {-2, 8, 2, -1, 5, 0.5}, ge.getGraphRange(), 0);
		assertEquals("1, 2\n", ge.getTaDataText());
		assertEquals("x/2", ge.getFunction());
		assertEquals(1, ge.getSelectedGridLineCheckBox());
		assertEquals(1, ge.getSelectedPlotType());
		assertFalse(ge.getShowData());
		// A missing file is reported in the status label instead of escaping as an exception.
		ge.open(new File(file.getPath() + ".missing"), false);
		assertTrue(message(ge).startsWith("Cannot open"));
	}

	@Test
	public void plotDataRejectsBadInput() throws Exception {
		GraphExplorer ge = start(0);
		// Row 2 lacks its comma; rows are numbered from 1 in the message.
		ge.setTaDataText("1, 2\n3 4\n");
		assertFalse(ge.plotData());
		assertEquals("Data row 2 is not \"x, y\": 3 4", message(ge));
		ge.setTaDataText("1, 2\n");
		ge.setFunction("2*(x");
		assertFalse(ge.plotData());
		assertEquals("Function: Parentheses don't balance.", message(ge));
		ge.setFunction("x");
		assertTrue(ge.plotData());
		// Refused ranges: x min above x max, a sixth value of 0, and a span of two million with
		// the third value 1; each message starts with Each range.
		for (double[] bad : new double[][] {{5, 1, 1, -1, 1, 1}, {-1, 1, 1, -1, 1, 0}, {-1e6, 1e6, 1, -1, 1, 1}}) {
			ge.setGraphRange(bad);
			assertFalse(ge.plotData());
			assertTrue(message(ge).startsWith("Each range"));
		}
		ge.setGraphRange(new double[] {-1, 1, 1, -1, 1, 1});
		((org.peltara.gui11.NumInput[])get(ge, GraphExplorer.class, "niRange"))[1].setText("abc");
		assertFalse(ge.plotData());
		assertEquals("Please enter a number for each range value.", message(ge));
		close();
		ge = start(5);
		// In variant 5 an A with a blank B is refused with a message about B.
		ge.setNiInequalityAValues(new String[] {"1", "", ""});
		assertFalse(ge.plotData());
		assertEquals("Please enter a number for each B.", message(ge));
	}

	@Test
	public void exitMenuEndsTheProgram() throws Exception {
		// This test never calls start, so a plain frame is made for the @After close to dispose.
		frame = new Frame();
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "GraphExplorerTest$Run").inheritIO().start();
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	/** Starts GraphIt!, then chooses Exit in its menu. */
	public static class Run {
		/**
		 * Starts without arguments, takes the first open frame after half a second and fires the
		 * last item of its first menu; if the JVM still runs five seconds later it exits with 3.
		 */
		public static void main(String[] args) throws Exception {
			GraphExplorer.main(args);
			Frame f = Frame.getFrames()[0];
			Thread.sleep(500);
			EventQueue.invokeAndWait(() -> {
				java.awt.Menu file = f.getMenuBar().getMenu(0);
				MenuItem exit = file.getItem(file.getItemCount() - 1);
				exit.dispatchEvent(new ActionEvent(exit, ActionEvent.ACTION_PERFORMED, "Exit"));
			});
			Thread.sleep(5000);
			System.exit(3);
		}
	}
}
