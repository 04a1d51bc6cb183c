package com.weldavel.oceanconcentration;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Surface that draws the game. A new GameThread is made each time the surface is created and
 * stopped when it is destroyed, so the thread only exists while the surface does.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
	private GameThread gameThread;
	private Handler handler;
	private GameApplication app;
	private int pendingLevel;

	/* Callback invoked when the surface dimensions change. */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		gameThread.setSize(width, height);
	}

	/* Callback invoked when the Surface has been created and is ready to be
	 * used.*/
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Create the thread
		gameThread = new GameThread(getHolder(), handler, this.app);
		// Applies a level requested before the surface existed; -1 means none is pending.
		if (pendingLevel >= 0)
		{
			gameThread.setLevel(this.pendingLevel);
			this.pendingLevel = -1;
		}

		gameThread.start();
	}

	/* Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. WARNING: after this method returns, the Surface/Canvas must
	 * never be touched again! */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// The thread must stop before this returns. Clearing it makes setLevel queue the level
		// instead.
		gameThread.stopThread();
		gameThread = null;
	}

	public GameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init();
	}

	public GameView(Context context)
	{
		super(context);
		this.init();
	}

	private void init()
	{
		this.pendingLevel = -1;
		getHolder().addCallback(this);

		setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent me)
			{

				// app must be set through setApplication before the first touch. Input stays
				// locked while onTap runs, and a true result sets level 0.
				if (me.getAction() == MotionEvent.ACTION_DOWN)
				{
					app.game.lockInput();
					if (app.game.onTap((int) me.getX(),
							(int) me.getY()))
					{
						app.game.unlockInput();
						setLevel(0);
					}
					else
					{
						app.game.unlockInput();
					}
				}
				return true;
			}
		});
	}

	public void setLevel(int level)
	{
		if (this.gameThread != null)
			this.gameThread.setLevel(level);
		else
			this.pendingLevel = level;
	}

	/**
	 * Also passed to a running thread so a handler set late still reaches it.
	 */
	public void setHandler(Handler handler)
	{
		this.handler = handler;
		if (this.gameThread!=null) this.gameThread.setHandler(handler);
	}
	public void setApplication(GameApplication gApp)
	{
		this.app = gApp;
	}
}
