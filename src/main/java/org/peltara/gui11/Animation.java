/*
 * Plays frame-based animations, pairing each Animator with the canvas at the same index. animate()
 * initialises every animator, then either starts a thread running run() or, when animations are
 * disabled, jumps straight to cleanup at the final frame. run() repaints, asks each animator for
 * the frame, sleeps to a fixed schedule and cleans up; cancelAnimation() stops it through
 * isRunning and an interrupt.
 */
package org.peltara.gui11;

import java.awt.Canvas;

//------------------------------------------------------------------------------
// Animation
//------------------------------------------------------------------------------

public class Animation implements Runnable
{
	private Canvas[] canvases;
	private Animator[] animators;
	private int fps;
	private int time;
	/**
	 * Only the thread stored here keeps looping in run(), so replacing or clearing it ends an
	 * older run.
	 */
	private Thread animator;
	private boolean isRunning = false;
	private boolean enableAnimations = true;
	private boolean wait = false;
	public Animation(Canvas[] canvases,Animator[] animators,int fps,int time)
	{
		this.canvases = canvases;
		this.animators = animators;
		this.fps = fps;
		this.time = time;
	}
	public Animation(Canvas canvas,Animator animator,int fps,int time)
	{
		canvases = new Canvas[] { canvas };
		animators = new Animator[] { animator };
		this.fps = fps;
		this.time = time;
	}
	public Animation(Canvas[] canvases,Animator[] animators)
	{
		this.canvases = canvases;
		this.animators = animators;
	}
	public Animation(Canvas canvas,Animator animator)
	{
		canvases = new Canvas[] { canvas };
		animators = new Animator[] { animator };
	}
	public void setEnableAnimations(boolean enable)
	{
		enableAnimations = enable;
	}
	public boolean getEnableAnimations()
	{
		return enableAnimations;
	}
	public void setFPS(int fps)
	{
		this.fps = fps;
	}
	public int getFPS()
	{
		return fps;
	}
	public void setTime(int time)
	{
		this.time = time;
	}
	public int getTime()
	{
		return time;
	}
	/**
	 * Waits for the run's cleanup, unless called from the run itself, so that a new run starts
	 * only after the old one has ended.
	 */
	public void cancelAnimation()
	{
		// run() clears animator when it ends, so this keeps its own reference.
		Thread thread = animator;
		if(thread != null && thread.isAlive())
		{
			isRunning = false;
			thread.interrupt();
			if(thread != Thread.currentThread())
			{
				try
				{
					thread.join();
				}
				catch(InterruptedException e)
				{
				}
			}
		}
	}
	/**
	 * Returns false without doing anything while a run is in progress; wait decides whether
	 * start() blocks until the run ends.
	 */
	public boolean animate(boolean wait)
	{
		if(isRunning)
			return false;
		this.wait = wait;
		if(enableAnimations)
		{
			for(int i=0;i<animators.length;i++)
				animators[i].init(fps,time,canvases[i]);
			this.start();
		}
		else
			// Shortcircuit the animator class
			for(int i=0;i<animators.length;i++)
			{
				animators[i].init(fps,time,canvases[i]);
				// fps*time/10 is the frame count a full run reaches, so cleanup sees the same
				// final frame.
				animators[i].cleanup(fps*time/10,canvases[i]);
				canvases[i].repaint();
			}
		return true;
	}
	public boolean animate()
	{
		return animate(true);
	}
	public void start()
	{
		// run() clears animator when it ends, so the wait uses this thread's own reference.
		Thread thread = new Thread(this);
		animator = thread;
		isRunning = true;
		thread.start();
		// An interrupt of the caller only repeats the join, so this returns once the thread has
		// ended.
		while(wait)
		{
			try
			{
				thread.join();
			}
			catch(InterruptedException e)
			{
			}
			if(!thread.isAlive())
				break;
		}
	}
	public void run()
	{
		long startTime = System.currentTimeMillis();
		long elapsedTime;
		long sleepTime;
		long msPerFrame = (int)(1000.0 / fps);
		long msTime = 0;
		int frame = 0;
		// time counts tenths of a second: fps 20 and time 15 give 30 frames of 50 ms.
		int totalFrames = fps * time / 10;
		while(Thread.currentThread() == animator && isRunning)
		{
			boolean allDone = true;
			for(int i=0;i<canvases.length;i++)
				canvases[i].repaint();
			// Any animator returning false, or reaching totalFrames, ends the loop; prepareFrame
			// is still called for that frame.
			for(int i=0;i<animators.length;i++)
			{
				if(!animators[i].prepareFrame(frame,canvases[i]))
					allDone = false;
				if(frame >= totalFrames)
					allDone = false;
			}
			if(!allDone)
				break;
			try
			{
				// msTime is the scheduled end of this frame, so slow frames shorten later sleeps
				// instead of adding delay.
				msTime += msPerFrame;
				elapsedTime = System.currentTimeMillis() - startTime;
				sleepTime = Math.max(0,msTime - elapsedTime);
				Thread.sleep(sleepTime);
			}
			catch(InterruptedException e)
			{
				// An interrupt from cancelAnimation() ends the run early, still followed by
				// cleanup.
				break;
			}
			frame++;
		}
		for(int i=0;i<animators.length;i++)
			animators[i].cleanup(frame,canvases[i]);
		animator = null;
		isRunning = false;
	}
}
