/*
 * Animation calls init, then prepareFrame each frame until false, then cleanup.
 */
package org.peltara.gui11;

import java.awt.Canvas;

public interface Animator
{
	public void init(int fps,int time,Canvas canvas);
	public void cleanup(int finalFrame,Canvas canvas);
	public boolean prepareFrame(int frame,Canvas canvas);
}
