import org.peltara.gui11.GraphPaper2;
import org.peltara.math11.EquationParser;

/**
 * GraphIt!'s plot: data rows as points or a line, a function, and inequalities A x + B y
 * (operator) C shaded with their boundary lines.
 */
class GraphItPaper extends GraphPaper2 {
	/** data[0] holds the x values and data[1] the y values. */
	double[][] data;
	EquationParser function;
	/** Each row {A, B, C, operator index}; a null row is unused. */
	double[][] inequalities;
	boolean joined, showData = true, showFunction = true;

	/** Redraws the whole plot. */
	void redraw() {
		needsUpdate = true;
		repaint();
	}

	private double xPhys2Log(int x) {
		return xMin + (x - LEFTBORDER) * (xMax - xMin) / (getSize().width - LEFTBORDER - RIGHTBORDER);
	}

	private double yPhys2Log(int y) {
		return yMin + (getSize().height - BOTTOMBORDER - y) * (yMax - yMin) / (getSize().height - TOPBORDER - BOTTOMBORDER);
	}

	public void drawData() {
		if (showFunction && inequalities != null) {
			for (int i = 0; i < inequalities.length; i++) {
				double[] q = inequalities[i];
				if (q == null) continue;
				buf.setColor(palette[2 + i]);
				// Every fourth pixel of the region is dotted, each inequality at its own offset.
				for (int x = physLeft() + i; x <= physRight(); x += 4)
					for (int y = physTop() + i; y <= physBottom(); y += 4)
						if (holds(q[0] * xPhys2Log(x) + q[1] * yPhys2Log(y), (int)q[3], q[2]))
							buf.fillRect(x, y, 1, 1);
				if (q[1] != 0)
					drawLine(buf, physLeft(), yLog2Phys((q[2] - q[0] * xMin) / q[1]), physRight(),
							yLog2Phys((q[2] - q[0] * xMax) / q[1]), 2);
				else if (q[0] != 0)
					drawLine(buf, xLog2Phys(q[2] / q[0]), physTop(), xLog2Phys(q[2] / q[0]), physBottom(), 2);
			}
		}
		if (showFunction && function != null) {
			buf.setColor(palette[0]);
			double yRange = yMax - yMin;
			double lastY = Double.NaN;
			for (int x = physLeft(); x <= physRight(); x++) {
				double y = function.valueAt(xPhys2Log(x));
				// Points far outside the window are not joined, so steep parts stay in range.
				if (Double.isNaN(y) || y < yMin - 10 * yRange || y > yMax + 10 * yRange)
					y = Double.NaN;
				else if (!Double.isNaN(lastY))
					drawLine(buf, x - 1, yLog2Phys(lastY), x, yLog2Phys(y), 2);
				lastY = y;
			}
		}
		if (showData && data != null) {
			buf.setColor(palette[1]);
			for (int i = 0; i < data[0].length; i++) {
				drawPoint(buf, data[0][i], data[1][i], 5);
				if (joined && i > 0)
					drawLine(buf, xLog2Phys(data[0][i - 1]), yLog2Phys(data[1][i - 1]),
							xLog2Phys(data[0][i]), yLog2Phys(data[1][i]), 2);
			}
		}
	}

	private static boolean holds(double left, int operator, double right) {
		switch (operator) {
		case 0: return left < right;
		case 1: return left <= right;
		case 2: return left > right;
		default: return left >= right;
		}
	}
}
