package org.peltara.gui11;

import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.peltara.math11.EquationParser;
import org.peltara.math11.TreeConstant;
import org.peltara.math11.TreeNode;
import org.peltara.math11.frac;
import org.peltara.util11.StrLib;

/**
 * This class does the graphical management of a slider setup window.
 * It also allows a user to set the maximum, minimum, and step of
 * each slider as well.
**/
public class SliderFrame extends Frame implements ActionListener{
   // menu items
   private final String title = "Slider Setup";
   private final static String[] buttonNames = {
      "Change Min",
      "Change Max",
      "Change Step Size",
   };

   // messages
   private final static String PARAM1 =
      "There can only be a max of ";
   private final static String PARAM2 =
       " steps between your min / max.  You've set your min/max/step for parameter ";
   private final static String PARAM3 =
       " such that your step size is too small for your minimum/maximum.  Which parameter would you like to change?";

   private final static boolean DEBUG = false;

   // minimumum thickness for the line graphic
   private final static int LINE_THICKNESS = 3;

   // the width of the line graphic
   private final static int LINE_WIDTH = 75;

   // action buttons
   Button bSet, bCancel;

   // labels for the window
   TextCanvas lMin, lMax, lStep;

   // the number input fields for the sliders
   NumInput[] niMin, niMax, niStep;

   // used to warn the user if his slider is too small
   MsgWindow msg;

   // used to determine which slider is going to be changed if
   // the user wants to fix his warning message
   int fixIt;

   // SliderBars to be linked with
   SliderBar[] sbParams;

   // the colors of the parameter lines
   private Color[] paramColors = {Colors.purple, Colors.green, Colors.red,
                                  Colors.cyan, Colors.orange, Colors.brown};

   // new min/max/and step values for all sliders
   double[] newMin, newMax, newStep;

   // this window is either connected to a slope slider or a function
   // slider.
   boolean slopeslider;

   // does the user want to use fractions?
   boolean useFractions;

   /**
    * Leaves paramColors at its six-colour default, so the line icons in init cycle through those
    * colours.
    */
   public SliderFrame(SliderBar[] sbParams,
                      boolean slopeslider, boolean useFractions){
      this.sbParams = sbParams;
      this.slopeslider = slopeslider;
      this.useFractions = useFractions;
      init();
   }

   /**
    * The colours are assigned before init() because init() reads paramColors when it draws each
    * row's line icon. For a colour slider, a null or empty array makes init() throw, from the null
    * dereference or from the modulo by zero.
    */
   public SliderFrame(SliderBar[] sbParams, boolean slopeslider,
                      boolean useFractions, Color[] colors){
      this.sbParams = sbParams;
      this.slopeslider = slopeslider;
      this.useFractions = useFractions;
      setParameterColors(colors);
      init();
   }

   /* build the contents of the frame */
   public void init(){
      // set the title of the window
      setTitle(title);

      // when not a slope slider, we have 4 columns:
      // 1. part of a line indicating which color belongs to this
            // slider's associated parameter
      // 2. minimum
      // 3. maximum
      // 4. step
      // if we are using a slope slider, column one holds a parameter label
      Panel py = new Panel(new FlexGridLayout(sbParams.length+1, 4, true));

      // make sure first column is big enough for the line graphic
      if (slopeslider)
         py.add("Center", new Label(""));
      else
         py.add("Center", new TextCanvas("Slider Color", LINE_WIDTH, 30, TextCanvas.CENTER));
      // labels for subsequent columns
      py.add("Center", lMin = new TextCanvas("Min", 50, 30, TextCanvas.CENTER));
      py.add("Center", lMax = new TextCanvas("Max", 50, 30, TextCanvas.CENTER));
      py.add("Center", lStep = new TextCanvas("Step", 50, 30, TextCanvas.CENTER));

      // make an area for the input of values for column 2 - 4
      niMin = new NumInput[sbParams.length];
      niMax = new NumInput[sbParams.length];
      niStep = new NumInput[sbParams.length];
      String mSCIMin, mSCIMax, mSCIStep;
      // A null slider gets no row and leaves its NumInput entries null. Every later loop skips
      // null sliders for this reason.
      for (int j=0; j<sbParams.length; j++) {
         if (sbParams[j] != null){
            if (useFractions) {
               niMin[j] = new NumInput(String.valueOf(sbParams[j].getFracMin()), 5, NumInput.FRACTION);
               niMax[j] = new NumInput(String.valueOf(sbParams[j].getFracMax()), 5, NumInput.FRACTION);
               niStep[j] = new NumInput(String.valueOf(sbParams[j].getFracStep()), 5, NumInput.FRACTION);
            }
            else {
               String min, max, step;
               if (slopeslider) {
                  // Slope sliders always show one decimal place, whatever the slider's resolution.
                  min = StrLib.round(sbParams[j].getMin(), 1);
                  max = StrLib.round(sbParams[j].getMax(), 1);
                  step = StrLib.round(sbParams[j].getStep(), 1);
               }
               else {
                  // number of digits to display
                  min = StrLib.round(
                     sbParams[j].getMin(), Math.max(0,-1*TreeNode.getResolution(
                        sbParams[j].getResolutionValue(sbParams[j].getMin()))),
                     TreeConstant.display_sci_not,
                     -1*TreeConstant.display_sci_not);
                  // Same digit rule as the min above: the negated TreeNode.getResolution value,
                  // clamped at zero. A resolution of -3 gives three decimals, and any positive
                  // resolution gives none.
                  max = StrLib.round(
                     sbParams[j].getMax(), Math.max(0,-1*TreeNode.getResolution(
                        sbParams[j].getResolutionValue(sbParams[j].getMax()))),
                     TreeConstant.display_sci_not,
                     -1*TreeConstant.display_sci_not);
                  step = StrLib.round(
                     sbParams[j].getStep(),Math.max(0, -1*TreeNode.getResolution(
                         sbParams[j].getResolutionValue(sbParams[j].getStep()))),
                     TreeConstant.display_sci_not,
                     -1*TreeConstant.display_sci_not);
               }
               // Rounding comes first, so only the rounded text is turned into "mantissa e
               // exponent" form. The 15-column fields below leave room for that form, while
               // fractions get 5 columns.
               mSCIMin = handleScientificNotation(min);
               mSCIMax = handleScientificNotation(max);
               mSCIStep = handleScientificNotation(step);
               niMin[j] = new NumInput(mSCIMin, 15, NumInput.DOUBLE);
               niMax[j] = new NumInput(mSCIMax, 15, NumInput.DOUBLE);
               // The step field uses POSDOUBLE, unlike min and max.
               niStep[j] = new NumInput(mSCIStep, 15, NumInput.POSDOUBLE);
            }
            niMin[j].setSize(40, 20);
            niMax[j].setSize(40, 20);
            niStep[j].setSize(40, 20);

            // make the left column if we are using a slope slider
            if (slopeslider){
               // make a label for the column 1
               if (j==0)
                  py.add("East", new Label("m:",Label.RIGHT));
               else if (j==1)
                  py.add("East", new Label("b:",Label.RIGHT));
               else
                  py.add("East", new Label((j+1)
                   +".",Label.RIGHT));
            }
            else
               // make an icon to correspond to the color of this slider's
               // associated parameter
               py.add("East", new Line(paramColors[j%paramColors.length],
                                LINE_WIDTH, 20, 0, 10, LINE_WIDTH, 10, LINE_THICKNESS));

            // add all other columns
            py.add("Center", niMin[j]);
            py.add("Center", niMax[j]);
            py.add("Center", niStep[j]);
         }
      }
      // set button
      bSet = new Button("Set");
      bSet.addActionListener(this);

      // cancel button
      bCancel = new Button("Cancel");
      bCancel.addActionListener(this);
      Panel pb = new Panel(new FlowLayout(FlowLayout.CENTER));
      pb.add(bSet);
      pb.add(bCancel);

      // prepare a stack-layout
      setLayout(new StackLayout("Center"));
      // Both panels use the "Center" anchor, so StackLayout centres them. The input grid is added
      // first and sits above the buttons.
      add("Center",py);
      add("Center",pb);
      pack();
      validate();

      // hide and dispose of the frame when it is closed
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            setVisible(false);
            dispose();
         }
      });
   }

   // convert a string to sci notation (e.g. 8480000000 to 8.48e9)
   public static String handleScientificNotation(String num) {
      // Text that does not parse is printed and returned unchanged. Magnitudes below
      // 10^(display_sci_not+1) also come back as typed. The exponent is never negative, so small
      // numbers are never converted.
      String sciNotation = "";
      int exponent = 0;
      double value = 0;

      try {
         value =  (new Double(num)).doubleValue();
      }
      catch(NumberFormatException nfe) {
         nfe.printStackTrace();
         return num;
      }

      if( Math.abs(value) < Math.pow(10,TreeConstant.display_sci_not + 1)) {
         return num;
      }

      while (Math.abs(value) > 9.9999) {
         value /= 10;
         exponent++;
      }
      // Each repeated division by ten can add binary rounding error, so 8480000000 may not come
      // out as exactly 8.48 until it is cleaned here.
      value = EquationParser.eliminateRoundoff(value);

      sciNotation = value + "e" + exponent;

      return sciNotation;
   }

    /**
     * Set the colors of the parameters.
     *
     * @param colors the colors to use
    **/
   private void setParameterColors(Color[] colors){
      this.paramColors = colors;
   }

   // handle the actions performed on the frame
   public void actionPerformed(ActionEvent e){

      String s;

      // width of the slider bar
      int sliderWidth = 0;
      // Three sources reach this method: the Set button, the Cancel button, and the three-way
      // DlgWindow shown by the step-density check below.
      if (e.getSource() == bSet) {

         // if the user wanted to set the values,
         // grab this value and adjust the max and min
         // for these parameters appropriately

         // create empty lists of new values
         newMin = new double[sbParams.length];
         // These arrays are fields so the DlgWindow branch can read the values from the most
         // recent Set press.
         newMax = new double[sbParams.length];
         newStep = new double[sbParams.length];

         // do we have a fraction as input?
         boolean[] isFraction = new boolean[3];
         String[] fracString = new String[isFraction.length];

         for (int a = 0; a < sbParams.length; a++){
            if (sbParams[a] != null){
               // get the image for the slider bar
               Image im = sbParams[a].getImage();

               // determine the width of a slider bar
               sliderWidth = im.getWidth(sbParams[a])-SliderBar.PADDING;

               // are the inputs fractions?
               fracString [0] = niMin[a].getText();
               fracString [1] = niMax[a].getText();
               fracString [2] = niStep[a].getText();
               // Text containing '/' is split at the first slash into integer numerator and
               // denominator. For example, "-1/2" gives -0.5, while "1/2/3" fails because "2/3" is
               // not an integer.
               for (int i = 0; i < isFraction.length; i++) {
                  isFraction[i] =
                     fracString[i].indexOf('/') != -1;
                  if (isFraction[i]) {
                     String n = fracString[i].substring(0,fracString[i].indexOf('/'));
                     String d = fracString[i].substring(fracString[i].indexOf('/') +1);
                     int nInt = 0, dInt = 0;
                     try {
                        nInt = Integer.parseInt(n);
                        dInt = Integer.parseInt(d);
                     }
                     catch (NumberFormatException nfe){
                        // Returning here leaves every slider unchanged, because no setRange call
                        // happens until all input has been parsed and checked.
                        oops("I cannot understand a fraction you typed.");
                        return;
                     }
                     if (i == 0)
                        newMin[a] = (double)nInt/dInt;
                     else if (i == 1)
                        newMax[a] = (double)nInt/dInt;
                     else
                        newStep[a] = (double)nInt/dInt;
                  }
                  else {
                     try {
                        if (i == 0)
                           newMin[a] = niMin[a].getDouble();
                        else if (i == 1)
                           newMax[a] = niMax[a].getDouble();
                        else
                           newStep[a] = niStep[a].getDouble();
                     }
                     catch (NumberFormatException nfe){
                        // show the message
                        msg = new MsgWindow(this, "Error", "I can't understand one of the numbers you entered for slider " + (a+1) + ".  Please check your input " + "and try again.");
                        msg.setVisible(true);
                        return;
                     }
                  }
               }
            }
         }

         // make sure each slider is valid
         for (int b = 0; b < sbParams.length; b++) {
            if (sbParams[b] != null){

               // min must be less than max
               if (newMin[b] >= newMax[b]){
                  // show the message
                  msg = new MsgWindow(this, "Min Must Be Less Than Max",
                     "The minimum you entered for slider " + (b+1) +
                      " is " + (newMin[b] > newMax[b] ? "greater than " : "equal to ") +
                      " the maximum for slider " + (b+1) + ".  " +
                      "For each slider, the minimum must be less " +
                      "than the maximum.  Please correct this problem " +
                      "and try again.");
                  msg.setVisible(true);
                  return;
               }

               // step must be less than max - min
               if (newStep[b] > (newMax[b] - newMin[b])) {
                  // show the message
                  msg = new MsgWindow(this, "Step Too Large",
                     "The step for slider " + (b+1) + " is larger than " +
                     "the maximum minus the minimum.  Please make " +
                     "the step smaller and try again.");
                  msg.setVisible(true);
                  return;
               }

               // step must be greater than 0
               if (newStep[b] <= 0) {
                  // show the message
                  msg = new MsgWindow(this, "Step Too Small",
                     "The step for slider " + (b+1) + " is less than or " +
                     "equal to zero.  All steps must be greater than " +
                     "zero.  Please change the step and try again.");
                  msg.setVisible(true);
                  return;
               }

               // More steps than pixels is not allowed. With a width of 200 and a range of 0 to
               // 10, the step must be at least 0.05. Only the first offending slider is reported,
               // and nothing is applied.
               if (newStep[b] < (Math.abs(newMax[b] - newMin[b])) / sliderWidth) {
                  // this message box uses 3 buttons
                  s = (PARAM1 + sliderWidth + PARAM2 + (b+1)
                      + PARAM3);
                  DlgWindow dlg = new DlgWindow(this, "Warning", s,
                                                      buttonNames);
                  // The user's choice comes back through this listener as an event whose source is
                  // the DlgWindow.
                  dlg.addActionListener(this);
                  dlg.setVisible(true);

                  // remember which slider we want to fix
                  fixIt = b;

                  // they should make a choice for fixing it with the DlgWindow
                  return;
               }
            }
         }

         // update new max, min, and step
         for (int i = 0; i < sbParams.length; i++) {
            if (sbParams[i] != null){
               if (!useFractions) {
                  sbParams[i].setRange(newMin[i],newMax[i]);
                  sbParams[i].setStep(newStep[i]);
               }
               else {
                  // do we have all valid fractions?
                  frac[] fmin = new frac[sbParams.length];
                  frac[] fmax = new frac[sbParams.length];
                  frac[] fstep = new frac[sbParams.length];
                  try {
                     fmin[i] = niMin[i].getFraction();
                     fmin[i].reduce();
                     fmax[i] = niMax[i].getFraction();
                     fmax[i].reduce();
                     fstep[i] = niStep[i].getFraction();
                     fstep[i].reduce();
                  }
                  catch (NumberFormatException nfe) {
                     msg = new MsgWindow(
                        (MsgWindow.getFrame(this)), "Error",
                        "I can't understand one of the fractions you " +
                        "entered for slider " + (i+1) + ".  Please check " +
                        "your input and try again.");
                     msg.setVisible(true);
                     return;
                  }
                  sbParams[i].setRange(fmin[i], fmax[i]);
                  sbParams[i].setStep(fstep[i]);
               }
            }
         }

         // close the window
         setVisible(false);
         dispose();
      }
      // cancel button - leave the range and step alone
      else if (e.getSource() == bCancel) {
         setVisible(false);
         dispose();
      }
      else if (e.getSource() instanceof DlgWindow) {

         // get the image for the slider bar being fixed
         Image im = sbParams[fixIt].getImage();

         // determine the width of a slider bar
         sliderWidth = im.getWidth(sbParams[fixIt])-SliderBar.PADDING;

         // this is the user's choice using the DlgWindow
         int choice = e.getID();

         // change the min
         if (choice == 0){
            // modify min
            newMin[fixIt] = newMax[fixIt]-newStep[fixIt]*sliderWidth;
            // Choices 0 to 2 follow the buttonNames order, and any other id does nothing. Only the
            // text field changes, so the user must press Set again, which re-runs every check.
            // With max 10, step 0.01 and width 200, the new min is 10 - 2 = 8. It is rounded up so
            // that the range cannot grow past width * step.
            niMin[fixIt].setText(showNumber(newMin[fixIt], true));
         }
         // change the max
         else if (choice == 1){
            // modify max
            newMax[fixIt] = newMin[fixIt]+newStep[fixIt]*sliderWidth;
            // Rounded down for the same reason: with min 0, step 0.01 and width 200, the new max
            // is 2.
            niMax[fixIt].setText(showNumber(newMax[fixIt], false));
         }
         // change the step size
         else if (choice == 2){
            // modify step
            newStep[fixIt] = (newMax[fixIt]-newMin[fixIt])/sliderWidth;
            // Rounded up so that the range divided by the step stays within the width. With a
            // range of 0 to 10 and a width of 200, the step becomes 0.05.
            niStep[fixIt].setText(showNumber(newStep[fixIt],true));
         }
      }
   }

   // used to show the number to the user
   private String showNumber(double val, boolean roundUp) {
      int valInt;
      // The value is kept to hundredths. For example, 0.125 becomes 0.13 or 13/100 when rounded
      // up, and 0.12 or 3/25 when rounded down.
      double valExtra = val*100;
      if (roundUp)
         valInt = (int)Math.ceil(valExtra);
      else
         valInt = (int)Math.floor(valExtra);
      if (!useFractions)
         return String.valueOf(valInt/100.0);
      else {
         frac f = new frac(valInt,100);
         f.reduce();
         return f.toString();
      }
   }

   // sets the frame to start using fractions
   public void startUsingFractions(){

      // check to see if we're already using fractions
      if (useFractions)
         return;

      // otherwise set the state to true and make the appropriate
      // adjustments
      useFractions = true;
      // The fields are refilled from the sliders' current values, so anything typed but not yet
      // applied with Set is lost. A repeated call returns early and changes nothing.
      for (int i = 0; i < sbParams.length; i++) {
         // sliders without input fields are skipped
         if (sbParams[i] == null)
            continue;
         // first do the min
         niMin[i].setType(NumInput.FRACTION);
         niMin[i].setText(sbParams[i].getFracMin().toString());
         niMax[i].setType(NumInput.FRACTION);
         niMax[i].setText(sbParams[i].getFracMax().toString());
         niStep[i].setType(NumInput.FRACTION);
         niStep[i].setText(sbParams[i].getFracStep().toString());
      }
   }

   // sets the frame to start using decimals
   public void startUsingDecimals() {
      if (!useFractions)
         return;
      useFractions = false;
      for (int i = 0; i < sbParams.length; i++) {
         // sliders without input fields are skipped
         if (sbParams[i] == null)
            continue;
         // first do the min
         niMin[i].setType(NumInput.DOUBLE);
         // Full double precision is written here, without the rounding and scientific-notation
         // handling that init() applies.
         niMin[i].setText(String.valueOf(sbParams[i].getMin()));
         niMax[i].setType(NumInput.DOUBLE);
         niMax[i].setText(String.valueOf(sbParams[i].getMax()));
         niStep[i].setType(NumInput.DOUBLE);
         niStep[i].setText(String.valueOf(sbParams[i].getStep()));
      }
   }


   // make a new msg window
   private void oops(String s){
      // show the exception
      msg = new MsgWindow(this, "Error", s);
      msg.setVisible(true);
   }
}
