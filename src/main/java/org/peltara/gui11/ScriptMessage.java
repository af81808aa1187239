package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ScriptMessage allows text to be displayed for super- and subscripts.
 * Anything enclosed with <b>&lt;sup&gt; &lt;/sup&gt;</b> and <b>&lt;sub&gt; &lt;/sub&gt;</b> tags appear as superscripts and subscripts, respectively.
 * <p>
 * If the message has <b>LINEBREAK</b> embedded in the text, the message is composed of multiple lines with a line break occurring where &quot;LINEBREAK&quot; appears.</p>
**/
public class ScriptMessage extends Canvas
{
	/**
	 * Off-screen image and its graphics. Both stay null until setBounds gets a non-zero size on a
	 * displayable component; drawAll draws nothing before then, and setBounds draws.
	 */
	Image im;
	Graphics buf;

	Font textFont;
	Font hardFont;

	private int       align;

	private Color   textColor;
	private Color     bgColor=Color.white;

	private 	   int mode;      // can be -1 (subscript), -2 (superscript), or -3 (normal)
	private Vector eqnChars;

	private String message = "";

	private int yoffset;

	private static final boolean ISDEV=false;

	/***************** constants *****************/
	public static final int LHEIGHT = 25;
	public static final int PIX_PER_CHAR = 6;
	/***************** constants *****************/

	/** Constructor.
	 * @param width maximum width, in pixels, of the area in which to draw
	 * @param height height, in pixels, of the area in which to draw
	**/
	public ScriptMessage( int width, int height )
	{
		this.setSize(width,height);
		this.textColor = Color.black;
		this.bgColor = Color.white;
		this.mode = ScriptPanel.NORMAL;
		this.eqnChars = new Vector();
		this.yoffset = 0;
	}

	/** Constructor.	 
	 * @param s the message to display
	 * @param width maximum width, in pixels, of the area in which to draw
	 * @param height height, in pixels, of the area in which to draw
	**/
	public ScriptMessage( String s, int width, int height )
	{
		this.eqnChars = new Vector();
		this.message = s;
		this.yoffset = 0;
		this.mode = ScriptPanel.NORMAL;
		this.textColor = Color.black;
		this.bgColor = Color.white;
		this.setSize(width,height);
	}

	/** Constructor.	 
	 * @param width maximum width, in pixels, of the area in which to draw
	 * @param height height, in pixels, of the area in which to draw
	 * @param backgroundColor color of window background
	**/
	public ScriptMessage( int width, int height, Color backgroundColor )
	{
		this("",width,height);
		this.bgColor = backgroundColor;
		this.yoffset = 0;
	}

	public void setBounds( int x, int y, int width, int height )
	{
		super.setBounds(x,y,width,height);

		// A zero dimension leaves any previous buffer in place rather than building an empty
		// image.
		if( width == 0 || height == 0 )
		{
			return;
		}

		// Rebuild the off-screen buffer at the new size.
		this.im = this.createImage(width,height);

		// createImage returns null while the component is not displayable, so buf may still be
		// unset here.
		if(im != null)
		{
			this.buf = im.getGraphics();
		}

		if(this.buf != null)
		{
			this.drawAll();
			this.repaint();
		}
	}

	/** Adds a character to the end of the canvas without redrawing
	 * @param newChar a character to add to the end of the canvas
	**/
	public void addCharacter(char newChar)
	{
		this.addCharacter(newChar,this.eqnChars.size(),false);
	}

	/** Adds a character into a specific location on the canvas
	 * @param newChar 	 a character to add to the canvas
	 * @param eqnLocation the location at which to add the character
	**/
	public void addCharacter(char newChar, int eqnLocation)
	{
		addCharacter(newChar,eqnLocation,true);
	}

	/** Adds a character into a specific location on the canvas
	 * @param newChar 	 a character to add to the canvas
	 * @param eqnLocation the location at which to add the character
	 * @param drawAll whether to redraw the canvas afterwards
	**/
	public void addCharacter(char newChar, int eqnLocation, boolean drawAll)
	{
		// The character keeps the mode current at insertion, and later setMode calls do not change
		// it. eqnLocation must lie between 0 and size(), or Vector throws.
		eqnChars.insertElementAt(new EquationChar(newChar,mode),eqnLocation);
		if( drawAll )
		{
			drawAll();
		}
	}

	/** Removes the last character on the canvas
	**/
	public void removeLastCharacter()
	{
		// Throws ArrayIndexOutOfBoundsException when there are no characters.
		eqnChars.removeElementAt(eqnChars.size()-1);
		drawAll();
	}

	/** Clears the canvas
	**/
	public void clearCanvas()
	{
		clearCanvas(true);
	}

	/** Clears the canvas
	**/
	public void clearCanvas(boolean viewable)
	{
		eqnChars.removeAllElements();
		if(viewable)
		{
			drawAll();
		}
	}

	/** Set the y offset for the canvas
	 * @param yoff a y offset
	**/
	public void setYOffset(int yoff)
	{
		yoffset = yoff;
	}

	/** Sets the script into the canvas
	 * @param eqn String containing the equation to plot
	**/
	public void setCharacters(String eqn)
	{
		// Appends to the existing characters one at a time without redrawing.
		for( int i=0; i<eqn.length(); i++ )
		{
			addCharacter(eqn.charAt(i));
		}
	}

	/**
	 * Skips the default background clear so the buffered image is copied straight over, avoiding
	 * flicker.
	 */
	public void update( Graphics g )
	{
		this.paint(g);
	}

	public void setTextColor(Color col)
	{
		textColor=col;
	}

	public void setHardFont(Font fon)
	{
		hardFont=fon;
	}

	public void paint( Graphics g )
	{
		if( this.im != null )
		{
			g.drawImage(this.im,0,0,this);
		}
	}

	public void drawAll()
	{
		if( buf == null )
		{
			return;
		}
		buf.setColor(bgColor);
		buf.fillRect(0,0,this.getSize().width, this.getSize().height);
		FontMetrics metrics = setTextFont();

		buf.setColor(textColor);
		int x=1;

		//DRAWS THE LINES IF ANY ARE PASSED IN...
		Vector lines = new Vector();

		String tempString = new String("");

		// Words are split on spaces. Runs of spaces collapse, and each word gets exactly one
		// trailing space back.
		StringTokenizer st = new StringTokenizer(message, " ", false);

		// The mode is carried from line to line, so a tag left open on one line still applies on
		// the next.
		int currentMode = ScriptPanel.NORMAL;

		while (st.hasMoreTokens()){

			String word = st.nextToken();

			//LOOKING FOR LINEBREAK SIGNAL...
			if(word.equals("LINEBREAK")){

				ScriptMessageLine nextLine = new ScriptMessageLine(tempString, currentMode);

				lines.addElement(nextLine);
				currentMode = nextLine.getCurrentMode();
				tempString = new String("");
			}
			else {

				//CHECKS WIDTH OF RECT. COND. TO DRAW...
				if(!tempString.equals("") && (tempString+word+" ").length()*PIX_PER_CHAR >= this.getSize().width){

					ScriptMessageLine nextLine = new ScriptMessageLine(tempString, currentMode);
					lines.addElement(nextLine);
					currentMode = nextLine.getCurrentMode();
					tempString = new String(word+" ");
				}
				else{
					tempString = tempString+word+" ";
				}
			}
		}
		if( !tempString.equals("") )
		{
			ScriptMessageLine nextLine = new ScriptMessageLine(tempString,currentMode);
			lines.addElement(nextLine);
		}

		int maxLength=lines.size();

		x=1;
		// loop through all the lines, then the characters added by setText or addCharacter, on a
		// line of their own
		for( int j=0; j<=maxLength; j++ )
		{
			EquationChar[] chars = new EquationChar[eqnChars.size()];
			if( j<maxLength )
				chars = ((ScriptMessageLine)lines.elementAt(j)).getEquationChars();
			else
				eqnChars.copyInto(chars);
			// loop through the characters
			for( int i=0; i<chars.length; i++ )
			{
				// Baselines sit LHEIGHT apart, so the third line (j=2) is drawn at the font height
				// plus 50.
				int y=metrics.getHeight()+(j*LHEIGHT);
				Font currentFont = this.buf.getFont();
				EquationChar eqn = chars[i];
				if( eqn.charType == ScriptPanel.SUBSCRIPT )
				{
					currentFont = buf.getFont();
					// Scripts are drawn 3 points smaller, but the offsets below still use the
					// metrics of the 12-point base font.
					buf.setFont(new Font(currentFont.getName(),currentFont.getStyle(),currentFont.getSize()-3));
					y = y + metrics.getMaxDescent();
				}
				if( eqn.charType == ScriptPanel.SUPERSCRIPT )
				{
					currentFont = buf.getFont();
					buf.setFont(new Font(currentFont.getName(),currentFont.getStyle(),currentFont.getSize()-3));
					y = y - metrics.getAscent()/2;
				}
				buf.drawString(eqn.c+"",x,y+yoffset);
				// Every glyph advances a fixed PIX_PER_CHAR whatever its real width, matching the
				// wrap estimate.
				x+=PIX_PER_CHAR;
				// Restoring the font keeps script sizes from shrinking again on each following
				// character.
				buf.setFont(currentFont);
			}
			x=1;
		}
		repaint();
	}

	/**
	 * '^' and '_' are not stored; they switch to superscript or subscript until the next space,
	 * which is stored in normal mode. "x^2 y" stores x, a superscript 2, then a normal space and
	 * y.
	 */
	public void setText(String str)
	{
		boolean process;
		clearCanvas(false);
		this.setMode(ScriptPanel.NORMAL);
		for( int i=0; i<str.length(); i++ )
		{
			process=true;
			char c=str.charAt(i);
			if( c == '^' )
			{
				process=false;
				setMode(ScriptPanel.SUPERSCRIPT);
			}
			else if( c == '_' )
			{
				process=false;
				setMode(ScriptPanel.SUBSCRIPT);
			}
			if( c==' ' )
			{
				setMode(ScriptPanel.NORMAL);
			}
			if( process )
			{
				addCharacter(c);
			}
		}
		drawAll();
	}

	/***************** private methods *****************/
	// Sets the fixed monospaced text font and returns its metrics
	private FontMetrics setTextFont()
	{
		// Resetting the font on each redraw discards any size left over from scripted characters.
		this.textFont = new Font("monospaced", Font.PLAIN, 12);
		this.buf.setFont(textFont);
		return this.buf.getFontMetrics();
	}

	/** Sets the current drawing mode
	 * @param mode ScriptPanel.NORMAL, ScriptPanel.SUBSCRIPT, or ScriptPanel.SUPERSCRIPT
	**/
	public void setMode( int mode )
	{
		this.mode=mode;
	}

	/** Returns the current drawing mode
	 * @return ScriptPanel.NORMAL, ScriptPanel.SUBSCRIPT, or ScriptPanel.SUPERSCRIPT
	**/
	public int getMode()
	{
		return this.mode;
	}
}
