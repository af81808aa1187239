/*
 * AWT event whose only payload is a command string, returned by getArg; only same-package code can
 * construct it.
 */
package org.peltara.gui11;

import java.awt.AWTEvent;

public class BoardCanvasEvent extends AWTEvent
{
    private String command = "";
    
    BoardCanvasEvent(Object source, int id, String comm)
    {
        super(source, id);
        command = comm;
    }

    public String getArg()
    {
        return command;
    }
}
