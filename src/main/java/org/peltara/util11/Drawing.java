package org.peltara.util11;

import java.awt.Graphics;

/**
 * Static drawing helpers.
 */
public class Drawing {
	/**
	 * Draws a line lineWidth pixels thick as a filled polygon, widened sideways when steep and up
	 * and down when shallow. A width of 1 or less draws a plain line.
	 */
	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int lineWidth) {
		if (lineWidth <= 1) {
			g.drawLine(x1, y1, x2, y2);
			return;
		}
		int low = (int)Math.floor((lineWidth - 1) / 2.0);
		int high = (int)Math.ceil((lineWidth - 1) / 2.0);
		double slope = ((double)(y1 - y2)) / (x1 - x2);
		if (slope < -1 || slope >= 1)
			g.fillPolygon(new int[] {x1 - low, x1 + high, x2 + low, x2 - high}, new int[] {y1, y1, y2, y2}, 4);
		else
			g.fillPolygon(new int[] {x1, x1, x2, x2}, new int[] {y1 - low, y1 + high, y2 + low, y2 - high}, 4);
	}
}
