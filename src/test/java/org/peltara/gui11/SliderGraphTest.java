/*
 * Tests the slider classes and how they map positions to real values, SliderBar and its settings
 * frame, animated sliders, buffered canvases, a percentage layout, graph papers, GraphPlus, image
 * loading and AnimatedGraphPaper. Components are shown in real frames through WindowsTest.show.
 * Most checks count the pixels of one colour in a component's offscreen image. After each test,
 * close disposes every frame so that windows do not carry over into the next test.
 */
package org.peltara.gui11;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.peltara.math11.EquationParser;
import org.peltara.math11.Point2D;

import com.helplets.awt.PercentLayout;

public class SliderGraphTest {
	@After
	public void close() {
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	static int count(Image im, Color c) {
		// The cast requires a BufferedImage. Matching is exact RGB equality, so blended edge
		// pixels of a colour are not counted.
		BufferedImage b = (BufferedImage)im;
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				if (b.getRGB(x, y) == c.getRGB()) n++;
		return n;
	}

	/**
	 * Message windows are found by title. The result is null when no visible frame has that title.
	 */
	private static Frame visibleFrame(String title) {
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && title.equals(f.getTitle())) return f;
		return null;
	}

	static class Listener implements SliderListener {
		double moved;
		int steps;

		public void sliderMoved(int num, double value) {
			moved += value;
		}

		public void stepChanged(int num) {
			steps++;
		}

		public SliderBar[] getLinkedSliders() {
			return null;
		}
	}

	@Test
	public void slidersMapLinearAndLogRanges() {
		Slider linear = new Slider(2.5, 0, 10);
		// A real value of 2.5 on 0..10 gives position 25, so the linear slider uses ten positions
		// per unit. Reading back, position 50 gives 5.
		assertEquals(25, linear.getValue());
		assertEquals(5, linear.displayToReal(50), 1e-12);
		// a value that lies on a position lands on it
		linear.setRealValue(2.9);
		assertEquals(29, linear.getValue());
		assertEquals(50, new AnimatedSlider(0, 110, 10, 50).getValue());
		AnimatedSlider animated = new AnimatedSlider(0, 0, 10);
		animated.setRealValue(2.9);
		assertEquals(29, animated.getValue());
		// On the log scale from 1 to 100, position p maps to 10^(2p/100): 0 gives 1, 50 gives 10,
		// 100 gives 100, and 75 gives 10^1.5, about 31.6.
		Slider log = new Slider(Slider.STYLE_LOG, 10.0, 1.0, 100.0);
		assertEquals(50, log.getValue());
		assertEquals(1, log.displayToReal(0), 1e-9);
		assertEquals(10, log.displayToReal(50), 1e-9);
		assertEquals(100, log.displayToReal(100), 1e-9);
		log.setValue(75);
		// setValue alone does not update the real value. The test calls the adjustment handler by
		// hand, as a scrollbar event would.
		log.adjustmentValueChanged(null);
		assertEquals(Math.pow(10, 1.5), log.getRealValue(), 1e-9);
		AnimatedSlider alog = new AnimatedSlider(AnimatedSlider.STYLE_LOG, 10.0, 1.0, 100.0);
		// The log range of AnimatedSlider ends at maximum minus visible amount, the highest
		// position the thumb can reach. realToDisplay(10) maps back to half of that position.
		int top = alog.getMaximum() - alog.getVisibleAmount();
		assertEquals(100, alog.displayToReal(top), 1e-9);
		assertEquals(10, alog.displayToReal(top / 2), 1e-9);
		assertEquals(top / 2, alog.realToDisplay(10));
	}

	@Test
	public void sliderBarReportsMovesAndSteps() throws Exception {
		Listener l = new Listener();
		SliderBar sb = new SliderBar(l, Color.red, 0, 10, 0.5, 3, 7);
		List<ActionEvent> actions = new ArrayList<>();
		sb.addActionListener(actions::add);
		WindowsTest.show(sb, 300, 80);
		SliderBar started = new SliderBar(l, Color.red, 0, 10, 0.5, 2.5, 8);
		WindowsTest.show(started, 300, 80);
		// A bar started at 2.5 must report that value to within 0.05.
		assertEquals(2.5, started.getValue(), 0.05);
		int before = sb.getCurrentPixel();
		// Moving the bar 40 pixels must raise the pixel and the value, report a positive value to
		// the listener and fire at least one action event.
		sb.moveBar(40, 0);
		assertTrue(sb.getCurrentPixel() > before);
		assertTrue(l.moved > 0);
		assertTrue(sb.getValue() > 3);
		assertFalse(actions.isEmpty());
		int steps = l.steps;
		// setStep must call stepChanged on the listener exactly once, and stepChanged() must then
		// report the change.
		sb.setStep(1.0);
		assertEquals(steps + 1, l.steps);
		assertTrue(sb.stepChanged());
		sb.startUsingFractions();
		assertEquals("1", sb.getFracStep().toString());
		sb.setRange(-1, 1);
		sb.setStep(0.25);
		sb.startUsingFractions();
		// After the range becomes -1..1 and the step 0.25, fraction mode must show the step as 1/4
		// and the minimum as -1.
		assertEquals("1/4", sb.getFracStep().toString());
		assertEquals("-1", sb.getFracMin().toString());
		double was = sb.getValue();
		sb.setValue(0.5);
		// setValue keeps the previous value, which getOldValue returns.
		assertEquals(was, sb.getOldValue(), 0);
		assertEquals("1/2", sb.getFrac_Value().toString());
		sb.startUsingDecimals();
		assertEquals(0.25, sb.getStep(), 0);
		// setVertical changes the layout, so it runs on the event thread. In the horizontal layout
		// the tab's width must equal TABWIDTH.
		EventQueue.invokeAndWait(() -> sb.setVertical(false));
		assertEquals(sb.TABWIDTH, sb.tabRect.width);
		int x = sb.getCurrentPixel();
		double moved = l.moved;
		// The press lands on the tab and the drag ends 30 pixels to the left of it. moved is a
		// running sum, so a drop means at least one reported value was negative, that is, left of
		// zero on the -1..1 range.
		MouseEvent press = new MouseEvent(sb, MouseEvent.MOUSE_PRESSED, 0, 0, x + 3, 20, 1, false);
		MouseEvent drag = new MouseEvent(sb, MouseEvent.MOUSE_DRAGGED, 0, 0, x - 30, 20, 1, false);
		EventQueue.invokeAndWait(() -> {
			sb.mousePressed(press);
			sb.mouseDragged(drag);
		});
		assertTrue(l.moved < moved);
	}

	@Test
	public void sliderFrameChecksThenSets() throws Exception {
		SliderBar sb = new SliderBar(new Listener(), Color.red, 0, 10, 0.5, 0);
		WindowsTest.show(sb, 300, 80);
		SliderFrame frame = new SliderFrame(new SliderBar[] {sb}, false, false);
		frame.setVisible(true);
		// Each row gives min, max, step and the title of the message window expected. Max staying
		// at 10 after each row shows that nothing was applied.
		String[][] bad = {{"20", "10", "1", "Min Must Be Less Than Max"}, {"0", "10", "0", "Step Too Small"},
				{"0", "10", "11", "Step Too Large"}, {"0", "abc", "1", "Error"}};
		for (String[] b : bad) {
			EventQueue.invokeAndWait(() -> {
				frame.niMin[0].setText(b[0]);
				frame.niMax[0].setText(b[1]);
				frame.niStep[0].setText(b[2]);
				frame.actionPerformed(new ActionEvent(frame.bSet, 0, "Set"));
			});
			Frame msg = visibleFrame(b[3]);
			assertNotNull(b[3], msg);
			msg.dispose();
			assertEquals(10, sb.getMax(), 0);
		}
		EventQueue.invokeAndWait(() -> {
			frame.niMin[0].setText("-5");
			frame.niMax[0].setText("20");
			frame.niStep[0].setText("1");
			// Valid entries are applied to the bar, and the frame hides itself.
			frame.actionPerformed(new ActionEvent(frame.bSet, 0, "Set"));
		});
		assertEquals(-5, sb.getMin(), 0);
		assertEquals(20, sb.getMax(), 0);
		assertEquals(1, sb.getStep(), 0);
		assertFalse(frame.isVisible());

		SliderFrame fractions = new SliderFrame(new SliderBar[] {sb}, false, true);
		fractions.setVisible(true);
		EventQueue.invokeAndWait(() -> {
			// An unreadable fraction leaves the bar's minimum unchanged.
			fractions.niMin[0].setText("1/x");
			fractions.actionPerformed(new ActionEvent(fractions.bSet, 0, "Set"));
		});
		assertEquals(-5, sb.getMin(), 0);
		EventQueue.invokeAndWait(() -> {
			fractions.niMin[0].setText("0");
			// Very large entries must produce an "Error" window and also change nothing.
			fractions.niMax[0].setText("1e300");
			fractions.niStep[0].setText("1e299");
			fractions.actionPerformed(new ActionEvent(fractions.bSet, 0, "Set"));
		});
		Frame msg = visibleFrame("Error");
		assertNotNull(msg);
		assertEquals(-5, sb.getMin(), 0);
		EventQueue.invokeAndWait(() -> fractions.actionPerformed(new ActionEvent(fractions.bCancel, 0, "Cancel")));
		assertFalse(fractions.isVisible());
	}

	@Test
	public void animatedSlidersStepAnimateAndFollow() throws Exception {
		// An animated slider started at 9 on 0..10 must reach 10 within five seconds and fire
		// adjustment events on the way.
		AnimatedSlider as = new AnimatedSlider(9.0, 0.0, 10.0);
		List<Integer> events = new ArrayList<>();
		as.addAdjustmentListener(e -> events.add(e.getValue()));
		WindowsTest.show(as, 300, 40);
		as.setRealValue(9);
		as.start();
		long end = System.currentTimeMillis() + 5000;
		while (as.getRealValue() < 10 && System.currentTimeMillis() < end) Thread.sleep(50);
		assertEquals(10, as.getRealValue(), 1e-9);
		assertFalse(events.isEmpty());
		as.stop();
		AnimatedSlider back = new AnimatedSlider(10, 120, 10, 12);
		WindowsTest.show(back, 300, 40);
		back.reverseAnimDirection = true;
		back.start();
		end = System.currentTimeMillis() + 5000;
		while (back.stillGoing && System.currentTimeMillis() < end) Thread.sleep(50);
		assertFalse(back.stillGoing);
		assertEquals(10, back.getValue());
		back.stop();

		// NumAnimatedSlider keeps the slider and the number field in step in three ways:
		// setRealValue moves the slider, an action from the field applies the typed value, and an
		// adjustment from the slider updates the real value. Each step fires an action event, so
		// at least three are expected.
		NumAnimatedSlider nas = new NumAnimatedSlider(2, 0, 10);
		List<ActionEvent> actions = new ArrayList<>();
		nas.addActionListener(actions::add);
		WindowsTest.show(nas, 400, 40);
		assertEquals(10, nas.getRealMax(), 0);
		assertEquals(0, nas.getRealMin(), 0);
		EventQueue.invokeAndWait(() -> nas.setRealValue(4));
		assertEquals(4, nas.theSlider.getRealValue(), 0.1);
		EventQueue.invokeAndWait(() -> {
			nas.theInput.setText("7.5");
			nas.actionPerformed(new ActionEvent(nas.theInput, 0, ""));
		});
		assertEquals(7.5, nas.theSlider.getRealValue(), 0.1);
		nas.theSlider.setRealValue(3);
		EventQueue.invokeAndWait(() -> nas.adjustmentValueChanged(new java.awt.event.AdjustmentEvent(nas.theSlider, 0, 0, 0)));
		assertEquals(3, nas.getRealValue(), 0.1);
		assertTrue(actions.size() >= 3);
	}

	@Test
	public void bufferedCanvasesBuildTheirImageAtAnySize() throws Exception {
		AnimatedSlider slider = new AnimatedSlider();
		BufferCanvas2 canvas = new BufferCanvas2() {
			public void paintBuffer(Graphics g) {
				g.setColor(Color.red);
				g.fillRect(0, 0, 10, 10);
			}
		};
		Panel p = new Panel(null);
		p.add(slider);
		p.add(canvas);
		slider.setBounds(0, 0, 100, 20);
		canvas.setBounds(0, 30, 100, 20);
		WindowsTest.show(p, 200, 100);
		EventQueue.invokeAndWait(() -> {
			slider.update(slider.getGraphics());
			canvas.update(canvas.getGraphics());
		});
		// The buffered image lives in a private field of BufferCanvas, which is read here through
		// reflection after update has built it.
		Field image = BufferCanvas.class.getDeclaredField("image");
		image.setAccessible(true);
		assertNotNull(image.get(slider));
		assertEquals(Color.red.getRGB(), ((BufferedImage)canvas.im).getRGB(5, 5));
	}

	@Test
	public void percentLayoutPlacesByPercentages() throws Exception {
		Panel p = new Panel(new PercentLayout());
		Panel a = new Panel(), b = new Panel();
		// Positions are percentages of the parent's size. In a 200 by 100 panel, left 25 and right
		// 100 give x 50 and width 150, and top 50 and bottom 90 give y 50 and height 40.
		p.add("left=0, right=20, top=0, bottom=100", a);
		p.add("left=25, right=100, top=50, bottom=90", b);
		p.setSize(200, 100);
		p.doLayout();
		assertEquals(new java.awt.Rectangle(0, 0, 40, 100), a.getBounds());
		assertEquals(new java.awt.Rectangle(50, 50, 150, 40), b.getBounds());
	}

	@Test
	public void sliderPaperDrawsItsLayersAndKeepsSavedTraces() throws Exception {
		SliderPaper sp = new SliderPaper(-5, -5, 5, 5, new EquationParser("x"));
		sp.gridOn(true);
		// The data set, polygon and bar are each drawn in their own colour, so each one's pixels
		// can be counted separately.
		sp.addDataSet(new double[] {-3, 2}, new double[] {1, 3}, Color.magenta, 6, true, true, 2);
		sp.addPolygon(new Point2D[] {new Point2D(1, -4), new Point2D(3, -4), new Point2D(2, -2)}, true, Color.orange);
		sp.addBar(10, 10, 20, 30, Color.cyan);
		WindowsTest.show(sp, 300, 300);
		sp.traceOn(true);
		sp.setXVal(1);
		sp.updateAll();
		assertTrue(count(sp.dispImg, Color.magenta) > 10);
		assertTrue(count(sp.dispImg, Color.orange) > 100);
		assertTrue(count(sp.dispImg, Color.cyan) > 100);
		// Saved functions are drawn in this colour. None exist until saveFunction keeps the "x"
		// curve, which stays drawn after the function changes to "0-x".
		Color saved = new Color(180, 180, 215);
		assertEquals(0, count(sp.dispImg, saved));
		sp.saveFunction();
		sp.setFunction(new EquationParser("0-x"));
		sp.updateAll();
		assertTrue(count(sp.dispImg, saved) > 20);
		// round keeps the given number of digits in exponent form, trailing zeros included:
		// 1.2346e-5 to 3 digits gives "1.235e-5", and 1.5e-5 to 5 digits gives "1.50000e-5".
		assertEquals("1.235e-5", sp.round(1.2346e-5, 3));
		assertEquals("1.50000e-5", sp.round(1.5e-5, 5));
		// Turning the grid on again clears the saved traces.
		sp.gridOn(true);
		sp.updateAll();
		assertEquals(0, count(sp.dispImg, saved));
	}

	/**
	 * Names are resolved against the given URL through the default Toolkit. init2 receives the
	 * loaded images, and it is synchronized because the monitor may deliver them from another
	 * thread.
	 */
	static class Loader implements ImageLoader {
		final URL base;
		Image[] got;

		Loader(URL base) {
			this.base = base;
		}

		public Image getImage(URL url, String name) {
			try {
				return java.awt.Toolkit.getDefaultToolkit().getImage(new URL(url, name));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		public URL getDocumentBase() {
			return base;
		}

		public synchronized void init2(Image[] images) {
			got = images;
		}
	}

	@Test
	public void imagesLoadThroughImageLoaders() throws Exception {
		// Deleting the temporary file and making a directory at its path gives a fresh directory
		// with a unique name.
		File dir = File.createTempFile("images", "");
		dir.delete();
		dir.mkdir();
		ImageIO.write(new BufferedImage(12, 7, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
		ImageIO.write(new BufferedImage(5, 9, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "b.png"));
		Loader loader = new Loader(dir.toURI().toURL());
		new ImageRetriever(new String[] {"a.png", "b.png"}, loader);
		// ImageRetriever has delivered the images by the time its constructor returns, so they are
		// checked at once. With ImageLoadMonitor, delivery comes later and is polled for.
		assertEquals(12, loader.got[0].getWidth(null));
		assertEquals(9, loader.got[1].getHeight(null));

		Loader monitored = new Loader(dir.toURI().toURL());
		Frame f = new Frame();
		// addNotify gives the frame a native peer, without which AWT's createImage returns null.
		f.addNotify();
		Image blank = f.createImage(200, 60);
		ImageLoadMonitor monitor = new ImageLoadMonitor(new String[] {"a.png", "b.png"}, blank, monitored);
		WindowsTest.show(monitor, 220, 100);
		long end = System.currentTimeMillis() + 5000;
		while (monitored.got == null && System.currentTimeMillis() < end) Thread.sleep(50);
		assertEquals(7, monitored.got[0].getHeight(null));
	}

	@Test
	public void graphPaper2GridPointsAndLabels() throws Exception {
		GraphPaper2 gp = new GraphPaper2();
		gp.setWindow(-1, 1.2, 0.5, 3);
		gp.setXGridIncrement(0.5);
		gp.setYGridIncrement(1);
		// X grid points run from 0 outward, positive values first, and 0 is listed again before
		// the negative ones. The y window 0.5..3 does not include 0, so its points start at the
		// window's minimum.
		assertEquals(java.util.Arrays.asList(0.0, 0.5, 1.0, 0.0, -0.5, -1.0), new ArrayList<>(gp.xGridPoints));
		assertEquals(java.util.Arrays.asList(0.5, 1.5, 2.5), new ArrayList<>(gp.yGridPoints));
		// A zero increment is rejected with false.
		assertFalse(gp.setXGridIncrement(0));
		// For this x range given in reverse, the test expects xMin to end up at -1.
		gp.setWindow(2, 1, 0, 1);
		assertEquals(-1, gp.xMin, 0);
		WindowsTest.show(gp, 300, 250);
		gp.gridOn(true);
		gp.axesOn(true);
		gp.numbersOn(true);
		gp.setLabels("time", "height");
		gp.labelsOn(true);
		EventQueue.invokeAndWait(gp::drawAll);
		// The side label is drawn turned on its side, so it is taller than it is wide. The black
		// pixel at x = 0 just below the top is the y axis.
		assertTrue(gp.sideLabel.getHeight(null) > gp.sideLabel.getWidth(null));
		assertTrue(count(gp.im, Color.lightGray) > 100);
		assertEquals(Color.black.getRGB(), ((BufferedImage)gp.im).getRGB(gp.xLog2Phys(0), gp.physTop() + 5));
	}

	@Test
	public void graphPlusCyclesItsCharts() throws Exception {
		GraphPlus g = new GraphPlus(200, 200);
		g.setData(new int[] {3, 5, 2});
		WindowsTest.show(g, 220, 240);
		EventQueue.invokeAndWait(g::initGrafBuf);
		// Each chart type leaves a different number of white pixels, and the test uses those
		// counts to tell the charts apart as clicks cycle through them.
		int pie = count(g.im, Color.white);
		MouseEvent click = new MouseEvent(g, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false);
		EventQueue.invokeAndWait(() -> g.mousePressed(click));
		int vertical = count(g.im, Color.white);
		assertNotEquals(pie, vertical);
		assertEquals(10, g.getTotal());
		assertEquals(5, g.getMax());
		g.changeIncludeState(2);
		EventQueue.invokeAndWait(() -> g.mousePressed(click));
		assertEquals(vertical, count(g.im, Color.white));
		EventQueue.invokeAndWait(() -> g.mousePressed(click));
		assertEquals(pie, count(g.im, Color.white));
		// Excluding the two remaining items must return within two seconds on a separate thread,
		// even when nothing is left included.
		Thread allOff = new Thread(() -> {
			g.changeIncludeState(0);
			g.changeIncludeState(1);
		});
		allOff.start();
		allOff.join(2000);
		assertFalse(allOff.isAlive());
	}

	@Test
	public void animatedGraphPaperBarsFollowItsSlider() throws Exception {
		AnimatedGraphPaper agp = new AnimatedGraphPaper();
		agp.setGraphMax(100);
		// Bar heights are found by linear interpolation between the given points at the slider's
		// value. At 2.5, A (0 to 100 over 0..10) gives 25 and B (flat at 50 until x = 5) gives 50.
		// At 7.5 they give 75 and 25.
		agp.setValues(2, Color.red, new double[] {0, 10}, new double[] {0, 100}, "A");
		agp.setValues(3, Color.blue, new double[] {0, 5, 10}, new double[] {50, 50, 0}, "B");
		agp.setValues(3, Color.green, new double[] {2, 6, 10}, new double[] {20, 60, 20}, "C");
		WindowsTest.show(agp, 400, 300);
		EventQueue.invokeAndWait(() -> agp.theSlider.setRealValue(2.5));
		double[] heights = agp.theGraph.barHeight;
		assertEquals(25, heights[0], 1e-9);
		assertEquals(50, heights[1], 1e-9);
		EventQueue.invokeAndWait(() -> agp.theSlider.setRealValue(7.5));
		assertEquals(75, agp.theGraph.barHeight[0], 1e-9);
		assertEquals(25, agp.theGraph.barHeight[1], 1e-9);
		EventQueue.invokeAndWait(() -> agp.theSlider.setRealValue(1));
		// At x = 1, left of C's first point, the expected 10 matches the line through C's first
		// two points (slope 10) extended backward.
		assertEquals(10, agp.theGraph.barHeight[2], 1e-9);

		GraphicsCanvas gc = new GraphicsCanvas();
		WindowsTest.show(gc, 100, 100);
		Image im = gc.createImage(40, 30);
		gc.setImage(im, true, Color.red);
		gc.setCoords(10, 10);
		// getImage must return the very image passed to setImage.
		assertSame(im, gc.getImage());
	}
}
