/*
 * Shows a message in a popup frame above a Close button: the constructor swaps each newline in the
 * text for a " LINEBREAK " marker, sizes the frame from the text length and newline count, then
 * adds the message and button. Clicking Close or closing the window only hides the frame. getFrame
 * walks up the parent chain to the enclosing Frame.
 */
package org.peltara.gui11;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/** A popup window to handle information management.
 *  It can be launched from a button or menu item.
 */
public class MsgWindow extends Frame implements ActionListener,
        WindowListener
{
    public static final int LINEWIDTH = 200;
    public static final int AVG_PIX_PER_CHAR = 5;
    /**
     * Evaluates to 200/5 = 40 characters per line, used to estimate how many rows the text needs.
     */
    public static final int AVG_CHARS_PER_LINE = LINEWIDTH/AVG_PIX_PER_CHAR;
    String msgStr;
    protected boolean layedOut = false;
    protected Button bClose;
    
    public MsgWindow (Frame parent, String ptitle, String msg)
    {
        int pos;
        
        String linebreak = "\n";
        int linecount = 0;

        /* going through the message and getting rid of line breaks
         * while keeping count of how many are in the string
         * count is used in calculating appropriate height */
        while ((pos = msg.indexOf(linebreak)) != -1)
        {
            // Each pass removes one newline, and the marker holds none, so the loop ends once all
            // are counted.
            msg = msg.substring(0, pos) + " LINEBREAK " +
                msg.substring(pos+1, msg.length());
            linecount++;
        }
        msgStr = msg;
        
        /* setting height to message size + number of line breaks */
        int win_width = LINEWIDTH;
        // For example, 80 characters with one newline become 90 after replacement, so the height
        // is 2 + 90/40 + 1 = 5 rows.
        int win_height = (2 + (msgStr.length()/AVG_CHARS_PER_LINE)
            +linecount);
        setTitle(ptitle);
        // With 5 rows this gives a 400 by 250 frame.
        setSize((int)Math.round(win_width * 2.0), 
                25*(win_height + 5));
        setLayout(new StackLayout("North"));

        ScriptMessage infoMc = new ScriptMessage(
            msgStr, (int) Math.round(win_width * 1.5),
            (win_height+1)*25);

        add("Left", infoMc);
            
        bClose = new Button("Close");
        bClose.addActionListener(this);
        add("Center", bClose);

        this.setBackground(Color.white);

        addWindowListener(this);

        validate();
    }
        
    public void setVisible(boolean b)
    {
        if (!b)
            {
                super.setVisible(b);
                return;
            }
        super.setVisible(b);
    }

    public void showWindow(boolean b)
    {
        super.setVisible(b);
    }
    
    public void windowActivated (WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
        setVisible(false);
    }

    /**
     * Hides the frame rather than disposing it, so the same window can be shown again.
     */
    public void windowClosing(WindowEvent e)
    {
        setVisible(false);
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }
            
    public void windowOpened(WindowEvent e)
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        setVisible(false);
    }

    /**
     * The argument must be a Component inside a Frame; a Frame passed in is returned unchanged.
     */
    public static Frame getFrame(Object theObj)
    {
        Object whichObj = theObj;
        while (!(whichObj instanceof Frame)) // get outermost container
            whichObj = ((Component)whichObj).getParent();
        return (Frame)whichObj;
    }
}
