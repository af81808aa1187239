/*
 * Callback interface receiving BoardCanvasEvent instances through boardCanvasChanged.
 */
package org.peltara.gui11;

public interface BoardCanvasListener{
    public void boardCanvasChanged(BoardCanvasEvent e);
}
