/*
 * Runs a three-box fraction exercise on an AWT canvas. Each box is either a circle cut into
 * sectors or a grid of cells, clicks shade cells, and shaded cells over total cells give the box's
 * fraction, which is marked on a number line below. Drawing is double-buffered: update(int)
 * renders into the images from initGrafBuf, and paint only copies the back image. initGrafBuf,
 * setfracs or makeLeftFraction, and setSections for all three boxes must come before the first
 * update, because drawing dereferences them. Check buttons call checkAnswer, which sets the
 * correct flags and sends BoardCanvasEvents to each listener. showSame switches between the
 * between-two-fractions rule and the equal-value rule.
 */
package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import org.peltara.math11.SMath;
import org.peltara.math11.frac;

/**
 * Registers itself as its own MouseListener in the constructor, so all interaction arrives through
 * mouseClicked. Box indices 0, 1 and 2 mean left, middle and right throughout, while update and
 * drawSection take 1, 2 and 3 for the same boxes.
 */
public class BoardCanvas extends Canvas implements MouseListener{
    /**
     * Caps the grid mode. MAX_ROWS and MAX_COLUMNS both equal it, so a grid box holds at most 16 ×
     * 16 = 256 cells.
     */
    public final static int DENOM_MAX = 16;
    public final static int MAX_REDUCED_DENOMINATOR=6;
    
    public final static int MAX_ROWS = DENOM_MAX;
    public final static int MIN_ROWS = 1;
    public final static int MAX_COLUMNS = DENOM_MAX;
    public final static int MIN_COLUMNS = 1;
    /**
     * Circle mode allows 1 to 24 sectors. setSections(which,val,show) rejects any count outside
     * that range with a MISTAKE event and leaves the box unchanged.
     */
    public final static int MAX_CSECTIONS = 24;
    public final static int MIN_CSECTIONS = 1;


    /**
     * Holds the listeners added by addBoardCanvasListener; every event loop walks this Vector in
     * insertion order.
     */
    Vector boards;
    private int width, height;
    /**
     * When false, the left and right boxes must match lfrac and rfrac and the middle must lie
     * strictly between them. When true, the left box is fixed, and the middle and right boxes must
     * each equal lfrac in value without repeating it.
     */
    private boolean showSame = false;
    
    /**
     * Indexed by box: red for the left, dark green for the middle, blue for the right. The same
     * index colours that box's label, arrow and frame.
     */
    private Color colors[] = {Color.red, Color.green.darker(), Color.blue};
    /**
     * Used for the Correct, Incorrect and Repeat captions that update draws over a box;
     * CONTROLFONT labels the buttons.
     */
    private Font CORRECTFONT = new Font("SansSerif", Font.BOLD, 30);
    private Font CONTROLFONT = new Font("SansSerif", Font.BOLD, 10);
    /**
     * Per-box geometry, each indexed 0 to 2. csections is the sector count in circle mode, rows
     * and columns give the grid size, and rowBoundary and colBoundary hold the r+1 and c+1 pixel
     * edges of the cells inside the box image.
     */
    int csections[], rows[], columns[], rowBoundary[][], colBoundary[][];
    

    /**
     * Event codes passed to listeners in BoardCanvasEvent. The LEFT, RIGHT and MID codes report
     * single checks, TWO_CORRECT follows when both outer boxes are right, and THREE_CORRECT
     * follows a correct middle in the default mode. SHOW_NEXT is sent in showSame mode when middle
     * and right are both right, and MISTAKE carries a message from oops.
     */
    public final int THREE_CORRECT = -200;
    public final int TWO_CORRECT = -201;
    public final int LEFT_CORRECT = -202;
    public final int RIGHT_CORRECT = -203;
    public final int MID_CORRECT = -204;
    public final int LEFT_WRONG = -205;
    public final int RIGHT_WRONG = -206;
    public final int MID_WRONG = -207;
    public final int SHOW_NEXT = -208;
    public final int MISTAKE = -209;

    /**
     * Shading state per box, one int per cell, 1 for shaded and 0 for not. rect is row-major, so
     * the cell at row i, column j sits at i*columns+j. Both arrays stay null for a box until
     * setSections runs for it.
     */
    int circle[][];
    int rect[][];
    Rectangle r;
    int rowmarker1[];
    int colmarker1[];
    int rowmarker2[];
    int colmarker2[];
    int rowmarker3[];
    int colmarker3[];
    Polygon arrow1, arrow2, arrow3;
    /**
     * backim is the whole-canvas buffer that paint shows. box1im to box3im each hold one
     * boxwidth-square box and are copied onto backim at the box positions.
     */
    Image backim, box1im, box2im, box3im;
    Graphics backg, box1g, box2g, box3g;
    Point cpt[][];
    Point rpt[][];
    /**
     * The target fractions: lfrac for the left box, and also the value every showSame answer must
     * equal; rfrac for the right box in the default mode.
     */
    frac lfrac, rfrac, mfrac;
    boolean mfracshown;
    
    /**
     * While false, update does nothing, clicks are ignored and paint shows a blank white canvas.
     */
    boolean isActive = true;
    Font linefont; //number line text font
    FontMetrics fm;
    
    /**
     * iscorrect[i] becomes true when box i passes checkAnswer and stays true until setIncorrect.
     * ok[i] says whether box i's number-line mark may be drawn when okToDraw gates it; checkAnswer
     * sets it, and any edit of the box clears it.
     */
    boolean iscorrect[], ok[];
    /**
     * Chooses circle or grid mode for all three boxes at once. Whichever setSections overload ran
     * last decides: the sector-count form sets true, the rows/columns form sets false.
     */
    boolean drawcircle = false;
    /**
     * Fixed at 300 whatever the canvas height. clearBottom wipes from just below the boxes
     * downward, which covers the line only while gap+boxwidth stays below 300.
     */
    private final int lineypos = 300; //y-coordinate of number line
    private final int linebuffer = 10;
    private final int linebuffer2 = 20; //these two are for placing fraction labels...etc
    private final int buttonwidth=35;
    private final int buttonheight=15;
    /**
     * Number-line x positions: xpos1 for lfrac, xpos2 for rfrac (in showSame mode the right box's
     * fraction instead), and xpos3 for the middle box's fraction. drawNumLine and drawArrow set
     * them, and the dot and bar drawing reads them.
     */
    private int xpos1, xpos2,xpos3,oldxpos3;
    /**
     * Each box is a 184 px square. Its inner area, insideboxwidth = 178, is inset 3 px on every
     * side, which leaves room for the 3 px coloured frame.
     */
    public final static int boxwidth = 184;
    private final int insideboxwidth = 178;
    /**
     * Margin around and between the boxes. The boxes start at x = gap, 2*gap+boxwidth and
     * 3*gap+2*boxwidth, all at y = gap.
     */
    private int gap;
    private int line_thickness=3;
    private int point_radius=3;
    
    /**
     * When true, the default mode draws the middle box's arrow and the green bar, and okToDraw
     * never hides marks.
     */
    private boolean midArrow;

    /**
     * Sets sizes and button positions only. The image buffers, fractions and box shapes come later
     * from initGrafBuf, setfracs and setSections.
     */
    public BoardCanvas( int w, int h,  boolean midArrow, boolean showSame) {
        this.addMouseListener(this);
        boards = new Vector();
        
        width = w;
        height = h;
	
	this.midArrow = midArrow;
        
	this.showSame = showSame;

        setBounds(0,0,width,height);
        linefont = new Font("SansSerif", Font.BOLD, 20 );
        
        //gap between boxes
        gap = (int) Math.round( (width - 3*boxwidth)/3.2 );
        // With width 700, gap works out to round((700-552)/3.2) = 46, so the boxes sit at x = 46,
        // 276 and 506, and the right box ends at 690. The flag arrays are allocated before
        // setIncorrect, which writes into them.
        iscorrect = new boolean[3];
        ok = new boolean[3];
        setIncorrect();
        rows = new int[3];
        columns = new int[3];
        csections = new int[3];
        // These per-box arrays stay null until setSections fills them.
        rowBoundary = new int[3][];
        colBoundary = new int[3][];
        circle = new int[3][];
        rect = new int[3][];

        //box control pts
        cpt = new Point[3][3];
        // Circle-mode buttons: three per box in the top margin at y = 10, starting 34 px right of
        // the box's left edge and spaced buttonwidth+5 = 40 px apart. Index 0 is +Sec, 1 is -Sec
        // and 2 is Check; boxes 1 and 2 repeat box 0 shifted by boxwidth+gap.
        cpt[0][0] = new Point(gap+34,linebuffer);
        cpt[0][1] = new Point(cpt[0][0].x + buttonwidth + 5,cpt[0][0].y);
        cpt[0][2] = new Point(cpt[0][1].x + buttonwidth + 5,cpt[0][1].y);
        cpt[1][0] = new Point(cpt[0][0].x + boxwidth+gap, cpt[0][0].y);
        cpt[1][1] = new Point(cpt[0][1].x + boxwidth+gap, cpt[0][1].y);
        cpt[1][2] = new Point(cpt[0][2].x + boxwidth+gap, cpt[0][2].y);
        cpt[2][0] = new Point(cpt[1][0].x + boxwidth+gap, cpt[1][0].y);
        cpt[2][1] = new Point(cpt[1][1].x + boxwidth+gap, cpt[1][1].y);
        cpt[2][2] = new Point(cpt[1][2].x + boxwidth+gap, cpt[1][2].y);
        
        //rect controls
        rpt = new Point[3][5];
        // Grid-mode buttons: indices 0 to 2 (-Col, +Col, Check) share the circle-mode positions.
        // Indices 3 and 4 (+Row, -Row) sit in the margin left of the box, at x = 5 plus the box
        // offset and one button width apart vertically.
        rpt[0][0] = new Point(gap+34,linebuffer);
        rpt[0][1] = new Point(rpt[0][0].x + buttonwidth + 5,rpt[0][0].y);
        rpt[0][2] = new Point(rpt[0][1].x + buttonwidth + 5,rpt[0][1].y);
        rpt[0][3] = new Point(5, gap+4);
        rpt[0][4] = new Point(5, rpt[0][3].y+buttonwidth);
        rpt[1][0] = new Point(rpt[0][0].x + boxwidth+gap, rpt[0][0].y);
        rpt[1][1] = new Point(rpt[0][1].x + boxwidth+gap, rpt[0][1].y);
        rpt[1][2] = new Point(rpt[0][2].x + boxwidth+gap, rpt[0][2].y);
        rpt[1][3] = new Point(rpt[0][3].x + boxwidth+gap, rpt[0][3].y);
        rpt[1][4] = new Point(rpt[0][4].x + boxwidth+gap, rpt[0][4].y);
        rpt[2][0] = new Point(rpt[1][0].x + boxwidth+gap, rpt[1][0].y);
        rpt[2][1] = new Point(rpt[1][1].x + boxwidth+gap, rpt[1][1].y);
        rpt[2][2] = new Point(rpt[1][2].x + boxwidth+gap, rpt[1][2].y);
        rpt[2][3] = new Point(rpt[1][3].x + boxwidth+gap, rpt[1][3].y);
        rpt[2][4] = new Point(rpt[1][4].x + boxwidth+gap, rpt[1][4].y);
        
    }
        
    /**
     * Must run before any drawing, since every draw method writes through backg or a box graphics.
     * drawCircle and drawRect clear and draw a boxwidth square from 0,0 in each box image.
     */
    public void initGrafBuf(Image b, Image im1, Image im2, Image im3) {
        backim = b;
        backg = b.getGraphics();
        box1im = im1;
        box1g = box1im.getGraphics();
        box2im = im2;
        box2g = box2im.getGraphics();
        box3im = im3;
        box3g = box3im.getGraphics();
    }
        
    /**
     * Repaints the whole background: border, number line, and the button rows of the editable
     * outer boxes. In showSame mode those are the middle and right, because the left box is fixed;
     * otherwise they are the left and right. Default-mode middle buttons come later from update,
     * once both outer boxes are correct.
     */
    public void drawBack( ) {
        backg.setColor(Color.white);
        backg.fillRect(0,0,width,height);
        backg.setColor(Color.black);
        backg.drawRect(0,0,width-1,height-1);
        
        drawNumLine();

	if(showSame){
	    drawControls(1, backg);
	    
	    drawControls(2,backg);
	} else{
	    drawControls(0,backg);
	    
	    drawControls(2,backg);
	}
    }
        
    /**
     * Draws the 0-to-1 line at y = 300 with end arrows, ticks and labels, then the fraction
     * labels. A value v maps to x = round(v*(width-40)+20); with width 700, 1/2 lands at
     * 0.5*660+20 = 350, while 0 lands at 20 and 1 at 680.
     */
    public void drawNumLine() {
        backg.setColor(Color.black);
        
        //Draw line with arrows
        backg.drawLine(linebuffer, lineypos, width-1-linebuffer, lineypos);	 //horizontal line with arrows -- flipped
        backg.drawLine(linebuffer, lineypos, linebuffer+5, lineypos-5); 			  //down arrow -- rotated
        backg.drawLine(linebuffer, lineypos, linebuffer+5, lineypos+5); 			  //up arrow -- rotated
        backg.drawLine( width-1-linebuffer,lineypos, width-1-linebuffer-5,lineypos-5); 	 //down arrow -- flipped
        backg.drawLine( width-1-linebuffer,lineypos, width-1-linebuffer-5,lineypos+5);        //up arrow -- flipped
        
        //draw "zero" tic
        backg.drawLine( linebuffer2,lineypos-10,linebuffer2,lineypos+10);
        backg.setFont(linefont);
        backg.drawString("0",linebuffer,lineypos-20);
                
        //draw unit tic
        backg.drawLine( width-1-linebuffer2,lineypos-10,width-1-linebuffer2,lineypos+10);
        backg.drawString("1", width-1-linebuffer2, lineypos-20 );
        
        // xpos1 is recomputed on every redraw, so the left label follows lfrac after
        // makeLeftFraction.
        xpos1 = (int)Math.round(lfrac.returnDecimal()*(width-2*linebuffer2)+linebuffer2);
        backg.setColor(Color.black);
        drawFrac(backg,xpos1,lineypos+28,lfrac,-1,0);

	frac tempfrac;
	// The default mode labels rfrac in blue, shifted right. showSame mode labels the right box's
	// current fraction in blue and the middle box's in green; drawFrac hides each of them until
	// okToDraw allows.
	if(!showSame){
	    
            xpos2 = (int)Math.round(rfrac.returnDecimal()*(width-2*linebuffer2)+linebuffer2);
	    
            drawFrac(backg,xpos2,lineypos+28,rfrac,1,2);
	}else{
	    tempfrac = returnFrac(2);
            xpos2 = (int)Math.round(tempfrac.returnDecimal()*(width-2*linebuffer2)+linebuffer2);
	    drawFrac(backg,xpos2,lineypos+28,tempfrac,1,2);
            
	    tempfrac = returnFrac(1);
            xpos3 = (int)Math.round(tempfrac.returnDecimal()*(width-2*linebuffer2)+linebuffer2);
	    drawFrac(backg,xpos3,lineypos+28,tempfrac,0,1);
	}
        
        backg.setColor(Color.black);
        
        // Once both outer boxes are correct, the green bar marks the interval the middle fraction
        // must fall strictly inside.
        if(iscorrect[0] && iscorrect[2] && !showSame){
            int correctwidth = 4;
            Polygon box = new Polygon();
            box.addPoint(xpos1,lineypos-correctwidth/2);
            box.addPoint(xpos2,lineypos-correctwidth/2);
            box.addPoint(xpos2,lineypos+correctwidth/2);
            box.addPoint(xpos1,lineypos+correctwidth/2);
            backg.setColor(colors[1]);
            backg.fillPolygon(box);
            backg.setColor(Color.gray);
            backg.drawPolygon(box);
        }
    }
    
    /**
     * Draws one box's button row onto bg; which is the box index 0 to 2. Buttons are outlines with
     * the label baseline 13 px down inside the 15 px height. The Check button is as wide as its
     * text plus 6, not buttonwidth.
     */
    public void drawControls(int which, Graphics bg){
        bg.setColor(Color.black);
        
        bg.setFont(CONTROLFONT);
        if(drawcircle){
            bg.drawRect(cpt[which][0].x,cpt[which][0].y, buttonwidth, buttonheight);
            bg.drawString("+Sec",cpt[which][0].x+3,cpt[which][0].y+13);
            bg.drawRect(cpt[which][1].x,cpt[which][1].y, buttonwidth, buttonheight);
            bg.drawString("-Sec",cpt[which][1].x+3,cpt[which][1].y+13);
            bg.drawRect(cpt[which][2].x, cpt[which][2].y, bg.getFontMetrics().stringWidth("Check")+6, buttonheight);
            bg.drawString("Check",cpt[which][2].x+3,cpt[which][2].y+13);
        }else{
            // Grid mode draws five buttons. cpt and rpt hold the same points for indices 0 to 2,
            // so the Check outline drawn from cpt still lines up with its rpt label.
            bg.drawRect(rpt[which][0].x, rpt[which][0].y, buttonwidth, buttonheight);
            bg.drawString("-Col",rpt[which][0].x+3,rpt[which][0].y+13);
            bg.drawRect(rpt[which][1].x,rpt[which][1].y, buttonwidth, buttonheight);
            bg.drawString("+Col",rpt[which][1].x+3,rpt[which][1].y+13);
            bg.drawRect(cpt[which][2].x, cpt[which][2].y, bg.getFontMetrics().stringWidth("Check")+6, buttonheight);
            bg.drawString("Check",rpt[which][2].x+3,rpt[which][2].y+13);
            bg.drawRect(rpt[which][3].x, rpt[which][3].y, buttonwidth, buttonheight);
            bg.drawString("+Row",rpt[which][3].x+3,rpt[which][3].y+13);
            bg.drawRect(rpt[which][4].x,rpt[which][4].y,buttonwidth,buttonheight);
            bg.drawString("-Row",rpt[which][4].x+3,rpt[which][4].y+13);
        }
    }
    
    /**
     * which picks colour and offset: -1 red, shifted left; 0 green, centred; 1 blue, shifted
     * right; -2 white. The shift is half the label width, so left and right labels at the same
     * point do not overlap. board is the board index passed to okToDraw.
     */
    public void drawFrac(Graphics bg, int x, int y, frac num, int which, int board){
        // Returns before drawing anything, so a hidden box's label leaves no trace.
        if (!okToDraw(board)) return;
        if (!showSame)
	    bg.setFont(linefont);
	else
	    //smaller font
	    bg.setFont(new Font(linefont.getName(), linefont.getStyle(), 15));
        fm = bg.getFontMetrics();
        // w starts at 12 px (32 in showSame mode) and grows to the wider of numerator and
        // denominator, so the bar always spans the longer number. h1 places the denominator one
        // ascent plus 2 px below the numerator's baseline.
        int w=12, shift=0, w1, w2, h1;
        w1 = fm.stringWidth(String.valueOf(num.returnNumerator()));
        w2 = fm.stringWidth(String.valueOf(num.returnDenominator()));
        h1 = fm.getAscent()+2;

	// In showSame mode the whole label moves up 5 px and gets the wider minimum.
	if(showSame){
	    w+=20;
	    y-=5;
	}
	
        if (w1 > w) w=w1;
        if (w2 > w) w=w2;
        // Any which value other than -2, -1, 0 or 1 keeps the current colour and no shift.
        if (which==-1) {
            bg.setColor(colors[0]);
            shift = (-1)*w/2;
        }
        else if (which==0) {
            bg.setColor(colors[1]);
            shift = 0;
        }
        else if (which==1) {
            bg.setColor(colors[2]);
            shift = w/2;
        }
	else if(which == -2){
	    bg.setColor(Color.white);
	    shift = 0;
	    
	}
	
        // Each number is centred on x+shift, and the 3 px bar sits just under the numerator's
        // baseline.
        bg.drawString(String.valueOf(num.returnNumerator()),  x+shift-w1/2, y);
	bg.fillRect(x+shift-w/2, y+1, w, 3);
        bg.drawString(String.valueOf(num.returnDenominator()), x+shift-w2/2, y+h1);  
    }
    
    /**
     * True when the middle and right boxes hold the same numerator and denominator and that
     * numerator is positive; two empty boxes do not count as a repeat.
     */
    private boolean othersEqual(){
        frac tempfrac = returnFrac(1);
        frac tempfrac2 = returnFrac(2);

        if((tempfrac.returnNumerator() > 0) && (
                (tempfrac.returnNumerator() == tempfrac2.returnNumerator())&&
                (tempfrac.returnDenominator() == tempfrac2.returnDenominator()) ))
            return true;
        
        return false;
    }
    
    /**
     * Not plain equality. It is true when f1 and f2 share numerator and denominator, and otherwise
     * true whenever the middle and right boxes repeat each other (othersEqual), whatever f1 and f2
     * are. In showSame mode this fails a box that copies lfrac, or that matches the other box.
     */
    public boolean fracsEqual(frac f1, frac f2){
        return (((f1.returnNumerator() == f2.returnNumerator())&&
            (f1.returnDenominator() == f2.returnDenominator())                    )
	    ? true : othersEqual());
    }
    
    /**
     * Grades box fracnum (0 to 2), first setting ok[fracnum] so its mark becomes visible. Targets
     * are compared through returnDecimal, not by numerator and denominator. Each outcome goes to
     * every listener before the box is redrawn, and a wrong answer draws its caption through
     * update(-5), -6 or -7.
     */
    public void checkAnswer(int fracnum){
        ok[fracnum] = true;
        
        if(fracnum == 0){
            // The left box passes when its value equals lfrac's. LEFT_CORRECT goes out, then
            // TWO_CORRECT if the right box already passed; the middle box is redrawn because it
            // has just become editable. update(1) then draws the Correct caption and the middle
            // controls.
            if(lfrac.returnDecimal() == returnFrac(0).returnDecimal()){
                iscorrect[0] = true;
                for(int i=0; i<boards.size(); i++){
                    ((BoardCanvasListener)(boards.elementAt(i)))
                    .boardCanvasChanged(new BoardCanvasEvent(this, LEFT_CORRECT, ""));
                }

                if(iscorrect[2])
                    for(int i=0; i<boards.size(); i++){
                        ((BoardCanvasListener)(boards.elementAt(i)))
                        .boardCanvasChanged(new BoardCanvasEvent(this, TWO_CORRECT ,""));
                    }
                
                if(iscorrect[2])
                    update(2);
                update(1);
            }
            
            else{ 
                for(int i=0; i<boards.size(); i++){
                    ((BoardCanvasListener)(boards.elementAt(i)))
                    .boardCanvasChanged(new BoardCanvasEvent(this, LEFT_WRONG, ""));
                }
		update(-5);
            }
        }
        else if(fracnum == 1){
            // In the default mode the middle box is graded only after both outer boxes pass;
            // before that, Check only sets ok[1]. The test is strict: with ends valued 1/3 and
            // 2/3, a middle of 1/2 passes, while 2/6, equal in value to the left end, fails.
            if(iscorrect[0] && iscorrect[2] && !showSame){
                if((returnFrac(1).returnDecimal() > lfrac.returnDecimal()) 
                && (returnFrac(1).returnDecimal() < rfrac.returnDecimal()) ){
                    iscorrect[1] = true;
                    for(int i=0; i < boards.size(); i++){
                        ((BoardCanvasListener)(boards.elementAt(i)))
                        .boardCanvasChanged(new BoardCanvasEvent(this,MID_CORRECT,""));
                    }
                    update(2);
                    
                    for(int i=0; i < boards.size(); i++){
                        ((BoardCanvasListener)(boards.elementAt(i)))
                        .boardCanvasChanged(new BoardCanvasEvent(this,THREE_CORRECT,""));
                    }
                }
                else{  
                    for(int i=0; i<boards.size(); i++){
                        ((BoardCanvasListener)(boards.elementAt(i)))
                        .boardCanvasChanged(new BoardCanvasEvent(this, MID_WRONG, ""));
                    }
		    update(-6);
                }
            }
	    else if(showSame){
		// showSame mode: the middle box passes when its value equals lfrac's and fracsEqual
		// reports no repeat of lfrac or of the right box. Each listener gets SHOW_NEXT right after
		// its MID_CORRECT when the right box has already passed.
		frac check = returnFrac(1);

		if((check.returnDecimal() == lfrac.returnDecimal()) && (!fracsEqual(check, lfrac))){
		    iscorrect[1] = true;
		    for(int i=0; i<boards.size(); i++){
			((BoardCanvasListener) (boards.elementAt(i)))
			    .boardCanvasChanged(new BoardCanvasEvent(this, MID_CORRECT,""));
			if(iscorrect[2])
			    ((BoardCanvasListener) (boards.elementAt(i)))
				.boardCanvasChanged(new BoardCanvasEvent(this, SHOW_NEXT,""));
		    }

		    update(2);
		}
		else{
		    for(int i=0;i<boards.size(); ++i){
			((BoardCanvasListener)(boards.elementAt(i)))
			    .boardCanvasChanged(new BoardCanvasEvent(this, MID_WRONG, ""));
		    }
		    update(-6);
		}
	  }
        }
        else if(fracnum == 2){
	    // Default mode: the right box must match rfrac in value. The middle box is redrawn if the
	    // left box has already passed, since both outer passes unlock it.
	    if(!showSame){
		
            if((rfrac.returnDecimal() == returnFrac(2).returnDecimal())){
                iscorrect[2] = true;
                for(int i=0; i<boards.size(); i++){
                    ((BoardCanvasListener)(boards.elementAt(i)))
                    .boardCanvasChanged(new BoardCanvasEvent(this, RIGHT_CORRECT, ""));
                }
                if(iscorrect[0])
                for(int i=0; i<boards.size(); i++){
                    ((BoardCanvasListener)(boards.elementAt(i)))
                    .boardCanvasChanged(new BoardCanvasEvent(this, TWO_CORRECT, ""));
                }
                
		if(iscorrect[0])
                    update(2);
                update(3);
            }
            else{ 
                for(int i=0; i<boards.size(); i++){
                    ((BoardCanvasListener)(boards.elementAt(i)))
                    .boardCanvasChanged(new BoardCanvasEvent(this, RIGHT_WRONG, ""));
                }
		update(-7);
            }
	}
	else{

	    // showSame mode grades the right box by the same rule as the middle, with SHOW_NEXT when
	    // the middle has already passed.
	    frac check = returnFrac(2);

	    if((lfrac.returnDecimal() == check.returnDecimal()) && (!fracsEqual(check, lfrac))){
		iscorrect[2]=true;
		for(int i=0; i<boards.size(); i++){
		    ((BoardCanvasListener) (boards.elementAt(i)))
			.boardCanvasChanged(new BoardCanvasEvent(this, RIGHT_CORRECT, ""));
		    if(iscorrect[1])
			 ((BoardCanvasListener) (boards.elementAt(i)))
			     .boardCanvasChanged(new BoardCanvasEvent(this, SHOW_NEXT, ""));
		}
		update(3);
	    }
	    else{
		for(int i=0; i<boards.size(); ++i){
		    ((BoardCanvasListener)(boards.elementAt(i)))
			.boardCanvasChanged(new BoardCanvasEvent(this, RIGHT_WRONG, ""));		
		}
		update(-7);
	    }
  
	}
        }
    }
    
    /**
     * Ignores clicks once allCorrect holds or the canvas is inactive. Margin clicks go to the
     * button hit tests, and clicks inside a box shade a cell. Every button hit returns, so one
     * click acts on at most one button, and buttons of a box already marked correct do nothing.
     */
    public void mouseClicked(MouseEvent me){
        
        int x = me.getX();
        int y = me.getY();
        if(allCorrect() || (!isActive) ) 
            return;
        
        //check for clicks on command buttons
        if( (y<gap) || (x<gap) ||
        ((x > gap+boxwidth) && (x < 2*gap+boxwidth))
        || ((x > 2*gap+2*boxwidth)&&(x < 3*gap+2*boxwidth))){
            // Buttons lie only in the top margin, the left margin or the two gaps between boxes,
            // so the test above keeps box clicks out of the button search.
            if(drawcircle){
                for(int i=0; i<3; i++){
                    for(int j=0; j<3; j++){
                        // Every button, Check included, is hit-tested as a buttonwidth by
                        // buttonheight rectangle. j = 2 grades the box; other indices resize it
                        // through setClicked and redraw it with update(i+1).
                        r = new Rectangle(cpt[i][j].x, cpt[i][j].y, buttonwidth, buttonheight);
                        if(r.contains(x,y)){
                            if(!iscorrect[i]){
                                if(j==2){
                                    checkAnswer(i);
				    return;
                                }
                                else{
                                    setClicked(i, j);
                                    update(i+1);
                                }
                            }
                            return;
                        }
                    }
                }
            }
            else{
                for(int i=0; i<3; i++){
                    for(int j=0; j<5; j++){
                        r = new Rectangle(rpt[i][j].x, rpt[i][j].y, buttonwidth, buttonheight);
                        if(r.contains(x,y)){
                            //only allow these if that axis isn't checked off
                            if(!iscorrect[i]){
                                if(j==2){
                                    checkAnswer(i);
				    return;
                                }
                                else{
                                    setClicked(i, j);
                                    update(i+1);
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
        
        // A click that missed every button falls through to here. Margins give region 0 and are
        // dropped.
        int clicked = clickRegion(x,y);
	if(clicked < 1) return;
        
            int sectionClicked;
            //click on left box
            if(clicked == 1){
                //only allow click if axis isn't already checked off
                if(!iscorrect[0]){
                    // Coordinates are made relative to the box's top-left corner, since
                    // getSectionClicked works in box-image pixels. A -1 result still reaches
                    // toggleSection, which clears ok[0] and then ignores it.
                    sectionClicked=getSectionClicked(0,x-gap,y-gap);
                    toggleSection(0, sectionClicked);
                    update(1);
                }
            }
            
            // The middle box is editable in showSame mode or once both outer boxes pass; && binds
            // tighter than ||.
            if(clicked == 2){
                //click on middle box
                if(iscorrect[0] && iscorrect[2] || showSame){
                    toggleSection(1,getSectionClicked(1,x-(2*gap+boxwidth),y-gap));
                    update(2);
                }
            }
            
            // Like the left box, the right box stops taking cell clicks once it is correct.
            if(clicked == 3){
                if(!iscorrect[2]){
                    toggleSection(2,getSectionClicked(2,x-(3*gap+2*boxwidth),y-gap));
                    update(3);
                }
            }
    }
    
    public void mousePressed(MouseEvent me){}
    public void mouseReleased(MouseEvent me){}
    public void mouseEntered(MouseEvent me){}
    public void mouseExited(MouseEvent me){}

   
   /**
    * Applies resize button j to box i and clears ok[i] so its old mark hides. Circle mode uses j 0
    * for +1 sector and 1 for -1; grid mode uses 3 and 4 for rows ±1 and 1 and 0 for columns ±1.
    * The default-mode middle box changes only once both outer boxes pass. Resizing allocates new
    * arrays, losing all shading, and show redraws the arrows.
    */
   public void setClicked(int i, int j){
	ok[i] = false;
       if(drawcircle){
	   if((i==1) && (!showSame)){
	       if(iscorrect[0] && iscorrect[2]){
		   if(j==0)
		       setSections(i,csections[i]+1, true);
		   else if(j==1)
		       setSections(i,csections[i]-1, true);
	       }
	   }else{
	       if(j==0)
		   setSections(i,csections[i]+1, true);
	       else if(j==1)
		   setSections(i,csections[i]-1, true);
	   }
       }else{
	   if((i==1) && !showSame){
	       if((iscorrect[0])&&(iscorrect[2])){
		   if(j==3){
		       setSections(i,rows[i]+1,columns[i],true);
		   }
		   else if(j==4){
		       setSections(i,rows[i]-1,columns[i], true);
		   }
		   else if(j==1){
		       setSections(i,rows[i],columns[i]+1, true);
		   }
		   else if(j==0){
		       setSections(i,rows[i],columns[i]-1, true);
		   }
	       }
	   }else{
	       if(j==3){
		   setSections(i,rows[i]+1,columns[i],true);
	       }
	       else if(j==4){
		   setSections(i,rows[i]-1,columns[i], true);
	       }
	       else if(j==1){
		   setSections(i,rows[i],columns[i]+1, true);
	       }
	       else if(j==0){
		   setSections(i,rows[i],columns[i]-1, true);
	       }
	   }
       }
   }	     
    
    /**
     * Returns 1, 2 or 3 for the left, middle or right box, and 0 elsewhere. Bounds are strict, so
     * box edges belong to no box. With gap 46, a click at x 300, y 100 is in box 2, which spans
     * 276 to 460.
     */
    public int clickRegion(int x, int y){
        if( ( y > gap ) && ( y < gap+boxwidth )){
            if((x > gap) && (x < (gap+boxwidth)))
                return 1;
            else if((x > 2*gap+boxwidth) && (x < 2*gap+2*boxwidth))
                return 2;
            else if((x > 3*gap+2*boxwidth) && (x < 3*gap+3*boxwidth))
                return 3;
        } 
        return 0;
    }
            
    /**
     * Maps update's 1-based index to the 0-based box index and its image buffer, then draws that
     * box in the current mode.
     */
    public void drawSection(int which){
        if(which == 1){
            if(drawcircle)
                drawCircle(0, box1g);
            else
                drawRect(0, box1g);
        }
        else if(which == 2){
            if(drawcircle)
                drawCircle(1, box2g);
            else
                drawRect(1, box2g);
        }
        else if(which == 3){
            if(drawcircle)
                drawCircle(2, box3g);
            else
                drawRect(2, box3g);
        }
    }

    /**
     * Clears the box image to white, then draws the shaded sectors, the dividers, the inner
     * outline and a 3 px coloured frame. Sectors follow fillArc's convention, degrees
     * counter-clockwise from 3 o'clock, with sector i starting at i*360/n. With 5 sectors each is
     * 72 degrees, so sector 2 spans 144 to 216.
     */
    public void drawCircle(int which, Graphics g){
        g.setColor(Color.white);
        g.fillRect(0,0,boxwidth,boxwidth);

        int centerx = boxwidth/2;
        int centery = boxwidth/2;
        int orgx = centerx;
        int orgy = centery;
        double radius = insideboxwidth/2;
        double next = 360.0/csections[which];
        
        double total = 0;
        for(int i=0; i<circle[which].length; i++){
            if(circle[which][i] == 1){
                g.setColor(colors[which]);
                // The last sector takes whatever remains of 360, so the rounded arc lengths still
                // close the circle.
                if(i == (csections[which]-1))
                    next = 360.0 - total;

                g.fillArc(3,3,insideboxwidth,insideboxwidth,(int)Math.round(total), 
                (int)Math.round(next) );
            }
            // total advances for every sector, shaded or not, so each arc starts at its index
            // times the sector size.
            total+=(360.0/csections[which]);
        }
        
        total =0;
        g.setColor(Color.black);
        // A single sector gets no dividers. total is in degrees, and the y term is subtracted
        // because screen y grows downward, which keeps the dividers on the same counter-clockwise
        // angles as the arcs. The loop reaches 360 as well as 0, so that divider is drawn twice.
        if(csections[which] > 1){
            for(double i=0; i<=360; i+=(360.0/csections[which])){
                if(total <= 360){
                    g.drawLine(Math.round(orgx), Math.round(orgy), 
                    (int)Math.round(orgx+radius*SMath.dcos(total)),
                    (int)Math.round(orgy-radius*SMath.dsin(total)));
                }
                total+=(360.0/csections[which]);
            }
        }    
        g.drawOval(3,3,insideboxwidth-1,insideboxwidth-1);
        g.setColor(colors[which]);
        // Three nested 1 px outlines at insets 0, 1 and 2 form the 3 px frame.
        for(int i=0; i<3; i++){
            g.drawOval(i, i, boxwidth-1-2*i,boxwidth-1-2*i);
        }
        
    }
    
    /**
     * Grid counterpart of drawCircle: fills each shaded cell between its boundaries, then draws
     * the interior grid lines, the inner outline and the frame. Cells are read row-major from
     * rect, the same order that getSectionClicked and returnFrac use.
     */
    public void drawRect(int which, Graphics g){
        
        g.setColor(Color.white);
        g.fillRect(0,0,boxwidth,boxwidth);
        g.setColor(colors[which]);
        for(int i=0; i<rows[which]; i++){
            for(int j=0; j<columns[which]; j++){
                // Cell sizes come from neighbouring boundaries, so rounding spreads the 178 px
                // evenly and cells may differ by one pixel.
                if(rect[which][(i*columns[which])+j] == 1){
                    g.fillRect(colBoundary[which][j],rowBoundary[which][i],
                    (colBoundary[which][j+1]-colBoundary[which][j]),
                    (rowBoundary[which][i+1]-rowBoundary[which][i]));
                }
            }
        }
        g.setColor(Color.black);
        for(int i = 1; i<rows[which]; i++){
            g.drawLine(3,rowBoundary[which][i],insideboxwidth+1, rowBoundary[which][i]);
        }
        for(int i=1; i<columns[which]; i++){
            g.drawLine(colBoundary[which][i],3,colBoundary[which][i],insideboxwidth+1);
        }
        g.setColor(Color.black);
        g.drawRect(3,3,insideboxwidth-1,insideboxwidth-1);
        
        
        g.setColor(colors[which]);
        for(int i=0; i<3; i++){
            g.drawRect(i, i, boxwidth-1-2*i,boxwidth-1-2*i);
        }
        
    }
        
    /**
     * Draws a thick arrow from the box point (toX, toY) to the number-line point (fromX, fromY),
     * with the head at the line end. phi points from the tip back toward the box, and the two 20
     * px head strokes leave the tip at phi ± 30 degrees, so they open toward the box.
     */
    private void drawPointer(Graphics g, int toX, int toY, int fromX, int fromY, int thick) {
        double L=20.0; //length of arrow head
        double theta=Math.PI/6; //angle of arrow from line (between 0 and PI/2)
        double phi = atan3(fromX, fromY, toX, toY);
        int x, y;
        
        x = fromX + (int)Math.round(L*Math.cos(phi+theta));
        y = fromY + (int)Math.round(L*Math.sin(phi+theta));
        drawLine(g, fromX, fromY, x, y, thick);
        x = fromX + (int)Math.round(L*Math.cos(phi-theta));
        y = fromY + (int)Math.round(L*Math.sin(phi-theta));
        drawLine(g, fromX, fromY, x, y, thick);
        
        drawLine(g, toX, toY, fromX, fromY, thick);
    }
        
    /**
     * Draws a w-pixel-thick segment as a filled four-point polygon with a gray outline, then
     * restores the caller's colour. Steep segments, with slope below -1 or at least 1 (vertical
     * ones give an infinite slope), spread the width horizontally; the rest spread it vertically.
     * With w = 3 both offsets are 1, so the band runs one pixel either side of the centre line.
     */
    private void drawLine(Graphics g, int x1, int y1, int x2, int y2, int w) {
        int numPoints=4;
        double slp = (double)(y1-y2)/(double)(x1-x2);
        int x[], y[];
        x = new int[numPoints];
        y =  new int[numPoints];
        
        if ((slp < -1.0) || (slp >= 1.0)) {
            x[0] = x1-(int)Math.floor((w-1)/2.0);
            y[0] = y1;
            x[1] = x1+(int)Math.ceil((w-1)/2.0);
            y[1] = y1;
            // The far end lists its offsets in the opposite order, so the four points go round the
            // band rather than crossing it.
            x[2] = x2+(int)Math.floor((w-1)/2.0);
            y[2] = y2;
            x[3] = x2-(int)Math.ceil((w-1)/2.0);
            y[3] = y2;
        }
        else if ((slp >= -1.0) && (slp < 1.0)) {
            x[0] = x1;
            y[0] = y1-(int)Math.floor((w-1)/2.0);
            x[1] = x1;
            y[1] = y1+(int)Math.ceil((w-1)/2.0);
            x[2] = x2;
            y[2] = y2+(int)Math.floor((w-1)/2.0);
            x[3] = x2;
            y[3] = y2-(int)Math.ceil((w-1)/2.0);
        }
        
        g.fillPolygon(x,y,numPoints);
        Color c = g.getColor();
        g.setColor(Color.gray);
        g.drawPolygon(x,y,numPoints);
        g.setColor(c);
    }
    
    /**
     * Angle in radians from (x1,y1) to (x2,y2), moved from atan2's range into [0, 2π) when the y
     * difference is negative. drawPointer only feeds it to cos and sin, which give the same
     * results either way.
     */
    private double atan3(double x1, double y1, double x2, double y2){
        double phi = Math.atan2((y2-y1),(x2-x1));
        
        if((y2-y1)<0){
            phi = (2 * Math.PI)+phi;
        }
        return phi;
    }
    
    /**
     * x and y are relative to the box's top-left corner. The result is a flat index into
     * circle[which] or rect[which], or -1 for a click outside the circle or the grid.
     */
    public int getSectionClicked(int which, int x, int y){
        double sectionsize;
        if(drawcircle){
            // Circle mode: a click more than 92 px from the box centre misses. The angle uses
            // centery - y because screen y grows down, and is then put in 0 to 360 degrees
            // counter-clockwise from 3 o'clock, matching drawCircle. With 4 sectors, a click at
            // (140, 40) gives atan2(52, 48), about 47 degrees, so sector 0.
            double radius = (boxwidth/2.0);
            double centerx = (boxwidth/2.0);
            double centery = (boxwidth/2.0);
            double angle;
            if(distance(x,y,centerx, centery) > radius){
                return -1;
            }
            else{
                angle = Math.atan2((centery-y),(x-centerx));
                if(angle < 0){
                    angle = (2 * Math.PI)+angle;
                }
                angle=angle*180/(Math.PI);
                sectionsize = (360.0)/csections[which];    
                return (int)(angle/sectionsize);
            }
        }
        else{
            // Grid mode: the first boundary greater than the coordinate is found, and index i
            // means cell i-1. With 2 rows the boundaries are 3, 92 and 181; for y = 50 the first
            // larger boundary is 92 at i = 1, so row 0. A coordinate below 3 or at or past the
            // last boundary leaves the index at 0.
            int columnclicked = 0;
            int rowclicked = 0;
            for(int i=0; i<rows[which]+1; i++){
                if(rowBoundary[which][i] > y){
                    rowclicked = i;
                    break;
                }
            }
            
            for(int i=0; i<columns[which]+1; i++){
                if(colBoundary[which][i] > x){
                    columnclicked = i;
                    break;
                }
            }
            // A click on the border, before the first boundary or past the last, is in no cell.
            if(rowclicked == 0 || columnclicked == 0)
                return -1;
            // Row-major flat index, in the same order as drawRect and returnFrac.
            return (columns[which] * (rowclicked-1) + (columnclicked-1));
            
        }
    }
    
    /**
     * Straight-line distance between two points, used to test whether a click falls inside the
     * circle.
     */
    public double distance(double x1, double y1, double x2, double y2){
        double x = Math.pow(x2-x1,2);
        double y = Math.pow(y2-y1,2);
        double result = Math.pow((x+y),0.5);
        return result;
    }
    
    /**
     * Flips one cell of box which between shaded and unshaded. In showSame mode the left box is
     * fixed, and the method returns before anything changes. Otherwise ok is cleared first, so
     * even a miss (-1) hides the box's checked mark until the next Check.
     */
    public void toggleSection(int which, int section){
	if((which == 0) && (showSame))
	    return;
	
	ok[which] = false;

	//clicks outside every section
	if(section < 0)
	    return;

        if(drawcircle){
            if(circle[which][section]==0)
                circle[which][section]=1;
            else
                circle[which][section]=0;
        }else{
            if(rect[which][section]==0)
                rect[which][section]=1;
            else
                rect[which][section]=0;
        }
    }

    /**
     * Wipes the back buffer from one pixel below the boxes to just above the bottom border,
     * keeping the border, then redraws the number line and its labels. Arrows and dots are then
     * drawn afresh on top.
     */
    private void clearBottom(){
	backg.setColor(Color.white);
	backg.fillRect(1, gap+boxwidth+1, width-2, height-(gap+boxwidth+1+1));
	
        drawNumLine();
    }
    
    /**
     * Rebuilds everything below the boxes. The left and right arrows are always drawn; the middle
     * arrow only when the middle box is in play.
     */
    private void drawArrows( ){
	clearBottom();
        drawArrow(0);
        
	if(showSame || (iscorrect[0] && iscorrect[2]))
	    drawArrow(1);

	  drawArrow(2);
	
    }
    
    /**
     * Hides marks only in showSame mode without midArrow, and then only for the middle and right
     * boxes, each shown while its ok flag is true. The left box, and every mark in other modes,
     * always draws.
     */
    private boolean okToDraw(int which){
	//If it's for the same exercise, it only draws things that
	//are marked as okay to draw i.e., if you get repeats they won't
	//be able to see the marks from before
	return ((showSame && !midArrow && (which !=0)) ? ok[which] : true);
    }
    
    /**
     * Draws the arrow from the bottom centre of box which (92 is half of boxwidth) to its
     * number-line point. It then redraws the endpoint dots so the arrow tips do not cover them.
     */
    public void drawArrow(int which){
        if(!okToDraw(which)) return;

	if(which == 0){
            backg.setColor(colors[which]);
	    drawPointer(backg,gap+92, gap+boxwidth, xpos1,lineypos,line_thickness);
        } else if(which == 1){
            // Default mode with midArrow: draws the green interval bar between the two targets
            // before the middle arrow.
            if(iscorrect[0] && iscorrect[2] && !showSame && midArrow){
                int thickness=4;
                Polygon b = new Polygon();
                b.addPoint(xpos1,lineypos-thickness/2);
                b.addPoint(xpos2,lineypos-thickness/2);
                b.addPoint(xpos2,lineypos+thickness/2);
                b.addPoint(xpos1,lineypos+thickness/2);
                backg.setColor(colors[1]);
                backg.fillPolygon(b);
                backg.setColor(Color.gray);
                backg.drawPolygon(b);
            }


	    if((iscorrect[0] && iscorrect[2])|| showSame){
		if((midArrow || showSame) && okToDraw(which)){
		   frac midfrac = returnFrac(1);

		    // xpos3 follows the middle box's current fraction, and its arrow and dot are green to
		    // match the middle box.
		    xpos3 = (int)Math.round(midfrac.returnDecimal()*(width-2*linebuffer2)+linebuffer2);
		    
		    backg.setColor(colors[which]);
		
		    drawPointer(backg, (2*gap+boxwidth)+92, (gap+boxwidth), xpos3,lineypos, line_thickness);
		    
			backg.setColor(colors[1]);
			backg.fillOval(xpos3-point_radius,lineypos-point_radius,2*point_radius+1,2*point_radius+1);
			
			backg.setColor(Color.black);
			backg.drawOval(xpos3-point_radius,lineypos-point_radius,2*point_radius+1,2*point_radius+1);
		}
	    }

	    
	} else if(which == 2){
            backg.setColor(colors[which]);
	    drawPointer(backg, (3*gap+2*boxwidth+92), (gap+boxwidth), xpos2,lineypos, line_thickness);
        }
        // The dots are redrawn after every arrow. The lfrac dot is white; the xpos2 dot is white
        // in the default mode and blue in showSame mode, and is drawn only while okToDraw(2)
        // allows. Each gets a black outline.
        backg.setColor(Color.white);
        backg.fillOval(xpos1-point_radius,lineypos-point_radius,2*point_radius+1,2*point_radius+1);
	if(showSame){
	    backg.setColor(colors[2]);
	}
	if(!showSame || (showSame && okToDraw(2))){
	    backg.fillOval(xpos2-point_radius,lineypos-point_radius,2*point_radius+1,2*point_radius+1);
	}
	    backg.setColor(Color.black);
	
	    backg.drawOval(xpos1-point_radius,lineypos-point_radius,2*point_radius+1,2*point_radius+1);
	if(!showSame || (showSame && okToDraw(2))){
	    backg.drawOval(xpos2-point_radius,lineypos-point_radius,2*point_radius+1,2*point_radius+1);
	}
    }
    
    /**
     * Each listener receives every later event, in the order listeners were added; adding the same
     * listener twice delivers each event to it twice.
     */
    public void addBoardCanvasListener(BoardCanvasListener bl){
        boards.addElement(bl);
    }
    
    /**
     * Only sets the flag, with no redraw. While inactive, update returns at once and paint shows a
     * blank canvas.
     */
    public void setActive(boolean active){
        isActive = active;
    }
    
    /**
     * Redraw entry point, an overload separate from Component.update(Graphics). -1 redraws
     * everything, 1 to 3 redraw one box, and -5, -6 and -7 draw the wrong-answer caption over the
     * left, middle or right box. Every call then adds the middle controls when enabled and the
     * Correct captions, rebuilds the area below the boxes, and calls repaint, which ends in paint.
     */
    public void update(int which){
        
        if(!isActive) return;
        if(which == -1){
            drawBack();
            drawArrows();
            drawSection(1);
            drawSection(2);
            drawSection(3);
            backg.drawImage(box1im, gap, gap, this);
	    // Here the middle box image is copied only in showSame mode. In the default mode it
	    // appears through update(2) once both outer boxes pass.
	    if(showSame)
		backg.drawImage(box2im, 2*gap+boxwidth, gap, this);
            backg.drawImage(box3im, 3*gap+2*boxwidth, gap, this);
        }

	else if(which == -5){
	    // Wrong-answer captions are centred in their box at y = gap+100. They stay on the back
	    // buffer until that box image is copied over them again, as the next edit does.
	    backg.setColor(Color.black);
	    backg.setFont(CORRECTFONT);
	    int cx = gap+(boxwidth-backg.getFontMetrics().stringWidth("Incorrect"))/2;
	    int cy = gap+100;
	    backg.drawString("Incorrect", cx, cy); 
	    
	}

	else if(which == -6){
	    backg.setColor(Color.black);
	    backg.setFont(CORRECTFONT);
	    // The caption width is measured after CORRECTFONT is set, so the centring uses the
	    // caption's real size.
	    int cx = 2*gap+boxwidth+(boxwidth-backg.getFontMetrics().stringWidth(wrongString(1)))/2;
	    int cy = gap+100;
	    backg.drawString(wrongString(1), cx,cy);
	}

	else if(which == -7){
	    backg.setColor(Color.black);
	    backg.setFont(CORRECTFONT);
	    int cx = 3*gap+2*boxwidth+(boxwidth-backg.getFontMetrics().stringWidth(wrongString(2)))/2;
	    int cy = gap+100;
	    backg.drawString(wrongString(2), cx,cy);
	}

        /* update left */
        else if( which == 1 ){
            drawSection(1);
            backg.drawImage(box1im, gap, gap, this);
        }
        /* update middle */
        else if( which == 2 ){
            // The middle box image is refreshed only while the middle box is editable; otherwise
            // update(2) only adds the captions and rebuilds the bottom.
            if(iscorrect[0] && iscorrect[2] || showSame){
		
                drawSection(2);
                backg.drawImage(box2im, 2*gap+boxwidth, gap, this);
            }
        }
        /* update right */
        else if( which == 3) {
            drawSection(3);
            backg.drawImage(box3im, 3*gap+2*boxwidth, gap, this);
        }
        
	//controls
	if((iscorrect[0] && iscorrect[2])|| showSame){
	    // In the default mode drawBack draws only the outer button rows, so the middle controls
	    // are added here on each update once the middle box is editable.
	    drawControls(1, backg);
	}
        
	//Correct labels
        if(iscorrect[0]){
            backg.setColor(Color.black);
            backg.setFont(CORRECTFONT);
            int cx = gap+(boxwidth-backg.getFontMetrics().stringWidth("Correct"))/2;
            int cy = gap+100;
            backg.drawString("Correct", cx, cy); 
        }
        if(iscorrect[2]){
            backg.setColor(Color.black);
            backg.setFont(CORRECTFONT);
            int cx = 3*gap+2*boxwidth+(boxwidth-backg.getFontMetrics().stringWidth("Correct"))/2;
            int cy = gap+100;
            backg.drawString("Correct", cx, cy); 
        }
        if(iscorrect[1]){
            backg.setColor(Color.black);
            backg.setFont(CORRECTFONT);
            int cx = 2*gap+boxwidth+(boxwidth-backg.getFontMetrics().stringWidth("Correct"))/2;
            int cy = gap+100;
            backg.drawString("Correct", cx,cy);
            backg.setColor(Color.white);
            backg.fillOval(xpos3-point_radius,lineypos-point_radius,2*point_radius+1,2*point_radius+1);
            backg.setColor(Color.black);
            backg.drawOval(xpos3-point_radius,lineypos-point_radius,2*point_radius+1,2*point_radius+1);
        }

	// drawArrows wipes and rebuilds the area below the boxes, replacing any number-line marks
	// drawn there earlier in this call.
	drawArrows();
        
        repaint( );
	
	
    }

    /**
     * The default mode always says Incorrect. In showSame mode, a failed box whose fraction
     * repeats lfrac, or matches the other box, gets Repeat instead.
     */
    private String wrongString(int which){
	String to_return = "Incorrect";
	if(!showSame)
	    return to_return;

	if(fracsEqual(returnFrac(which), lfrac))
	    return "Repeat";
	else
	    return to_return;

    }

    /**
     * Only copies the finished back buffer; all drawing happens earlier, in update(int).
     */
    public void paint( Graphics g ){
        
        if( isActive )
            g.drawImage( backim, 0, 0, this );
        else{
            g.setColor(Color.white);
            g.fillRect(0,0,getSize().width, getSize().height);
        }
    }
        
    /**
     * Only stores the targets; nothing is redrawn until update is called.
     */
    public void setfracs( frac f1, frac f2 ) {
        rfrac = f2;
        lfrac = f1;
    }

    public void setfracs(frac f1, frac f2, frac f3){
	mfrac = f3;
	rfrac = f2;
	lfrac = f1;
    }
    
    /**
     * Builds box which's fraction as shaded cells over total cells, reading circle or rect
     * according to the current mode. The denominator is therefore the sector count or
     * rows*columns: a 3 by 4 grid with 5 cells shaded gives 5 over 12.
     */
    public frac returnFrac(int which){
        int denominator;
        int numerator=0;
        if(drawcircle){
            denominator =(circle[which]).length;
            for(int i=0; i<circle[which].length; i++)
                if(circle[which][i]== 1) numerator++;
            return new frac(numerator, denominator);
        }else{
            denominator =(rect[which]).length;
            for(int i=0; i<rect[which].length; i++)
                if(rect[which][i] == 1) numerator++;
            return new frac(numerator, denominator, false);
        }
    }
    
    /**
     * Sets lfrac and rebuilds the left box to show it: one sector per denominator unit in circle
     * mode, or one row with one column per unit in grid mode, with the first numerator cells
     * shaded. The mode stays as it was because the matching setSections overload is called.
     * setSections rejects a denominator above 24 sectors or 16 columns with a MISTAKE event.
     */
    public void makeLeftFraction(frac l){
        lfrac = l;
        if(drawcircle){
	    setSections(0, lfrac.returnDenominator());
	    
            for(int i=0; i<lfrac.returnDenominator(); i++){
		circle[0][i]=0;
		if(i<l.returnNumerator()){
		    circle[0][i]=1;
		}
            }
        }else{
	    setSections(0,lfrac.returnDenominator(),1);
	    
            for(int i=0; i<lfrac.returnDenominator(); i++){
		rect[0][i] =0;
                if(i<l.returnNumerator()){
                    rect[0][i] = 1;
                }
            }
        }
    }
    
    /**
     * Circle-mode resize that does not redraw the arrows.
     */
    public void setSections(int which, int val) {
	setSections(which, val, false);
    }
    
    /**
     * Accepts 1 to 24 sectors. A valid count switches every box to circle mode and replaces this
     * box's array, clearing its shading. An out-of-range count sends a MISTAKE event naming the
     * limit and changes nothing. With show set, the area below the boxes is rebuilt at once.
     */
    public void setSections(int which, int val, boolean show){
        if(val > 0 && val <= MAX_CSECTIONS){
            csections[which] = val;
            drawcircle = true;
            circle[which] = new int[csections[which]];
	    if(show)
		drawArrows();
        }else{
            if(val <1)
                oops("There are no more cross sections to remove.");
            else
                oops("The maximum number of cross sections is "+MAX_CSECTIONS);
        }
    }
    
    /**
     * Grid-mode resize that does not redraw the arrows.
     */
    public void setSections(int which, int r, int c){
	setSections(which, r, c, false);
    }
		

    /**
     * Validates in a fixed order, upper limits before lower, and reports only the first failure
     * through oops. A valid size switches every box to grid mode and clears this box's shading.
     */
    public void setSections(int which, int r, int c, boolean show){
        if(r > MAX_ROWS){
            oops("The maximum number of rows is " + MAX_ROWS + ".");
            return;
        }
        
        if(c > MAX_COLUMNS){
            oops("The maximum number of columns is "+MAX_COLUMNS +".");
            return;
        }
        
        if(r < 1){
            oops("There are no more rows to remove.");
            return;
        }
        
        if(c < 1){
            oops("There are no more columns to remove.");
            return;
        }
        
        if( (r>0 && c>0 && r<=MAX_ROWS && c<=MAX_COLUMNS) ){
            rows[which] = r;
            columns[which] = c;
            drawcircle = false;
            rect[which] = new int[r*c];
            rowBoundary[which] = new int[r+1];
            colBoundary[which] = new int[c+1];
            // Boundaries split the 178 px inner width evenly from offset 3. For 3 rows they are 3,
            // 62, 122 and 181, the last meeting the inner edge.
            for(int i=0; i<=r; i++){
                rowBoundary[which][i] = 3+(int)Math.round((i*insideboxwidth)/(1.0*r));
            }
            for(int i=0; i<= c; i++){
                colBoundary[which][i] = 3+(int)Math.round((i*insideboxwidth)/(1.0*c));
            }
	    if(show)
		drawArrows();
        }
    }
        
        
    public void setrange(int which, int min, int max) {
    }
        
     
    /**
     * Reports a user mistake as a MISTAKE event carrying message s to every listener; no state
     * changes here.
     */
    private void oops(String s){
         for(int i=0; i<boards.size(); i++){
            ((BoardCanvasListener)(boards.elementAt(i))).boardCanvasChanged
            (new BoardCanvasEvent(this, MISTAKE,s));
         }
     }
        
    /**
     * In the default mode the exercise is done once the middle passes, which can only happen after
     * both outer boxes pass. In showSame mode it needs both middle and right. mouseClicked stops
     * reacting from then on.
     */
    public boolean allCorrect( ) {
	 if(!showSame)
	     return iscorrect[1];
	 else
	     return ((iscorrect[1] && iscorrect[2]) ?
		 true : false);
     }
        
    /**
     * Resets all three boxes to ungraded. ok[0] is set true so the left mark always shows, while
     * the middle and right marks stay hidden, where okToDraw gates them, until their first Check.
     */
    public void setIncorrect() {
	iscorrect[0] = false;
        iscorrect[1] = false;
        iscorrect[2] = false;
	ok[0] = true;
	ok[1] = ok[2] = false;
    }
}
