package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Enumeration;
import java.util.Vector;

import org.peltara.util11.ImManip;

/**
 * Plotting canvas that draws a window of graph coordinates into an offscreen buffer, with an
 * optional grid, axes, numbers and labels around it. Subclasses supply the plotted data through
 * drawData.
 */
public class GraphPaper2 extends Canvas  {

    // decorative borders (pixels)

    protected int LEFTBORDER = 30;
    /**
     * The borders are subtracted from the component size in xLog2Phys and yLog2Phys, so they set
     * the margin between the plot frame and the component edge.
     */
    protected int RIGHTBORDER = 20;
    protected int TOPBORDER = 15;
    protected int BOTTOMBORDER = 40;

    // minimum number of pixels in any particular unit to draw
    // an increment mark for that unit

    protected int MINPIXELSPERDIV = 10;

    // maximum number of colors to be displayed

    protected int NUMCOLORS = 10;

    // font used in grid number labels

    protected final Font DEFFONT = new Font("SansSerif", Font.PLAIN, 10);

    // colors to be used to display different data sets

    protected Color[] palette = new Color[NUMCOLORS];

    // the data and the plotting window

    protected double[] X, Y;
    /**
     * setWindow rejects equal or inverted ranges, so xMax - xMin and yMax - yMin stay positive for
     * the divisions in the mapping methods.
     */
    protected double xMin = -1, xMax = 1;
    protected double yMin = -1, yMax = 1;

    // gridpoints

    protected Vector xGridPoints = new Vector();
    protected Vector yGridPoints = new Vector();

    /**
     * The grid point vectors stay empty until setWindow or one of the increment setters calls
     * setGridPoints.
     */
    protected double xGridIncrement = .5;
    protected double yGridIncrement = .5;

    // multiple of grid point that is to be labeled with a number

    protected double xNumbersMult = .5;
    /**
     * A grid value is labelled only when value / mult is a whole number. With .5, the value 1.5
     * (ratio 3) is labelled and 0.25 (ratio 0.5) is not.
     */
    protected double yNumbersMult = .5;

    // images used for labels

    protected Image bottomLabel;
    protected Image sideLabel;

    // choices for drawing

    protected boolean gridActive = false;
    protected boolean axesActive = false;
    protected boolean numbersActive = false;
    protected boolean dataActive = true;
    protected boolean labelsActive = false;

    // borders added to accomadate numbers and labels.

    protected int sideNumbersBorder;
    protected int topNumbersBorder;
    protected int sideLabelBorder;
    protected int bottomLabelBorder;

    // internal: does the buffer have to be redrawn before painting?

    protected boolean needsUpdate = false;

    // graf buffer used for double buffering

    protected Image im;
    /**
     * Every draw method writes to buf, so initGrafBuf or drawAll must create it before any of them
     * runs.
     */
    protected Graphics buf;


    public GraphPaper2() {

        // set white background

        setBackground(Color.white);

        // initialize palette

        palette[0] = Color.red;
        palette[1] = Color.blue;
        palette[2] = new Color(0,144,80);
        palette[3] = Color.cyan;
        palette[4] = Color.magenta;
        palette[5] = Color.yellow;
        palette[6] = Color.pink;
        palette[7] = Color.orange;
        palette[8] = Color.black;
        palette[9] = new Color(128, 112, 0);

    }

    public GraphPaper2(double[] X, double Y[]) {

        this();

        // initialize data

        setData(X, Y);

    }

    /**
     * Null arrays and arrays of different lengths are ignored and the old data kept. Otherwise the
     * arrays are copied, so later changes by the caller do not reach the plot.
     */
    public void setData(double[] X, double[] Y) {

        // check potential new data and return if unuable.
        if ( X==null || Y==null || X.length != Y.length )
            return;

        this.X = new double[X.length];
        this.Y = new double[Y.length];

        System.arraycopy( X, 0, this.X, 0, X.length );
        System.arraycopy( Y, 0, this.Y, 0, Y.length );

        needsUpdate = true;

    }

    /**
     * Equal bounds are rejected as well, because they would make the coordinate mapping divide by
     * zero. Grid points depend on the window, so they are rebuilt here.
     */
    public void setWindow(double xMin, double xMax, double yMin, double yMax) {

        // check for potential new x and y ranges and return if inappropriate

        if ( xMax <= xMin )
            return;
        if ( yMax <= yMin )
            return;

        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;

        setGridPoints();

        needsUpdate = true;

    }

    // return false if increment is 0 or less

    public boolean setXGridIncrement( double xIncrement ) {

        // A zero or negative step would never move xCoord past its limit in setGridPoints, so that
        // loop would not end.
        if ( xIncrement <= 0 )
            return false;

        this.xGridIncrement = xIncrement;

        setGridPoints();

        // The numbers are drawn at the grid points too.
        if ( gridActive || numbersActive )
            needsUpdate = true;

        return true;

    }

    // return false if increment is 0 or less

    public boolean setYGridIncrement( double yIncrement ) {

        if ( yIncrement <= 0 )
            return false;

        this.yGridIncrement = yIncrement;

        setGridPoints();

        if ( gridActive || numbersActive )
            needsUpdate = true;

        return true;

    }

    /**
     * Grid points are anchored at 0 when the window spans the origin. Otherwise they start at the
     * bound nearer to zero. For -1..1.2 with step .5 this gives 0, .5, 1 and then 0, -.5, -1.
     */
    protected void setGridPoints() {

        xGridPoints.removeAllElements();
        yGridPoints.removeAllElements();

        // initialize xGridPoints

        double xCoord;

        if ( xMin >= 0 ) {

            xCoord = xMin;

            while ( xCoord <= xMax ) {
                xGridPoints.addElement( new Double (xCoord) );
                xCoord += xGridIncrement;
            }

        }

        else if ( xMax <= 0 ) {

            xCoord = xMax;

            while ( xCoord >= xMin ) {
                xGridPoints.addElement( new Double (xCoord) );
                xCoord -= xGridIncrement;
            }

        }

        else {

            xCoord = 0;

            while ( xCoord <= xMax ) {
                xGridPoints.addElement( new Double (xCoord) );
                xCoord += xGridIncrement;
            }

            xCoord = 0;

            while ( xCoord >= xMin ) {
                xGridPoints.addElement( new Double (xCoord) );
                xCoord -= xGridIncrement;
            }

        }

        // initialize yGridPoints

        double yCoord;

        if ( yMin >= 0 ) {

            yCoord = yMin;

            while ( yCoord <= yMax ) {
                yGridPoints.addElement( new Double (yCoord) );
                yCoord += yGridIncrement;
            }

        }

        else if ( yMax <= 0 ) {

            yCoord = yMax;

            while ( yCoord >= yMin ) {
                yGridPoints.addElement( new Double (yCoord) );
                yCoord -= yGridIncrement;
            }

        }

        else {

            yCoord = 0;

            while ( yCoord <= yMax ) {
                yGridPoints.addElement( new Double (yCoord) );
                yCoord += yGridIncrement;
            }

            yCoord = 0;

            while ( yCoord >= yMin ) {
                yGridPoints.addElement( new Double (yCoord) );
                yCoord -= yGridIncrement;
            }

        }

    }

    /**
     * The smallest grid increment whose lines stay MINPIXELSPERDIV pixels apart, taken at the
     * current size. A plot 300 pixels wide over -1..1 gives 2 / 30.
     */
    public double getMinXGridIncrement() {

        return ( xMax - xMin ) * MINPIXELSPERDIV / (physRight() - physLeft());

    }

    public double getMinYGridIncrement() {

        return ( yMax - yMin ) * MINPIXELSPERDIV / (physBottom() - physTop());

    }

    // set x number multiple to display numbers

    public void setXNumbersMult( double xNumbersMult) {

        this.xNumbersMult = xNumbersMult;

        if ( numbersActive )
            needsUpdate = true;

    }

    // set y number multiple to display numbers

    public void setYNumbersMult( double yNumbersMult) {

        this.yNumbersMult = yNumbersMult;

        if ( numbersActive )
            needsUpdate = true;

    }

    // set labels using images.

    public void setLabels( Image bottomLabel, Image sideLabel) {

        // Both images are stored as given. drawLabels reads their sizes, so both must be non-null
        // before labels are switched on.
        this.bottomLabel = bottomLabel;
        this.sideLabel = sideLabel;

        if ( labelsActive )
            needsUpdate = true;

    }

    // sets labels using Strings.

    public void setLabels( String bottomText, String sideText) {

        // bottomLabel

        bottomLabel = createImage( getFontMetrics(getFont()).stringWidth(bottomText),
                getFontMetrics(getFont()).getHeight() );
        // createImage returns null until the canvas is displayable, so this method must run after
        // the component is shown.
        Graphics labelBuf = bottomLabel.getGraphics();
        labelBuf.setFont( getFont() );
        labelBuf.setColor( getBackground() );
        labelBuf.fillRect( 0, 0, bottomLabel.getWidth(this), bottomLabel.getHeight(this) );
        labelBuf.setColor( getForeground() );
        // The baseline sits one descent above the bottom edge, so descenders stay inside the
        // image.
        labelBuf.drawString( bottomText, 0, bottomLabel.getHeight(this) - getFontMetrics(getFont()).getDescent() );

        // sideLabel

        sideLabel = createImage( getFontMetrics(getFont()).stringWidth(sideText),
                getFontMetrics(getFont()).getHeight() );
        labelBuf = sideLabel.getGraphics();
        labelBuf.setFont( getFont() );
        labelBuf.setColor( getBackground() );
        labelBuf.fillRect( 0, 0, sideLabel.getWidth(this), sideLabel.getHeight(this) );
        labelBuf.setColor( getForeground() );
        labelBuf.drawString( sideText, 0, sideLabel.getHeight(this) - getFontMetrics(getFont()).getDescent() );
        // The text is drawn horizontally, then turned with ImManip.rotate270 so it runs along the
        // vertical axis.
        sideLabel = ImManip.rotate270( sideLabel, this );

        if ( labelsActive )
            needsUpdate = true;

    }

    // calculate physX

    protected int xLog2Phys( double logX) {

        // xMin maps to LEFTBORDER and xMax maps to width - RIGHTBORDER. With a width of 250 and a
        // window of -1..1, pixelsWide is 200, so x = 0 maps to 30 + 100 = 130.
        int pixelsWide = getSize().width - LEFTBORDER - RIGHTBORDER;

        return LEFTBORDER + (int) Math.round( ( logX - xMin ) / ( xMax - xMin ) * pixelsWide );

    }

    // calculate physY

    protected int yLog2Phys( double logY) {

        int pixelsHigh = getSize().height - TOPBORDER - BOTTOMBORDER;

        // Screen y grows downward, so the value is subtracted from the bottom of the plot and yMax
        // lands on TOPBORDER. With a height of 255 and a window of -1..1, y = 0 maps to 15 + 200 -
        // 100 = 115.
        return TOPBORDER + pixelsHigh - (int)Math.round( ( logY - yMin ) / ( yMax - yMin ) * pixelsHigh );

    }

    // find "real" left signpost

    protected int physLeft() {
        return xLog2Phys( xMin );
    }

    // find "real" right signpost

    protected int physRight() {
        return xLog2Phys( xMax );
    }

    // find "real" top signpost

    protected int physTop() {
        return yLog2Phys( yMax );
    }

    // find "real" bottom signpost

    protected int physBottom() {
        return yLog2Phys( yMin );
    }

    // initialize graf buffer

    public void initGrafBuf() {

        // paint copies im, so this must run before the first paint unless needsUpdate is already
        // set.
        im = createImage( getSize().width, getSize().height );
        buf = im.getGraphics();
        buf.setColor( Color.white );
        buf.fillRect( 0, 0, getSize().width, getSize().height );
        repaint();

    }

    // paint directly without clearing the background first

    public void update( Graphics g) {

        // The buffer covers the whole component, so the default background clear is skipped to
        // avoid flicker.
        paint( g );

    }

    // redraw the buffer if needed, then copy it to the screen

    public void paint( Graphics g ) {

        // The buffer is rebuilt only when a setter has flagged a change. Otherwise the last image
        // is copied as it is.
        if ( needsUpdate ) {
            drawAll();
            needsUpdate = false;
        }

        g.drawImage( im, 0, 0, this );

    }

    // paints all the different pieces of the graph .. .. ..

    public void drawAll() {

        // A new image is made on every rebuild so the buffer follows the current component size.
        im = createImage( getSize().width, getSize().height );
        buf = im.getGraphics();
        buf.setColor( Color.white );
        buf.fillRect( 0, 0, getSize().width, getSize().height );

        // The grid is drawn first so that the border, axes and numbers are painted over it.
        if ( gridActive )
            drawGrid();

        drawBorder();

        if ( axesActive )
            drawAxes();

        if ( numbersActive )
            drawNumbers();

        if ( labelsActive )
            drawLabels();

        if ( dataActive) {
            // The clip is set last so that data outside the window does not spill into the
            // margins. It only lasts until the next rebuild replaces buf.
            buf.clipRect( physLeft(), physTop(), physRight()-physLeft(), physBottom()-physTop() );
            drawData();
        }

    }

    // activate/deactivate grid

    public void gridOn( boolean activate ) {

        // A redraw is flagged only when the state actually changes.
        if ( activate != gridActive )
            needsUpdate = true;

        gridActive = activate;

    }

    // activate/deactivate axes

    public void axesOn( boolean activate ) {

        if ( activate != axesActive )
            needsUpdate = true;

        axesActive = activate;

    }

    // activate/deactivate numbers

    public void numbersOn( boolean activate ) {

        if ( activate != numbersActive )
            needsUpdate = true;

        numbersActive = activate;

        // initialize numbersBorders for labels, for repainting purposes.

        if ( !numbersActive ) {
            sideNumbersBorder = 0;
            topNumbersBorder = 0;
        }

    }

    // activate/deactivate labels

    public void labelsOn( boolean activate ) {

        if ( activate != labelsActive )
            needsUpdate = true;

        labelsActive = activate;

        // initialize LabelBorders for labels, for repainting purposes.

        if ( !labelsActive ) {
            sideLabelBorder = 0;
            bottomLabelBorder = 0;
        }

    }

    // activate/deactivate data

    public void dataOn( boolean activate ) {

        if ( activate != dataActive )
            needsUpdate = true;

        dataActive = activate;

    }

    // draw borders

    public void drawBorder() {

        // The frame uses the mapped window corners, not the component edges.
        buf.setColor( Color.black );
        buf.drawLine( physLeft(), physBottom(), physRight(), physBottom() );
        buf.drawLine( physLeft(), physTop(), physRight(), physTop() );
        buf.drawLine( physLeft(), physBottom(), physLeft(), physTop() );
        buf.drawLine( physRight(), physBottom(), physRight(), physTop() );

    }

    // draw a grid pattern across the graph of thickness 1 pixel and
    // color lightGray.

    public void drawGrid() {

        int xPos;
        int yPos;

        buf.setColor( Color.lightGray );

        // vertical lines

        Enumeration xGrid = xGridPoints.elements();

        while ( xGrid.hasMoreElements() ) {
            xPos = xLog2Phys( ( (Double) xGrid.nextElement() ).doubleValue() );
            buf.drawLine( xPos, physBottom(), xPos, physTop() );
        }

        // horizontal lines

        Enumeration yGrid = yGridPoints.elements();

        while ( yGrid.hasMoreElements() ) {
            yPos = yLog2Phys( ( (Double) yGrid.nextElement() ).doubleValue() );
            buf.drawLine( physLeft(), yPos, physRight(), yPos );
        }

    }

    // draws the x and y axes if the origin is contained in the graph window

    public void drawAxes() {

        buf.setColor( Color.black );

        // x axis

        if ( yMin <= 0 && yMax >= 0 ) {

            // The axis is 3 pixels thick, covering one row above and one row below the mapped
            // zero.
            buf.fillRect( physLeft(), yLog2Phys(0) -1, physRight() - physLeft(), 3 );

        }

        // y axis

        if ( xMin <= 0 && xMax >= 0 ) {

            buf.fillRect( xLog2Phys(0) -1, physTop(), 3, physBottom() - physTop() );

        }

    }

    // draw axes numbers

    public void drawNumbers() {

        buf.setColor( Color.black );
        buf.setFont( DEFFONT );

        FontMetrics metrics = buf.getFontMetrics();

        // vertical grid points

        Enumeration yGrid = yGridPoints.elements();

        // Labels run down the left side next to the horizontal grid lines.
        while ( yGrid.hasMoreElements() ) {

            double yPoint = ( (Double) yGrid.nextElement() ).doubleValue();

            // The comparison is exact floating point, so a value is labelled only when the ratio
            // comes out whole.
            if ( yPoint / yNumbersMult != Math.floor( yPoint / yNumbersMult ) )
                continue;

            String thisNumber;

            // Whole values are printed without a fraction: 2.0 prints as "2" and 2.5 prints as
            // "2.5".
            if ( yPoint == Math.floor( yPoint ) )
                thisNumber = new String( String.valueOf( (int) yPoint ) );
            else
                thisNumber = new String( String.valueOf( yPoint ) );


            // Numbers are right-aligned to end at LEFTBORDER and shifted down half an ascent to
            // sit centred on their line.
            int xPos = LEFTBORDER - metrics.stringWidth( thisNumber );
            int yPos = yLog2Phys( yPoint ) + metrics.getAscent()/2;

            buf.drawString( thisNumber, xPos, yPos );

        }

        // horizontal grid points

        Enumeration xGrid = xGridPoints.elements();

        while ( xGrid.hasMoreElements() ) {

            double xPoint = ( (Double) xGrid.nextElement() ).doubleValue();

            if ( xPoint / xNumbersMult != Math.floor( xPoint / xNumbersMult ) )
                continue;

            String thisNumber;

            if ( xPoint == Math.floor( xPoint ) )
                thisNumber = new String( String.valueOf( (int) xPoint ) );
            else
                thisNumber = new String( String.valueOf( xPoint ) );

            // The baseline is 1.5 ascents below the top of the bottom border. With a height of 300
            // and an ascent of 10, it is at 300 - 40 + 15 = 275.
            int yPos = getSize().height - BOTTOMBORDER +
                3 * metrics.getAscent() / 2;
            // Each number is centred horizontally on its grid line.
            int xPos = xLog2Phys( xPoint ) - metrics.stringWidth( thisNumber ) / 2;

            buf.drawString( thisNumber, xPos, yPos );


        }

    }

    // draw labels using buffered images

    public void drawLabels() {

        int xPos;
        int yPos;

        // bottom label

        xPos = physLeft() + ( physRight() - physLeft() -
                              bottomLabel.getWidth(this) ) / 2;
        // The bottom label is centred under the plot frame and sits flush with the bottom edge.
        yPos = getSize().height - bottomLabel.getHeight(this);

        buf.drawImage( bottomLabel, xPos, yPos, this );

        // side label

        xPos = 3;
        // The side label is 3 pixels from the left edge and centred on the frame's height.
        yPos = physTop() + ( physBottom() - physTop() -
                             sideLabel.getHeight(this) ) / 2;

        buf.drawImage( sideLabel, xPos, yPos, this );

    }

    // overridden by subclasses to draw the data

    public void drawData() {}

    // draws a line of the given width as a filled polygon, since drawLine
    // only draws lines one pixel thick.  Steep lines are widened
    // horizontally, shallow lines vertically.

    protected void drawLine( Graphics g, int x1, int y1, int x2, int y2,
                             int lineWidth ) {

        int nPoints = 4;
        // The denominator is promoted to double, so a vertical segment gives an infinite slope and
        // falls into the steep branch rather than throwing.
        double slope = ( (double) ( y1 - y2 ) ) / ( x1 - x2 );

        int[] polyX = new int[nPoints];
        int[] polyY = new int[nPoints];

        // Steep segments are widened sideways and shallow ones up and down, so the visible
        // thickness stays close to lineWidth.
        if ( slope < -1 || slope >= 1) {

            // increment vertically to find horizontal diagonals from
            // intercepts

            polyX[0] = x1 - (int) Math.floor( ( lineWidth - 1 ) / 2.0 );
            polyY[0] = y1;

            polyX[1] = x1 + (int) Math.ceil( ( lineWidth - 1 ) / 2.0 );
            polyY[1] = y1;

            // The corners go around the quad in order, so the polygon does not cross itself.
            polyX[2] = x2 + (int) Math.ceil( ( lineWidth - 1 ) / 2.0 );
            polyY[2] = y2;

            polyX[3] = x2 - (int) Math.floor( ( lineWidth - 1 ) / 2.0 );
            polyY[3] = y2;

        }

        else if ( slope >= -1 && slope < 1 ) {

            // increment horizontally to find vertical diagonals from
            // intercepts

            polyX[0] = x1;
            polyY[0] = y1 - (int) Math.floor( ( lineWidth - 1 ) / 2.0 );

            polyX[1] = x1;
            polyY[1] = y1 + (int) Math.ceil( ( lineWidth - 1 ) / 2.0 );

            polyX[2] = x2;
            polyY[2] = y2 + (int) Math.ceil( ( lineWidth - 1 ) / 2.0 );

            polyX[3] = x2;
            polyY[3] = y2 - (int) Math.floor( ( lineWidth - 1 ) / 2.0 );

        }

        g.fillPolygon( polyX, polyY, nPoints );

    }

    // draws a point with center (x,y) (graph coords) and diameter.

    protected void drawPoint( Graphics g, double x, double y, int diameter ) {

        // The oval is shifted back by floor((d - 1) / 2). With d = 5 the shift is 2, so the oval
        // covers x - 2 to x + 2.
        g.fillOval( xLog2Phys( x ) - (int) Math.floor( ( diameter - 1 ) / 2.0 ),
                    yLog2Phys( y ) - (int) Math.floor( ( diameter - 1 ) / 2.0 ),
                    diameter, diameter );

    }

    // rotates image 90 degrees counterclockwise

    protected Image rotateImage( Image image, ImageObserver observer ) {

        // The image must be fully loaded so that its width and height are known here.
        int height = image.getHeight( observer );
        int width = image.getWidth( observer );

        int[] inData = new int[height * width];
        int[] outData = new int[height * width];

        PixelGrabber grabber = new PixelGrabber( image, 0, 0, width, height,
                                                 inData, 0, width );

        try {

            grabber.grabPixels();

        }

        catch ( InterruptedException ex ) {

            System.err.println( "interupted" );
            return null;

        }

        // An ERROR status also sets the ABORT bit, so this one test catches both cases. Callers
        // get null in that case or after an interrupt.
        if ( ( grabber.status() & ImageObserver.ABORT ) != 0 ) {

            System.err.println( "image fetch aborted or errored" );
            return null;

        }

        for ( int rows = 0; rows < height; rows++ ) {

            for ( int cols = 0; cols < width; cols++ ) {

                // Input pixel (col, row) becomes output row width-1-col, column row. For a 3×2
                // image, the top-right pixel ends up top-left.
                outData[ ( width - 1 - cols ) * height + rows ] =
                    inData[ rows*width + cols ];

            }

        }

        // The output's width and height are swapped from the input's, so the scanline length is
        // the input height.
        return createImage( new MemoryImageSource(
                                height, width, outData, 0, height ) );

    }

} // end of class GraphPaper2
