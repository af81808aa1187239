/*
 * A horizontal slider on a double-buffered canvas, laid out left to right as an
 * animate-toward-minimum button, a step-left button, a bar with a draggable marker, a step-right
 * button and an animate-toward-maximum button. It keeps an integer display value in
 * sliderMin..sliderMax and a parallel real value, mapped linearly or logarithmically by
 * realToDisplay and displayToReal. mousePressed records which region was hit, mouseReleased acts
 * on that region, and mouseDragged moves the marker. Animation runs on a background thread that
 * steps the value by sliderUnit every 75 ms until an end is reached or stop detaches it.
 * calcButtonWidths derives every pixel position from the current size and value, so it runs before
 * each paint and each hit test. Mouse and animation changes reach listeners as TRACK
 * AdjustmentEvents carrying the integer value.
 */
package org.peltara.gui11;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

//---------------------------------------------
public class AnimatedSlider extends BufferCanvas
	implements 	MouseListener,
               	MouseMotionListener,
                Runnable,
				Adjustable
{
    /**
     * Chooses the mapping used by realToDisplay and displayToReal; any value other than
     * STYLE_LINEAR takes the logarithmic branch.
     */
    public static final int STYLE_LINEAR = 0;
    public static final int STYLE_LOG = 1;
    
    /**
     * The value in the caller's units; setValue recomputes realValue from the integer position on
     * each call.
     */
    protected double realMin, realMax, realValue;
    protected int sliderStyle;
    
    /**
     * Set by mousePressed for the region under the pointer and cleared at the end of
     * mouseReleased; while any is set, buttonPressed is true and the animation thread does not
     * step.
     */
    protected boolean leftAnimButtonPressed = false,
                     leftButtonPressed = false,
                     sliderMarkerPressed = false,
                     rightButtonPressed = false,
                     rightAnimButtonPressed = false;
                     
    /**
     * When true, the animation button for the current direction draws two pause bars instead of
     * its double arrow.
     */
    protected boolean pauseButtonDisplayed = false;
    
    protected int sliderMarkerAnchor; //offset from the mouse to the marker's left edge while dragging
                     
    /**
     * run steps only while stillGoing is true; reverseAnimDirection true means stepping toward
     * sliderMin.
     */
    protected boolean stillGoing = false,
    				  reverseAnimDirection = false;
    /**
     * The animation thread, or null; run keeps looping only while this still refers to its own
     * thread, so stop ends the loop by setting it to null.
     */
    protected Thread isAnimating;

    /**
     * The marker spans sliderWidth units, so buttons, drag and animation stop at sliderMax -
     * sliderWidth, while setValue itself clamps only to sliderMax.
     */
    protected int sliderValue,
    			  sliderMin,
    			  sliderMax,
                  sliderWidth;
                    
    /**
     * Step size used by the arrow buttons and by each animation tick.
     */
    protected int sliderUnit;

    /**
     * Pixel layout written by calcButtonWidths from the current size; the values are stale until
     * it runs again after a resize.
     */
    private int buttonWidth,  // 1/10th of entire slider
    		    leftAnimButtonPos,
    		    leftButtonPos,
    			sliderPos,
    			rightButtonPos,
    			rightAnimButtonPos,
    			arrowHOffset,
    			arrowWidth,
    			height;
    private int sliderOffset,// of white bar from edge of the white left/right square
    			sliderLeftSide, // left/right side of white bar
    			sliderRightSide;
    
    private int markerPos,  // of movable slider marker,
                markerWidth;// and its width
    
    /**
     * Listener chain built by AWTEventMulticaster; null while no listener is registered.
     */
    private AdjustmentListener adjustmentListener;

    public AnimatedSlider(int minval, int maxval, int width,
    			 				int startVal, int style, double curActualVal,
    			 				double realMinVal, double realMaxVal)
    {
        addMouseListener(this);
        addMouseMotionListener(this);
        
        setMinimum(minval);
        setMaximum(maxval);
        // The range is set first so that startVal is clamped to it; the realValue that setValue
        // derives here is replaced by curActualVal below.
        setValue(startVal);
        
	    setSliderWidth(width);
	    realMax = realMaxVal;
	    realMin = realMinVal;
	    realValue = curActualVal;
	    sliderStyle = style;
		setUnitIncrement(1);
    }

    public AnimatedSlider()    
    {
        // Display range 0..110 with marker width 10 leaves positions 0..100, and the four-argument
        // constructor makes the real range 0..100 as well.
        this(0,110,10,0);
    }
    
	public AnimatedSlider(int minval, int maxval, int width, int curval)
	{
		// Linear mapping with a real range of minval..maxval-width, so real and display values
		// match one to one; for example 0, 110, 10 gives real values 0..100.
		this(minval, maxval, width, curval, STYLE_LINEAR, curval, minval, 
					(maxval - width));
	}

    public AnimatedSlider(int style, double curval, double minval, 
    						double maxval)
    {
        // Fixed display scale of 0..110 with marker width 10, giving 100 steps across the given
        // real range.
        this(0,110,10,0,style, curval, minval, maxval);
    }

    public AnimatedSlider(double curval, double minval, double maxval)
    {
        this(0,110,10,0,STYLE_LINEAR, curval, minval, maxval);
    }

//---------------------------------------------
    public void run() 
    {
        // Every 75 ms, while no region is held and stillGoing is set, the value steps by
        // sliderUnit toward the chosen end and listeners are notified; an interrupt from stop
        // lands in the catch, after which the loop condition is checked again.
        Thread thisThread = Thread.currentThread();
        
        while (isAnimating==thisThread)
        {        
            try
            {
                Thread.sleep(75);

                //Only animate while no button is held down
                if(!buttonPressed() && stillGoing)
                {
                    //Move content of slider
                    boolean moved = false;
                    if (reverseAnimDirection)
                    {
                        // Steps down only while the value is above the minimum.
                        if (sliderValue>sliderMin)
                        {
                            moved = true;
                            setValue(Math.max	(sliderValue - sliderUnit,
                                    				sliderMin));
                            postSliderChanged();
                        }
                    }
                    else
                    {
                        // The upper stop is sliderMax - sliderWidth so the marker's right edge
                        // ends at the end of the bar; with range 0..110 and width 10, animation
                        // halts at 100.
                        if (sliderValue < sliderMax-sliderWidth)
                        {
                            moved = true;
                            
                            setValue(
                            Math.min(	sliderValue+sliderUnit,
                                    	sliderMax-sliderWidth));
                            postSliderChanged();
                        }
                    }
                    
                    //Turn off animation if all the way to either side
                    if (!moved)
                    {
                        pauseButtonDisplayed = false;
                        stillGoing = false;
                    }
                    
                    repaint();
                }
            }
            catch(Exception e) { e.printStackTrace(); }
        }
        
        // Reached once isAnimating no longer refers to this thread.
        pauseButtonDisplayed = false;
        stillGoing = false;
        stop();
    }
    
    /**
     * A thread is created only when none exists, so a direction change while running just keeps
     * the existing thread stepping with the new flag.
     */
    public void start() {
        stillGoing = true;
        if(isAnimating == null){
            isAnimating = new Thread(this);
            isAnimating.start();
        }
    }

    /**
     * Clears stillGoing and detaches the thread, then interrupts it and waits up to one second for
     * it to finish.
     */
    public void stop() {
        stillGoing = false;
        if(isAnimating != null){
            Thread t = isAnimating;
            isAnimating = null;
            // The wait is skipped when called from the animation thread itself, as run does on its
            // way out.
            if(t != null && t != Thread.currentThread()){
                try {
                    t.interrupt();
                    t.join(1000);
                } catch (InterruptedException e) { }
            }
        }
    }

//---------------------------------------------
	public void setMinimum(int min)
	{
		sliderMin = min;
	}
	public void setMaximum(int max)
	{
		sliderMax = max;
	}
	public void setSliderWidth(int width)
	{
		sliderWidth = width;
	}
	/**
	 * Block increment and visible amount are both the marker width sliderWidth.
	 */
	public void setBlockIncrement(int blkIncr)
	{
		setSliderWidth(blkIncr);
	}
	public int getBlockIncrement()
	{
		return getSliderWidth();
	}

	public void setVisibleAmount(int vlAmt)
	{
		setSliderWidth(vlAmt);
	}
	public int getVisibleAmount()
	{
		return getSliderWidth();
	}
    
    public int getOrientation()
    {
		return Adjustable.HORIZONTAL;
    }

    public int getValue()
    {
		return sliderValue;
    }
	public int getMaximum()
	{
		return sliderMax;
	}

	public int getMinimum()
	{
		return sliderMin;
	}
	public int getSliderWidth()
	{
		return sliderWidth;
	}
	/**
	 * Clamps to sliderMin..sliderMax, recomputes realValue from the clamped position and repaints;
	 * it does not notify listeners.
	 */
	public void setValue(int theValue)
	{
        theValue = Math.max(sliderMin,theValue);
		theValue = Math.min(sliderMax,theValue);
		realValue = displayToReal(theValue);  
		sliderValue = theValue;
		repaint();
	}
	public void setUnitIncrement(int unit) { sliderUnit = unit; }
	public int getUnitIncrement() { return sliderUnit; }

    public int realToDisplay(double val)
    {
        if (sliderStyle==STYLE_LINEAR)
        {
            // The result is truncated by the int cast; the 1e-9 keeps a value on a position there.
            // Example: realMin 0, realMax 100, range 0..110 with width 10, val 50 gives
            // 50/100*100 + 0 = 50.
            return (int)( (val - realMin) / (realMax - realMin)
                        	*(getMaximum() - getVisibleAmount() - getMinimum()) + 1e-9
                        ) + getMinimum();
        }
        else
        {
            // Positions usable by the marker's left edge; the log branch divides by realMin and
            // takes logarithms, so it needs realMin, realMax and val positive.
            int slidewidth = getMaximum() - getVisibleAmount() - getMinimum();
            // base is the per-position ratio with realMin * base^slidewidth = realMax; for real
            // 1..100 over 100 positions base is 100^(1/100), and val 10 gives ln 10 / (ln 100 /
            // 100) = 50.
            double base = Math.pow(realMax/realMin, 1.0/slidewidth);
            return (int) (Math.log(val/realMin)/Math.log(base) + 1e-9) + getMinimum();
        }
    }
    
    /**
     * Inverse of realToDisplay without truncation; linear with real 0..100 over positions 0..100
     * maps 25 to 25.0, and log with real 1..100 maps 50 to 1 * base^50 = 10.
     */
    public double displayToReal(int val)
    {
        if (sliderStyle==STYLE_LINEAR)
        {
            return (val - getMinimum()) / 
                        (double)(getMaximum() - getVisibleAmount() - getMinimum())
                        *(realMax - realMin) + realMin;
        }
        
        else
        {
            int slidewidth = getMaximum() - getVisibleAmount() - getMinimum();
            double base = Math.pow(realMax/realMin, 1./slidewidth);
            return realMin * Math.pow(base, val - getMinimum());
        }
    }

    /**
     * Changing a real bound does not move the display position or recompute realValue.
     */
    public void setRealMin(double min)
    {
        realMin = min;
    }
    
    public void setRealMax(double max)
    {
        realMax = max;
    }

	/**
	 * setValue overwrites realValue with the real value of the truncated position, so for real
	 * 0..100 over 100 positions, 42.7 becomes position 42 and getRealValue returns 42.0.
	 */
	public void setRealValue(double theValue)
	{
        realValue = theValue;
        setValue(realToDisplay(realValue));
	}

    public double getRealMin()
    {
        return realMin;
    }

    public double getRealMax()
    {
        return realMax;
    }

    public double getRealValue()
    {
        return realValue;
    }

//---------------------------------------------
    public void paint(Graphics g)
    {
        // Layout is recomputed first because the marker position depends on sliderValue and the
        // size may have changed; the pause icon goes on the button for the current direction.
        calcButtonWidths();
        
        drawLeftAnimButton(g,leftAnimButtonPressed,
        			(pauseButtonDisplayed&&reverseAnimDirection));
        drawLeftButton(g,leftButtonPressed);
        drawSliderBar(g);
        drawRightButton(g,rightButtonPressed);
        drawRightAnimButton(g,rightAnimButtonPressed,
        			(pauseButtonDisplayed&&!reverseAnimDirection));
        
        
    }

//---------------------------------------------
    public void drawLeftAnimButton(Graphics g, boolean pressed, boolean pause)
    {
        // When pressed, the button is filled with the current colour and the icon is drawn in the
        // background colour, giving an inverted look; the original colour is restored at the end.
        Color saveColor = getBackground();
		Color originalColor = g.getColor();
        if (pressed)
        {
            g.fillRect(leftAnimButtonPos, 0, buttonWidth, height);
            g.setColor(saveColor);
        }
        
        // Pause is two vertical bars at 40% and 60% of the button width; otherwise two
        // left-pointing chevrons offset by arrowWidth.
        if (pause)
        {
            int offset = (int)(buttonWidth*0.4);
            g.drawLine(leftAnimButtonPos+offset, arrowHOffset,
                        leftAnimButtonPos+offset, height-arrowHOffset);
            g.drawLine(leftAnimButtonPos+buttonWidth-offset, arrowHOffset,
                        leftAnimButtonPos+buttonWidth-offset, height-arrowHOffset);
        }
        else
        {
            int offset1 = (int)(buttonWidth*0.2);
	        g.drawLine(leftAnimButtonPos+offset1+arrowWidth,arrowHOffset,
	                    leftAnimButtonPos+offset1,height/2);
	        g.drawLine(leftAnimButtonPos+offset1,height/2,
	                    leftAnimButtonPos+offset1+arrowWidth,height-arrowHOffset);
	        g.drawLine(leftAnimButtonPos+arrowWidth+offset1+arrowWidth,arrowHOffset,
	                    leftAnimButtonPos+arrowWidth+offset1,height/2);
	        g.drawLine(leftAnimButtonPos+arrowWidth+offset1,height/2,
	                    leftAnimButtonPos+arrowWidth+offset1+arrowWidth,height-arrowHOffset);
        }
        g.setColor(originalColor);
    }

//---------------------------------------------
    public void drawLeftButton(Graphics g, boolean pressed)
    {
        Color saveColor = getBackground();
		Color originalColor = g.getColor();

        if (pressed)
        {
            g.fillRect(leftButtonPos, 0, buttonWidth, height);
            g.setColor(saveColor);
        }
        
        // A single chevron starting 35% into the button, pointing left.
        int offset = (int)(buttonWidth*0.35);
        g.drawLine(leftButtonPos+offset+arrowWidth,arrowHOffset,
                    leftButtonPos+offset,height/2);
        g.drawLine(leftButtonPos+offset,height/2,
                    leftButtonPos+offset+arrowWidth,height-arrowHOffset);
        g.setColor(originalColor);
    }

//---------------------------------------------
    public void drawSliderBar(Graphics g)
    {
        Color saveColor = getBackground();
		Color originalColor = g.getColor();

        // Track line at mid-height between the two bar ends.
        g.drawLine(sliderLeftSide, height/2, sliderRightSide, height/2);

        // The marker is filled with the background colour when idle and with the current colour
        // while dragged, then outlined in the current colour.
        if (!sliderMarkerPressed) g.setColor(saveColor);
        g.fillRect(markerPos, arrowHOffset,
                    markerWidth, height-2*arrowHOffset);
        g.setColor(originalColor);
        g.drawRect(markerPos, arrowHOffset,
                    markerWidth, height-2*arrowHOffset);
    }

//---------------------------------------------
    public void drawRightButton(Graphics g, boolean pressed)
    {
        Color saveColor = getBackground();
		Color originalColor = g.getColor();

        if (pressed)
        {
            g.fillRect(rightButtonPos, 0, buttonWidth,
                                            height);
            g.setColor(saveColor);
        }
        
        // Mirror of drawLeftButton, pointing right.
        int offset = (int)(buttonWidth*0.35);
        g.drawLine(	rightButtonPos+offset,arrowHOffset,
                    rightButtonPos+offset+arrowWidth,height/2);
        g.drawLine(	rightButtonPos+offset+arrowWidth,height/2,
                    rightButtonPos+offset,height-arrowHOffset);
        
        g.setColor(originalColor);
    }

//---------------------------------------------
    public void drawRightAnimButton(Graphics g, boolean pressed, boolean pause)
    {
        Color saveColor = getBackground();
		Color originalColor = g.getColor();

        if (pressed)
        {
            g.fillRect(rightAnimButtonPos, 0, buttonWidth,
                                            height);
            g.setColor(saveColor);
        }

        // Same pause and double-arrow layout as drawLeftAnimButton, with the chevrons pointing
        // right.
        if (pause)
        {
            int offset = (int)(buttonWidth*0.4);
            g.drawLine(rightAnimButtonPos+offset, arrowHOffset,
                        rightAnimButtonPos+offset, height-arrowHOffset);
            g.drawLine(rightAnimButtonPos+buttonWidth-offset, arrowHOffset,
                        rightAnimButtonPos+buttonWidth-offset, height-arrowHOffset);
        }
        else
        {
            int offset1 = (int)(buttonWidth*0.2);
	        g.drawLine(rightAnimButtonPos+offset1,arrowHOffset,
	                    rightAnimButtonPos+offset1+arrowWidth,height/2);
	        g.drawLine(rightAnimButtonPos+offset1+arrowWidth,height/2,
	                    rightAnimButtonPos+offset1,height-arrowHOffset);
	        g.drawLine(rightAnimButtonPos+arrowWidth+offset1,arrowHOffset,
	                    rightAnimButtonPos+arrowWidth+offset1+arrowWidth,height/2);
	        g.drawLine(rightAnimButtonPos+arrowWidth+offset1+arrowWidth,height/2,
	                    rightAnimButtonPos+arrowWidth+offset1,height-arrowHOffset);
        }
		g.setColor(originalColor);
    }

//---------------------------------------------
    public void calcButtonWidths()
    {
        // Splits the width into tenths: 0-10% animate left, 10-20% step left, 20-80% bar, 80-90%
        // step right, 90-100% animate right; arrow sizes scale with width, not height.
        buttonWidth = (int) (getSize().width*0.1);
        
        leftAnimButtonPos = 	0;
        leftButtonPos = 	(int) (getSize().width*0.10);
        sliderPos = 		(int) (getSize().width*0.20);
        rightButtonPos = 	(int) (getSize().width*0.80);
        rightAnimButtonPos = 	(int) (getSize().width*0.90);
        
        arrowWidth = (int)(getSize().width*0.03);
        arrowHOffset = (int)(getSize().width*0.02);
        
        height = getSize().height;

        sliderOffset = (int)(buttonWidth*0.20); //offset from side of lo/hi boxes
        	
        // Both fractions divide by sliderMax - sliderMin, so equal bounds give non-finite results.
        double leftShift = (double)(sliderValue-sliderMin)/
        					(double)(sliderMax-sliderMin);
        					
        double markerFractWidth = 	(double)sliderWidth
        							/(double)(sliderMax - sliderMin);
        					
        sliderLeftSide = sliderPos+sliderOffset;
        sliderRightSide = rightButtonPos-sliderOffset;
        
        double sliderBarLength = sliderRightSide-sliderLeftSide;
        // Example: width 200, range 0..110, sliderWidth 10, value 50 gives a bar from 44 to 156
        // (length 112), markerPos 44 + (int)(50/110*112) = 94 and markerWidth 10.
        markerPos = (int) (leftShift*sliderBarLength)+sliderLeftSide;
        markerWidth = (int)(markerFractWidth*sliderBarLength);
    }

//---------------------------------------------
    public int markerToSlider(int markerLeft)
    {
        // Inverse of the markerPos formula using the last computed layout; with the example bar,
        // left edge 94 gives (int)(50/112*110) = 49, so truncation can land one below the starting
        // value.
        double sliderBarLength = sliderRightSide-sliderLeftSide;
        return (int)( (markerLeft-sliderLeftSide) / (sliderBarLength) *
					(sliderMax-sliderMin))+sliderMin;
    }

//---------------------------------------------
    public void addAdjustmentListener( AdjustmentListener l )
    {
        adjustmentListener = AWTEventMulticaster.add(adjustmentListener, l);
    }
    
    public void removeAdjustmentListener( AdjustmentListener l )
    {
        adjustmentListener = AWTEventMulticaster.remove(adjustmentListener, l);
    }
    
//---------------------------------------------
    public boolean buttonPressed()
    {
        return
		(	leftAnimButtonPressed ||
        	leftButtonPressed ||
        	sliderMarkerPressed ||
        	rightButtonPressed ||
        	rightAnimButtonPressed
		);
    }

//---------------------------------------------
    public void mousePressed(MouseEvent m)
    {
        // All flags are cleared, then at most one is set for the tenth under x; only x is tested.
        calcButtonWidths();
        int x = m.getX();
        
        leftAnimButtonPressed=false;
        leftButtonPressed=false;
        sliderMarkerPressed=false;
        rightButtonPressed=false;
        rightAnimButtonPressed=false;
        
        if (x<0)
        {
            //nothing to do
        }
        else if (x<leftButtonPos)
        {
            leftAnimButtonPressed=true;
        }
        else if (x<sliderPos)
        {
            leftButtonPressed=true;
        }
        else if (x<rightButtonPos)
        {
            // Inside the bar, only a press strictly inside the marker starts a drag, and the
            // anchor keeps the marker's offset from the pointer; other bar presses set no flag and
            // mouseReleased treats them as paging.
            if ((x>markerPos)&&(x<markerPos+markerWidth))
            {
                sliderMarkerPressed = true;
                sliderMarkerAnchor = markerPos-x;
            }
        }
        else if (x<rightAnimButtonPos)
        {
        
            rightButtonPressed=true;
        }
        else if (x<getSize().width)
        {
        
            rightAnimButtonPressed=true;
        }
        
        repaint();
    }

    public void mouseClicked(MouseEvent m)
    {
    	
    };
    
//---------------------------------------------
    public void mouseReleased(MouseEvent m)
    {
        calcButtonWidths();
        int x = m.getX();
        // Acts on the region recorded at press; the release position matters only for paging.
        if (leftAnimButtonPressed)
        {
            //start animation toward the minimum
            if (!stillGoing)
            {
                reverseAnimDirection = true;
                pauseButtonDisplayed = true;
                start();
            }
            else if (reverseAnimDirection)
            {
                //turn off
                pauseButtonDisplayed = false;
            	stop();
            }
            else
            {
                reverseAnimDirection = true;
                pauseButtonDisplayed=true;
                start();
            }
        }
        else if (leftButtonPressed)
        {
            setValue(Math.max	(sliderValue - sliderUnit,
                                    sliderMin));
            pauseButtonDisplayed = false;
            stop();
        }
        else if ((x < rightButtonPos) && !buttonPressed())// ends in slider
        {
            //if you didn't drag it, page toward the side where you clicked the mouse
            
            if (x<markerPos)
            {
                // Pages by one marker width toward the click; value 50 with width 10 goes to 40 on
                // the left side or 60 on the right.
                setValue(Math.max	(sliderValue - sliderWidth,
                                        sliderMin ));
            }
            else if (x>markerPos+markerWidth)
            {
                setValue(
                Math.min(	sliderValue + sliderWidth,
                            sliderMax - sliderWidth));
            }
            pauseButtonDisplayed = false;
            stop();
        }
        
        else if (rightButtonPressed)
        {
            if (sliderValue<(sliderMax-sliderWidth))
            	setValue(Math.min	(sliderValue + sliderUnit,
                                    	sliderMax - sliderWidth));
            pauseButtonDisplayed = false;
            
            stop();
        }
        else if (rightAnimButtonPressed)
        {
            // Same three cases as the left animation button, with the directions swapped.
            if (!stillGoing)
            {
                //start animation toward the maximum
                reverseAnimDirection = false;
                pauseButtonDisplayed = true;
                start();
            }
            else if (!reverseAnimDirection)
            {
                //turn off
                pauseButtonDisplayed=false;
                stop();
            }
            else
            {
                //switch direction
                pauseButtonDisplayed=true;
                reverseAnimDirection = false;
                start();
            }
        }
    	// Listeners are notified on every release, even when the value did not change.
    	postSliderChanged();

        leftAnimButtonPressed=false;
	    leftButtonPressed=false;
	    sliderMarkerPressed=false;
	    rightButtonPressed=false;
	    rightAnimButtonPressed=false;
        
        repaint();
    };

    public void mouseEntered(MouseEvent m)
    {

    };
    public void mouseExited(MouseEvent m)
    {

    };

//---------------------------------------------
    public void mouseDragged(MouseEvent m)
    {
        if (sliderMarkerPressed)
        {
            calcButtonWidths();
            int x = m.getX();
            // The target comes from the pointer plus the anchor and is clamped to
            // sliderMin..sliderMax - sliderWidth; any running animation is stopped.
            setValue( Math.min(Math.max(	markerToSlider(x+sliderMarkerAnchor),
                                            sliderMin),
                                    		sliderMax-sliderWidth));
           		postSliderChanged();
                pauseButtonDisplayed = false;
                stop();
                repaint();
        }
    }
    
    public void mouseMoved(MouseEvent m)
    {};
    
    public void postSliderChanged()
    {
        // Sends the integer display value, not the real value, to every listener in the chain.
        if (adjustmentListener != null){
            adjustmentListener.adjustmentValueChanged(
                new AdjustmentEvent( this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                    AdjustmentEvent.TRACK, getValue()));
        }
    }
    
}
