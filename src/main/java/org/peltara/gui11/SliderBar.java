/*
 * Draws a horizontal or vertical slider on an AWT canvas and maps the tab's pixel position onto a
 * value between smin and smax. The tab, the offscreen image and its graphics buffer only exist
 * once setBounds has created the image and called reset. Until then, setValue, moveSlider and
 * updateValue return early, and updateGfx does nothing. A mouse drag sets the tab pixel and calls
 * updateValue, which turns the pixel into val, tells the SliderListener the change, redraws and
 * fires an ActionEvent. setValue and moveSlider go the other way: they turn a value into a pixel,
 * then let updateValue recompute val without notifying the listener. The frac fields keep
 * fractional copies of the range and step alongside the doubles.
 */
package org.peltara.gui11;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import org.peltara.math11.DecimalsException;
import org.peltara.math11.EquationParser;
import org.peltara.math11.SMath;
import org.peltara.math11.frac;
import org.peltara.math11.longfrac;
import org.peltara.util11.StrLib;

public class SliderBar extends Canvas implements MouseListener, MouseMotionListener {

	/**
	 * Multicaster chain built by addActionListener; it is null while no listener is registered,
	 * which fireActionEvent checks for.
	 */
	ActionListener listener;

	/**
	 * Gets sliderMoved and stepChanged only when non-null; mouseDragged asks it for the linked
	 * sliders.
	 */
	SliderListener app;
	/**
	 * Offscreen image and its graphics: paint copies img to the screen, and updateGfx draws into
	 * buf.
	 */
	Image img;
	Graphics buf;
	Color leverc;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int UP = 2;
	public static final int DOWN = 3;
	/**
	 * Static, so setPadding on any slider changes it for all of them; it is the width kept free at
	 * the right end, since max_x is the width minus PADDING.
	 */
	public static int PADDING = 14;
	/**
	 * mouseDragged refuses to move when a linked slider is within this many pixels of the end in
	 * the drag direction.
	 */
	public static final int PIXEL_TOLERANCE = 5;
	public static final int THRESHHOLDLENGTH = 10;
	/**
	 * setStep ignores step changes of this size or less; getResolutionValue returns values below
	 * it unchanged.
	 */
	public static final double CHANGE_THRESHHOLD = .000010;
	boolean selected = false;
	Rectangle tabRect;
	/**
	 * Largest horizontal tab x, and the divisor when a pixel is turned into a value and back.
	 */
	int max_x;
	int clickAt;
	int ID;
	double smin;
	double smax;
	double val;
	double step;
	double orig;
	double res_step;
	/**
	 * Value before the latest change; updateValue reports val minus this to the listener.
	 */
	double oldVal;

	// variables for vertical sliders
	private boolean isVert = false;
	/**
	 * When set, the tab is drawn shifted left near the right end, and mouseDragged does not pull
	 * it back a full tab width.
	 */
	private boolean centerTab = false;

	public int TABWIDTH = 15;

	//math11 stuff
	frac[] frac_values;
	boolean useFractions;
	boolean changedStep = false;

	frac frac_step;
	frac frac_min;
	frac frac_max;
	frac frac_val;
	frac frac_orig;
	frac frac_res_step;

	boolean linked;
	/**
	 * Only the constructor that takes orig sets this; reset then places the tab at orig instead of
	 * the centre.
	 */
	boolean userSetOrig = false;
	int adjusts;

	int new_tab_x;
	int dist_moved;
	int cur_mouse;

	/**  SliderBar Constructor
	 *   @param app A reference to the applet or class that uses move slider bar
	 *   @param leverc Color of the tab in the slider bar.
	 *   @param smin The minimum number of the slider. (left side).
	 *   @param smax The maximum number of the slider. (Right side)
	 *   @param res_step Resolution: the amount one tick on the number line moves the slider dot.
	 *   @param orig Starting value of the slider.
	 *   @param ID Identifation. Use: ID within the program.
	 */
	public SliderBar(SliderListener app, Color leverc, double smin, double smax,
			double res_step, double orig, int ID) {
		// The delegate constructor centres the value and registers the mouse listeners; this one
		// then replaces the centred value with orig.
		this(app, leverc, smin, smax, res_step, ID);

		this.orig = orig;
		this.val = orig;
		this.oldVal = orig;
		this.ID = ID;

		changedStep = false;
		isVert = false;
		centerTab = false;
		userSetOrig = true;
		return;
	}  

	/**
	 *   Creates a slider whose starting value is the middle of its range.
	 */
	public SliderBar(SliderListener app, Color leverc, double smin, double smax,
			double res_step, int ID) {
		this.leverc = leverc;
		this.smin = smin;
		this.smax = smax;
		this.res_step = res_step;
		this.orig = (smin+smax)/2.0;
		this.val = orig;
		this.oldVal = orig;
		this.step = res_step;

		try{
			// If the conversion fails, frac_step stays null and only a warning is printed.
			longfrac temp = SMath.convert_to_fraction(res_step, 0);
			frac_step = new frac((int) temp.returnNumerator(),
					(int) temp.returnDenominator());
		}
		catch(DecimalsException de){
			System.out.println("WARNING SliderBar: Cannot resolve frac_step");
		}

		this.linked = false;
		this.ID = ID;
		this.app = app;
		changedStep = false;
		isVert = false;
		centerTab = false;

		addMouseListener(this);
		addMouseMotionListener(this);
		return;
	}

	public SliderBar(SliderListener app, Color leverc, double smin, double smax,
			double res_step, int adj, int ID) {
		this.app = app;
		this.leverc = leverc;
		this.smin = smin;
		this.smax = smax;
		this.res_step = res_step;
		this.orig = (smin+smax)/2.0;
		this.val = orig;
		this.oldVal = orig;
		// step is still 0 here, so any res_step above the threshold counts as a change and calls
		// app.stepChanged. That is why app is assigned first, and why changedStep is cleared again
		// below. updateValue returns early because tabRect is still null.
		setStep(res_step);
		this.adjusts = adj;

		this.linked = false;
		this.ID = ID;
		isVert = false;
		centerTab = false;
		changedStep = false;

		addMouseListener(this);
		addMouseMotionListener(this);
		return;
	}

	public boolean isVertical() {
		return isVert;
	}

	public void setVertical(boolean v) {
		isVert = v;
		// convertToPixels reads the image height in vertical mode and max_x in horizontal mode, so
		// this needs setBounds to have run first.
		tabRect = isVert ? new Rectangle(0, convertToPixels(), getSize().width, TABWIDTH)
				: new Rectangle(convertToPixels(), 0, TABWIDTH, getSize().height);
		return;
	}

	public boolean isCenterTab() {
		return centerTab;
	}

	public void centerTab(boolean b) {
		centerTab = b;
		return;
	}

	public int getMaxPixel() {
		if(isVert) {
			return img.getHeight(this);
		}
		return max_x;
	}

	public int getCurrentPixel() {
		if(isVert) {
			return tabRect.y;
		}
		return tabRect.x;
	}

	public double getResolution() {
		return res_step;
	}

	public String getResolutionValue() {
		// A zero step is replaced by a tenth of the range, and the replacement is kept.
		if( step == 0 ) {
			step = (smax - smin)/10.0;
		}
		return getResolutionValue(step);
	}

	/**
	 * Returns a decimal string "0.0…1" whose 1 sits one place past the last of the leading
	 * significant digits. For example, 0.5 gives "0.1", 0.05 gives "0.01", and 0.25 gives "0.01"
	 * because its 5 counts as one more place. Values of 1 or more are passed through
	 * StrLib.chopZeros.
	 */
	public String getResolutionValue(double n) {
		String number;
		int i;

		n = Math.abs(n);
		number = String.valueOf(n);
		int length = number.length();

		if(n >= 1) {
			return StrLib.chopZeros(String.valueOf(n));
		}
		else if(Math.abs(n) < CHANGE_THRESHHOLD) { // n is really small
			// Double.toString writes such small values in E notation, so 0.00001 comes back as
			// "1.0E-5".
			return String.valueOf(n);
		}
		else {
			//  count the lowest number by making the power lower and
			//  lower powers of 10 until it darn near hits 0.
			i = -1;
			// Goes down one decade while n is below 0.9·10^i. For 0.05, the first test is 0.06 <
			// 0.1, so i becomes -2; then 0.051 < 0.01 fails and the loop stops.
			while(n + Math.pow(10,i-1) < Math.pow(10, i)) {
				i--;
			}

			i =  Math.abs(i); // i is now the number of leading decimal places

			// extend the count over the following digits that are neither 0 nor 9
			int pos = number.indexOf('.');

			int diff;
			if (pos > -1) {
				// diff indexes the first digit after the leading places counted so far; each
				// following digit other than 0 or 9 adds one more place.
				diff = pos + (i+1);
			}
			else
				diff = length;

			while(diff < length) {
				if(number.charAt(diff) != '0' &&
						number.charAt(diff) != '9') {
					i++;
					diff++;
				}
				else
					break;
			}

			String toReturn = "0.";
			int j;
			// i places need i-1 zeros before the final 1.
			int k = i-1;

			for(j = 0; j < k; j++) {
				toReturn += "0";
			}

			return toReturn+"1";
		}
	}
	/**
	 *  Sets the bounds of the slider and recreates its offscreen image.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		// The offscreen image the user will never directly see.
		img = createImage(width, height);

		if(img == null) {
			return;
		}

		// The graphics we draw on before the image is painted.
		// Change this and repaint to show an update.
		buf = img.getGraphics();
		// reset reads the image width, so it has to come after the image exists.
		reset();

		return;
	}

	public Image getImage() {
		return img;
	}


	public void startUsingDecimals() {
		useFractions = false;
		// Reads frac_min, frac_max and frac_step, so these must already have been set by setRange,
		// startUsingFractions or a successful step conversion.
		smin = frac_min.returnDecimal();
		smax = frac_max.returnDecimal();
		setStep(frac_step.returnDecimal());
		return;
	}

	public void startUsingFractions() {
		useFractions = true;

		// Bounds and step are rounded to hundredths, so 0.333 becomes 33/100 before reducing.
		frac_min = new frac((int) Math.round(smin * 100), 100);
		frac_min.reduce();

		frac_max = new frac((int) Math.round(smax * 100), 100);
		frac_max.reduce();

		frac_step = new frac((int) Math.round(step * 100), 100);
		frac_step.reduce();	

		return;
	}

	public void setLinked(boolean l) {
		this.linked = l;
		return;
	}

	public Color getSliderColor() {
		return leverc;
	}

	public void setSliderColor(Color c) {
		this.leverc = c;
		updateGfx();
	}

	public double getValue() {
		return this.val;
	}

	public double getOldValue() {
		return this.oldVal;
	}

	public int getID() {
		return ID;
	}

	public frac getFrac_Value() {
		// Rounded to hundredths, as startUsingFractions rounds the bounds.
		frac_val = new frac((int) Math.round(val * 100), 100);
		frac_val.reduce();
		return frac_val;
	}

	public void setRange(double min, double max) {
		this.smin = min;
		this.smax = max;
		try {
			longfrac temp = SMath.convert_to_fraction(min, 0);
			frac_min = new frac((int) temp.returnNumerator(),
					(int) temp.returnDenominator());
		}
		catch(DecimalsException e) {
		}

		try {
			longfrac temp = SMath.convert_to_fraction(max, 0);
			frac_max = new frac((int) temp.returnNumerator(),
					(int) temp.returnDenominator());
		}
		catch(DecimalsException e) {}
		// The tab pixel stays where it was, so val is recomputed in the new range and the change
		// is reported. A mid-range tab moving from 0..10 to 0..20 reports +5.
		updateValue();

		return;
	}

	public void setRange(frac new_min, frac new_max) {
		setRange(new_min.returnDecimal(), new_max.returnDecimal());

		return;
	}

	public double getMin() {
		return EquationParser.eliminateRoundoff(smin, -9);
	}

	public frac getFracMin() {
		return frac_min;
	}

	public double getMax() {
		return EquationParser.eliminateRoundoff(smax, -9);
	}

	public frac getFracMax() {
		return frac_max;
	}

	public double getOrig() {
		return orig;
	}

	public frac getFracOrig() {
		return frac_orig;
	}

	public boolean stepChanged(){
		return changedStep;
	}

	public void setStepChanged(boolean flag){
		changedStep = flag;
	}

	public void setStep(double newstep) {
		// A change from 0.1 to 0.100005 is ignored here, but frac_step is still rebuilt and
		// updateValue still runs and notifies.
		if( Math.abs( newstep - this.step ) > CHANGE_THRESHHOLD ){
			changedStep = true;
			this.step = newstep;
			if(app != null)
				app.stepChanged(ID);
		}

		try {
			longfrac temp = SMath.convert_to_fraction(newstep, 0);

			frac_step = new frac((int) temp.returnNumerator(),
					(int) temp.returnDenominator());
		}
		catch(DecimalsException e) {}

		updateValue();

		return;
	}

	public void setStep(frac newstep) {
		setStep(newstep.returnDecimal());
	}

	public double getStep() {
		return EquationParser.eliminateRoundoff(step, -9);
	}

	public frac getFracStep() {
		return frac_step;
	}

	public void setPadding(int padding) {
		PADDING = padding;

		return;
	}

	public void reset() {
		// In vertical mode the rectangle is rebuilt at the value's pixel row, spanning the full
		// width.
		tabRect = new Rectangle(0, 0, TABWIDTH, getSize().height);

		if(isVert) {
			tabRect = new Rectangle(0, convertToPixels(), 
					getSize().width, TABWIDTH);
		}
		
		// The tab's pixel maps onto 0..width - PADDING, as in updateValue. With width 200, range 0
		// to 10 and orig 2.5, the tab starts at 186 * 0.25 = 46.5, rounded to 47. Without a user
		// origin it starts at 100 - 7 = 93 with the default PADDING of 14.
		int xTrans = userSetOrig? Math.max(0,(int) Math.round((img.getWidth(this) - PADDING) * (orig-smin)/(smax-smin))) : (img.getWidth(this)/2)-(PADDING/2);
		
		// xTrans is applied in both orientations; in vertical mode it shifts tabRect.x as well.
		tabRect.translate(xTrans, 0);
		
		// Set after translating, so the updateValue below clamps against the new width.
		max_x = img.getWidth(this) - PADDING;
		updateValue();

		return;
	}

	/**
	 * Paints the background, the sunken track, the clamped tab and, while dragging, a black
	 * outline into buf, then repaints so paint copies the buffer.
	 */
	public void updateGfx() {
		if(buf == null) {
			return;
		}

		// clear to the background color
		buf.setColor(getBackground());
		buf.fillRect(0, 0, img.getWidth(this), img.getHeight(this));

		buf.setColor(new Color(180,180,180));

		if(!isVert) {
			buf.fill3DRect(0, img.getHeight(this)/2-2,img.getWidth(this) - PADDING, 4, false);
		}
		else {
			buf.fill3DRect((img.getWidth(this)/2) - 2, PADDING, 4, img.getHeight(this) - PADDING, false);
		}

		if(!isVert) {
			if(tabRect.x < 0) {
				tabRect.x = 0;
			}

			if(tabRect.x > max_x) {
				tabRect.x = max_x;
			}
		}
		else {
			if(tabRect.y < PADDING) {
				tabRect.y = PADDING;
			}

			if(tabRect.y > img.getHeight(this)) {
				tabRect.y = img.getHeight(this);
			}
		}

		if(!isVert) {
			buf.setColor(new Color(140, 140, 140));

			// Shifts only the drawing, by 7 pixels with the default width of 15; tabRect is
			// unchanged, so mousePressed hit-tests the unshifted rectangle.
			int pad = (centerTab && ((max_x - tabRect.x) < (TABWIDTH/2))) ? (TABWIDTH/2) : 0;
			buf.fill3DRect(tabRect.x - pad, (img.getHeight(this) - tabRect.height)/2,
					tabRect.width, tabRect.height, true);
			buf.setColor(leverc);
			buf.fill3DRect(tabRect.x + 3 - pad, ((img.getHeight(this) - tabRect.height)/2) + 3,
					tabRect.width - 6, tabRect.height - 6, true);

			if(selected) {
				buf.setColor(Color.black);
				buf.draw3DRect(tabRect.x + 4 - pad, ((img.getHeight(this) - tabRect.height)/2) + 4,
						tabRect.width - 10, tabRect.height - 10, true);
			}
		}
		else {
			buf.setColor(new Color(140, 140, 140));
			// The vertical tab is drawn centred on tabRect.y.
			buf.fill3DRect(((img.getWidth(this) - tabRect.width)/2), tabRect.y - tabRect.height/2,
					tabRect.width, tabRect.height, true);
			buf.setColor(leverc);
			buf.fill3DRect(((img.getWidth(this) - tabRect.width)/2) + 3, 
					tabRect.y + 3 - tabRect.height/2,
					tabRect.width - 6, tabRect.height - 6, true);

			if(selected) {
				buf.setColor(Color.black);
				buf.draw3DRect(((img.getWidth(this) - tabRect.width)/2) + 4, 
						tabRect.y + 4 - tabRect.height/2,
						tabRect.width - 10, tabRect.height - 10, true);
			}
		}

		repaint();
		return;
	}

	/**
	 * Adds a delta to the value; the listener is not told, but the ActionEvent still fires.
	 */
	public void moveSlider(double val) {
		if(tabRect == null)
			return;

		oldVal = this.val;
		this.val += val;
		updateTab();

		return;
	}

	/**
	 * Values outside the range are clamped through the tab pixel, so setValue(15) on 0..10 ends at
	 * 10.
	 */
	public void setValue(double val) {
		if(tabRect == null)
			return;

		oldVal = this.val;
		this.val = val;
		updateTab();
		return;
	}

	private void updateTab() {
		int pix = convertToPixels();
		if(!isVert) {
			tabRect.x = pix;
		}
		else {
			tabRect.y = pix;
		}

		// Passing false keeps the oldVal saved above and skips the listener, but val is still
		// snapped to the pixel. With max_x 186 on 0..10, setValue(3.3) maps to pixel 61 and leaves
		// val at about 3.28.
		updateValue(false);
		return;
	}

	private int convertToPixels() {
		if(isVert) {
			// Vertical pixels run from the top, so the maximum is at y 0.
			return(int)Math.round(img.getHeight(this) * 
					((1 - (val - smin)/(smax - smin)))); // This is for vertical
		}
		return (int)Math.round(max_x * (val - smin)/(smax - smin));
	}

	private void updateValue() {
		updateValue(true);
	}

	/**
	 * Clamps the tab, derives val from its pixel, optionally notifies the listener with the
	 * change, redraws, and always fires the ActionEvent.
	 */
	private void updateValue(boolean updateApp) {
		if(tabRect == null)
			return;
		if(!isVert) {
			if(tabRect.x < 0) {
				tabRect.x = 0;
			}

			if(tabRect.x > max_x) {
				tabRect.x = max_x;
			}
		}
		else {
			// A vertical tab is clamped between PADDING and the image height.
			if(tabRect.y < PADDING) {
				tabRect.y = PADDING;
			}

			if(tabRect.y > img.getHeight(this)) {
				tabRect.y = img.getHeight(this);
			}
		}

		// setValue and moveSlider have already kept the value they replace.
		if(updateApp)
			oldVal = val;
		if(!isVert) {
			val = smin + (smax - smin) * ((double)tabRect.x/max_x);
		}
		else { // vertical: the top of the slider is the maximum
			val = smin + (smax - smin) * (1.0 - (double)tabRect.y/img.getHeight(this));
		}

		if(app != null && updateApp) {
			// For example, a drag from 5 to 7.5 reports 2.5.
			app.sliderMoved(ID, val - oldVal);
		}

		updateGfx();

		// Every update sends an event with id 0 and a null command, including value changes the
		// listener is not told about.
		fireActionEvent(new ActionEvent(this, 0, null));
		return;
	}

	public void paint(Graphics g) {
		g.drawImage(img, 0,0,this);
	}

	//we're going to use paint(); double buffering helps remove flicker
	public void update(Graphics g) {
		paint(g);
	}

	public void addActionListener(ActionListener l) {
		listener = AWTEventMulticaster.add(listener,l);
	}

	public void removeActionListener(ActionListener l) {
		listener = AWTEventMulticaster.remove(listener,l);
	}

	private void fireActionEvent(ActionEvent e) {
		if (listener != null) {
			listener.actionPerformed(e);
		}
	}  

	//Moves the slider over, relative to what it was
	public void moveBar(int move_x, int move_y){
		// The offset of what it was.
		if( isVert ) {
			tabRect.y += move_y;
		}
		else {
			tabRect.x += move_x;
		}
		updateValue();
		updateGfx();
		return;
	}


	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		// Only a press inside the tab selects it; release always clears the selection.
		if(tabRect.contains(x,y)) {
			clickAt = x;
			selected = true;
			updateGfx();
		}

		return;
	}

	public void mouseReleased(MouseEvent e) {
		selected = false;
		updateGfx();
	}
	public void mouseMoved(MouseEvent e) {}

	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		boolean canMove = true;

		// The drag direction comes from comparing the pointer with the tab pixel. If a linked
		// slider is at that end, the whole drag is ignored. With max 186, a linked tab at 182 or
		// more blocks dragging right.
		SliderBar []linkedSliders = app.getLinkedSliders();
		if(linkedSliders != null && linkedSliders.length != 0) {
			if(!isVert) {
				int dir;
				dir = (x > getCurrentPixel()) ? RIGHT : LEFT;

				for(int i = 0; i < linkedSliders.length; i++) {
					if(dir == RIGHT) {
						if(linkedSliders[i].getCurrentPixel() >= linkedSliders[i].getMaxPixel() - PIXEL_TOLERANCE) {
							canMove = false;
						}
					}

					if(dir == LEFT) {
						if(linkedSliders[i].getCurrentPixel() <= PIXEL_TOLERANCE) {
							canMove = false;
						}
					}
				}
			}
			else {
				int dir;
				dir = (y > getCurrentPixel()) ? DOWN : UP;

				for(int i = 0; i < linkedSliders.length; i++) {
					if(dir == DOWN) {
						if(linkedSliders[i].getCurrentPixel() >= linkedSliders[i].getMaxPixel() - PIXEL_TOLERANCE) {
							canMove = false;
						}
					}

					if(dir == UP) {
						if(linkedSliders[i].getCurrentPixel() <= PIXEL_TOLERANCE) {
							canMove = false;
						}
					}
				}
			}
		}

		if(canMove == false) {
			return;
		}

		if(!isVert) {
			// Centres the tab under the pointer, 7 pixels to its left with the default width.
			tabRect.x = x - TABWIDTH / 2;
			if(x > max_x) {
				tabRect.x = max_x;
			}
			// With the default PADDING of 14 this never applies; only a padding under half a tab
			// width pins the tab one tab width short of max_x.
			if(PADDING < TABWIDTH/2 && x > max_x - TABWIDTH && centerTab == false) {
				tabRect.x = max_x - TABWIDTH;
			}

			if(x < 0) {
				tabRect.x = 0;
			}
		}
		else { // vertical sliders

			// A vertical tab follows the pointer row directly, because it is drawn centred on y.
			tabRect.y = y;
			if(y > img.getHeight(this)) {
				tabRect.y = img.getHeight(this);
			}

			if(PADDING < TABWIDTH/2 && y > img.getHeight(this) - TABWIDTH/2) {
				tabRect.y = img.getHeight(this) - TABWIDTH/2;
			}

			if(y < PADDING) {
				tabRect.y = PADDING;
			}
		}

		// Unlike setValue, a drag reports the change to the listener.
		updateValue();
		updateGfx();

		return;
	}
	public void moveLinkedSliders() {
		return;
	}
}
