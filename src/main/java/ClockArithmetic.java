import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import org.peltara.gui11.ClockCanvas;
import org.peltara.gui11.MenuCreator;
import org.peltara.gui11.NumInput;
import org.peltara.gui11.PeltaraApplicationFrame;
import org.peltara.gui11.PeltaraCopyright;
import org.peltara.gui11.TabularData;
import org.peltara.gui11.TextCanvas;
import org.peltara.io.ResourceRetriever;
import org.peltara.gui11.HStackLayout;
import org.peltara.gui11.StackLayout;
import org.peltara.listeners.ClockListener;
import org.peltara.util11.StrLib;

public class ClockArithmetic extends Applet implements ActionListener,AdjustmentListener,FocusListener,ClockListener{
	
	private static final long serialVersionUID = 6082535319641673079L;
	
	/** Maximum number of hours it is possible to go forward in time at a time. */
	private static final int MAX_ELAPSED_HOURS = 1000;
	
	/** Animation mode. */
	public static final int DO_NOT_ANIMATE = 0;
	
	/** Animation mode. */
	public static final int ANIMATE = 1;

	/** scroll bar for clock size */
	private Scrollbar sb;

	//Various labels/buttons
	private NumInput niElapsedHours,niStartTime; 
	private TextCanvas resultlbl1, resultlbl2, passedlbl;
	private TextCanvas clocklbl, error1lbl, error2lbl;
	
	private Button bReset, bStartTime, bElapsedTime,bDisplayAddends;
	
	private Choice cAnimate;
	private ClockCanvas clock;
	private TabularData table;
	private String[] dataHist;
	
	private int startTime =0;
	private int origStart =0;

	private int elapsedTotal;
	private int elapsedTime;
	
	private boolean elapsing;
	private final int MAXMOD=26;
	private int passed=0;

	private static boolean isApplication = false;
	private static Hashtable parameters;
	
	/**
		* Initialize the applet.
		*
	    */
	public void init(){
		// In application mode main loads the parameters before init runs, so they are only fetched
		// here when running as an applet.
		if ( parameters == null )
			{
				parameters = ResourceRetriever.getParameters(this);
			}
		if ( parameters == null ) {
			// Nothing can be shown without parameters, so the whole VM exits.
			System.exit(1);
		}
		elapsedTotal=0;
	    passed = 0;
		setBackground(Color.white);
		setLayout(new StackLayout());
	    clock = new ClockCanvas(230, getFont(), 12, true, this);
		// AWT caps the reachable value at maximum minus visible amount, so max MAXMOD+1 with visible
		// 1 gives clock sizes 2 to MAXMOD. The scrollbar value is the clock size used everywhere
		// below.
		sb = new Scrollbar(Scrollbar.HORIZONTAL,12,1,2,MAXMOD+1);
		sb.addAdjustmentListener(this); 
		clocklbl = new TextCanvas("Current clock size:  " + clock.getHours(), 150,30, TextCanvas.CENTER);
		Panel pnlRight = new Panel(new StackLayout ("North"));
		niStartTime = new NumInput("0",3, NumInput.INTEGER);
		niStartTime.addFocusListener(this);
		bStartTime = new Button("Set start time.");
		bStartTime.addActionListener(this);
		cAnimate=new Choice();
		cAnimate.addItem("Do Not Animate");
		cAnimate.addItem("Animate");
		// Index 1 is ANIMATE, and the item order must match DO_NOT_ANIMATE=0 and ANIMATE=1.
		cAnimate.select(1);
		Panel pnlStartTime = new Panel(new HStackLayout("West"));
		pnlStartTime.add("Center",new Label("Enter starting time."));
		pnlStartTime.add("Center",niStartTime);
		pnlStartTime.add("Center",bStartTime);
		pnlStartTime.add("Center",cAnimate);
		pnlRight.add("Left",pnlStartTime);

		Panel pnlElapsedTime = new Panel(new FlowLayout( FlowLayout.LEFT ));
		pnlElapsedTime.add(new Label("Enter number of elapsed hours."));
		niElapsedHours = new NumInput("",6,NumInput.INTEGER);  
		textBoxEnabled(niElapsedHours,false);  //disable until a start time is entered
		niElapsedHours.addFocusListener(this); 
		pnlElapsedTime.add(niElapsedHours);
		bElapsedTime = new Button("Move forward.");   //disable until a start time is entered
		bElapsedTime.setEnabled(false);
		bElapsedTime.addActionListener(this);
		pnlElapsedTime.add(bElapsedTime);
		pnlRight.add("Left",pnlElapsedTime);
		error1lbl = new TextCanvas("  ", 400, 30, TextCanvas.CENTER);
		pnlRight.add("Center",error1lbl);
		error2lbl = new TextCanvas("  ", 400, 30, TextCanvas.CENTER);
		pnlRight.add("Center",error2lbl);

		resultlbl1 = new TextCanvas("  ", 400, 30, TextCanvas.CENTER);
		pnlRight.add("Center",resultlbl1);
		resultlbl2 = new TextCanvas("  ", 400, 30, TextCanvas.CENTER);
		pnlRight.add("Center",resultlbl2);
		passedlbl = new TextCanvas("  ", 400, 30, TextCanvas.CENTER);
		pnlRight.add("Center",passedlbl);
		bReset = new Button("Reset to zero.");
		bReset.addActionListener(this);
		
		// button that shows the table of addends
		bDisplayAddends = new Button("Display addends.");
		bDisplayAddends.addActionListener(this);
		Panel pnlButtons = new Panel( new HStackLayout("North"));
		pnlButtons.add("East",bReset);
		pnlButtons.add("West",bDisplayAddends);
		pnlRight.add("Center",pnlButtons);
		
		Panel pnlMain = new Panel (new HStackLayout());
		Panel pnlLeft = new Panel ( new StackLayout("West"));
		pnlLeft.add("West",clock);
		pnlLeft.add("Fill",sb);
		pnlLeft.add("South",clocklbl);
		pnlMain.add("West",pnlLeft);
		pnlMain.add("East",pnlRight);
		add(pnlMain);
		
		Panel pnlStatus = new Panel();
		pnlStatus.add(new PeltaraCopyright(this));
		add(pnlStatus);
		validate();
		clock.setTime(12);
		// table of elapsed and end times
		dataHist = new String[2];
		String[] headers = {"Elapsed Time","End Time"};
		table = new TabularData( "Display Addends",false, true, 300, 400, 74, headers, null);
		table.addActionListener(this);
		repaint();
	}

	// reset the clock, and others, to start time
	private void resetClock(boolean first){
	    passed = 0;
	    elapsedTotal=0;
	    startTime = 0;
		origStart = 0;
	    elapsing = false;
	    clock.setHours( sb.getValue() );
	    clock.setTime(0,cAnimate.getSelectedIndex(),0);
	    niStartTime.setText("0");
	    niElapsedHours.setText("");
		// Only Reset returns the inputs to the start-time stage. A scrollbar change leaves the
		// enabled state as it was.
		if (first){
			bElapsedTime.setEnabled(false);
			textBoxEnabled(niElapsedHours,false);
		 	bStartTime.setEnabled(true);
			textBoxEnabled(niStartTime,true);
		 	sb.setEnabled(true);
		}

		clocklbl.setText(  "Current clock size:  " + clock.getHours() );
		resultlbl1.setText(" ");
		resultlbl2.setText(" ");
		passedlbl.setText(" ");
		// Reset and a clock-size change clear the table's rows, shown or not, since the moves they
		// list are gone. A clock-size change also hides and disposes of a shown table.
		table.reset();
		if(table.isVisible() && !first) {
			table.setVisible(false);
			table.dispose();
		}
	}
		
	// turn on or off all buttons
	private void buttonsEnabled(boolean enable){
		bReset.setEnabled(enable);
		bElapsedTime.setEnabled(enable);
		bDisplayAddends.setEnabled(enable);
	}

	// grey out the text input areas
	private static void textBoxEnabled(NumInput ni,boolean enable){
		ni.setEnabled(enable);
		ni.setEditable(enable);
		ni.setBackground(enable?Color.white:Color.lightGray);
	}

	/**
	 * Respond to GUI information
	 */
	public void actionPerformed( ActionEvent evt ) {
		// In application mode the exit menu is handled before any button.
		if (isApplication && MenuCreator.processExitEvent(evt))
			return;

		if (evt.getSource() == bReset ) {
			resetClock(true);
		}
		//transition from set start time to elapsed time
	     else if (evt.getSource() == bStartTime ) {
	    	 String errorMessage = "You may not enter a decimal point.";
	    	 String errorMessage1 = "Please enter a valid number";
		     int startTime = 0;

		     // the start time is limited to 0 <= x < clock size

		     // the integer input may still accept a decimal, so check for one
		     if( niStartTime.getText().indexOf('.') != -1 ) {
			     error1lbl.setText(errorMessage);
			     error2lbl.setText("Please try again.");
			     return;
		     }

		     try{
		    	 startTime = niStartTime.getInt();
		     }catch (NumberFormatException nfe){
		    	 error1lbl.setText(errorMessage1);
		    	 error2lbl.setText("for a start time.");
		    	 return;
		     }
		     // The start time must be a valid position on the current dial, 0 to size-1.
		     if ( (startTime < 0) || (startTime >= sb.getValue()) ) {
		    	 error1lbl.setText("Please enter a start time from");
		    	 error2lbl.setText("0 to "+(sb.getValue()-1)+".");
		    	 return;
		     }

		     bStartTime.setEnabled(false);
		     textBoxEnabled( niStartTime , false );
		     bElapsedTime.setEnabled( true );
		     textBoxEnabled( niElapsedHours, true );
		     error1lbl.setText(" ");
		     error2lbl.setText(" ");
		     resultlbl1.setText("Start time is " + startTime + "." );
		     resultlbl2.setText(" ");
		     passedlbl.setText(" ");
		     elapsedTotal=0;

  		     // The local startTime shadows the field, so the field changes only after validation
  		     // passes.
  		     this.startTime = startTime;
  		     origStart = startTime;
  		     clock.setTime(this.startTime,cAnimate.getSelectedIndex(),0);

		     //transition from  elapsed time to elapsed time
		     }    else if (evt.getSource() == bElapsedTime) {
		    	 String errorMessage = "You may not enter a decimal point.";
		    	 String errorMessage1 = "Please enter a valid number";
		    	 // the integer input may still accept a decimal, so check for one
		    	 if( niElapsedHours.getText().indexOf('.') != -1  ) {
		    		 error1lbl.setText(errorMessage);
		    		 error2lbl.setText("Please try again.");
		    		 return;
		    	 }
		    	 int elapsedTime = 0;
		    	 try{
		    		 elapsedTime=niElapsedHours.getInt();
		    	 }catch (NumberFormatException nfe){
		    		 error1lbl.setText(errorMessage1);
		    		 error2lbl.setText("for an elapsed time.");
		    		 return;
		    	 }

		    	 if ( elapsedTime < 0 ) {
		    		 error1lbl.setText("Please enter an elapsed time");
		    		 error2lbl.setText("greater than or equal to 0.");
		    		 return;
		    	 }

		    	 // The cap also bounds the pass-counting loop below and the length of the spin.
		    	 if ( elapsedTime > ClockArithmetic.MAX_ELAPSED_HOURS ) {
		    		 error1lbl.setText("Please enter an elapsed time between");
		    		 error2lbl.setText("0 and " +
		    				 StrLib.addCommas(ClockArithmetic.MAX_ELAPSED_HOURS) + ".");
		    		 return;
		    	 }

		    	 error1lbl.setText(" ");
		    	 error2lbl.setText(" ");
		    	 resultlbl2.setText(" ");
		    	 passedlbl.setText(" ");

		    	 this.elapsedTime = elapsedTime;

		    	 String elapsed = this.elapsedTime+"";
		    	 // End time wraps by the current clock size. For example, size 12, start 10,
		    	 // elapsed 5 gives 15 % 12 = 3.
		    	 String end = (elapsedTime+this.startTime) % sb.getValue() + "";
		    	 // The same two-element array is refilled for every row.
		    	 dataHist[0]= elapsed;
		    	 dataHist[1]= end;
		    	 // no need to have more elements than the max defined in table -- take oldest first
		    	 if(table.getNumRows()>=table.getMaxRows())
		    		 table.removeRowAt(0);
		    	 table.addRow(dataHist);

		    	 // Walks every hour from the current start to the new end, inclusive. The inner
		    	 // loop maps i into 1..size rather than 0..size-1. For example, with size 12, i=24
		    	 // gives temp 12, not 0, so a start of 0 shows up as temp equal to the clock size.
		    	 for (int i = this.startTime; i < this.startTime+elapsedTime+1; i++){
		    		 int temp = i;
		    		 while (temp > sb.getValue() )
		    			 temp = temp - sb.getValue();
		    		 if ((temp == origStart && i > this.startTime) || (origStart==0 && i > 1 && temp ==1) ||
		    				 (origStart== 0 && temp ==sb.getValue() && i == this.startTime+elapsedTime))
		    			 passed++;
		    	 }

		    	 // A zero move leaves the clock still but is still logged and reported.
		    	 if ( elapsedTime !=0 ){
		    		 if(cAnimate.getSelectedIndex()==ClockArithmetic.ANIMATE){
		    			 // Controls stay off while the clock spins. clockSet turns the buttons and
		    			 // the elapsed field back on when the clock reports it is done.
		    			 buttonsEnabled(false);
		    			 // Speed is whole turns of the dial, by integer division. For example, 30
		    			 // hours on a 12-hour clock gives 2, and any move under one full turn
		    			 // gives 0.
		    			 spin_clock(elapsedTime+this.startTime,(elapsedTime) / clock.getHours());
		    		 } else
		    			 clock.setTime(elapsedTime+this.startTime);
		    	 }
		    	 elapsedTotal += elapsedTime;
		    	 passedlbl.setText("Passed starting time " + passed + ((passed == 1)?" time.":" times."));
		    	 resultlbl1.setText("Start time was " + getOriginalStartTime() + ".");
		    	 resultlbl2.setText("Calculated time is " +
		    			 (elapsedTime + this.startTime) % sb.getValue() + ".");
		    	 // The result becomes the next start, reduced into 0..size-1, so moves chain from
		    	 // where the clock stopped. origStart keeps the first start for the labels and the
		    	 // pass count.
		    	 this.startTime = elapsedTime+this.startTime;
		    	 while(this.startTime>=sb.getValue()) {
		    		 this.startTime-=sb.getValue();
		    	 }
		     } else if (evt.getSource() == bDisplayAddends){
		    	 table.setVisible(true);
		     }
	}
	
	/**
	 * Any change of clock size throws away the start time and all moves made so far.
	 */
	public void adjustmentValueChanged(AdjustmentEvent evt){
		resetClock(false);
	}

	public void focusGained( FocusEvent evt ) {
		// Selects the focused field for retyping and clears any leftover selection in the other
		// field.
		if ( evt.getSource() == niStartTime ) {
	   		niStartTime.selectAll();
	   		niElapsedHours.setCaretPosition( niElapsedHours.getText().length() );
		}
		if ( evt.getSource() == niElapsedHours ) {
	   		niElapsedHours.selectAll();
	   		niStartTime.setCaretPosition( niStartTime.getText().length() );
		}
	}
	public void focusLost( FocusEvent evt ){}
	
	private int getOriginalStartTime(){
		return origStart;
	}
	
	/**
	* Spin the clock at the given speed.
	*/
	private void spin_clock (int time, int speed){
		clock.setTime(time,ClockArithmetic.ANIMATE,speed,false);
		// don't allow different button combos if the clock is spinning
		niElapsedHours.setEnabled(false);
		sb.setEnabled(false);
	}
	
	/**
	* Overrides Applet.getParameter() to allow use of parameters supplied in application mode
	*/
	public String getParameter( String name ) {
		return (String)parameters.get( name );
	}
	
	public void clockSet() {
		niElapsedHours.setEnabled(true);
		bElapsedTime.setEnabled(true);
		bReset.setEnabled(true);
		bDisplayAddends.setEnabled(true);
		if (this.elapsing)
			resultlbl2.setText("New Time: " + clock.getTime());
	}
	
	public void clockReachZero() {
	}
	
	public static void main(String[] args) {
		isApplication = true;
		
		ClockArithmetic ca = new ClockArithmetic();
		// Parameters are loaded before the frame is built, so init keeps them instead of fetching
		// them again.
		parameters = ResourceRetriever.getParameters(ca);
		
		PeltaraApplicationFrame frame = new PeltaraApplicationFrame(parameters,ca, MenuCreator.createOnlyExitMenu(ca) );
		frame.validate();
	}
}
