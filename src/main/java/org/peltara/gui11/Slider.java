/*
 * Scrollbar that maps its integer positions to a range of doubles, either linearly or on a
 * logarithmic scale. The visible amount is fixed at 10 and the maximum at sliderRange+10, so
 * positions run from 0 to sliderRange. realToDisplay and displayToReal convert between the two
 * scales; setRealValue moves the thumb, and the adjustment listener keeps realValue in step when
 * the user moves it.
 */
package org.peltara.gui11;

import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class Slider extends Scrollbar implements AdjustmentListener {
  public static final int STYLE_LINEAR=0;
  public static final int STYLE_LOG=1;
  protected double realMin;
  protected double realMax;
  protected double realValue;
  protected int sliderStyle;
  public Slider(int sliderStyle,double value,double minimum,double maximum,int sliderRange) {
    // The initial value 50 is replaced at once by setRealValue below.
    super(Scrollbar.HORIZONTAL, 50, 10, 0, sliderRange+10);
    this.sliderStyle = sliderStyle;
    // The bounds are set before setRealValue because realToDisplay reads them.
    setRealMax(maximum);
    setRealMin(minimum);
    setRealValue(value);  
    addAdjustmentListener(this);
  }
  public Slider(int sliderStyle,double value,double minimum,double maximum) {
    this(sliderStyle,value,minimum,maximum,100);
  }
  public Slider(double value,double minimum,double maximum,int sliderRange) {
    this(STYLE_LINEAR,value,minimum,maximum,sliderRange);
  }
  public Slider(double value,double minimum,double maximum) {
    this(STYLE_LINEAR,value,minimum,maximum,100);
  }
  public Slider() {
    this(STYLE_LINEAR,0,0,10,100);
  }
  public int realToDisplay(double realValue) {
    if (sliderStyle==STYLE_LINEAR) {
      // With range 0..10 and 100 positions, 2.5 maps to position 25. Fractions are truncated; the
      // 1e-9 keeps a value on a position there (2.9 comes to 28.999...).
      return (int)((realValue-realMin)/(realMax-realMin)*(getMaximum()-getVisibleAmount()-getMinimum())+1e-9)+getMinimum();
    }
    else { // (sliderStyle==STYLE_LOG)
      int maxPos=getMaximum()-getVisibleAmount()-getMinimum();
      // Each position multiplies the value by base. Example: min 1, max 100 and 100 positions give
      // base 100^(1/100), so 10 maps to position 50.
      double base=Math.pow(realMax/realMin,1.0/maxPos);
      return (int)(Math.log(realValue/realMin)/Math.log(base)+1e-9)+getMinimum();
    }
  }
  public double displayToReal(int displayValue) {
    if (sliderStyle==STYLE_LINEAR) {
      return ((double)(displayValue-getMinimum())/(getMaximum()-getVisibleAmount()-getMinimum())*(realMax-realMin)+realMin);
    }
    else { // (sliderStyle==STYLE_LOG)
      int maxPos=getMaximum()-getVisibleAmount()-getMinimum();
      double base=Math.pow(realMax/realMin,1.0/maxPos);
      // Inverse of the log mapping: position 50 with min 1 and max 100 gives 1*base^50 = 10.
      return realMin*Math.pow(base,displayValue-getMinimum());
    }
  }
  public void setRealMin(double newRealMin) {
    realMin = newRealMin;
  }
  public void setRealMax(double newRealMax) {
    realMax = newRealMax;
  }
  public void setRealValue(double newRealValue) {
    realValue = newRealValue;
    setValue(realToDisplay(realValue));
  }
  public double getRealMin() {
    return realMin;
  } 
  public double getRealMax() {
    return realMax;
  }
  public double getRealValue() {
    return realValue;
  }
  public void adjustmentValueChanged(AdjustmentEvent e) { 
    // Stores the value of the thumb's position, so a value set between positions snaps: with range
    // 0..10 and 100 positions, 2.57 shows at 25 and reads back as 2.5 after any adjustment.
    realValue=displayToReal(getValue());
  }
}
