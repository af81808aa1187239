package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import org.peltara.util11.Drawing;

/**
 * A component width by height pixels showing a line from (x1, y1) to (x2, y2) of the given
 * thickness.
 */
public class Line extends Canvas {
	private Color color;
	private int x1, y1, x2, y2, thickness;

	public Line(Color color, int width, int height, int x1, int y1, int x2, int y2, int thickness) {
		this.color = color;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.thickness = thickness;
		setSize(width, height);
	}

	public Dimension getPreferredSize() {
		return getSize();
	}

	public void paint(Graphics g) {
		g.setColor(color);
		Drawing.drawLine(g, x1, y1, x2, y2, thickness);
	}
}
