package org.peltara.gui11;

import java.awt.Color;
import java.awt.Graphics;

class AGPBarGraph extends BufferCanvas
    {
    // This routine plots the bars whose heights were previously stored
    // by setBars()


    protected String title;
    protected String unit;
    protected double graphRealMin = -10;
    protected double graphRealMax =  10;

    protected int leftBorder   = 50; 
    protected int rightBorder  = 10;   
    protected int topBorder    = 40;
    protected int bottomBorder = 40;
    // The distances (in pixels) from the all sides of the canvas
    // to the actual graphing region
    
    protected int nBar;
    protected double[] barHeight;
    protected Color[] barColor;
    protected String[] barLabel;
    // Data regarding bars

    public AGPBarGraph()
	{
	} // end constructor

    public void setTitle(String newTitle)
        {
        // A null title throws NullPointerException here. paint() skips the title only while it has
        // never been set.
        title = new String(newTitle);
        } // end setTitle()

    public String getTitle()
        {
        return title;
        } // end getTitle()

    public void setUnit(String newUnit)
        {
        unit = new String(newUnit);
        } // end setUnit()

    public String getUnit()
        {
        return unit;
        } // end getUnit()

    public void setGraphMax(double newGraphMax)
        {
        graphRealMax = newGraphMax;
        } // end setGraphMax()

    public double getGraphMax()
        {
        return graphRealMax;
        } // end getGraphMax()

    public void setGraphMin(double newGraphMin)
        {
        graphRealMin = newGraphMin;
        } // end setGraphMin()

    public double getGraphMin()
        {
        return graphRealMin;
        } // end getGraphMin()

    public void setBars(int newNBar, double[] newBarHeight, Color[] newBarColor, String[] newBarLabel)
        {
        // All three arrays must hold at least newNBar entries. They are copied, so the caller may
        // reuse them.
        nBar = newNBar;
        barHeight = new double[nBar];
        barColor  = new Color[nBar];
        barLabel  = new String[nBar];
        for (int i=0; i < nBar; i++)
            {            	
		    barHeight[i] = newBarHeight[i];
	   		barColor[i]  = newBarColor[i];
	   		barLabel[i]  = newBarLabel[i];
            }                                    
        } // end setBars()

    public int realToDisplay(double realY)
        {
        // Converts from real number units into pixel units
        int yPixel;
				
        // Convert from real units to raster units
        int height = getSize().height; 
        int hStart = topBorder;
        int hEnd   = height - bottomBorder;
        // yLambda is 0 at graphRealMin and 1 at graphRealMax. The two must differ or this divides
        // by zero.
        double yLambda = (realY - graphRealMin) / (graphRealMax - graphRealMin);
            
        // Convert the real value into a pixel value! 
        yPixel = height - (bottomBorder + (int) (yLambda * (hEnd - hStart)));
        return yPixel;
	    } // end realToDisplay()

    public double displayToReal(int yPixel)
        {
        // Converts from pixel to real number units
        double realY;

        // Convert from raster units to real units
        int height = getSize().height; 
        int hEnd = height - bottomBorder;
        int hStart = topBorder;
        // This is the inverse of realToDisplay. Pixel 150 on the same 300-pixel canvas gives
        // (260-150)/220 = 0.5, i.e. real 0.
        double yLambda = (double) (hEnd-yPixel)/(hEnd-hStart);
                          
        // Convert the pixel value into a real value! 
        realY = graphRealMin + (yLambda * (graphRealMax-graphRealMin));
        return realY;

	    } // end displayToReal()


    /**
     * repaint() only schedules paint(), so the bars change on screen later, on the AWT thread.
     */
    public void drawBars()
        {
        // Does all the graph-plotting
        // The following lines force the paint() method to be invoked
        repaint();
        } // end drawBars()


    public void paint(Graphics g)
        {
        // Calculate the margins.
        int height = getSize().height; 
        int width = getSize().width; 

        int xSize = width-(leftBorder+rightBorder);
        // Total length of graph in x (in pixels)
        
        int hDiffMax = 5;
        // Approximate width (in pixels) of one character of text

        int vDiffMax = 5;
        // Small offset (in pixels) used when positioning text

        int topY    = realToDisplay(graphRealMax);
        int bottomY = realToDisplay(graphRealMin);
        int zeroOut = realToDisplay(0); 
        // The pixel row corresponding to the real value zero

        thickLine(g, leftBorder       , topY , width - rightBorder,  topY);
        thickLine(g, leftBorder       , bottomY, width - rightBorder, bottomY);
        thickLine(g, leftBorder       ,  topY , leftBorder,           bottomY);
        thickLine(g, width - rightBorder,  topY , width - rightBorder, bottomY);
        // The zero axis is drawn only when zero lies strictly inside the range.
        if (graphRealMin < 0 && graphRealMax > 0) 
            g.drawLine(leftBorder       , zeroOut, width - rightBorder,          zeroOut);
        
        // Write out the value of the maximum Y value at the top
        String ymaxs = new String(String.valueOf(graphRealMax));
        String ymins = new String(String.valueOf(graphRealMin));
        String zeros = new String(String.valueOf(0.0));
              
        int textXpos1 = leftBorder - ymaxs.length() * hDiffMax - vDiffMax; 
        // Relative horizontal location of text
        int textYpos1 = topBorder + vDiffMax;
        g.drawString(ymaxs, textXpos1, textYpos1);
    
        int textXpos2 = leftBorder - ymins.length() * hDiffMax - vDiffMax; 
        // Relative horizontal location of text
        int textYpos2 = height - bottomBorder;
        g.drawString(ymins, textXpos2, textYpos2);

        int textYpos3 = height/2 + vDiffMax;
        // Only label zero if it does not collide with the other labels
        if (Math.abs(zeroOut-textYpos1) > vDiffMax*2 &&
  		    Math.abs(zeroOut-textYpos2) > vDiffMax*2 &&
   		    Math.abs(zeroOut-textYpos3) > vDiffMax*2 &&
   			graphRealMin < 0 && graphRealMax > 0) 
            g.drawString(zeros, leftBorder - zeros.length() * hDiffMax - vDiffMax, zeroOut);

        if (title != null) 
            {
            int textXpos0 = width/2 - title.length() * hDiffMax/2;
            int textYpos0 = topBorder/2 + vDiffMax;
            g.drawString(title, textXpos0, textYpos0);
            }  // title != null

        if (unit != null) 
            {
            int textXpos3 = leftBorder/2 - unit.length() * hDiffMax/2;
            g.drawString(unit, textXpos3, textYpos3);
            }  // unit != null

        if (nBar > 0)
            {
		    // The caller's colour is restored after the loop.
		    Color outColor = g.getColor();
		    // Bars and gaps share one width: n bars plus n+1 gaps. Example: width 400 gives xSize
		    // 340, and 3 bars give 340/7 = 48 pixels, with the first bar at x 98.
		    int barWidth = xSize / (2*nBar+1);
		    int xLocation = barWidth + leftBorder;
		    int barTop, barBottom, localHeight;
		    for (int i=0; i<nBar; i++)
		        {
		        barTop = realToDisplay(barHeight[i]);
		        // Clamping to 2 pixels beyond the borders makes bars end on the thick frame line.
		        if (barTop > height-bottomBorder + 2) barTop = height-bottomBorder + 2;
				// if bar falls below the lower boundary, we cut it off at that boundary
		        if (barTop < topBorder - 2)           barTop = topBorder - 2;
				// if bar rises above the upper boundary, we cut it off at that boundary
		        barBottom   = realToDisplay(0);
		        if (barBottom > height-bottomBorder + 2) barBottom = height-bottomBorder + 2;
				// if bar falls below the lower boundary, we cut it off at that boundary
		        if (barBottom < topBorder - 2)           barBottom = topBorder - 2;
				// if bar rises above the upper boundary, we cut it off at that boundary
		        localHeight = barBottom - barTop;
		        // A negative value puts the top below the base, so top and height are swapped to
		        // give fillRect a positive height.
		        if (localHeight < 0)
		            {
					barTop += localHeight;
					localHeight = -localHeight;
					} // end if
				g.setColor(barColor[i]);
				g.fillRect(xLocation, barTop, barWidth, localHeight);
				if (barLabel[i] != null)
				    {
				    g.setColor(Color.black);
					g.drawString(barLabel[i], xLocation, height - bottomBorder/2 + vDiffMax);
					g.setColor(barColor[i]);
					}  // label != null
				xLocation += 2*barWidth;
		        } // End for (i...)
            g.setColor(outColor);
		    } // if (nBar > 0)
        } // end paint()


        
    /**
     * This draws the line plus four copies shifted one pixel each way, giving about three pixels
     * of thickness.
     */
    public void thickLine(Graphics g, int x1, int y1, int x2, int y2)
        {
        g.drawLine(x1  , y1  , x2  , y2  );
        g.drawLine(x1+1, y1  , x2+1, y2  );
        g.drawLine(x1  , y1+1, x2  , y2+1);
        g.drawLine(x1-1, y1  , x2-1, y2  );
        g.drawLine(x1  , y1-1, x2  , y2-1);
	    } // end thickLine()


	} // end class AGPBarGraph
