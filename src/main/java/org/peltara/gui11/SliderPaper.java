package org.peltara.gui11;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import org.peltara.data.BarLocationData;
import org.peltara.data.ImageLocationData;
import org.peltara.data.LineGraphData;
import org.peltara.data.PolygonLocationData;
import org.peltara.math11.EquationParser;
import org.peltara.math11.Point2D;
import org.peltara.math11.SMath;
import org.peltara.util11.Drawing;
import org.peltara.util11.StrLib;

/**
 * Class : SliderPaper<br>
 * Description : SliderPaper is a graphing utility which graphs functions,
 * data sets, images, polygons and bars, and shows the value of the first
 * function at a given x value.
 */

class SliderPaper extends Canvas implements ImageLoader {
	private final int DOT_DIAMETER = 7;

	// Graphics attributes and options
	private Color functionColor = Colors.blue;
	private Color dataColor = Colors.blue.darker();
	private Color pointColor = Colors.black;
	private Color bgColor = new Color(225, 225, 225);
	private Color borderColor = new Color(180, 180, 180);
	private Color axisLabelColor;
	private Color gridColor;
	private Font axisFont;
	private int minx, miny, maxx, maxy;
	private int sigFig;
	private double xVal;
	private LineGraphData[] datapts;
	private Vector graphPolygons, graphBars, plottedData, graphFunctions,
			graphImages;
	private boolean showGrid, gridOn = false, showTrace;
	private boolean drawXYAxes = true;
	private double[] dataX, dataY;
	private Point2D[][] imageLocations;
	private Applet app;
	private final int FONT_SIZE = 10;
	FontMetrics fm;
	Image gridImg, dataGridImg, funcDataGridImg, graphImagesImg, polygonsImg,
			barsImg, dispImg;
	Graphics gridBuf, dataGridBuf, funcDataGridBuf, imgsBuf, polyBuf, barsBuf,
			dispBuf;
	int lowy;
	int highy;
	public final int LINES_PER_GRAPH = 200;
	private int labelskipx, labelskipy; // number of numbers to skip over when
										// labeling grid

	/**
	 * SliderPaper constructor<br>
	 * Creates a new SliderPaper object with the specified range parameters.
	 * 
	 * @param minx
	 *            The minimum x value on the graph.
	 * @param miny
	 *            The minimum y value on the graph.
	 * @param maxx
	 *            The maximum x value on the graph.
	 * @param maxy
	 *            The maximum y value on the graph.
	 */
	public SliderPaper(int minx, int miny, int maxx, int maxy) {
		this.minx = minx;
		this.miny = miny;
		this.maxx = maxx;
		this.maxy = maxy;
		setDefaultValues();
	}

	/**
	 * SliderPaper constructor<br>
	 * Creates a new SliderPaper object with the specified range parameters and
	 * equation.
	 * 
	 * @param minx
	 *            The minimum x value on the graph.
	 * @param miny
	 *            The minimum y value on the graph.
	 * @param maxx
	 *            The maximum x value on the graph.
	 * @param maxy
	 *            The maximum y value on the graph.
	 * @param parser
	 *            The function to be graphed.
	 */
	public SliderPaper(int minx, int miny, int maxx, int maxy,
			EquationParser parser) {
		this(minx, miny, maxx, maxy);
		graphFunctions.addElement(parser);
	}

	public SliderPaper(int minx, int miny, int maxx, int maxy,
			String[] imageNames, Point2D[][] imageLocations, Applet app) {
		this(minx, miny, maxx, maxy);
		this.app = app;
		// On a length mismatch a message is shown and no images are loaded.
		if (imageLocations.length != imageNames.length) {
			(new MsgWindow(MsgWindow.getFrame(this.app.getParent()),
					"DEV ERROR",
					"DEV ERROR:  The length of your picture array must match " +
							"the length of your location array.")).setVisible(true);
			return;
		} else {
			this.imageLocations = imageLocations;
		}
		new ImageRetriever(imageNames, this);
	}

	/**
	 * Pairs image i with imageLocations[i], so the image array must be no longer than the location
	 * array.
	 */
	public void init2(Image[] imgArray) {
		for (int i = 0; i < imgArray.length; i++) {
			graphImages.addElement(new ImageLocationData(imgArray[i],
					imageLocations[i]));
		}
	}

	public URL getDocumentBase() {
		return app.getDocumentBase();
	}

	public Image getImage(URL url, String filename) {
		return app.getImage(url, filename);
	}

	/**
	 * This method initializes member variables to their default values.
	 */
	private void setDefaultValues() {
		datapts = null;
		graphImages = new Vector();
		graphPolygons = new Vector();
		graphBars = new Vector();
		plottedData = new Vector();
		graphFunctions = new Vector();
		sigFig = 2;
		// Half the x range. For example, 0..20 gives 10.
		xVal = (double) (maxx - minx) / 2;
		showGrid = false;
		showTrace = false;
		labelskipx = -1;
		labelskipy = -1;
		axisFont = new Font("Dialog", Font.PLAIN, FONT_SIZE);
		axisLabelColor = new Color(145, 145, 145);
		gridColor = Colors.lightGray;
	}

	/**
	 * This method allows the range of the graph to be modified.
	 * 
	 * @param minx
	 *            The minimum x value on the graph.
	 * @param miny
	 *            The minimum y value on the graph.
	 * @param maxx
	 *            The maximum x value on the graph.
	 * @param maxy
	 *            The maximum y value on the graph.
	 */
	public void setWindow(int minx, int miny, int maxx, int maxy) {
		// Does not redraw. Call updateAll afterwards to show the new range.
		this.minx = minx;
		this.miny = miny;
		this.maxx = maxx;
		this.maxy = maxy;
	}

	/**
	 * This method modifies the minx and maxx range values.
	 * 
	 * @param minx
	 *            The minimum x value on the graph.
	 * @param maxx
	 *            The maximum x value on the graph.
	 */
	public void setRange(double minx, double maxx) {
		// The window is stored as ints, so the bounds are rounded to the nearest whole number.
		setWindow((int) Math.round(minx), miny, (int) Math.round(maxx), maxy);
	}

	/**
	 * This method sets the number of significant figures in the trace.
	 * 
	 * @param sigFig
	 *            The number of significant figures to use in the trace window.
	 */
	public void setSigFig(int sigFig) {
		this.sigFig = sigFig;
	}

	/**
	 * This method sets the value of the x component in the trace window.
	 * 
	 * @param xVal
	 *            The x value at which the function is traced.
	 */
	public void setXVal(double xVal) {
		this.xVal = xVal;
	}

	/**
	 * This method sets the function to be graphed.
	 * 
	 * @param parser
	 *            The function to be graphed.
	 */
	public void setFunction(EquationParser parser) {
		graphFunctions.removeAllElements();
		graphFunctions.addElement(parser);
	}

	/**
	 * This method sets the grid state (on or off).
	 * 
	 * @param grid
	 *            Set to <code>true</code> to turn the grid on.
	 */
	public void gridOn(boolean grid) {
		// Sets gridOn so the next function update clears any accumulated traces as well.
		showGrid = grid;
		gridOn = true;
	}

	/**
	 * This method sets the trace state (on or off).
	 * 
	 * @param trace
	 *            Set to <code>true</code> to turn the trace mode on.
	 */
	public void traceOn(boolean trace) {
		showTrace = trace;
	}

	/**
	 * This method sets the data points to be graphed using <code>LineGraphData</code>.
	 * 
	 * @param x
	 *            The x value components for the dataset.
	 * @param y
	 *            The y value components for the dataset.
	 */
	public void setData(double[] x, double[] y) {
		setData(x, y, dataColor, DOT_DIAMETER, false, false, -1);
	}

	/**
	 * This variant of the setData method allows customized parameters to be specified.
	 * 
	 * @param x
	 *            The x value components for the dataset.
	 * @param y
	 *            The y value components for the dataset.
	 * @param color
	 *            The color for the data points.
	 * @param dotSize
	 *            The diameter of each of the data points.
	 * @param sorted
	 *            Set to <code>true</code> to sort the data by x value.
	 * @param connected
	 *            Determines whether the points should be connected with lines.
	 * @param lineWidth
	 *            Width of the connecting lines if <code>connected</code>
	 *            <code>= true</code>
	 */
	public void setData(double[] x, double[] y, Color color, int dotSize, boolean sorted, boolean connected, int lineWidth) {
		// A null array leaves the current data sets as they are. Otherwise every existing set is
		// replaced by this one.
		if ((x == null) || (y == null))
			return;
		plottedData.removeAllElements();
		addDataSet(x, y, color, dotSize, sorted, connected, lineWidth);
	}

	public void addDataSet(double[] x, double[] y, Color color, int dotSize, boolean sorted, boolean connected, int lineWidth) {
		LineGraphData lgd = new LineGraphData(x.length, x, y, color, dotSize,	connected, lineWidth);
		// Sorting happens before the set is stored, so a connected set is drawn left to right.
		if (sorted)
			sort(lgd);
		plottedData.addElement(lgd);
	}

	public void removeDataSet(LineGraphData dataSet) {
		plottedData.removeElement(dataSet);
	}

	public void removeDataSet(int index) {
		plottedData.removeElementAt(index);
	}

	public void setDataConnect(boolean connected) {
		for (int i = 0; i < plottedData.size(); i++)
			setDataConnect(i, connected);
	}

	public void setDataConnect(int index, boolean connected) {
		((LineGraphData) plottedData.elementAt(index)).setConnected(connected);
	}

	public void setDataColor(Color color) {
		for (int i = 0; i < plottedData.size(); i++)
			setDataColor(i, color);
	}

	public void setDataColor(int index, Color color) {
		((LineGraphData) plottedData.elementAt(index)).setColor(color);
	}

	/**
	 * This method adds a function to be graphed.
	 * 
	 * @param parser
	 *            The function to be graphed.
	 */
	public void addFunction(EquationParser parser) {
		graphFunctions.addElement(parser);
	}

	public void removeFunction(EquationParser parser) {
		graphFunctions.removeElement(parser);
	}

	public void removeFunction(int index) {
		graphFunctions.removeElementAt(index);
	}

	/**
	 * This method allows colors of the graph axes to be customized
	 * 
	 * @param bgColor
	 *            The desired color for the background.
	 * @param borderColor
	 *            The desired color for the graph border.
	 */
	public void setGraphColors(Color bgColor, Color borderColor) {
		this.bgColor = bgColor;
		this.borderColor = borderColor;
	}

	/**
	 * This method determines whether x and y axes should be drawn. The method
	 * is useful if something other than a traditional function is being graphed
	 * in the window.
	 * 
	 * @param drawAxes
	 *            Set to <code>true</code> to enable drawing of the axes.
	 */
	public void setDrawAxes(boolean drawAxes) {
		this.drawXYAxes = drawAxes;
	}

	/**
	 * Sets the bounding rectangle of the component.
	 * 
	 * @param x
	 *            The x coordinate of the component.
	 * @param y
	 *            The y coordinate of the component.
	 * @param w
	 *            The new width of the component.
	 * @param h
	 *            The new height of the component.
	 * @see java.awt.Component#setBounds
	 */
	public void setBounds(int x, int y, int w, int h) {
		// Every off-screen layer is rebuilt at the new size. createImage returns null while the
		// component is not displayable, so the method stops early and the layers after that point
		// keep their old images.
		super.setBounds(x, y, w, h);
		gridImg = createImage(w, h);
		if (gridImg == null)
			return;
		gridBuf = gridImg.getGraphics();
		dataGridImg = createImage(w, h);
		if (dataGridImg == null)
			return;
		dataGridBuf = dataGridImg.getGraphics();
		funcDataGridImg = createImage(w, h);
		if (funcDataGridImg == null)
			return;
		funcDataGridBuf = funcDataGridImg.getGraphics();
		graphImagesImg = createImage(w, h);
		if (graphImagesImg == null)
			return;
		imgsBuf = graphImagesImg.getGraphics();
		polygonsImg = createImage(w, h);
		if (polygonsImg == null)
			return;
		polyBuf = polygonsImg.getGraphics();
		barsImg = createImage(w, h);
		if (barsImg == null)
			return;
		barsBuf = barsImg.getGraphics();
		// Font used for bar labels. It is set each time the bars layer is rebuilt.
		barsBuf.setFont(new Font("SansSerif", Font.PLAIN, 10));
		dispImg = createImage(w, h);
		if (dispImg == null)
			return;
		dispBuf = dispImg.getGraphics();
		// Tracing is switched off for this first redraw so that updateFunction resets the function
		// layer, leaving no curves at the old size. The caller's trace setting is restored
		// afterwards.
		boolean trace = showTrace;
		showTrace = false;
		updateAll();
		showTrace = trace;
	}

	/**
	 * This method refreshes the axes, data, functions, and trace.
	 */
	public void updateAll() {
		// Layers build on each other in this order: grid, data, functions, images, polygons, bars,
		// then the display image. Each update method copies the layer below it, draws its own
		// items, and calls the next one. Calling a later update redraws from that layer upward
		// only.
		updateGrid();
		repaint();
	}

	/**
	 * This method refreshes the axes.
	 */
	public void updateGrid() {
		drawGrid();
		updateData();
	}

	/**
	 * This method refreshes the data points.
	 */
	public void updateData() {
		dataGridBuf.drawImage(gridImg, 0, 0, this);
		drawData();
		updateFunction();
	}

	/**
	 * This method refreshes the function to be graphed.
	 */
	public void updateFunction() {
		// While tracing, funcDataGridImg is not reset from the layer below, so each curve drawn
		// here stays on top of the earlier ones. A call to gridOn() sets the flag that forces one
		// reset, and the flag is cleared again here.
		if (!showTrace || gridOn) {
			gridOn = false;
			funcDataGridBuf.drawImage(dataGridImg, 0, 0, this);
		}
		if (graphFunctions.size() > 0)
			drawFunction(functionColor.darker());
		updateGraphImages();
	}

	/**
	 * This method refreshes any graphic images.
	 */
	public void updateGraphImages() {
		imgsBuf.drawImage(funcDataGridImg, 0, 0, this);
		if (graphImages.size() > 0)
			drawGraphImages();
		updatePolygons();
	}

	/**
	 * This method refreshes any polygonal areas.
	 */
	public void updatePolygons() {
		polyBuf.drawImage(graphImagesImg, 0, 0, this);
		if (graphPolygons.size() > 0)
			drawGraphPolygons();
		updateBarGraph();
	}

	/**
	 * This method refreshes any bar graphs that have been specified
	 */
	public void updateBarGraph() {
		barsBuf.drawImage(polygonsImg, 0, 0, this);
		if (graphBars.size() > 0)
			drawGraphBars();
		updatePoint();
	}

	/**
	 * This method refreshes all of the graph elements. It creates the final
	 * image to be passed to the screen buffer.
	 */
	public void updatePoint() {
		dispBuf.drawImage(barsImg, 0, 0, this);
		// The trace dot and label are drawn last, above every other layer.
		if (graphFunctions.size() > 0)
			drawPoint();
	}

	/**
	 * This method can be used to "save" a trace on screen, thereby making it
	 * distinguishable from future traces.
	 */
	public void saveFunction() {
		// Has an effect only in trace mode, where function curves accumulate rather than being
		// reset.
		if (showTrace) {
			drawFunction(new Color(180, 180, 215));
		}
	}

	private void drawGrid() {
		// draw bg and border
		gridBuf.setColor(bgColor);
		gridBuf.fillRect(0, 0, gridImg.getWidth(this), gridImg.getHeight(this));
		gridBuf.setColor(borderColor);
		gridBuf
				.draw3DRect(0, 0, gridImg.getWidth(this) - 1, gridImg.getHeight(this) - 1, false);
		gridBuf.drawRect(0, 0, gridImg.getWidth(this) - 1, gridImg.getHeight(this) - 1);

		if (drawXYAxes)
			drawAxes();
	}

	private void drawAxes() { // draw y-axis
		Point p2;
		String s;
		gridBuf.setFont(axisFont);
		fm = gridBuf.getFontMetrics();
		// Pixel column of x = 0. For example, minx=-10, maxx=10 and a width of 400 give 200.
		int originx = (int) Math.round((double) -1 * minx
				/ (maxx - minx)	* gridImg.getWidth(this));
		// The spacing is computed once, from the range when no value was given (a range of 20
		// gives 2). After that it stays positive, so a later setWindow keeps the old spacing.
		if (labelskipy < 0) // if not set via setAxisSpacing()
			labelskipy = (int) Math.round(((double) maxy - miny) / 10);
		// At least 2, so that labelskipy / 2 is never 0 in the modulo below.
		if (labelskipy < 2) labelskipy = 2;
		for (int j = miny; j <= maxy; j++) {
			p2 = translate_point(0, j);
			s = new String(String.valueOf(j));
			// Notches and grid lines come every half label step. They skip 0 and the minimum.
			// Numbers below also skip the maximum.
			if (Math.abs(j) % (labelskipy / 2) == 0 && j != 0 && j != miny) { // grid
				if (showGrid) { // draw lines across
					gridBuf.setColor(gridColor);
					gridBuf.drawLine(0, p2.y, gridImg.getWidth(this), p2.y);
				}
				gridBuf.setColor(Color.black);
				gridBuf.drawLine(originx - 2, p2.y, originx + 2, p2.y); // notches
			}
			if (Math.abs(j) % labelskipy == 0 && j != 0 &&
					j != miny && j != maxy) { // numbers
						// write number next to tick
				gridBuf.setColor(axisLabelColor);
				gridBuf.drawString(s, originx + 6, p2.y + fm.getAscent() / 2
						- 1);
				gridBuf.setColor(Color.black);
			}
		}
		gridBuf.setColor(Color.black); // draw axis
		gridBuf.drawLine(originx, 0, originx, gridImg.getHeight(this));

		// draw x-axis
		// Pixel row of y = 0. For example, miny=-5, maxy=15 and a height of 200 give 200 - 50 =
		// 150.
		int originy = gridImg.getHeight(this) -
				(int) ((double) -1 * miny / (maxy - miny) * gridImg.getHeight(this));
		if (labelskipx < 0)
			labelskipx = (int) Math.round(((double) maxx - minx) / 10);
		if (labelskipx < 2) labelskipx = 2;
		for (int j = minx; j <= maxx; j++) {
			p2 = translate_point(j, 0);
			s = new String(String.valueOf(j));
			if (Math.abs(j) % (labelskipx / 2) == 0 && j != 0 && j != minx) { // grid
				if (showGrid) { // draw lines across
					gridBuf.setColor(gridColor);
					gridBuf.drawLine(p2.x, 0, p2.x, gridImg.getHeight(this));
				}
				gridBuf.setColor(Color.black);
				gridBuf.drawLine(p2.x, originy - 2, p2.x, originy + 2); // notches
			}
			if (Math.abs(j) % labelskipx == 0 && j != 0 &&
					j != minx && j != maxx) { // numbers
						// write number next to tick
				gridBuf.setColor(axisLabelColor);
				gridBuf.drawString(s, p2.x - fm.stringWidth(s) / 2, originy - 4);
				gridBuf.setColor(Color.black);
			}
		}
		gridBuf.setColor(Color.black); // draw axis
		gridBuf.drawLine(0, originy, gridImg.getWidth(this), originy);
	}

	/**
	 * This method sets the x and y axis spacing with desired integer values
	 * 
	 * @param skipx
	 *            The number of spaces between each label on the x axis.
	 * @param skipy
	 *            The number of spaces between each label on the y axis.
	 */
	public void setAxisSpacing(int skipx, int skipy) {
		labelskipx = skipx;
		labelskipy = skipy;
	}

	/**
	 * This method sets the grid colors and font
	 * 
	 * @param axisFont
	 *            The font desired for the axis labels. It is a Font object.
	 * @param axisLabelColor
	 *            The color to be used to display the axis labels.
	 * @param gridColor
	 *            The color for grid lines.
	 */
	public void setGridColor(Font axisFont, Color axisLabelColor,
			Color gridColor) {
		this.axisFont = axisFont;
		this.axisLabelColor = axisLabelColor;
		this.gridColor = gridColor;
	}

	private void drawData() {
		Point p;
		if (plottedData.size() < 1) return;
		// on grid image
		for (int m = 0; m < plottedData.size(); m++) {
			LineGraphData lgd = (LineGraphData) plottedData.elementAt(m);
			// each data set starts without a cached point
			p = null;
			double[] dataX = lgd.getIndVariable();
			double[] dataY = lgd.getDepVariable();
			int lineWidth = lgd.getLineWidth();
			int paintSize = lgd.getDotSize();
			// p holds the end point already translated for the previous connecting line, so the
			// next dot reuses it. It is reset per data set so that sets never share a point.
			for (int i = 0; i < lgd.getNData(); i++) {
				// reuse the point computed for the previous line end, if any
				Point p1 = (p != null) ? p : translate_point(dataX[i], dataY[i]);
				dataGridBuf.setColor(lgd.getColor());
				dataGridBuf.fillOval(p1.x - paintSize / 2, p1.y -
						paintSize / 2, paintSize, paintSize);
				if (lgd.isConnected() && i < lgd.getNData() - 1) {
					// Only connected sets compute and cache the next point. The last point has no
					// line after it.
					p = translate_point(dataX[i + 1], dataY[i + 1]);
					Drawing.drawLine(dataGridBuf, p1.x, p1.y, p.x, p.y, lineWidth);
				}
			}
		}
	}

	private void drawFunction(Color funcColor) {
		lowy = -4 * this.getSize().height;
		highy = 4 * this.getSize().height;
		if (graphFunctions.size() > 0) {
			datapts = new LineGraphData[graphFunctions.size()];
			for (int i = 0; i < datapts.length; i++)
			datapts[i] = convertFunctionToData((EquationParser) graphFunctions.elementAt(i));
		}
		funcDataGridBuf.setColor(funcColor);
		if (datapts != null) {
			for (int j = 0; j < datapts.length; j++) {
				LineGraphData lgd = datapts[j];
				double[] dataX = lgd.getIndVariable();
				double[] dataY = lgd.getDepVariable();
				int lineWidth = lgd.getLineWidth();
				for (int i = 0; i < lgd.getNData() - 1; i++) {
					Color c = funcDataGridBuf.getColor();
					Point p = translate_point(dataX[i], dataY[i]);
					Point p2 = translate_point(dataX[i + 1], dataY[i + 1]);
					funcDataGridBuf.setColor(funcColor);
					Drawing.drawLine(funcDataGridBuf, p.x, p.y, p2.x, p2.y, lineWidth);
					funcDataGridBuf.setColor(c);
				}
			}
		}
	}

	private void drawGraphImages() {
		for (int i = 0; i < graphImages.size(); i++) {
			ImageLocationData ild = (ImageLocationData) graphImages.elementAt(i);
			double[] x = ild.getXLocations();
			double[] y = ild.getYLocations();
			int width = ild.getImage().getWidth(this);
			int height = ild.getImage().getHeight(this);
			Image img = ild.getImage();
			for (int j = 0; j < ild.getNumberOfLocations(); j++) {
				Point p = translate_point(x[j], y[j]);
				// Each copy of the image is centred on its location.
				imgsBuf.drawImage(img, p.x - width / 2, p.y - height / 2, this);
			}
		}
	}

	private void drawGraphPolygons() {
		for (int i = 0; i < graphPolygons.size(); i++) {
			PolygonLocationData pld = (PolygonLocationData) graphPolygons.elementAt(i);
			Polygon poly = translate_polygon(pld);
			polyBuf.setColor(pld.getColor());
			if (pld.getIsFilled())
				polyBuf.fillPolygon(poly);
			else
				polyBuf.drawPolygon(poly);
		}
	}

	private void drawGraphBars() {
		for (int i = 0; i < graphBars.size(); i++) {
			BarLocationData bld = (BarLocationData) graphBars.elementAt(i);
			Rectangle r = bld.getRectangle();
			if (r != null) {
				barsBuf.setColor(bld.getColor());					
				// draw rectangle in place of dot:
				barsBuf.fill3DRect(r.x, r.y, r.width, r.height, bld.getIsRaised());
			}
			// draw info:
			barsBuf.setColor(Color.black);
			if (bld.containsLabel()) {
				Point p = bld.getLabelPosition();
				barsBuf.drawString(bld.getLabel(), p.x, p.y);
			}
			int[] lineParams = bld.getTickPosition();
			// A tick line is drawn only when its first coordinate is not -1.
			if (lineParams[0] > -1) {
				barsBuf.setColor(bld.getColor());
				barsBuf.drawLine(lineParams[0], lineParams[1],
						lineParams[2], lineParams[3]);
			}
		}
	}

	private void drawPoint() {
		Point p;
		// Only the first function is traced.
		EquationParser useParser = (EquationParser) graphFunctions.elementAt(0);
		p = translate_point(xVal, useParser.valueAt(xVal));
		dispBuf.setColor(pointColor);
		dispBuf.fillOval(p.x - DOT_DIAMETER / 2, p.y - DOT_DIAMETER / 2, DOT_DIAMETER, DOT_DIAMETER);
		dispBuf.setFont(new Font("Dialog", Font.BOLD, 14));
		FontMetrics pointFM = dispBuf.getFontMetrics();
		Double d1 = new Double(useParser.valueAt(xVal));
		// The dot is already drawn. Only the coordinate label is left out when the value is
		// infinite or NaN.
		if (d1.isInfinite() || d1.isNaN()) return;
		String s1 = new String("("
				+ StrLib.round2(xVal, sigFig) + ", "
				+ StrLib.round2(d1.doubleValue(), sigFig) + ")");
		int w = pointFM.stringWidth(s1);
		int x1 = p.x + 3;
		int y1 = p.y + 3 + pointFM.getAscent() / 2;
		// The label is kept inside the image. The baseline is held at least one ascent below the
		// top so the text is not cut off.
		if (x1 + w > dispImg.getWidth(this)) // off the edge?
			x1 = dispImg.getWidth(this) - w;
		else if (x1 < 0) x1 = 0;
		if (y1 > dispImg.getHeight(this))
			y1 = dispImg.getHeight(this);
		else if (y1 < pointFM.getAscent())
			y1 = pointFM.getAscent();
		dispBuf.drawString(s1, x1, y1);
	}

	public void addPolygon(Point2D[] pts, boolean isFilled, Color fillColor) {
		graphPolygons.addElement(new PolygonLocationData(pts, isFilled,
				fillColor));
	}

	public void addPolygon(double[] x, double[] y, boolean isFilled,
			Color fillColor) {
		Point2D[] pts = new Point2D[x.length];
		for (int i = 0; i < pts.length; i++)
			pts[i] = new Point2D(x[i], y[i]);
		graphPolygons.addElement(new PolygonLocationData(pts, isFilled,
				fillColor));
	}

	public void addPolygon(Point2D[] pts) {
		graphPolygons.addElement(new PolygonLocationData(pts, false, Color.red));
	}

	public void addPolygon(PolygonLocationData pld) {
		graphPolygons.addElement(pld);
	}

	public void removeAllPolygons() {
		graphPolygons.removeAllElements();
	}

	public void removePolygon(int index) {
		graphPolygons.removeElementAt(index);
	}

	public void removePolygon(PolygonLocationData pld) {
		graphPolygons.removeElement(pld);
	}

	public void addBar(int x1, int y1, int width, int height) {
		graphBars.addElement(new BarLocationData(x1, y1, width, height));
	}

	public void addBar(int x1, int y1, int width, int height, Color fillColor) {
		graphBars.addElement(new BarLocationData(x1, y1, width, height, fillColor));
	}

	public void addBar(int x1, int y1, int width, int height, boolean isRaised, Color fillColor, String dispStr, int txtX, int txtY) {
		graphBars.addElement(new BarLocationData(x1, y1, width, height, isRaised, fillColor, dispStr, txtX, txtY));
	}

	public void addBar(int x1, int y1, int width, int height, String dispStr, int txtX, int txtY, Color dispColor) {
		graphBars.addElement(new BarLocationData(x1, y1, width, height, dispStr, txtX, txtY, dispColor));
	}

	public void addLine(int x1, int y1, int x2, int y2, Color drawColor) {
		graphBars.addElement(new BarLocationData(x1, y1, x2, y2, "", -1, -1, drawColor));
	}

	public void addLine(int x1, int y1, int x2, int y2) {
		addLine(x1, y1, x2, y2, Color.black);
	}

	public void addBar(BarLocationData bld) {
		graphBars.addElement(bld);
	}

	public void removeAllBars() {
		graphBars.removeAllElements();
	}

	public void removeBar(int index) {
		graphBars.removeElementAt(index);
	}

	public void removeBar(BarLocationData bld) {
		graphBars.removeElement(bld);
	}

	/**
	 * Adds images to the SliderPaper at the specified locations.
	 * 
	 * @param filename
	 *            Names of the files where the images are located
	 * @param location
	 *            The locations on the graph where each image will be centered
	 * @param use
	 *            The applet used to load the images
	 */
	public void addImages(String[] filename, Point2D[][] location, Applet use) {
		app = use;
		if (location.length != filename.length) {
			MsgWindow msg = new MsgWindow(MsgWindow.getFrame(app.getParent()),
					"DEV ERROR",
					"DEV ERROR:  The length of your picture array must match " +
					"the length of your location array.");
			msg.setVisible(true);
			return;
		} else
			imageLocations = location;
		new ImageRetriever(filename, this);
	}

	/**
	 * Wraps the single image and its locations in one-element arrays for addImages.
	 */
	public void addImage(String filename, Point2D[] location, Applet use) {
		String[] fname = new String[1];
		fname[0] = filename;
		Point2D[][] loc = new Point2D[1][location.length];
		for (int i = 0; i < location.length; i++)
			loc[0][i] = location[i];
		addImages(fname, loc, use);
	}

	/**
	 * Overridden so AWT does not clear the canvas before paint. paint copies the whole display
	 * image anyway.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		// Shows only the finished display image. The update chain must have run for changes to
		// appear.
		g.drawImage(dispImg, 0, 0, this);
	}

	String round(double dval, int numDecPlaces) {
		String s1 = new String(String.valueOf(dval));
		Double newVal;
		int exp;
		if (s1.indexOf("e") != -1) {
			exp = Integer.parseInt(s1.substring(s1.indexOf("e") + 2));
			newVal = new Double(s1.substring(0, s1.indexOf("e") - 1));
		} else if (s1.indexOf("E") != -1) { // scientific notation
			exp = Integer.parseInt(s1.substring(s1.indexOf("E") + 1));
			newVal = new Double(s1.substring(0, s1.indexOf("E")));
		} else {
			newVal = new Double(s1);
			exp = 0;
		}
		// Values above 10000 or below .001 (but not zero) are scaled to a mantissa between 1 and
		// 10, and the exponent is tracked separately.
		if (Math.abs(newVal.doubleValue()) > 10000 ||
			Math.abs(newVal.doubleValue()) < .001 && newVal.doubleValue() !=
				0) { // convert to scientific notation
			while (Math.abs(newVal.doubleValue()) < 1) { // go past zero
				newVal = new Double(newVal.doubleValue() * 10);
				exp--;
			}
			while (Math.abs(newVal.doubleValue()) >= 10) { // go past 9
				newVal = new Double(newVal.doubleValue() / 10);
				exp++;
			}
		}
		// Rounds to numDecPlaces places. For example, 3.14159 with 2 places gives 3.14.
		if (newVal.doubleValue() != 0)
			newVal = new Double(Math.round(newVal.doubleValue() * Math.pow(
					10, numDecPlaces))	/ Math.pow(10, numDecPlaces));
		s1 = new String(String.valueOf(newVal));
		// Padding adds zeros until there are numDecPlaces digits after the point. For example, 2.5
		// with 3 places gives "2.500".
		// now pad digits
		while (s1.length() - s1.indexOf(".") < numDecPlaces + 1)
			s1 += "0";
		if (exp != 0) // write exponent if not zero
			s1 += "e" + exp;
		return s1;
	}

	private Polygon translate_polygon(PolygonLocationData pld) {
		int count = pld.getNumberOfPoints();
		int[] a = new int[count + 1], b = new int[count + 1];
		Point2D[] coord = pld.getPoints();
		for (int i = 0; i < count; i++) {
			a[i] = translate_point(coord[i].x, coord[i].y).x;
			b[i] = translate_point(coord[i].x, coord[i].y).y;
		}
		// The first vertex is repeated at the end so the outline closes explicitly. The polygon
		// needs at least one point.
		a[a.length - 1] = a[0];
		b[b.length - 1] = b[0];
		return new Polygon(a, b, a.length);
	}

	/**
	 * Maps graph coordinates to pixels of the display image, with y flipped so larger values sit
	 * higher. For example, minx=-10, maxx=10 and a width of 400 put x=0 at pixel 200. The x and y
	 * ranges must be non-zero, and setBounds must have created dispImg first.
	 */
	Point translate_point(double inx, double iny) {
		Point p = new Point(0, 0);
		p.x = (int) Math.round((inx - minx) / (maxx - minx) * dispImg.getWidth(this));
		p.y = (int) Math.round((iny - miny) / (maxy - miny) * dispImg.getHeight(this));
		p.y = dispImg.getHeight(this) - p.y;
		return p;
	}

	private LineGraphData convertFunctionToData(EquationParser evaluator) {
		double x = minx;
		Vector tempX = new Vector();
		Vector tempY = new Vector();
		// The range is sampled in LINES_PER_GRAPH steps. For example, -10..10 gives a step of 0.1.
		double step = ((double) maxx - minx) / LINES_PER_GRAPH;
		int counter = 0;
		double eval1 = evaluator.valueAt(x);
		while (x <= maxx) {
			double eval2 = evaluator.valueAt(x+step);
			tempX.addElement(new Double(x));
			tempY.addElement(new Double(eval1));
			// x is rebuilt from the counter instead of adding step repeatedly, so rounding error
			// does not build up across the range.
			x = minx + (counter + 1) * step;
			counter++;
			// The value one step ahead becomes the current value, so each x is evaluated only
			// once.
			eval1 = eval2;
		}
		double[] dataX = new double[tempX.size()], dataY = new double[tempY.size()];
		for (int i = 0; i < dataX.length; i++) {
			dataX[i] = ((Double) tempX.elementAt(i)).doubleValue();
			dataY[i] = ((Double) tempY.elementAt(i)).doubleValue();
		}
		return (new LineGraphData(dataX.length, dataX, dataY, new Color(0, 128, 0), 3));
	}

	/**
	 * This method will allow the &quot;ordered&quot; values for the two
	 * axes to be calculated using the niceNum() method.
	 * 
	 * @param maxNumTicks
	 *            The maximum number of tick marks for the axis
	 * @param min
	 *            The minimum value shown on the ruler
	 * @param max
	 *            The maximum value shown on the ruler
	 */
	public double[] getTicks(int maxNumTicks, double min, double max) {
		Vector vec = new Vector();
		double range = max - min;
		// For example, min=0, max=10 and maxNumTicks=6: niceNum(10, false)=10, divided by 5 gives
		// 2, and niceNum(2, true)=2, so the ticks are 0, 2, 4, 6, 8, 10. maxNumTicks must be at
		// least 2.
		double spacing = niceNum(
				niceNum(range, false) / (maxNumTicks - 1), true);
		double firstPoint = Math.floor(min / spacing) * spacing;

		int counter = 0;
		// Ticks start at the multiple of spacing at or below min and stop at the last one not past
		// max.
		while (firstPoint + counter * spacing <= max) {
			vec.addElement(new Double(firstPoint + counter * spacing));
			counter++;
		}

		double[] d = new double[vec.size()];
		for (int i = 0; i < d.length; i++)
			d[i] = ((Double) vec.elementAt(i)).doubleValue();
		return d;
	}

	/**
	 * niceNum(double x, boolean round) returns a &quot;nice&quot; number
	 * (ie. 1, 2, 5, 10) that's approximately equal to x.
	 * 
	 * @param x
	 *            The value used as a basis to determine a &quot;nice&quot;
	 *            number for the range spacing
	 * 
	 * @param round
	 *            The boolean declaring whether to round the calculated number
	 */
	public double niceNum(double x, boolean round) {
		double nf;
		// Splits x into a fraction f in [1, 10) times a power of ten. For example, 0.37 gives
		// exp=-1 and f=3.7, which becomes 5, so the result is 0.5. x is expected to be positive.
		int exp = (int) Math.floor(SMath.log10(x));
		double f = x / Math.pow(10, exp);
		// Rounding picks the nearest nice value. Otherwise the next nice value at or above f is
		// chosen.
		if (round) {
			if (f < 1.5)
				nf = 1;
			else if (f < 3.0)
				nf = 2;
			else if (f < 7.0)
				nf = 5;
			else
				nf = 10;
		} else {
			if (f <= 1.0)
				nf = 1;
			else if (f <= 2.0)
				nf = 2;
			else if (f <= 5.0)
				nf = 5;
			else
				nf = 10;
		}
		return nf * Math.pow(10, exp);
	}

	/**
	 * Drawing on this buffer appears only after updateBarGraph or updatePoint copies the bars
	 * layer to the display image.
	 */
	public Graphics getBarGraphBuffer() {
		return barsBuf;
	}

	public void sort(LineGraphData lgd) {
		double[] x = lgd.getIndVariable(), y = lgd.getDepVariable();
		for (int i = 0; i < (lgd.getNData() - 1); i++) {
	    	// An insertion sort. Each x value moves left past larger ones, and its y value moves
	    	// with it so the pairs stay matched. Equal x values keep their order.
	    	if (x[i + 1] < x[i]) {
	    		for (int j = i; j >= 0; j--) {
	    			if (x[j + 1] < x[j]) {
	    				double t1 = x[j + 1], t2 = y[j + 1];
	    				x[j + 1] = x[j];
	    				y[j + 1] = y[j];
	    				x[j] = t1;
	    				y[j] = t2;
	    			} else
	    				break;
	    		}
	    	}
	    	lgd.setData(x, y);
	    }
	}
}
