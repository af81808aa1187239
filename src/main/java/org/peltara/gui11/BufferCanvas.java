package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

//--------------------------------------------
/*	Class: BufferCanvas
	Description: This class just abstracts the process of double-buffering
	to make life easy in subclasses.  Override the paint() method in your
	subclass to do drawing. BufferCanvas gets measurements of itself, and
	sets up a buffer image of the proper size.
*/
public class BufferCanvas extends Canvas
{
    private Image image;
    private Graphics buffer;
    private int imWidth = 0; // to initialize only, updated later
    private int imHeight = 0;
    
    public BufferCanvas()
    {
        // At construction the size is normally zero, so no buffer exists until the first positive
        // size is seen.
        checkSize();
    }
    
    /**
     * This overrides the clear-then-paint default. The screen is never cleared, and the subclass
     * paint() draws into the off-screen image before it is copied over.
     */
    public void update(Graphics g)
    {
        checkSize();
        //clear the buffer
        if(buffer != null){
            Color previous = buffer.getColor();
            buffer.setColor(getBackground());
            buffer.fillRect(0,0,imWidth,imHeight);
            buffer.setColor(previous);
            paint(buffer);
        }
        g.drawImage(image,0,0,this);
    }
    
    public void checkSize()
    {
        // A zero width or height keeps the old buffer, because an image cannot be created at that
        // size.
        if (
            (imWidth!=getWidth() || imHeight!=getHeight())
        	&& getHeight()>0 && getWidth()>0
        	)
        {
            imWidth = getWidth();
            imHeight = getHeight();
            readyBuffer();
        }
        
    }
    
    public int getWidth()
    {
        return getSize().width;
    }
    
    public int getHeight()
    {
        return getSize().height;
    }
    
    public void readyBuffer()
    // called when size changes
    {
        // The old Graphics is released before it is replaced.
        if(buffer != null) {
            buffer.dispose();
        }
        // Component.createImage returns null while the component is not displayable. This relies
        // on being called once the canvas is on screen.
        image = createImage(imWidth,imHeight);
        buffer = image.getGraphics();
        repaint();
    }
    
    //--------------------------------------------
    /*	Draws a line about three pixels thick by drawing it
    	once and then shifted one pixel in each direction.
    */
    public void thickLine(Graphics g, int X1, int Y1, int X2, int Y2)
    {
    	g.drawLine(X1,Y1,X2,Y2);
    	g.drawLine(X1+1,Y1,X2+1,Y2);
    	g.drawLine(X1,Y1+1,X2,Y2+1);
    	g.drawLine(X1-1,Y1,X2-1,Y2);
    	g.drawLine(X1,Y1-1,X2,Y2-1);
    }
}
