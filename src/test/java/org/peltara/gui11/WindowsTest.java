/*
 * Tests dialog and message windows, the fact and score windows, equation entry in ScriptPanel and
 * ScriptCanvas, fraction checking in BoardCanvas, and several small widgets and layouts. get reads
 * a private field by walking up the class chain, and show puts a component in a visible frame.
 * visibleMessage returns the text of whichever MsgWindow is showing, and labels collects label
 * text recursively. close disposes all frames after each test, and is also called partway through
 * a test to clear message windows.
 */
package org.peltara.gui11;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.peltara.math11.MEE;
import org.peltara.math11.Point2D;
import org.peltara.math11.frac;

public class WindowsTest {
	@After
	public void close() {
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	/**
	 * If no class in the chain declares the name, c becomes null once the chain runs out and the
	 * next lookup throws NullPointerException.
	 */
	private static Object get(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	/** Shows c in a frame of that size and waits for it to be drawn. */
	static Frame show(Component c, int w, int h) throws Exception {
		Frame f = new Frame();
		f.add(c);
		f.setSize(w, h);
		f.setVisible(true);
		// An empty task sent through invokeAndWait returns only after the events queued before it.
		// The 200 ms sleep then leaves time for painting.
		EventQueue.invokeAndWait(() -> {});
		Thread.sleep(200);
		return f;
	}

	private static String visibleMessage() {
		for (Frame f : Frame.getFrames())
			if (f instanceof MsgWindow && f.isVisible()) return ((MsgWindow)f).msgStr;
		return null;
	}

	private static List<String> labels(Container c) {
		List<String> out = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (k instanceof Label) out.add(((Label)k).getText());
			// A Label is not a Container, so recursion only goes into panels and windows.
			if (k instanceof Container) out.addAll(labels((Container)k));
		}
		return out;
	}

	@Test
	public void dialogsReportTheChoiceAsTheEventId() throws Exception {
		Frame owner = show(new Panel(), 100, 100);
		DlgWindow[] dialogs = {DlgWindow.okCancelDialog(owner, "T", "Go on?"), DlgWindow.yesNoDialog(owner, "T", "Go on?"),
				DlgWindow.yesNoCancelDialog(owner, "T", "Keep the long message that wraps onto more than one line of the dialog?")};
		int[][] ids = {{DlgWindow.OK, DlgWindow.CANCEL}, {DlgWindow.YES, DlgWindow.NO}, {DlgWindow.YES, DlgWindow.NO, DlgWindow.CANCEL}};
		for (int d = 0; d < dialogs.length; d++) {
			DlgWindow dlg = dialogs[d];
			Button[] buttons = (Button[])get(dlg, "buttons");
			assertEquals(ids[d].length, buttons.length);
			List<Integer> got = new ArrayList<>();
			dlg.addActionListener(e -> got.add(e.getID()));
			EventQueue.invokeAndWait(() -> dlg.setVisible(true));
			assertTrue(dlg.isVisible());
			Button last = buttons[buttons.length - 1];
			// Pressing the last button must report its choice (CANCEL, NO and CANCEL here) as the
			// event ID and hide the dialog.
			EventQueue.invokeAndWait(() -> dlg.actionPerformed(new ActionEvent(last, 0, "")));
			assertEquals(ids[d][buttons.length - 1], (int)got.get(0));
			assertFalse(dlg.isVisible());
		}
		assertTrue(labels(dialogs[2]).size() > 1);
	}

	@Test
	public void messageWindowShowsScriptsAndCloses() throws Exception {
		Frame owner = show(new Panel(), 100, 100);
		MsgWindow m = new MsgWindow(owner, "Message", "Water is H<sub>2</sub>O\nand r<sup>2</sup>");
		// A newline in the message is stored as " LINEBREAK ", while sub and sup tags stay as
		// typed.
		assertEquals("Water is H<sub>2</sub>O LINEBREAK and r<sup>2</sup>", m.msgStr);
		m.setVisible(true);
		Thread.sleep(300);
		ScriptMessage sm = (ScriptMessage)m.getComponent(0);
		BufferedImage im = (BufferedImage)sm.im;
		int top = im.getHeight(), bottom = 0;
		for (int x = 0; x < im.getWidth(); x++)
			for (int y = 0; y < im.getHeight(); y++)
				if (im.getRGB(x, y) == Color.black.getRGB()) {
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
		// Black pixels spanning more than one line height show that the line break produced a
		// second drawn line.
		assertTrue(bottom - top > ScriptMessage.LHEIGHT);
		EventQueue.invokeAndWait(() -> m.actionPerformed(new ActionEvent(m.bClose, 0, "Close")));
		assertFalse(m.isVisible());

		ScriptMessage typed = new ScriptMessage(200, 40);
		typed.setText("x^2 y");
		show(typed, 220, 80);
		assertTrue(SliderGraphTest.count(typed.im, Color.black) > 10);
		// Tags become character types rather than characters, so the three characters are H, 2 and
		// a superscript +.
		EquationChar[] chars = new ScriptMessageLine("H<sub>2</sub><sup>+</sup>", ScriptPanel.NORMAL).getEquationChars();
		assertEquals(3, chars.length);
		assertEquals(ScriptPanel.SUPERSCRIPT, chars[2].charType);
	}

	@Test
	public void factWindowCountsWhatIsPossible() throws Exception {
		FactWindow fw = new FactWindow(new String[] {"Right", "Wrong"}, "Facts", 12);
		assertTrue(labels(fw).containsAll(java.util.Arrays.asList("Facts", "Right", "Wrong")));
		EventQueue.invokeAndWait(() -> fw.setVisible(true));
		// The "out of N possible" label appears only once the window is shown, and setNumPossible
		// replaces the number in it.
		assertTrue(labels(fw).contains("out of 12 possible"));
		EventQueue.invokeAndWait(() -> fw.setNumPossible(7));
		assertTrue(labels(fw).contains("out of 7 possible"));
		ScoreBoard closable = new ScoreBoard(new String[] {"A"}, "Board", true);
		closable.setNumberPossible(5);
		// For ScoreBoard too, setting the number before showing does not add the label until the
		// board is visible.
		assertFalse(labels(closable).contains("out of 5 possible"));
		EventQueue.invokeAndWait(() -> closable.setVisible(true));
		assertTrue(labels(closable).contains("out of 5 possible"));
	}

	/**
	 * For each key, the panel's handler sees keyPressed first, then the character is appended with
	 * the caret at the end, then keyReleased. The field is therefore already updated when the
	 * release is handled.
	 */
	private static void type(ScriptPanel sp, TextField tf, String s) throws Exception {
		for (char c : s.toCharArray()) {
			KeyEvent e = new KeyEvent(tf, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, c);
			EventQueue.invokeAndWait(() -> {
				sp.keyPressed(e);
				tf.setText(tf.getText() + c);
				tf.setCaretPosition(tf.getText().length());
				sp.keyReleased(e);
			});
		}
	}

	@Test
	public void scriptPanelTurnsARelationIntoTerms() throws Exception {
		Frame owner = new Frame();
		ScriptPanel sp = new ScriptPanel(new int[] {ScriptPanel.NORMAL, ScriptPanel.SUPERSCRIPT}, "1", 'a', 4, 600, 150,
				owner, 0, "Relation", 4, true, null, 0, 0);
		owner.add(sp);
		owner.setSize(650, 200);
		owner.setVisible(true);
		TextField txtEqn = (TextField)get(sp, "txtEqn");
		// Two modes are passed, and the checkbox at index 1 is expected to be showing.
		assertTrue(((Checkbox[])get(sp, "cbs"))[1].isShowing());
		type(sp, txtEqn, "an-1*2+1");
		// The letter a followed by n-1 is the previous term and converts to x.
		assertEquals("x*2+1", sp.getScript().convertToEquation('a'));
		sp.populateData();
		Point2D[] terms = sp.getData();
		// Starting from 1, the rule a(n) = 2a(n-1) + 1 gives 1, 3, 7, 15, 31 for n from 0 to 4, so
		// the fifth term is (4, 31).
		assertEquals(5, terms.length);
		assertEquals(1, terms[0].y, 0);
		assertEquals(31, terms[4].y, 0);
		assertEquals(4, terms[4].x, 0);

		EventQueue.invokeAndWait(() -> sp.actionPerformed(new ActionEvent(get0(sp, "bClear"), 0, "")));
		assertEquals("", txtEqn.getText());
		// "2*n" has no previous term. populateData must throw MEE and show a message naming the
		// a<sub>n-1</sub> it needs.
		type(sp, txtEqn, "2*n");
		MEE[] thrown = {null};
		EventQueue.invokeAndWait(() -> {
			try {
				sp.populateData();
			} catch (MEE e) {
				thrown[0] = e;
			}
		});
		assertNotNull(thrown[0]);
		assertTrue(visibleMessage().contains("must contain the string a<sub>n-1</sub>"));
		// Disposes the open message window, so the next visibleMessage can only find a new one.
		close();

		TextField dep = (TextField)get(sp, "tfDepVar");
		// Each row gives a dependent variable, an initial value and a fragment of the expected
		// message: two letters, a digit, the reserved n, and an initial value that is not a
		// number.
		String[][] bad = {{"ab", "1", "one character"}, {"7", "1", "must be a letter"}, {"n", "1", "reserved"},
				{"b", "x", "initial condition"}};
		for (String[] b : bad) {
			EventQueue.invokeAndWait(() -> {
				dep.setText(b[0]);
				((NumInput)get0(sp, "niInitValue")).setText(b[1]);
				sp.actionPerformed(new ActionEvent(get0(sp, "bSetInitValue"), 0, ""));
			});
			assertTrue(b[2], visibleMessage().contains(b[2]));
			close();
		}
	}

	/**
	 * Turns the checked exceptions of get into unchecked ones so it can be called inside Runnable
	 * lambdas given to invokeAndWait.
	 */
	private static Object get0(Object o, String name) {
		try {
			return get(o, name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void scriptCanvasConvertsScriptsAndNeedsThePreviousTerm() throws Exception {
		ScriptCanvas sc = new ScriptCanvas("", 200, 40, 0);
		sc.setCharacters("bn-1+n");
		// Only the previous term is replaced, so the plain n after it stays as n.
		assertEquals("x+n", sc.convertToEquation('b'));
		sc.clearCanvas(false);
		sc.addCharacter('b');
		sc.setMode(ScriptPanel.SUBSCRIPT);
		for (char c : "n-1".toCharArray()) sc.addCharacter(c);
		sc.setMode(ScriptPanel.SUPERSCRIPT);
		sc.addCharacter('2');
		sc.setMode(ScriptPanel.NORMAL);
		// The two extra arguments insert at position 0, so "1/" is placed before the script
		// already built, giving "1/x^(2)".
		sc.addCharacter('/', 0);
		sc.addCharacter('1', 0);
		assertEquals("1/x^(2)", sc.convertToEquation('b'));
		// A term with n+1 is not the previous term, so conversion must throw MEE.
		sc.setCharacters("bn+1");
		try {
			sc.convertToEquation('b');
			fail();
		} catch (MEE e) {
		}
	}

	@Test
	public void boardCanvasChecksAnswersAndReportsMistakes() throws Exception {
		BoardCanvas bc = new BoardCanvas(700, 350, true, false);
		List<BoardCanvasEvent> events = new ArrayList<>();
		bc.addBoardCanvasListener(events::add);
		show(bc, 720, 380);
		EventQueue.invokeAndWait(() -> {
			bc.initGrafBuf(bc.createImage(700, 350), bc.createImage(184, 184), bc.createImage(184, 184), bc.createImage(184, 184));
			bc.setfracs(new frac(1, 2), new frac(3, 4), new frac(1, 2));
			bc.setSections(0, 2);
			bc.setSections(1, 4);
			bc.setSections(2, 4);
			bc.drawBack();
		});
		bc.checkAnswer(0);
		// The newest event is taken each time because checkAnswer may add more than one.
		assertEquals(bc.LEFT_WRONG, events.get(events.size() - 1).getID());
		bc.toggleSection(0, 0);
		assertEquals("1/2", bc.returnFrac(0).toString());
		bc.checkAnswer(0);
		assertEquals(bc.LEFT_CORRECT, events.get(events.size() - 1).getID());
		for (int s = 0; s < 3; s++) bc.toggleSection(2, s);
		bc.checkAnswer(2);
		assertEquals(bc.TWO_CORRECT, events.get(events.size() - 1).getID());
		assertFalse(bc.allCorrect());
		bc.setSections(1, 8);
		for (int s = 0; s < 4; s++) bc.toggleSection(1, s);
		bc.checkAnswer(1);
		assertEquals(bc.MID_WRONG, events.get(events.size() - 1).getID());
		bc.toggleSection(1, 4);
		bc.checkAnswer(1);
		// When the last board becomes correct, MID_CORRECT is followed by a THREE_CORRECT event.
		assertEquals(bc.MID_CORRECT, events.get(events.size() - 2).getID());
		assertEquals(bc.THREE_CORRECT, events.get(events.size() - 1).getID());
		assertTrue(bc.allCorrect());
		bc.setSections(1, 25);
		// More than 24 sections is refused with a MISTAKE event whose argument holds the reason.
		assertEquals(bc.MISTAKE, events.get(events.size() - 1).getID());
		assertEquals("The maximum number of cross sections is 24", events.get(events.size() - 1).getArg());
		bc.setSections(1, 0, 3);
		assertEquals("There are no more rows to remove.", events.get(events.size() - 1).getArg());
		bc.setSections(1, 2, 3);
		// After this call with 2 and 3, the board reads 0/6: a denominator of 2 times 3, with no
		// sections toggled.
		assertEquals("0/6", bc.returnFrac(1).toString());
		assertTrue(bc.fracsEqual(new frac(1, 2), new frac(1, 2)));
	}

	@Test
	public void smallWidgetsDoWhatTheirCommentsSay() throws Exception {
		List<ActionEvent> pressed = new ArrayList<>();
		PeltaraButton pb = new PeltaraButton("Go", 60, 30);
		pb.addActionListener(pressed::add);
		show(pb, 80, 60);
		// A mouse press alone fires the action.
		pb.mousePressed(new MouseEvent(pb, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
		assertEquals(1, pressed.size());
		BufferedImage picture = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		Graphics wg = picture.getGraphics();
		wg.setColor(Color.red);
		wg.fillRect(0, 0, 40, 20);
		PeltaraButton pictured = new PeltaraButton("", 200, 20, new Image[] {picture}, 0, false, pressed::add);
		Panel holder = new Panel(null);
		holder.add(pictured);
		show(holder, 300, 100);
		EventQueue.invokeAndWait(() -> pictured.setBounds(0, 0, 200, 20));
		// 800 red pixels is 40 times 20, so the picture is drawn once at its own size rather than
		// stretched to fill the button.
		assertEquals(800, SliderGraphTest.count(pictured.im, Color.red));
		EventQueue.invokeAndWait(() -> pictured.setIsVisible(false));
		assertNotEquals(Color.red.getRGB(), ((BufferedImage)pictured.im).getRGB(100, 10));

		Banner banner = new Banner(200, 40);
		show(banner, 220, 80);
		Image bim = banner.createImage(200, 40);
		banner.initGrafBuf(bim);
		banner.update("Hello");
		int dark = 0;
		BufferedImage b = (BufferedImage)bim;
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 40; y++)
				if ((b.getRGB(x, y) & 0xffffff) != (b.getRGB(0, 0) & 0xffffff)) dark++;
		assertTrue(dark > 20);

		BorderPanel titled = new BorderPanel("Title", 4);
		BorderPanel plain = new BorderPanel(4);
		show(titled, 100, 100);
		show(plain, 100, 100);
		// A plain panel with 4 has a left inset of 5. A title makes the top inset larger.
		assertEquals(5, plain.getInsets().left);
		assertTrue(titled.getInsets().top > plain.getInsets().top);

		Panel grid = new Panel(new FlexGridLayout(2, 2));
		Label wide = new Label("a much wider label"), narrow = new Label("x");
		grid.add(new Label("a"));
		grid.add(new Label("b"));
		grid.add(wide);
		grid.add(narrow);
		show(grid, 400, 200);
		assertEquals(grid.getComponent(0).getX(), wide.getX());
		// Columns take the width of their widest cell, so the narrow label in column 1 starts
		// after the wide label's preferred width.
		assertTrue(narrow.getX() >= wide.getX() + wide.getPreferredSize().width);
		Panel empty = new Panel(new FlexGridLayout(2, 0, true));
		empty.setSize(100, 100);
		// Layout of an empty grid must finish within two seconds on a separate thread.
		Thread layout = new Thread(empty::doLayout);
		layout.start();
		layout.join(2000);
		assertFalse(layout.isAlive());
		assertNotNull(Colors.purple);
	}
}
