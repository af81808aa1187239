/*
 * Collects a recursion relation typed by the user, mirrors it as a script display with sub- and
 * superscripts, and turns it into data points. Keys typed into the equation field go through
 * keyPressed and keyReleased, which insert each character into the script canvas in a mode chosen
 * from the checkboxes and from the character just typed. The Set Dependent Variable button
 * validates a new one-letter variable and initial value, then rewrites the labels and empties the
 * relation. populateData converts the script canvas to an equation, steps a RecursionParser, and
 * stores the points that getData returns, so it must run before getData gives anything but null or
 * stale data.
 */
package org.peltara.gui11;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.peltara.math11.MEE;
import org.peltara.math11.Point2D;
import org.peltara.math11.RecursionParser;

/** 
 * ScriptPanel takes care of taking the user input and creates:
 * <br>1) a pretty output of the user input 
 * <br>2) Point2D[] array with the correct mathematical interpretation of the user input.
**/
public class ScriptPanel extends BorderPanel implements ActionListener, ItemListener, KeyListener 
{
	/***************** constants *****************/
	public static final int SUBSCRIPT = -1;
	/**
	 * Mode values are negative, apart from one another and from any character code, and the same
	 * values are passed in cbTypes to pick each checkbox's label.
	 */
	public static final int SUPERSCRIPT = -2;
	public static final int NORMAL = -3;
	public static final int MACSPACE = 10;
	private static final double BIG_NUMBER = 1.0e+10;
	/***************** constants *****************/

	private Checkbox[] cbs;
	private CheckboxGroup cbg;
	private Checkbox selectedCb;

	private ScriptCanvas scripteqn;
	private ScriptCanvas initLabel;
	private	ScriptCanvas eqnLabel;
	private	ScriptCanvas eqnLabel1;
	private TextField txtEqn, tfDepVar;
	private NumInput niInitValue;
	private Button bClear, bSetInitValue, bSetFunction, bShowData;

	private int[]    cbTypes;

	private int nIterations;
	int width;
	int height;

	private char depVar;
	private double initialCondition;
	private Point2D[] datapts;
	private Frame appletParent;
	private MsgWindow msg;
	private int precision=2;

	private int     dataID=-1; // ID of the data in the drawable

	/**
	 * Set on every key press and read in keyReleased: a value above zero means typing replaced a
	 * selection, so the script must be rebuilt from the whole text.
	 */
	private int     keydiff;  // difference between the starting position
	                          // and the end position of highlighting
							  // in the text field

	private RecursionParser equation;

	/***************** image-related ***************/
	// An error message
	protected Image errorMsg;
	// Dimensions of the image
	protected int imw, imh;
	/***************** image-related ***************/

	String defaultInitialCondition;

	boolean DEBUG=true;

	boolean altDown = false;

	Panel cbPanel;
	Panel controlPanel;

	public ScriptPanel(int[] cbTypes, String infn, char depVar, int n, int w, int h, Frame appletParent, int id, String msg, int hstrut, boolean framed, Image er, int imw, int imh){

		super(msg,hstrut,framed);

		this.appletParent=appletParent;

		// The caller's array is copied, so later changes to it do not alter the checkboxes.
		this.cbTypes = new int[cbTypes.length];
		this.cbs = new Checkbox[cbTypes.length];
		for( int i=0; i<cbTypes.length; i++ )
		{
			this.cbTypes[i]=cbTypes[i];
		}
		this.defaultInitialCondition  = infn;
		this.nIterations = n;
		this.width  = w;
		this.height = h;

		// the dependent variable
		this.depVar = depVar;

		initialCondition = 0.0;
		this.precision = 2;
		dataID = id;

		setSize(w,h);

		/***************** image-related ***************/
		this.errorMsg  = er;
		this.imw = imw;
		this.imh = imh;
		/***************** image-related ***************/

		init();

	} 

	public void init()
	{
		tfDepVar = new TextField(depVar+"",2);
		initLabel = new ScriptCanvas("",40,40,1);
		initLabel.setYOffset(20);
		niInitValue = new NumInput(defaultInitialCondition,5,NumInput.POSDOUBLE);
		bSetInitValue = new Button("Set Dependent Variable");
		bSetInitValue.addActionListener(this);
		eqnLabel = new ScriptCanvas("",50,40,1);
		eqnLabel.setYOffset(20);
		eqnLabel1 = new ScriptCanvas("",50,40,1);
		eqnLabel1.setYOffset(20);
		txtEqn = new TextField("",30);
		txtEqn.addKeyListener(this);
		bSetFunction = new Button("Set Function");
		bSetFunction.addActionListener(this);
		controlPanel = new Panel(new FlexGridLayout(2,7,2,2,false,"Center"));
		scripteqn = new ScriptCanvas("",200,40,0);
		scripteqn.setYOffset(20);
		cbg = new CheckboxGroup();
		// Any type other than SUBSCRIPT or SUPERSCRIPT gets a selected "Normal type" box; with
		// several, selectedCb ends as the last one.
		for( int i=0; i<cbs.length; i++ )
		{
			if( cbTypes[i]==SUBSCRIPT )
			{
				cbs[i] = new Checkbox("Subscript",false,cbg);
			}
			else if( cbTypes[i]==SUPERSCRIPT )
			{
				cbs[i] = new Checkbox("Superscript",false,cbg);
			}
			else
			{
				cbs[i] = new Checkbox("Normal type",true,cbg);
				selectedCb = cbs[i];
			}
			cbs[i].addItemListener(this);
		}
		bClear = new Button("Clear Equation");
		bClear.addActionListener(this);
		bShowData = new Button("Show Data");
		bShowData.addActionListener(this);

		setLayout(new StackLayout("North"));

		cbPanel = new Panel(new FlowLayout(FlowLayout.CENTER));

		// Builds the label "₀ = ", shown between the dependent variable field and the initial
		// value input.
		initLabel.setMode(SUBSCRIPT);
		initLabel.addCharacter('0');
		initLabel.setMode(NORMAL);
		initLabel.addCharacter(' ');
		initLabel.addCharacter('=');
		initLabel.addCharacter(' ');
		setLeftEquation();

		layoutComponents();
	}

	/**
	 * Hides and empties both panels before adding the widgets again, so it can be called more than
	 * once without duplicating them.
	 */
	public void layoutComponents()
	{
		controlPanel.setVisible(false);
		controlPanel.removeAll();
		controlPanel.add("Center",bSetInitValue);
		controlPanel.add("Center",tfDepVar);
		controlPanel.add("Center",initLabel);
		controlPanel.add("Center",niInitValue);
		controlPanel.add("Center",new TextCanvas("",20,30,TextCanvas.LEFT));

		controlPanel.add("East",eqnLabel);
		controlPanel.add("West",txtEqn);
		controlPanel.add("Center",bClear);
		controlPanel.add("Center",new TextCanvas("",20,30,TextCanvas.LEFT));
		controlPanel.add("Center",new TextCanvas("",20,30,TextCanvas.LEFT));
		controlPanel.add("Center",new TextCanvas("",20,30,TextCanvas.LEFT));
		controlPanel.add("Center",new TextCanvas("",20,30,TextCanvas.LEFT));

		controlPanel.add("East",eqnLabel1);
		controlPanel.add("West",scripteqn);


		cbPanel.setVisible(false);
		cbPanel.removeAll();
		for( int i=0; i<cbs.length; i++ )
		{
			cbPanel.add(cbs[i]);
		}

		this.add("Center",controlPanel);
		this.add("Center",cbPanel);

		controlPanel.setVisible(true);
		cbPanel.setVisible(true);

		validate();
	}

	/**
	 * Writes "depVar, subscript n, space, =, space" into both labels with no redraw; after a
	 * variable change actionPerformed calls drawAll on each label.
	 */
	private void setLeftEquation()
	{
		eqnLabel.clearCanvas(false);
		eqnLabel.setMode(NORMAL);
		eqnLabel.addCharacter(depVar);
		eqnLabel.setMode(SUBSCRIPT);
		eqnLabel.addCharacter('n');
		eqnLabel.setMode(NORMAL);
		eqnLabel.addCharacter(' ');
		eqnLabel.addCharacter('=');
		eqnLabel.addCharacter(' ');
		eqnLabel1.clearCanvas(false);
		eqnLabel1.setMode(NORMAL);
		eqnLabel1.addCharacter(depVar);
		eqnLabel1.setMode(SUBSCRIPT);
		eqnLabel1.addCharacter('n');
		eqnLabel1.setMode(NORMAL);
		eqnLabel1.addCharacter(' ');
		eqnLabel1.addCharacter('=');
		eqnLabel1.addCharacter(' ');
	}

	/**
	 * The group's selection is compared with selectedCb so that an event that leaves the same box
	 * selected changes nothing; otherwise the script mode follows the box that raised the event
	 * and the caret returns to the end of the field.
	 */
	public void itemStateChanged( ItemEvent e )
	{
		Checkbox cb = cbg.getSelectedCheckbox();
		if( cb!=selectedCb )
		{
			selectedCb = cb;
			for( int i=0; i<cbs.length; i++ )
			{
				if( e.getSource() == cbs[i] )
				{
					scripteqn.setMode(cbTypes[i]);
					txtEqn.requestFocus();
					txtEqn.setCaretPosition(txtEqn.getText().length());
					return;
				}
			}
		}
	}

	public void keyPressed(KeyEvent e)
	{
		// Recorded before the character is handled, because keyReleased needs to know whether a
		// selection was overwritten.
		keydiff = txtEqn.getSelectionEnd()-txtEqn.getSelectionStart();

		if( e.getSource() == txtEqn && e.getKeyCode() != KeyEvent.VK_BACK_SPACE )
		{
			char c = e.getKeyChar();
			if( acceptableCharacter(c) )
			{
				// When inserting before the end, the mode is picked from the character and
				// restored afterwards. For example, typing '3' with "n-" just before the caret
				// gives a subscript 3, while '3' elsewhere is normal; depVar is always normal and
				// 'n' always subscript.
				if( txtEqn.getCaretPosition()<txtEqn.getText().length() )
				{
					int mode = scripteqn.getMode();
					if( c==depVar )
					{
						scripteqn.setMode(NORMAL);
					}
					if( c=='n' || (c=='-' && txtEqn.getCaretPosition()>0 && txtEqn.getText().charAt(txtEqn.getCaretPosition()-1)=='n' ))
					{
						scripteqn.setMode(SUBSCRIPT);
					}
					if( c>='1' && c<='9' )
					{
						if( txtEqn.getCaretPosition()>=2 )
						{
							String eqn = txtEqn.getText();
							int pos = txtEqn.getCaretPosition();
							if( eqn.charAt(pos-1)=='-' && eqn.charAt(pos-2)=='n' )
							{
								scripteqn.setMode(SUBSCRIPT);
							}
							else
							{
								scripteqn.setMode(NORMAL);
							}
						}
						else
						{
							scripteqn.setMode(NORMAL);
						}
					}
					scripteqn.addCharacter(c,txtEqn.getCaretPosition());
					scripteqn.setMode(mode);
				}
				else
				{
					scripteqn.addCharacter(c,txtEqn.getCaretPosition());
				}
			}
			// After depVar the next characters default to subscript, and a digit 1 to 9 switches
			// back to normal, so typing "a" then "n" then "-1" then "2" shows aₙ₋₁2 when depVar is
			// 'a'.
			if( c==depVar )
			{
				scripteqn.setMode(SUBSCRIPT);
			}
			if( c>='1' && c<='9' )
			{
				scripteqn.setMode(NORMAL);
			}
		}
	}

	public void keyTyped(KeyEvent e)
	{
		;
	}

	public void keyReleased(KeyEvent e)
	{
		// Backspace, or any key that replaced a selection, re-sends the whole field text to the
		// script canvas, since a single-character update cannot express a deletion.
		if( e.getKeyCode() == KeyEvent.VK_BACK_SPACE || keydiff>0 )
		{
			scripteqn.setCharacters(txtEqn.getText());
			if( txtEqn.getText().length()>0 )
			{
				if( txtEqn.getText().charAt(txtEqn.getText().length()-1)==depVar )
				{
					scripteqn.setMode(SUBSCRIPT);
				}
			}
			else
			{
				scripteqn.setMode(NORMAL);
			}
		}
	}

	/**
	 * Resets the field, the script canvas and its mode, selects the first normal checkbox, and
	 * drops the computed points.
	 */
	private void clearEquation()
	{
		txtEqn.setText("");
		txtEqn.setCaretPosition(0);
		scripteqn.clearCanvas();
		scripteqn.setMode(NORMAL);
		for( int i=0; i<cbTypes.length; i++ )
		{
			if( cbTypes[i]==NORMAL )
			{
				cbg.setSelectedCheckbox(cbs[i]);
				selectedCb = cbs[i];
				break;
			}
		}
		datapts = null;
	}

	public void actionPerformed(ActionEvent e)
	{
		if( e.getSource()==bClear )
		{
			clearEquation();
		}

		if( e.getSource() == bSetInitValue )
		{
			// The variable must be exactly one letter and none of n, x or y in either case; each
			// failure reports an error and puts the previous variable back in the field.
			String strDepVar = tfDepVar.getText();
			if( strDepVar.length()!=1 )
			{
				oops("The dependent variable must be one character.");
				tfDepVar.setText(depVar+"");
				return;
			}
			if( !isAlpha(strDepVar.charAt(0)) )
			{
				oops("The dependent variable must be a letter.");
				tfDepVar.setText(depVar+"");
				return;
			}
			if( strDepVar.equalsIgnoreCase("n") || strDepVar.equalsIgnoreCase("x") || strDepVar.equalsIgnoreCase("y") )
			{
				oops("n, x, and y are reserved variables.  Please use a different dependent variable.");
				tfDepVar.setText(depVar+"");
				return;
			}
			// The initial value is parsed before depVar changes, so a bad number leaves the
			// variable and labels as they were.
			try 
			{
				initialCondition = niInitValue.getDouble();
			}
			catch(NumberFormatException nfe)
			{
				oops("I cannot understand your initial condition.  Please try again.");
				niInitValue.setText("");
				return;
			}
			depVar = strDepVar.charAt(0);
			setLeftEquation();
			eqnLabel.drawAll();
			eqnLabel1.drawAll();
			// The old relation was written in terms of the old variable, so it is discarded.
			scripteqn.clearCanvas(true);
			txtEqn.setText("");
			txtEqn.setCaretPosition(0);
		}
		if( e.getID()==74 )
		{
			bShowData.setLabel("Show Data");
		}
	}

	/**
	 * An empty relation gives null data and no error. A conversion error with a non-empty relation
	 * is reported, clears the equation and is rethrown, as is a parser error.
	 */
	public void populateData() throws MEE
	{
		String eqn = "";
		try
		{
			eqn = scripteqn.convertToEquation(depVar).trim();
		}
		catch(MEE mee)
		{
			if( !getRelation().equals("") )
			{
				// dataID is zero-based, so the message numbers relations from one.
				oops("Relation "+(dataID+1)+" must contain the string "+depVar+"<sub>n-1</sub>.  Please try again.");
				clearEquation();
				throw mee;
			}
		}
		if( eqn.length()==0 )
		{
			datapts = null;
			return;
		}
		try 
		{
			initialCondition = niInitValue.getDouble();
		}
		catch(NumberFormatException nfe)
		{
			oops("I cannot understand your initial condition.  Please try again.");
			niInitValue.setText("");
			return;
		}
		try
		{
			equation = new RecursionParser(eqn,initialCondition);
		}
		catch(MEE mee)
		{
			datapts = null;
			oops("Your relation for "+depVar+"<sub>n-1</sub> was invalid.  Please try again.");
			clearEquation();
			throw mee;
		}
		// Index 0 holds the initial condition at n = 0; indices 1 to nIterations hold valueAt(i).
		datapts = new Point2D[nIterations+1];
		datapts[0] = new Point2D(0,initialCondition);
		double d = -1;
		int limit = -1;
		for( int i=1; i<=nIterations; i++ )
		{
			d = equation.valueAt(i);
			// Stops at the first value beyond ±1.0e10. With nIterations = 10 and a blow-up at i =
			// 4, limit is 4, points 0 to 3 are kept, and nIterations becomes 4 for later calls.
			if( d>BIG_NUMBER || d<-BIG_NUMBER )
			{
				limit = i;
				break; 
			}
			datapts[i] = new Point2D(i,d);
		}
		// limit stays -1 when no value was too large, so the full array is kept.
		if( limit>0 )
		{
			setIterations(limit);
			Point2D[] tempPts = new Point2D[limit];
			for( int i=0; i<tempPts.length; i++ )
			{
				tempPts[i] = new Point2D(datapts[i].x,datapts[i].y);
			}
			datapts = new Point2D[tempPts.length];
			for( int i=0; i<tempPts.length; i++ )
			{
				datapts[i] = new Point2D(tempPts[i].x,tempPts[i].y);
			}
			oops("Your recursion relation produced some very large numbers (either positively or negatively) and your series was cut off at "+d,"Warning");
		}
	}

	public Point2D[] getData()
	{
		return datapts;
	}

	public ScriptCanvas getScript()
	{
		return scripteqn;
	}

	public ScriptCanvas getScriptIntro()
	{
		return eqnLabel;
	}

	/**
	 * Builds a new canvas showing depVar, subscript 0, "=", and the raw trimmed text of the
	 * initial value field in normal mode.
	 */
	public ScriptCanvas getInitialConditionScript()
	{
		ScriptCanvas sc = new ScriptCanvas("",80,40,0);
		sc.addCharacter(depVar);
		sc.setMode(SUBSCRIPT);
		sc.addCharacter('0');
		sc.setMode(NORMAL);
		sc.addCharacter('=');
		String strInit = niInitValue.getText().trim();
		for( int i=0; i<strInit.length(); i++ )
		{
			sc.addCharacter(strInit.charAt(i));
		}
		sc.setYOffset(20);
		return sc;
	}

	public void setPrecision( int precision )
	{
		this.precision = precision;
	}

	public int getPrecision()
	{
		return this.precision;
	}

	public void setIterations( int iterations )
	{
		this.nIterations = iterations;
	}

	public int getIterations()
	{
		return nIterations;
	}

	public String getRelation()
	{
		return txtEqn.getText().trim();
	}

	/**
	 * Accepts ASCII letters and digits, the decimal point, and the operators listed in isOperator,
	 * which include space and '^'.
	 */
	public static boolean acceptableCharacter(char X)
	{
		if(isDecimal(X) || isAlpha(X) || isNumber(X) || isOperator(X))
			return true;
		return false;
	}

	public static boolean isDecimal(char X)
	{
		if(X == '.')
			return true;
		return false;
	}

	public static boolean isAlpha(char X)
	{
		if(X >= 'a' && X <= 'z')
			return true;
		if(X >= 'A' && X <= 'Z')
			return true;
		return false;
	}

	public static boolean isNumber(char X)
	{
		if(X >= '0' && X <= '9')
			return true;
		return false;
	}

	public static boolean isOperator(char X)
	{
		if(X == ' ' ||
			X == '%' ||
			X == '+' ||
			X == '-' ||
			X == '*' ||
			X == '/' ||
			X == '(' ||
			X == ')' ||
			X == '=' ||
			X == '<' ||
			X == '>'||
			X == '^')
		{
			return true;
		}
		return false;
	}

	/**
	* Replaces every 'x' in the string with depVar followed by "n-1".
	**/
	private String subX(String o)
	{
		String temp="";
		char tempchar;
		for(int i=0; i<o.length(); i++)
		{
			tempchar = o.charAt(i);
			if(tempchar == 'x')
					temp += depVar+"n-1";
			else
					temp += tempchar;
		}
		return temp;
	}

	private void oops(String text)
	{
		oops(text,"Error");
	}

	/**
	 * A new window opens only when none is showing, so a message raised while another is still
	 * open is dropped.
	 */
	private void oops( String text, String title)
	{
		if(this.msg==null||!this.msg.isShowing())
		{
			this.msg = new MsgWindow(appletParent,title,text);
			this.msg.setVisible(true);
		}
	}

	/**
	 * The image file name is shown as the message text.
	 */
	private void imageoops( String imFile, String title )
	{
		this.oops(imFile,title);
	}
}
