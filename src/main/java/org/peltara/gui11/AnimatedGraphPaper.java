package org.peltara.gui11;

import com.helplets.awt.PercentLayout;

import java.awt.Color;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AnimatedGraphPaper extends Panel
    implements ActionListener
    {
    // This class reads in the properties (max and min, etc.) of the graph and
    // the data describing the points to be plotted, and puts them together
    //
    // Instances of this class allow an improved method of viewing data over
    // time in which a pointer may be moved forward and backwards in time,
    // and the values at that particular point in time over the other variables
    // depicted on the graph may be graphically displayed as a vertical bar.

    // The following variables store the properties of the graph itself
    protected String title;
    protected String unit;

     
    public AnimatedGraphPaper()
        {
        //  Constructor should do all the necessary initialization                       
        setLayout (new PercentLayout());
        theSlider = new NumAnimatedSlider ();
        // theGraph is already built here, because field initializers run before the constructor
        // body even though it is declared below.
        add ("left=0, right=100, top=0, bottom=90", theGraph);
        add ("left=0, right=100, top=90, bottom=100", theSlider);
	    theSlider.addActionListener(this);
        }  // End  AnimatedGraphPaper()
	

    protected AGPBarGraph theGraph = new AGPBarGraph ();
    protected AGPBarData[] theData;
    // Array to hold all the data to be displayed in the form of bars
    protected int nBar, maxBar;
    // Number of bars of data to be displayed and the
    // total space reserved for them (must be large enough to hold them all)

    protected NumAnimatedSlider theSlider;
    // Version of the class allowing analog slider input

    public void drawAll()
        {
	    // transferData already requests a repaint, and drawBars requests another.
	    transferData();
		theSlider.invalidate();
        theGraph.drawBars();
        }  // end drawAll() 

    public void reset()
        {
        // Only the count is cleared. Capacity and old entries stay and are overwritten by later
        // setValues calls.
        nBar = 0;
        } // end reset();
  
    public void setUnit(String newUnit)
        {
        // Passing information to the graph
        unit = new String(newUnit);
        if (theGraph != null)
           theGraph.setUnit (newUnit);
        } // end setUnit()
  
    public String getUnit()
        {
        return unit;
        } // end getUnit()

    public void setTitle(String newTitle)
        {
        // Passing information to the graph
        title = new String(newTitle);
        if (theGraph != null)
           theGraph.setTitle (newTitle);
        } // end setTitle()

    public String getTitle()
        {
        return title;
        } // end getTitle()

    public void setGraphMax(double newGraphMax)
        {
        if (theGraph != null)
           theGraph.setGraphMax (newGraphMax);
        } // end setGraphMax()

    public double getGraphMax()
        {
        if (theGraph != null)
           return theGraph.getGraphMax ();
        else 
           return 0.;
        } // end getGraphMax()

    public void setGraphMin(double newGraphMin)
        {
        if (theGraph != null)
           theGraph.setGraphMin (newGraphMin);
        } // end setGraphMin()

    public double getGraphMin()
        {
        if (theGraph != null)
            {
           return theGraph.getGraphMin ();
		   }
        else 
           return 0.;
        } // end getGraphMin()

    public void setValues(int newN, Color newColor, 
		       double[] indData, double[] depData, String newLabel)
        {
        // theData grows first. The new bar copies the given arrays.
        checkBar (nBar+1);
        nBar++;
        theData[nBar-1] = new AGPBarData(newN, newColor, indData, depData, newLabel);
        }  //end setValues()
        
    public void checkBar(int minNeeded)
          {
          // Checks whether enough space has been reserved in theData[]
          int n = minNeeded;
          // setValues asks for one more than nBar, so one doubling is enough: capacity goes 0, 1,
          // 2, 4, 8.
          if (n > maxBar)
                {
                // Double the capacity of theData[] (at least one entry)
                n = Math.max(2 * maxBar, 1);
                increaseBar(n);
                } // if (n > maxBar)
          } // end checkBar()

    public void increaseBar(int n)
          {
          // Increase the amount of space allocated to the array of AGPBarData's, theData[].
          AGPBarData[] newData = new AGPBarData[n];
          maxBar = n;
          int i;
          for (i=0; i<nBar; i++) 
              {
			  newData[i] = theData[i];
			  } // for (i...)
          for (i=nBar; i<maxBar; i++) 
              {
        	  newData[i] = null;
			  } // for (i...)
          theData = newData;
          } // end increaseBar()

     public void actionPerformed (ActionEvent evt)
        {
        // Receives actions
        if (evt.getSource() == theSlider)
        		transferData();
        } // end actionPerformed()

     public void transferData()
        {
        // Calculates the height of the bars based on the value of the scroll bar
        // and "puts them through" to the AGPBarGraph instance; before any setValues there is none
        if (theData == null) return;
        double minInt = theData[0].indVariable[0];
        double maxInt = theData[0].indVariable[theData[0].n-1];
        for (int i=1; i < nBar; i++)
            {
            if (theData[i].indVariable[0]        < minInt) minInt = theData[i].indVariable[0];
            if (theData[i].indVariable[theData[i].n-1] > maxInt) maxInt = theData[i].indVariable[theData[i].n - 1];
            } // for i
        theSlider.setRealMin(minInt);
        theSlider.setRealMax(maxInt);  
        double mainIndVal = theSlider.getRealValue();      

        double[] newBarHeight = new double[nBar];
        Color [] newBarColor  = new Color[nBar];
        String[] newBarLabel  = new String[nBar];
        int i, j, n;
        boolean found;
        for (i=0; i < nBar; i++)
            {
            found = false;
            n = 0;
            // The loop finds j with indVariable[j] <= value < indVariable[j+1].
            for (j=0; (j < theData[i].n-1) && !found; j++)
                {
                if (mainIndVal >= theData[i].indVariable[j] &&
				    mainIndVal <  theData[i].indVariable[j+1])
				    {
				    found = true;
				    n = j;
				    } // if 
				} // for j	               
            // A value below this bar's first point uses the first interval, and one at or past its
            // last point the last interval, so its height is extrapolated along it.
            if (!found) n = mainIndVal < theData[i].indVariable[0] ? 0 : theData[i].n - 2;
            // This is linear interpolation: x {0,10}, y {0,100} and value 2.5 give 0 + 2.5/10*100
            // = 25.
            newBarHeight[i] = theData[i].depVariable[n] + 
                						   (mainIndVal       - theData[i].indVariable[n ]) / 
                						   (theData[i].indVariable[n+1] - theData[i].indVariable[n ]) *
                						   (theData[i].depVariable[n+1] - theData[i].depVariable[n ]); 
            newBarColor [i] = theData[i].color;
            newBarLabel [i] = theData[i].label;
            } // for(i...)

        theGraph.setBars(nBar, newBarHeight, newBarColor, newBarLabel); 
        theGraph.drawBars();
        } // end transferData()

       
	} // end class AnimatedGraphPaper
