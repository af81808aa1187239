package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * Canvas that shows up to ten integer values as a pie chart, a vertical bar chart or a horizontal
 * bar chart. Each mouse press advances to the next enabled chart type.
 */
public class GraphPlus extends Canvas implements MouseListener
{

  int MAXSECTIONS = 10;
  Image im;
  Graphics buf;

  private int width;
  private int height;
  private Color[] standardColorKey =
    {
      Color.red,
      Color.blue,
      Color.green,
      Color.orange,
      Color.cyan,
      Color.magenta,
      Color.yellow,
      Color.pink,
      Color.black,
      Color.gray
    };
  private Color[] colorKey;
  private int ColorNum;
  private boolean toggle = true;
  private int numGraphTypes = 3; //set to number of graph types for this class
  private int graphType;
  private boolean[] graphCycle = { true, true, true };
  private Vector dVector;
  /**
   * This is the left margin kept free for the vertical bar scale. The bars start after it.
   */
  final int sidebuf = 40;

  public GraphPlus( int _width, int _height )
  {
    width = _width;
    height = _height;
    // The component size is set from the requested values. Only the stored drawing size is raised,
    // and both sides become 10 when either is below 10. For example, 300×5 is drawn as 10×10.
    setSize( width, height );

    if ( width < 10 || height < 10 )//If the dimensions are less than ten, create a size of ten.
    {
      width = 10;
      height = 10;
    }
    dVector = new Vector();

    colorKey = new Color[MAXSECTIONS];
    graphType = 0;

    addMouseListener( this );
  }

  /* set the colors now, but do not paint them
   */

  public boolean setData( int[] data, Color[] colorKey )
  {

    // Nothing is repainted here, so update must be called afterwards.
    dVector.removeAllElements();

    for ( int i = 0; i < data.length; i++ ) //Loops until all the numbers are added.
    {
      dVector.addElement( new Integer( data[i] ) );
    }

    // Values past the tenth are dropped.
    if ( dVector.size() > MAXSECTIONS ) //If the number of elements in dVector are greater than 10,
    {                          //Then set the size to 10 and ignore the rest.
      dVector.setSize( MAXSECTIONS );
    }

    // The array is kept as given and indexed by value position, so it needs at least as many
    // entries as there are kept values.
    this.colorKey = colorKey;
    return true;
  }

  /* same as above, but uses the standard color key
   */

  public boolean setData( int[] data )
  {
    /* sets the data and the colors, but does not paint them */

    dVector.removeAllElements();

    for ( int i = 0; i < data.length; i++ )
    {
      dVector.addElement( new Integer( data[i] ) );
    }

    if ( dVector.size() > MAXSECTIONS )
    {
      dVector.setSize( MAXSECTIONS );
    }

    // The standard key has ten colours, which matches the ten-value cap.
    colorKey = standardColorKey;

    return true;
  }



  public void initGrafBuf()
  {
    // createImage returns null until the canvas is displayable. Because update writes to buf, this
    // must run before any update.
    im = createImage( width, height );
    buf = im.getGraphics();
    update();
  }



  /**
   * This redraws the buffer and then requests a repaint. It is separate from update(Graphics),
   * which is not overridden here.
   */
  public void update()
  {

    buf.setColor( Color.white );

    buf.fillRect( 0, 0, width, height );

    // An empty or all-zero data set leaves a blank white buffer. A positive total also guarantees
    // at least one value and a positive maximum, so the chart methods can divide by both.
    if ( getTotal() > 0 )
    {
      if ( graphType == 0 )
        drawPieChart();

      else if ( graphType == 1 )
        drawVerticalBarChart();

      else if ( graphType == 2 )
        drawHorizontalBarChart();
    }

    repaint();
  }

  public void paint( Graphics g )
  {
    g.drawImage( im, 0, 0, this );
  }

  /**
   * This method draws the pie chart based on the input data.
   */
  public void drawPieChart()
  {
    /* a method to draw the pie chart based on the input data. Each
       piece is one color, respective to the input color vector. The total
       number is drawn counterclockwise from due east to due east again. Scaling
       is accomplished by scaling the angle. Color is set by using setColor
       inside the iteration. It is important that this process is inside
       each iteration for the colors to be consistant.
    */

    Point circleLoc = new Point( 3, 3 );
    int circleDiameter;

    if ( width > height )
    {
      // The diameter is the shorter side minus a 3-pixel margin on each side. For 200×150, that is
      // 150 - 6 = 144.
      circleDiameter = height - 2 * circleLoc.x;
    }
    else
    {
      circleDiameter = width - 2 * circleLoc.y;
    }

    double angle = 0;
    int extra = 0;
    int greater = 0;

    for ( int i = 0; i < dVector.size(); i++ )
    {
      if ( ( (Integer) dVector.elementAt( i ) ).intValue() > 0 )
      {
        // greater counts the positive slices still to come, so the last one can be found.
        greater++;
      }
    }
    int total = getTotal();

    for ( int i = 0; i < dVector.size(); i++ )
    {
      // overlap each slice slightly with the next one, except for the last
      extra = 2;

      if ( ( (Integer) dVector.elementAt( i ) ).intValue() > 0 )
        greater--;

      if ( ( (Integer) dVector.elementAt( i ) ).intValue() == 0 )
        extra = 0;

      // The extra 2 degrees covers gaps left by rounding each slice on its own. The last positive
      // slice gets none, so it does not run over the first.
      if ( greater == 0 )
        extra = 0;

      if ( total > 0 )
      {
        buf.setColor( colorKey[i] );
        buf.fillArc( circleLoc.x,
                     circleLoc.y,
                     circleDiameter,
                     circleDiameter,
                     (int) Math.round( angle ),
                     extra +
                     (int) ( Math.round( ( 360. *
                                           ( (Integer) dVector.elementAt( i ) ).intValue() ) /
                                         total ) ) );
        // Start angles are rounded from an exact running sum, so rounding error does not build up.
        // For values 1, 1, 1 the slices start at 0, 120 and 240 degrees.
        angle += ( ( 360.0 * (double) ( (Integer) dVector.elementAt( i ) ).intValue() ) / total );
      }
    }

    buf.setColor( Color.black );
    buf.drawOval( circleLoc.x, circleLoc.y, circleDiameter, circleDiameter );
  }

  /**
   * This method draws the bar graph based on the input data. The greatest
   * value is drawn to the highest possible point.
   */
  public void drawVerticalBarChart()
  {
    /* the bar chart must calculate the max value of the vector
       and then partition the bars so they must fit between the start
       ( height ) and the max ( 0 ). Also takes into account space
       used between bars.
    */

    int lengthmax = getMax();
    int space = 2;
    // Room left after the margin and the gaps is shared equally. For a width of 300 and 4 values,
    // (300 - 40 - 8) / 4 = 63.
    int barWidth = (int) ( (double) ( width - sidebuf - dVector.size() * space ) / dVector.size() );
    int sideSpacer = 10;
    int numDiv = 5;
    // Integer division gives the tick step. A maximum of 23 gives ticks at 4, 8, 12, 16 and 20.
    // Any maximum below 5 puts every tick at 0.
    int divider = lengthmax / numDiv;
    int tallest = 0;

    for ( int i = 0; i < numDiv; i++ )
    {
      tallest += divider;
      buf.setColor( Color.lightGray );
      buf.drawLine( 0,
                    (int) ( height - ( tallest ) * ( (double) ( height - sideSpacer ) / lengthmax ) ),
                    20,
                    (int) ( height - ( tallest ) * ( (double) ( height - sideSpacer ) / lengthmax ) ) );
      buf.setColor( Color.black );
      buf.drawString( String.valueOf( tallest ),
                      0,
                      (int) ( height - ( tallest ) * ( (double) ( height - sideSpacer ) / lengthmax ) ) );
    }

    for ( int i = 0; i < dVector.size(); i++ )
    {
      buf.setColor( colorKey[i] );
      buf.fill3DRect( sidebuf + ( space * i ) + ( barWidth * i ),
                      (int) ( height - ( ( (Integer) dVector.elementAt( i ) ).intValue() *
                                         ( (double) ( height - sideSpacer ) / lengthmax ) ) ),
                      barWidth,
                      (int) ( ( ( (Integer) dVector.elementAt( i ) ).intValue() *
                                ( (double) height / lengthmax ) ) ),
                      true );
    }
  }

  /**
   * This method draws the bar graph based on the input data. The greatest
   * value is drawn to the rightmost possible point.
   */
  public void drawHorizontalBarChart()
  {
    /* the bar chart must calculate the max value of the vector
       and then partition the bars so they must fit between the start
       ( 0 ) and the max ( width ). Also takes into account space
       used between bars.
    */

    int lengthmax = getMax();
    int space = 2;
    // This local width is the bar thickness, taken from the height. Bar lengths use the field
    // this.width.
    int width = (int) ( (double) ( height - sidebuf - dVector.size() * space ) / dVector.size() );
    int numDiv = 5;
    int divider = lengthmax / numDiv;
    int right = 0;

    // Ticks start at 0 because right is advanced after each one is drawn.
    for ( int i = 0; i < numDiv; i++ )
    {
      buf.setColor( Color.lightGray );
      buf.drawLine( (int) ( right * ( (double) this.width / lengthmax ) ),
                    height,
                    (int) ( right * ( (double) this.width / lengthmax ) ),
                    height - 20 );
      buf.setColor( Color.black );
      buf.drawString( String.valueOf( right ),
                      (int) ( right * ( (double) this.width / lengthmax ) ),
                      height );
      right += divider;
    }

    for ( int i = 0; i < dVector.size(); i++ )
    {
      buf.setColor( colorKey[i] );
      buf.fill3DRect( 0,
                      ( space * i ) + ( width * i ),
                      (int) ( ( (Integer) dVector.elementAt( i ) ).intValue() * ( (double) this.width / lengthmax ) ),
                      width,
                      true );
    }
  }

  public int getTotal()
  {
    /* a method that computes the sum of a vector of Integers
       and returns that value as an integer.
    */

    int total = 0;

    for ( int i = 0; i < dVector.size(); i++ )
    {
      total += ( (Integer) dVector.elementAt( i ) ).intValue();
    }

    return total;
  }

  public int getMax()
  {

    // Starting at 0 means an empty or all-negative data set gives 0.
    int max = 0;

    for ( int i = 0; i < dVector.size(); i++ )
    {
      if ( ( (Integer) dVector.elementAt( i ) ).intValue() > max )
        max = ( (Integer) dVector.elementAt( i ) ).intValue();
    }
    return max;

  }

  /* toggles the graphType
     so that it reflects the change in
     boolean array graphCycle
  */

  public void toggleGraphType()
  {
    // With every graphCycle entry false, one full round brings graphType back where it was.
    int tries = 0;
    do
    {

      graphType++;
      if ( graphType >= numGraphTypes || graphType < 0 ) //Reaches the high value
        //And resets back to the beginning.
        graphType = 0;

    } while ( graphCycle[graphType] != true && ++tries < numGraphTypes ); /* cycle only among the graph
                                                 types that are switched on */

  }

  //switches graph type num in or out of the cycle, then moves to the next graph type
  public void changeIncludeState( int num )
  {
    /* activates a non activated graph or deactivates a presently
      active graph.*/
    if ( num < numGraphTypes && num >= 0 ) //Checks parameters
    {
      // An out-of-range num changes nothing, but the chart type still advances below.
      if ( graphCycle[num] == true )
        graphCycle[num] = false;
      else
        graphCycle[num] = true;
    }

    toggleGraphType(); //Allows the value to be toggled

  }

  /* call in applet listener to reset all graphs
     to on
  */

  public void setAllGraphsOn()
  {
    for ( int i = 0; i < graphCycle.length; i++ )
    {
      if ( graphCycle[i] == false )
        graphCycle[i] = true;
    }
    // After every type is re-enabled, the current type still moves one step.
    toggleGraphType();
  }

  public void mouseClicked( MouseEvent e )
  {

  }

  public void mouseEntered( MouseEvent e )
  {

  }

  public void mouseExited( MouseEvent e )
  {

  }

  public void mousePressed( MouseEvent e )
  {
    // Each press redraws through update, so initGrafBuf must already have run.
    if ( toggle == true )
    {
      toggleGraphType();
      update();
    }
  }

  public void mouseReleased( MouseEvent e )
  {

  }
}
