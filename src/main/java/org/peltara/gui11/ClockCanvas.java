package org.peltara.gui11;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import org.peltara.events.TimerEvent;
import org.peltara.listeners.ClockListener;
import org.peltara.listeners.TimerListener;
import org.peltara.util11.Timer;

/**
 * An analog or digital clock face. time counts units from 0 to hours*minutesPerHour-1; with
 * minutesPerHour 1 each unit is one hour. Animated moves advance minutesPerFrame units every
 * MILLISECONDS_PER_TICK ms.
 */
public class ClockCanvas extends PeltaraCanvas implements TimerListener
{
	/******************/
	/*** GLOBALS **/
	private final static int MILLISECONDS_PER_TICK = 100;		// The number of milliseconds between ticks of the clock
	// Default Values:
	private static Color DEFAULT_COLOR = Color.cyan;		// The default color
	private static String ANALOG = "Analog";			// Analog clock display
	private static String DIGITAL = "Digital";			// Digital clock display
	// Graphical:
	private final static double HOUR_FACTOR = 0.004; 		// How much each hour fewer than 12 enlarges the font
	private final static double LENGTH_FACTOR = 0.01;		// the +/-range that maxlength could bring fontsize
	private final static int BORDER_THICKNESS = 3;			// The thickness of the clock's border in pixels
	// Fonts
	private Font font;
	private Font dFont; 						// The font for the digital display
	private FontMetrics standardFontMetrics;			// The font information
	private FontMetrics digitalFontMetrics;				// Font information for digital font
	// Graphical
	private Image bgIm; 						// The clock setting
	private Graphics bgBuf; 					// The clock setting
	private Color color;						// The clock's color (background color is white)
	// Clock properties
	private boolean showMinutes;					// boolean determining whether or not to show the minutes
	private boolean analog;						// true if analog clock, false if digital
	private boolean useCustom;					// true if numbers are custom, false for standard
	// Others
	private boolean startAtZero;					// At the top of the clock, have 0 appear instead of the highest hour
	private boolean animating;					// boolean updating if it is animating
	private int size;							// The size in pixels of the clock
	private int x;									// x location of the clock's center
	private int y;									// y location of the clock's center
	private int radius;						// clock radius
	private int time;							// The current time
	private int finishTime;						// The time that the clock is currently trying to reach
	private int hours;						// The number of hours on the clock
	private int minutesPerHour;					// The number of minutes between each hour on the clock
	private int minutesPerFrame;				// The number of minutes in time that one tick of the clock represents
	private int spinsLeft; 					// The number of full clocks to spin around
	private int maxLength;						// The length of the longest number on the clock
	private int oldTime;						// The old time on the clock
	// Miscellaneous:
	private String[] customSet; 				// The set of numbers to use instead of the standard ones
	private Timer timer;						// A timer for keeping ticks in time
	private ClockListener listener;				// The clock listener to worry about
	// Constants
	//      the factor that base font size is multiplied by
	private double baseFontScale = .13;
	
	// Constructor
	public ClockCanvas(int size,int startTime, Color color,Font font,int hours,int minutesPerHour,boolean digital,boolean startAtZero,ClockListener listener)
	{
		super(size,size);
		// Set the colors and properties
		this.font = font;
		this.color = color;
		analog = (!digital);
		this.hours = hours;
		// The font metrics are needed before any drawing. Until setBounds creates the background
		// image, drawAll returns at once.
		resizeFont();
		// Decide how to handle minutesPerHour
		if(minutesPerHour == 0)
		{
			// Zero means an hours-only clock. Storing 1 keeps every division and cMod valid, and
			// each time unit is then one hour.
			showMinutes = false;
			this.minutesPerHour = 1;
		}
		else
		{
			showMinutes = true;
			this.minutesPerHour = minutesPerHour;
		}
		// Set the current time.
		setTime(startTime);
		this.listener = listener;
		this.startAtZero = startAtZero;
	}
	// Constructor for an hours-only clock beginning at 0 o'clock:
	public ClockCanvas(int size, Font font, int hours, boolean startAtZero, ClockListener listener)
	{
		super(size,size);
		this.font = font;
		this.color = DEFAULT_COLOR;
		analog = true;
		this.hours = hours;
		resizeFont();
		showMinutes = false;
		minutesPerHour = 1;
		// Set the clock's time to 0 o'clock
		setTime(0);
		minutesPerFrame = 1;
		this.listener = listener;
		this.startAtZero = startAtZero;
	}
	// Constructor for a 12-hour clock beginning at 12 o'clock.
	public ClockCanvas(int size, Font font, ClockListener listener)
	{
		super(size,size);
		// Set the colors and properties
		this.font = font;
		this.color = DEFAULT_COLOR;
		analog = true;
		this.hours = 12;
		resizeFont();
		minutesPerHour = 60;
		showMinutes = true;
		// Set the clock's time to 12 o'clock
		setTime(0);
		minutesPerFrame = 10;
		this.listener = listener;
		startAtZero = false;
	}
	// Constructor for 12-hour clock with specified color and start time.
	public ClockCanvas(int size, int startTime, Color color, Font font, ClockListener listener)
	{
		super(size,size);
		this.font = font;
		this.color = color;
		analog = true;
		this.hours = 12;
		resizeFont();
		minutesPerHour = 60;
		showMinutes = true;
		setTime(startTime);
		minutesPerFrame = 10;
		this.listener = listener;
		startAtZero = false;
	}
	public void setBounds(int x,int y,int width,int height)
	{
		super.setBounds(x,y,width,height);
		if(width != 0 && height != 0)
		{
			// createImage returns null while the component is not displayable. The face is then
			// drawn on a later setBounds.
			bgIm = createImage(width,height);
			if(bgIm != null) bgBuf = bgIm.getGraphics();
			if(bgBuf != null) setup();
		}
	}
	public void setup()
	{
		double angle;
		if(bgBuf == null) return;
		// white out the old background:
		bgBuf.setColor(Color.white);
		bgBuf.fillRect(0,0,getSize().width,getSize().height);

		//////////////////////////////////////////////////////
		/// ANALOG
		/////////////
		if(analog)
		{
			// Grab the font to use.
				bgBuf.setFont(font);

			// Find out the internal size of the circle, accouting for border
				size = Math.min(this.getSize().height,this.getSize().width) - (BORDER_THICKNESS + 2);
				// size leaves 5 pixels for the 3-pixel border, which is drawn below as three
				// 1-pixel ovals stepping inward.
				x = this.getSize().width / 2;
				y = this.getSize().height / 2;
				radius = size / 2;
			// Draw the rim of the clock:
				bgBuf.setColor(color);
				bgBuf.fillOval(x - radius,y - radius,size,size);
			// Draw the border
				bgBuf.setColor(Color.black);
				for(int i=0;i<BORDER_THICKNESS;i++)
				{
					bgBuf.drawOval(x - radius + i,y - radius + i,size - 2 * i,size - 2 * i);
				}
			// Draw the numbers
				for(int i=1;i<=hours;i++)
				{
					// A quarter turn is subtracted so that hour 'hours' sits at the top, since
					// screen y grows downward. Example, 12 hours: i=12 gives 1.5*PI (top), i=3
					// gives 0 (right).
					angle = (Math.PI*2) * ((double)i - hours/4.0) / hours;
					// To accurately draw the numbers in the circle, we do some voodoo here:
					double numberRadius = radius * 0.9 - 0.5 * standardFontMetrics.getHeight();
					// Labels are pulled in by half a font height to stay inside the rim. A quarter
					// height is added to y because drawString places the baseline.
					double finaldrawy = y + standardFontMetrics.getHeight()/4;
					// Centering careteker:
					int leftshift = standardFontMetrics.stringWidth(startAtZero && i==hours?"0":Integer.toString(i)) / 2;
					// Custom labels start at the top: customSet[0] sits where hour 'hours' does.
					if(useCustom)
						leftshift = standardFontMetrics.stringWidth(startAtZero && i==hours?"0":customSet[i % hours]) / 2;
					// Use custom numbering
					if(useCustom)
					{
						// Shift our point outward on the right and left, to compensate for the longer numbers:
						bgBuf.drawString(startAtZero && i==hours?"0":customSet[i % hours],(int)(x - leftshift + numberRadius * (1.0-0.025 * maxLength) * (1.0 + 0.025 * maxLength * Math.sin(angle)) * Math.cos(angle)),(int)(finaldrawy + numberRadius * Math.sin(angle)));
					}
					// Use standard numbering system
					else
					{
						bgBuf.drawString(startAtZero && i==hours?"0":Integer.toString(i),(int)(x - leftshift + numberRadius * Math.cos(angle)),(int)(finaldrawy + numberRadius * Math.sin(angle)));
					}
				}
			// Draw the minutes, if they are to be drawn
				if(showMinutes)
				{
					for(int i=1;i<=minutesPerHour;i++)
					{
						angle = (Math.PI*2) * ((double)i - minutesPerHour/4) / minutesPerHour;
						bgBuf.drawLine((int)(x + radius*Math.cos(angle)),(int)(y + radius*Math.sin(angle)),(int)(x + radius*Math.cos(angle) * 0.95),(int)(y + radius*Math.sin(angle) * 0.95));
					}
				}
			// Draw the hours
				for(int i=1;i<=hours;i++)
				{
					angle = (Math.PI*2) * ((double)i - hours/4.0) / hours;
					bgBuf.drawLine((int)(x + radius*Math.cos(angle)),(int)(y + radius*Math.sin(angle)),(int)(x + radius*Math.cos(angle) * 0.9),(int)(y + radius*Math.sin(angle) * 0.9));
				}
		}
		/// END ANALOG

		/////////////
		/// BEGIN DIGITAL
		////////////////////

		if(!analog)
		{
			// The digits are drawn into buf by drawAll, so the digital font is set on buf, not
			// bgBuf.
			buf.setFont(dFont);
			bgBuf.setColor(color);
			bgBuf.fill3DRect((int)(.05 * getSize().width),(int)(.05 * getSize().height),(int)(.95 * getSize().width),(int)(.5 * getSize().height),true);
			bgBuf.setColor(Color.black);
			bgBuf.draw3DRect((int)(.05 * getSize().width),(int)(.05 * getSize().height),(int)(.95 * getSize().width),(int)(.5 * getSize().height),true);
			bgBuf.setColor(Color.black);
			bgBuf.fillRect((int)(.10 * getSize().width),(int)(.10 * getSize().height),(int)(.85 * getSize().width),(int)(.40 * getSize().height));
		}
		/// END DIGITAL
		drawAll();
	}
	public void drawAll()
	{
		// Each redraw clears buf, copies the static face from bgIm, and draws the hands or digits
		// over it.
		if(bgIm == null || im == null) return;

		buf.setColor(Color.white);
		buf.fillRect(0,0,getSize().width,getSize().height);
		buf.drawImage(bgIm,0,0,this);
		if(analog)
		{
			double PI2 = Math.PI*2;
			double anglenow;
			double length, width, backstroke;
			// Find out if we are drawing both hands:
			if(showMinutes)
			{
				// Prepare segments and angle for the minute hand
				width = radius * 0.15;
				backstroke = 5;
				length = radius * 0.8;
	
				// minutesPerHour/4 is integer division; it turns minute 0 to the top. Example, 60
				// per hour and time 135: minute 15 gives angle 0, pointing right.
				anglenow = PI2 * (double)(time%minutesPerHour - minutesPerHour/4) / minutesPerHour;
				// Paint the minutes
				drawHand(x,y,anglenow,length,width,backstroke,Color.yellow);
			}
			width = radius * 0.2;
			backstroke = 5;
			length = radius * 0.6;
			// Paint the hours
			anglenow = PI2 * ((double)time - minutesPerHour * (hours/4.0)) / (hours * minutesPerHour);
			// The hour hand moves with every minute. Time 135 on 12 hours gives (135-180)/720 of a
			// turn, -PI/8, between 2 and 3.
			drawHand(x,y,anglenow,length,width,backstroke,Color.red);
			// Draw the hands' cover
			double sizeCover = 0.15;
			double sizeDiff = 0.02;
			// A black disc 17% of size under a coloured one of 15% leaves a black ring over the
			// hands' bases.
			buf.setColor(Color.black);
			buf.fillArc((int)(x - size*(sizeCover+sizeDiff)/2),(int)(y - size*(sizeCover+sizeDiff)/2),(int)(size*(sizeCover+sizeDiff) ),(int)(size*(sizeCover+sizeDiff) ),0,360);
			buf.setColor(color);
			buf.fillArc((int)(x - size*sizeCover/2),(int)(y - size*sizeCover/2),(int)(size*sizeCover),(int)(size*sizeCover),0,360);
		}
		/**** DIGITAL ****/
		if(!analog)
		{
			buf.setColor(color);
			// Create a string for the hours, and the minutes
			String hourString = Integer.toString((time - time%minutesPerHour)/minutesPerHour);
			// The zero hour is shown as hours, so a 12-hour clock reads 12:05 rather than 0:05.
			// Minutes below 10 get a leading zero.
			if(time - time%minutesPerHour == 0)
				hourString = "" + hours;
			String minuteString = Integer.toString(time%minutesPerHour);
			if(time %minutesPerHour < 10)
				minuteString = "0"+minuteString;
			buf.drawString(hourString + ":"+minuteString, (this.getSize().width / 2) - digitalFontMetrics.stringWidth(hourString + ":"  + minuteString) / 2,getSize().height * 3 / 10 + (digitalFontMetrics.getHeight() / 4));

		}
		repaint();
	}
	// Draw a clock hand with a certain center, angle, length, width, border and color IN BUF:
	private void drawHand(int x, int y, double anglenow, double length, double width, double backstroke, Color color)
	{
		// Both triangles have their tip on the hand's axis and their base corners width/2 either
		// side of the centre, perpendicular to the hand. The black one is enlarged by backstroke in
		// length and width, so it shows as an outline round the coloured one.
		double dist;
		double angle;
		// List the handcoater polygon
			double trix,triy;
			int[] triarrx = new int[3];
			int[] triarry = new int[3];
			trix = (x + (length + backstroke) * Math.cos(anglenow));
			triy = (y + (length + backstroke) * Math.sin(anglenow));
			dist = Math.sqrt(Math.pow(((width + backstroke)/2),2) + Math.pow((length + backstroke),2));
			angle = Math.asin((width + backstroke) / 2 / dist);
			triarrx[0] = (int)trix;
			triarry[0] = (int)triy;
			triarrx[1] = (int)(trix - dist * Math.cos(anglenow + angle));
			triarry[1] = (int)(triy - dist * Math.sin(anglenow + angle));
			triarrx[2] = (int)(trix - dist * Math.cos(anglenow - angle));
			triarry[2] = (int)(triy - dist * Math.sin(anglenow - angle));
		// List the handbody-piece polygon
		 int[] bodyx = new int[3];
		 int[] bodyy = new int[3];
			trix = (x + length * Math.cos(anglenow));
			triy = (y + length * Math.sin(anglenow));
			dist = Math.sqrt(Math.pow(width/2,2) + Math.pow(length,2));
			angle = Math.asin(width / 2 / dist);
			bodyx[0] = (int)trix;
			bodyy[0] = (int)triy;
			bodyx[1] = (int)(trix - dist * Math.cos(anglenow + angle));
			bodyy[1] = (int)(triy - dist * Math.sin(anglenow + angle));
			bodyx[2] = (int)(trix - dist * Math.cos(anglenow - angle));
			bodyy[2] = (int)(triy - dist * Math.sin(anglenow - angle));
		// Paint the two polygons
		buf.setColor(Color.black);
		buf.fillPolygon(triarrx,triarry,3);
		buf.setColor(color);
		buf.fillPolygon(bodyx,bodyy,3);

	}
	/******************************/
	/**** METHODS TO SET TIME **/
	// Simply, set the time
	public void setTime(int time)
	{
		// Every stored time goes through cMod, so it stays in 0..hours*minutesPerHour-1.
		this.time = cMod(time);
		drawAll();
	}
	// Methods to animate time:
	// Time to reach
	public void setTime(int newFinishTime, int speed, int spins)
	{
		// If there's no spins and it's already there, terminate
		if(time == newFinishTime)
			if(spins == 0)
			{
				// If the clock is already at the target and no spins are requested, the listener
				// is notified and no timer starts. With spins, one is dropped.
				clockSet();
				return;
			}
			else
				spins--;
		finishTime = cMod(newFinishTime);
		// At the least, spin 'spin' times.  Normalize speed to minutes:
		minutesPerFrame = speed;
		spinsLeft = spins;
		// Add a spin if the clock has to pass through zero to get there.
		int nextFinishTime = cMod(newFinishTime);
		// Moving forward from above the target, or backward from below it, means passing zero,
		// which costs one spin. Example, 12x60 clock: 600 forward to 60 gives spinsLeft 1.
		if(minutesPerFrame > 0 ? time > nextFinishTime : time < nextFinishTime)
		{
			spinsLeft++;
		}
		// Make a new timer and then start it, stopping any earlier one
		if(timer != null) timer.stop();
		timer = new Timer(MILLISECONDS_PER_TICK,this);
		// Ticks from any earlier timer fail the source check in timerEventTick.
		animating = true;
		timer.start();
	}
	/**
	 * shortAutomatically adds a spin when the wrapped target equals the current time. The
	 * three-argument form then drops one again if newFinishTime equals time unwrapped.
	 */
	public void setTime(int newFinishTime, int speed, int spins,boolean shortAutomatically)
	{
		// Make it so that this clock spins over zero, if it was asked
		if(shortAutomatically && cMod(newFinishTime) == time)	spins++;
		// Make the normal call
		setTime(newFinishTime,speed,spins);
	}
	// Time to reach without impending zero spins
	public void setTime(int newFinishTime, int speed)
	{
		setTime(newFinishTime,speed,0);
	}
	/**** METHODS TO ANIMATE THE CLOCK ***/
	// Advance the clock by dT toward timeToStop
	private void tickForward(int timeToStop,int dT)
	{
		// This acts while the clock is off target or spins remain. A forward step landing at or
		// below the old time, or a backward one at or above it, has wrapped past zero. Each wrap
		// uses a spin through reachZero, and the last one snaps to timeToStop.
		if(getTime() != timeToStop || spinsLeft > 0)
		{
			// Set the time - Spin through zero or not
			oldTime = time;
			if(clockStopping(timeToStop,dT))
			{
				setTime(timeToStop);
			}
			else
			{
				setTime(getTime() + dT);
				// If the clock wrapped around past zero,
				if(dT>0 ?time <= oldTime : time >= oldTime)
				{
					// If we're all out of spins to make, finish!
					if(spinsLeft == 0)
					{
						setTime(timeToStop);
					}
					// If we've spun enough, and the time is beyond
					// where we need to stop, finish!
					else if ((spinsLeft == 1) && (minutesPerFrame > 0?(time >= timeToStop):(time <= timeToStop)))
					{
						setTime(timeToStop);
						reachZero();
					}
					else
					{
						reachZero();
					}
				}
			}
		}
	}
	// A checker to see if the clock should stop.
	private boolean clockStopping(int timeToStop, int dT)
	{
		// The stop test applies only with no spins left. It stops when the next step would reach
		// or pass the target, so the clock lands on it instead of overshooting. preTime is
		// wrapped, so a step across zero does not count as passing. A negative spinsLeft stops at
		// once.
		int preTime = cMod(time + dT);
		if(spinsLeft == 0)
		{
			if(dT>0)
			{
				return (preTime >= timeToStop);
			}
			else
			{
				return (preTime <= timeToStop);
			}
		}
		else if(spinsLeft < 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	// Successfully dealing with the timer tick events.
	public synchronized void timerEventTick(TimerEvent te)
	{
		// If the fired timer is our timer, then tick the clock
		if(te.getSource() == timer)
		{
			if(animating)
			{
				tickForward(finishTime,minutesPerFrame);
				// If all done, erase timerEvents:
				if(time == finishTime && spinsLeft <= 0)
				{
					stopTimer();
					animating = false;
					clockSet();
				}
			}
		}
	}
	public void timerTick(Event te)
	{}
	public boolean useTimerEvents()
	{
		return true;
	}
	// Terminate the timerEvents
	public void stopTimer()
	{
		if(timer != null)
		{
			timer.stop();
			animating = false;
			timer = null;
		}
	}
	/**** END MAINTANCE METHODS ****/
	public int getTime()
	{
		return time;
	}
	// Methods to change certain properties of the clock
	// Analog/Digital switch
	public void digAna(String shift)
	{
		// Any string other than "Analog", ignoring case, selects digital.
		analog = (shift.equalsIgnoreCase(ANALOG));
		setup();
	}
	// Method to return the # of hours
	public int getHours()
	{
		return hours;
	}
	// Method to set the # of hours
	public void setHours (int hours)
	{
		// Clamps by whole hours only. With 60 per hour, time 500 (hour 8) on a new 6-hour clock
		// becomes the top of the dial, 0.
		this.hours = hours;
		// Check to make sure that the time is not outside the hours range
		if(time/minutesPerHour >= this.hours)
			time = cMod(this.hours * minutesPerHour);
		resizeFont();
		setup();
	}
	// Methods to return the hour and minuteByHour
	public int getHour()
	{
		return (time - time%minutesPerHour)/minutesPerHour;
	}
	public int getMinute()
	{
		return time%minutesPerHour;
	}
	public void setSpeed(int speed)
	{
		// The sign comes from the current direction, so a positive speed keeps it. A
		// minutesPerFrame of 0 counts as backward.
		minutesPerFrame = minutesPerFrame > 0 ? speed : -1 * speed;
	}
	public boolean isAnimating()
	{
		return animating;
	}
	public void setSize(int width)
	{
		super.setSize(width,width);
		resizeFont();
		setup();
	}
	// This method will resize the font to conform to the maximum size a given font can be at, given a number of hours.
	public void resizeFont()
	{
		// Example: 12 hours, no custom labels and height 200 give 0.13 and a 26-point font. Each
		// hour fewer adds 0.004, and each label character subtracts 0.01. The digital font is
		// always 30% of the height.
		double factorF = baseFontScale + HOUR_FACTOR * (12 - hours) - LENGTH_FACTOR * maxLength;
		if(font != null)
		{
			font = new Font(font.getName(),font.getStyle(),(int)(getSize().height * factorF));
			// Grab a fontmetrics from the current graphics
				standardFontMetrics = getFontMetrics(font);
			dFont = new Font(font.getName(),font.getStyle(),(int)(getSize().height * 0.30));
			digitalFontMetrics = getFontMetrics(dFont);
		}
	}
	/**
	 * Called once per pass through zero, including the last pass before stopping.
	 */
	public void reachZero()
	{
		// Count down one of the spins still needed through the zero of the clock, then notify the listener
		spinsLeft--;
		if(listener != null)
			listener.clockReachZero();
	}
	// When the clock is set, call the clockSet in its listener, if the clock has one
	public void clockSet()
	{
		// Stops any running timer, then tells the listener the clock has reached its target.
		if (timer != null)
		{
			stopTimer();
		}
		if (listener != null)
		{
			listener.clockSet();
		}
	}
	public void setFontScale (double factorF)
	{
		baseFontScale = factorF;
		resizeFont();
		setup();
	}
	public double getFontScale()
	{
		return baseFontScale;
	}
	public int cMod(int pre)
	{
		// Java's % keeps the sign of the dividend, so negatives add one period and reduce again.
		// On a 12x60 clock, -10 becomes 710 and 725 becomes 5. hours and minutesPerHour must be
		// nonzero or % throws ArithmeticException.
		if(pre >= 0)
			return pre % (minutesPerHour * hours);
		else
			return ((minutesPerHour * hours) + pre % (minutesPerHour * hours)) % (minutesPerHour * hours);
	}
	public void useCustomNumbering(String[] customSet)
	{
		// An array that is too short is rejected with a message, and the numbering stays as it
		// was. The longest label shrinks the font through LENGTH_FACTOR.
		if(customSet.length < hours)
		{
			System.out.println("DEVELOPER ERROR: Not enough custom numbers!");
			return;
		}
		useCustom = true;
		this.customSet = customSet;
		// Modify the maxlength
		maxLength = 0;
		for(int i=0;i<hours;i++)
			if(this.customSet[i].length() > maxLength)
				maxLength = this.customSet[i].length();
		// Make a call to resize font:
		resizeFont();
		// Set up the graphics:
		setup();
	}
	public void useStandardNumbering()
	{
		useCustom = false;
		customSet = null;
		maxLength = 0;
		setup();
	}
}
