package org.peltara.gui11;

/**
 * Interface used to keep track of listeners that are
 * interested in slider events.
**/
public interface SliderListener{

   /**
    * Method to be invoked when a slider change occurs.
    *
    * @param num the index of the slider which changed
    * @param value The new value of this slider
   **/
   public void sliderMoved(int num, double value);

   /**
    * Method to be invoked when the step size of a slider change
    *  occurs.
    *
    * @param num the index of the slider which changed
   **/
   public void stepChanged(int num);

   /**
    * Returns the sliders (including this one) that this slider
    * listener is linked with.
    *
    * @return the sliders that this slider listener is linked with.
   **/
   public SliderBar[] getLinkedSliders();

}
