/*
 * Panel that draws a one-pixel frame, optionally with a title set into its top edge. getInsets
 * reserves the border and, with a title, the text height, so laid-out children stay inside the
 * frame. paint reads the same font, keeping the drawn title and the reserved space in step.
 */
package org.peltara.gui11;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

//-------------------------------------------
public class BorderPanel extends Panel
{
	private final int LINE_THICKNESS = 1;
	int border;
	boolean hastext; //indicates whether there is a title AT ALL
	int textroom;
	String title;

	public BorderPanel(int borderwidth)
	{
		this(null,borderwidth,false);
	}

	public BorderPanel(String title, int borderwidth)
	{
		this(title,borderwidth,true);
	}

	public BorderPanel(String title, int borderwidth, boolean hastext)
	{
		this.hastext = hastext;
		// The given width plus the line thickness is used for all four insets.
		border = borderwidth+LINE_THICKNESS;
		this.title = title; //could be null
	}

	public void setTitle(String title)
	{
		hastext=true;
		this.title=title;
		repaint();
	}

	public Insets getInsets()
	{
		int top;
		// With a title the top inset adds ascent plus descent; border 5 gives 6, and ascent 12
		// with descent 3 makes the top 21.
		if (hastext)
			top = border+getFontMetrics(getFont()).getAscent()
						+getFontMetrics(getFont()).getDescent();
		else
			top = border;
		return new Insets(top,border,border,border);
	}

	public void paint(Graphics g)
	{
		if (hastext)
		{
			g.setFont(getFont());
			FontMetrics fm = g.getFontMetrics();
			textroom = fm.getAscent();
			
			// The top line sits at two-thirds of the ascent so it runs through the title text;
			// ascent 12 puts it at y 8 with the baseline at 12.
			int upperlinesY = (int)Math.round(2.0*textroom/3.0);
			int upperlinesLeftX = 0;
			int upperlinesRightX = getSize().width-1;
			int lowerlineRightY = getSize().height-1;
			g.drawLine(upperlinesLeftX,upperlinesY,border,upperlinesY); // left
			// The gap in the top line runs from border to border plus the title width plus 4,
			// framing the title with two pixels on each side.
			g.drawLine(border+fm.stringWidth(title)+4,upperlinesY,
						upperlinesRightX,upperlinesY); // upper right
			g.drawLine(upperlinesRightX,upperlinesY,
						upperlinesRightX,lowerlineRightY);
			g.drawLine(upperlinesRightX,lowerlineRightY,
						upperlinesLeftX,lowerlineRightY);
			g.drawLine(upperlinesLeftX,lowerlineRightY,
						upperlinesLeftX,upperlinesY);
						
			g.drawString(title,border+2,upperlinesY
				+(int)Math.round(textroom/3.0));
			/* Note: border+2 leaves a two-unit gap between the end
				of the top left line and the title */
		}
		else
		{
			textroom=0;
			g.drawRect(0,0,getSize().width-1,getSize().height-1);
		}
	}
}
