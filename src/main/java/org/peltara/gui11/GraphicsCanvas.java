package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
   A Canvas that can have an image drawn in it.
*/

class GraphicsCanvas extends Canvas {

    private int x, y;
    private Image im;
    private boolean border;
    private Color color;
    private Rectangle clip;

    /**
       Sets the image to be drawn in to im.
       @param im the image to be drawn in the canvas.
    */

    public void setImage( Image im) {
	// By default there is no border, and the border colour is black.
	setImage( im, false, Color.black);
    }

    /**
       Sets image to be drawn in to im. Draws a border around
       the canvas according to parameters border and color.
       @param im the image to be drawn.
       @param border determines if border is to be drawn around
       the canvas.
       @param color the color to draw the border in.
    */

    public void setImage( Image im, boolean border,
			      Color color) {
	this.im = im;
	this.border = border;
	this.color = color;
	repaint();
    }

    /**
       @return the current image
    */

    public Image getImage() {
	return im;
    }

    /**
       Sets coordinates of image drawing within this component.
       @param x x coordinate of upper left corner for image
       in this component.
       @param y y coordinate of upper left corner for image in this
       component.
    */

    public void setCoords( int x, int y) {
	this.x = x;
	this.y = y;
	repaint();
    }

    /**
       Draws only within the given rectangle.
       @param x x coordinate of upper left pixel.
       @param y y coordinate of upper left pixel.
       @param width width of the rectangle.
       @param height height of the rectangle.
    */

    public void setClip( int x, int y, int width, int height) {
	// The clip is only stored. It takes effect at the next paint, since this call does not
	// repaint.
	clip = new Rectangle( x, y, width, height);
    }

    /**
       Paints without clearing the canvas first.
    */

    public void update( Graphics g) {
	// The canvas is not cleared first, so pixels outside the image keep what was painted before.
	paint( g);
    }

    /**
       Draws the image within the clip, and the border if set.
    */

    public void paint( Graphics g) {

	// With no clip set, drawing is limited to the whole component.
	if ( clip == null)
	    g.setClip( 0, 0, getSize().width, getSize().height);
	else
	    g.setClip( clip.x, clip.y, clip.width, clip.height);
	if ( im != null)
	    g.drawImage( im, x, y, this);
	if ( border) {
	    g.setColor( color);
	    // The rectangle stops one pixel short of the size so its right and bottom edges stay
	    // inside the component. It is drawn after the clip is set, so the clip applies to it too.
	    g.drawRect( 0, 0, getSize().width - 1, getSize().height - 1);
	}

    }

}
