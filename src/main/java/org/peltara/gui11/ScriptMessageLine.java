package org.peltara.gui11;

import java.util.Vector;

/**
 * This class is the companion class to ScriptMessage.
 * With this class the programmer can embedd the &lt;sup&gt; or &lt;sub&gt; tags in the text and the methods in this class will handle the interpretation.
 */
public class ScriptMessageLine
{
	private Vector  eqnChars;
	private int currentMode;

	/**
	 * Tags are matched case-insensitively and never stored. The mode at the end stays readable
	 * through getCurrentMode for the next line.
	 */
	public ScriptMessageLine( String line, int startMode)
	{
		currentMode = startMode;
		eqnChars = new Vector();
		for( int i = 0; i < line.length(); i++ )
		{
			// Filler holding no tag, so no match is found when fewer than 5 or 6 characters
			// remain.
			String next5Chars = "abcdefg";
			if(i <= line.length() - 5)
				next5Chars = line.substring(i, i+5);
			String next6Chars = "abcdefg";
			if(i <= line.length() - 6)
				next6Chars = line.substring(i, i+6);
			if(i <= line.length() - 5)
			{
				int index = next5Chars.toLowerCase().indexOf("<sub>");
				if (index != -1)
				{
					currentMode = ScriptPanel.SUBSCRIPT;
					// The next pass starts at the first character after the tag, so a tag right
					// after this one is found too.
					i = i + 4;
					continue;
			   	}
			}
			if(i <= line.length() - 5)
			{
				int index = next5Chars.toLowerCase().indexOf("<sup>");
				if (index != -1)
				{
					currentMode = ScriptPanel.SUPERSCRIPT;
					i = i + 4;
					continue;
				}
			}
			if(i <= line.length() - 6) 
		    {
				int index = next6Chars.toLowerCase().indexOf("</sub>");
				if (index != -1)
				{
					currentMode = ScriptPanel.NORMAL;
					i = i + 5;
					continue;
				}
			}
			if(i <= line.length() - 6)
			{
				int index = next6Chars.toLowerCase().indexOf("</sup>");
				if (index != -1)
				{
					currentMode = ScriptPanel.NORMAL;
					i = i + 5;
					continue;
				}
			}

			if(i < line.length())
				eqnChars.addElement(new EquationChar(line.charAt(i),currentMode));
		}
	}

	public EquationChar[] getEquationChars()
	{
		EquationChar[] equationCharArray = new EquationChar[eqnChars.size()];
		for( int i=0; i<equationCharArray.length; i++ )
		{
			equationCharArray[i] = (EquationChar)eqnChars.elementAt(i);
		}
		return equationCharArray;
	}

	public int getCurrentMode()
	{
		return currentMode;
	}
}
