/*
 * Checks that the small data holders return what they were built or set with, and that the two
 * AppletInfo print methods write the expected lines to standard output.
 */
package org.peltara.data;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.peltara.debug11.AppletInfo;
import org.peltara.math11.Point2D;

public class DataTest {
	@Test
	public void holdersKeepTheirData() {
		ImageLocationData im = new ImageLocationData(null, new Point2D[] {new Point2D(1, 2), new Point2D(3, 4)});
		assertEquals(2, im.getNumberOfLocations());
		assertArrayEquals(new double[] {1, 3}, im.getXLocations(), 0);
		assertArrayEquals(new double[] {2, 4}, im.getYLocations(), 0);
		// Built with a count of 2, only the first two x values come back; setData with one x and
		// two ys then reports 2.
		LineGraphData line = new LineGraphData(2, new double[] {1, 2, 3}, new double[] {4, 5, 6});
		assertArrayEquals(new double[] {1, 2}, line.getIndVariable(), 0);
		line.setData(new double[] {1}, new double[] {1, 2});
		assertEquals(2, line.getNData());
		PolygonLocationData poly = new PolygonLocationData(new Point2D[] {new Point2D(0, 0), new Point2D(1, 1)}, true, null);
		assertEquals(2, poly.getNumberOfPoints());
		assertFalse(new BarLocationData(0, 0, 1, 1, "", 0, 0, null).containsLabel());
	}

	@Test
	public void appletInfoPrintsItsLines() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Output goes to an auto-flushing byte buffer, and the real stream is put back in finally
		// even if a print throws.
		System.setOut(new PrintStream(bytes, true));
		try {
			AppletInfo.print("Grapher", "2", "Plots data", "By staff");
			org.peltara.debug.AppletInfo.print("", "2", " ", "");
		} finally {
			System.setOut(out);
		}
		// Lines end with the platform separator; the second call, with an empty name, writes only
		// the group line and a blank line.
		String nl = System.lineSeparator();
		assertEquals("Grapher applet, Release 2" + nl + "Plots data. By staff." + nl + "Acme Learning Group" + nl + nl
				+ "Acme Learning Group" + nl + nl, bytes.toString());
	}
}
