/*
 * Holds named Color constants and static helpers that turn strings into colours. getColor reads a
 * name prefix before "graph". getColorFromHex splits a six-digit hex string into red, green and
 * blue pairs, lowercases each pair and passes it to hexToDec, which combines two hexValue digits.
 */
package org.peltara.gui11;

import java.awt.Color;

public class Colors {

   public static final Color blue=Color.blue;
   public static final Color darkBlue=new Color(0,0,102);
   public static final Color lightBlue=new Color(153,255,255);
   public static final Color brown=new Color(102,51,51);
   public static final Color crimson=new Color(102,0,0);
   public static final Color cyan=Color.cyan;
   public static final Color green=new Color(0,153,51);
   public static final Color darkGreen=new Color(0,102,0);
   public static final Color forrestGreen=new Color(0,128,0);
   public static final Color lightGreen=new Color(153,255,153);
   public static final Color magenta=Color.magenta;
   public static final Color orange=new Color(255,102,0);
   public static final Color pink=Color.pink;
   public static final Color purple=new Color(153,0,204);
   public static final Color red=Color.red;
   public static final Color yellow=Color.yellow;
   public static final Color lightYellow=new Color(255,255,153);
   public static final Color white=Color.white;
   public static final Color black=Color.black;
   public static final Color lightGray=Color.lightGray;
   public static final Color gray=Color.gray;
   public static final Color darkGray=Color.darkGray;

   /**
    * Used by getColor for the "new" prefix as the value of all three components.
    */
   public static final int SECRET_COLOR=2;

   public Colors() {
   }

   /**
    * Takes the text before the first "graph", so "redgraph" gives Colors.red; arg must contain
    * "graph" or substring throws, and an unlisted prefix returns null.
    */
   public static Color getColor (String arg) {

   String colorString;
   Color color;

   colorString = arg.substring(0, arg.indexOf("graph") );

   if ( colorString.equals("red") ) {
   color = Colors.red;
   } else if ( colorString.equals("blue") ) {
   color = Colors.blue;
   } else if ( colorString.equals("black") ) {
   color = Colors.black;
   } else if ( colorString.equals("gray") ) {
   color = Colors.gray;
   } else if ( colorString.equals("green") ) {
   color = Colors.green;
   } else if ( colorString.equals("cyan") ) {
   color = Colors.cyan;
   } else if ( colorString.equals("magenta") ) {
   color = Colors.magenta;
   } else if ( colorString.equals("yellow") ) {
   color = Colors.yellow;
   } else if ( colorString.equals("orange") ) {
   color = Colors.orange;
   } else if ( colorString.equals("purple") ) {
   color = Colors.purple;
   } else if ( colorString.equals("crimson") ) {
   color = Colors.crimson;
   } else if ( colorString.equals("new") ) {
	  color = new Color(SECRET_COLOR,SECRET_COLOR,SECRET_COLOR);
   } else {
   // This case should never happen
   color = null;
   }

   return color;
  }

   /** Creates a color from a passed-in hexidecimal string.
    * @param  colorInHex  A six-digit hexidecimal representation of the red, green, and blue 
    *                     components of a color. ("FF0000" = red)
    */
    public static Color getColorFromHex ( String colorInHex ) {

       int red, green, blue;
       Color rc;
       // Only null or a length other than six is rejected here, with a printed message and black
       // as the result; bad digits inside a six-character string each become 0 through hexValue
       // instead. Example: "FF8000" gives pairs "ff", "80" and "00", which become 255, 128 and 0.
       if ( colorInHex != null && colorInHex.length() == 6 ) {
        // Lowercasing matters because hexValue only recognises the letters a to f.
        red = Colors.hexToDec ( colorInHex.substring(0,2).toLowerCase() );
        green = Colors.hexToDec ( colorInHex.substring(2,4).toLowerCase() );
        blue =  Colors.hexToDec ( colorInHex.substring(4,6).toLowerCase() );
        rc = new Color (red,green,blue);
       } else {
          System.out.println("org.peltara.gui11.Colors.getColorFromHex():  Invalid Color: "+colorInHex);
          rc=Color.black;
        }
       return rc;
    }


    /** converts from hexidecimal to decimal.  Only does hex values from 00 to FF.
      * @param  valueInHex should be a two digit hex number (FF) that represents one color's value as an intensity.
      */
    public static int hexToDec ( String valueInHex ) {

       int value=0;

       // The first character is the sixteens digit: "80" gives 16*8 + 0 = 128. A string shorter
       // than two characters makes charAt throw.
       value = 16*hexValue( valueInHex.charAt(0) ) +
              hexValue( valueInHex.charAt(1) ) ;

       return value;
    }

    /** Translates from a hex value into a decimal.  0-15.  Only does one character.
      * @param c A character between a-f or 0-9.
      */
    public static int hexValue( char c ) {

       StringBuffer sb = new StringBuffer();
       sb.append(c);

       // Digits go through Integer.parseInt on a one-character string, giving 0 to 9.
       if ( c>='0' && c<='9' ) {
          return Integer.parseInt(sb.toString());
       } else {

       switch (c) {
         case 'a': return 10;
         case 'b': return 11;
         case 'c': return 12;
         case 'd': return 13;
         case 'e': return 14;
         case 'f': return 15;
         // Uppercase letters land here too, so 'F' yields 0 with a printed warning.
         default:
            System.out.println("org.peltara.gui11.Colors.hexValue():  Invalid Character: "+c);
            return 0;
       }

       }

    }

 
}
