/*
 * Single-line text label that draws into an offscreen image and copies that image on paint.
 * initGrafBuf must supply the image before update or drawAll, because both draw through buf.
 */
package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class Banner extends Canvas
{
    Image im;
    Graphics buf;
    public Banner(int wt, int ht)
    {
    	width = wt;
    	height = ht;
		f = new Font("SansSerif", Font.BOLD, 15);
		// The bounds and the area cleared by drawAll are fixed at construction size.
		setBounds(0,0,width,height);
    }

    String bannerstring=new String("");
    Font f;
    int width;
    int height;

    public void setFontSize(int fontSize)
    {
	 	f = new Font("SansSerif", Font.BOLD, fontSize);
    }

    public void initGrafBuf(Image im)
    {
        this.im=im;
        buf=this.im.getGraphics();
        update("");
    }

    public void drawAll()
    {
		buf.setColor(Color.white);
		buf.fillRect(0,0,width,height);
		
		buf.setColor(Color.black);
	      	            
		buf.setFont(f);

		//left justified, vertically centered
		int xCoord = 0;
		// The baseline centres the maximum ascent vertically; height 30 with ascent 14 gives y 22.
		int yCoord = (getSize().height+buf.getFontMetrics().getMaxAscent())/2;
		
		buf.drawString(bannerstring, xCoord, yCoord);
	}
	
	public void update(String bannerstring)
	{
     	this.bannerstring=bannerstring;
        drawAll();
		repaint();
    }
    
    public void paint(Graphics g)
    {
        g.drawImage(im,0,0,this);
    }
}
