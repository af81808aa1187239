/*
 * Drives a FrameSorter window by calling its handlers and reads its private Windowhist fields by
 * reflection to check the text it shows. Rows added with addGuess appear as typed until sortIt
 * rewrites them as numbers sorted by the chosen column.
 */
package perimeter1;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import org.junit.Test;

public class FrameSorterTest {
	/**
	 * The field is looked up on Windowhist, so it works on a FrameSorter only because FrameSorter
	 * inherits from it.
	 */
	private static Object field(FrameSorter fs, String name) throws Exception {
		java.lang.reflect.Field f = org.peltara.gui11.Windowhist.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(fs);
	}

	private static String text(FrameSorter fs) throws Exception {
		return ((java.awt.TextArea)field(fs, "taGuess")).getText();
	}

	private static void press(FrameSorter fs, String button) throws Exception {
		Object b = field(fs, button);
		// Runs the handler on the event thread and waits for it to finish.
		EventQueue.invokeAndWait(() -> fs.actionPerformed(new ActionEvent(b, 0, "")));
	}

	@Test
	public void linesSortByAreaOrPerimeterThenClearAndClose() throws Exception {
		// Two column headers with their underlines; rows list their numbers separated by nine
		// spaces.
		FrameSorter fs = new FrameSorter(new String[] {"Area", "Perimeter"}, new String[] {"----", "---------"},
				"History", "Shapes", true, true, 300, 250, 5);
		fs.setVisible(true);
		assertEquals("Area         Perimeter\n----         ---------\n", text(fs));
		fs.addGuess("rectangle 3 by 4\n", 12, 14);
		fs.addGuess("square 2 by 2\n", 4, 8);
		fs.addGuess("rectangle 1 by 9\n", 9, 20);
		assertTrue(text(fs).endsWith("rectangle 1 by 9\n"));
		// Sorting by area orders the rows 4, 9, 12.
		fs.sortIt();
		String[] lines = text(fs).split("\n");
		assertEquals("4         8", lines[2]);
		assertEquals("9         20", lines[3]);
		assertEquals("12         14", lines[4]);
		// setState alone fires no event, so the handler is called directly to switch to perimeter.
		fs.rPerm.setState(true);
		fs.itemStateChanged(new ItemEvent(fs.rPerm, ItemEvent.ITEM_STATE_CHANGED, fs.rPerm, ItemEvent.SELECTED));
		// The columns swap and the rows sort by perimeter: 8, 14, 20.
		fs.sortIt();
		lines = text(fs).split("\n");
		assertEquals("Perimeter         Area", lines[0]);
		assertEquals("8         4", lines[2]);
		assertEquals("14         12", lines[3]);
		assertEquals("20         9", lines[4]);
		// Clear leaves only the two header lines; Close hides the window.
		press(fs, "bClear");
		fs.sortIt();
		assertEquals(2, text(fs).split("\n").length);
		press(fs, "bClose");
		assertFalse(fs.isVisible());
		fs.dispose();
	}
}
