package ua.org.allevio.balls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

/** A SurfaceView that draws the main menu background and the sound/melody off markers.
 *  This includes the drawing logic.
*/
public class MainMenuView extends SurfaceView implements SurfaceHolder.Callback {
    
    /**
     * Drawing loop for the menu. It recomputes elapsed time every pass but draws only on passes
     * where updateCoordinate has left the frameDelay accumulator at 0.
     */
    class CustomThread extends Thread 
	{
        private long mLastTime;
        private int mCanvasHeight = 1;
        private int mCanvasWidth = 1;
        private long frameDelay, delay20ms;
        private volatile boolean mRun = false;
        private final int STATE_RUNNING = 4;
        final private int width_background_pixel = 480;
        final private int height_background_pixel = 750;
        private SurfaceHolder mSurfaceHolder;
        private Handler mHandler;
        
		public CustomThread(SurfaceHolder surfaceHolder, Context context, Handler handler)
		{
            mSurfaceHolder = surfaceHolder;
            mHandler = handler;
            mContext = context;
        }
        
		public void doStart() 
		{
            synchronized (mSurfaceHolder)
			{
                // mLastTime is set 100 ms ahead. updateCoordinate clamps a future mLastTime to
                // now, so the first pass counts zero elapsed time instead of a negative value.
                mLastTime = System.currentTimeMillis() + 100;
                setState(STATE_RUNNING);
            }
        }
        
		public void pause() 
		{
            synchronized (mSurfaceHolder)
			{
            }
        }
        
		public void unpause()
		{
            // Move the real time clock up to now
            synchronized (mSurfaceHolder) 
			{
                mLastTime = System.currentTimeMillis() + 100;
            }
            setState(STATE_RUNNING);
        }
        
		public void run() 
		{
            while (mRun)
			{
                Canvas c = null;
                try
				{
					updateCoordinate();
                    
					// The accumulator is 0 either when no time has passed yet or right after it
					// went past 10 ms and was reset. Only those passes lock and draw.
					if(frameDelay == 0)
					{
						// c stays null unless a canvas was locked, so the finally block unlocks
						// only a canvas that was actually obtained.
						c = mSurfaceHolder.lockCanvas(null);
						synchronized (mSurfaceHolder)
						{
							doDraw(c);
						}
					}
                }
				finally
				{
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (c != null)
					{
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
        }

	    /**
	     * A black screen takes precedence over everything else. On a frame where
	     * changed_background is set, the bitmap is only rescaled and nothing is drawn; the
	     * background appears on the next drawn frame.
	     */
	    private void doDraw(Canvas canvas)
		{
			if(MainMenu.enable_black_screen)
			{
				MainMenu.mBlack.setBounds(0, 0, mCanvasWidth, mCanvasHeight);
				MainMenu.mBlack.draw(canvas);
			}
			
			if(!MainMenu.enable_black_screen)
			{
				if(MainMenu.changed_background)
	            {
	            	// Rescales the shared bitmap to the current canvas size so it can be drawn at
	            	// 0,0 without further scaling.
	            	MainMenu.mBackgroundImage = Bitmap.createScaledBitmap(MainMenu.mBackgroundImage, mCanvasWidth, mCanvasHeight, true);
	           		MainMenu.changed_background = false;
	            }
	            else
	            {
	            	canvas.drawBitmap(MainMenu.mBackgroundImage, 0 , 0, null);
	            	
	            	if(MainMenu.menu_mode == 0 && drawMarkers)
	            	{
	            		if (!MainMenu.mask_enable_sound)
	            		{
	    	            	// Marker bounds are given on a 480x750 reference layout and scaled to
	    	            	// the canvas. Multiplying before dividing keeps precision. For a
	    	            	// 960x1500 canvas this gives 656,700 to 726,824.
	    	            	int xa = mCanvasWidth * 328 / width_background_pixel;
	    	            	int ya = mCanvasHeight * 350 / height_background_pixel;
	    	            	int xb = mCanvasWidth * 363 / width_background_pixel;
	    	            	int yb = mCanvasHeight * 412 / height_background_pixel;
	            			MainMenu.mSoundOff.setBounds(xa, ya, xb, yb);
	    	            	MainMenu.mSoundOff.draw(canvas);
	            		}
	            		
	            		if (!MainMenu.mask_enable_melody)
	            		{
	    	            	// The same marker drawable is reused for the melody toggle, at the
	    	            	// left position and the same height band.
	    	            	int xa = mCanvasWidth * 105 / width_background_pixel;
	    	            	int ya = mCanvasHeight * 350 / height_background_pixel;
	    	            	int xb = mCanvasWidth * 140 / width_background_pixel;
	    	            	int yb = mCanvasHeight * 412 / height_background_pixel;
	            			MainMenu.mSoundOff.setBounds(xa, ya, xb, yb);
	    	            	MainMenu.mSoundOff.draw(canvas);
	            		}
	            	}
	            	
	            	if (MainMenu.menu_mode == 4)
	            	{
	            	}
	            }
			}
	     }

        public synchronized void restoreState(Bundle map) 
		{
            synchronized (mSurfaceHolder)
			{
                setState(STATE_RUNNING);
            }
        }

        public Bundle saveState(Bundle map) 
		{
            synchronized (mSurfaceHolder)
			{
            }
            return map;
        }

        public void setRunning(boolean b)
		{
            mRun = b;
        }

        /*
		 *Delegates to setState(int, CharSequence) without a message
		 */
        public void setState(int mode) 
		{
            synchronized (mSurfaceHolder) 
			{
                setState(mode, null);
            }
        }

        public void setState(int mode, CharSequence message)
		{
            synchronized (mSurfaceHolder) 
			{
            }
        }

        /**
         * Called from surfaceChanged. Besides storing the size, it rescales the shared background
         * bitmap once so that doDraw can blit it directly.
         */
        public void setSurfaceSize(int width, int height)
		{
            synchronized (mSurfaceHolder) 
			{
                mCanvasWidth = width;
                mCanvasHeight = height;
                MainMenu.mBackgroundImage = Bitmap.createScaledBitmap(MainMenu.mBackgroundImage, width, height, true);
            }
        }
		
		/**
		 * Adds the milliseconds since the last pass to frameDelay and resets it to 0 once it
		 * exceeds 10. A future mLastTime, as set by doStart or unpause, is first pulled back to
		 * now so elapsed time is never negative.
		 */
		private void updateCoordinate() // Пересчет координат кадра
		{
			long now = System.currentTimeMillis();
			
			if (mLastTime > now)
				mLastTime = now;
			
			frameDelay += now - mLastTime;
			
			mLastTime = now;
			
			if (frameDelay > 10)
			{
				frameDelay = 0;
			}
		}
	}
    
    String someText = "Level 1";

	private CustomThread thread;
	
	/** Status text view updated by the thread's handler. */
	private TextView mStatusText;

	private Context mContext;

	/** Whether the sound and melody off markers are drawn; the level screen has none. */
	boolean drawMarkers = true;
	
	public MainMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        
		// register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		// create thread only; it's started in surfaceCreated()
		// create the game loop thread
		thread = new CustomThread(holder, context, new Handler()
		{
			@Override
			public void handleMessage(Message m)
			{
				mStatusText.setVisibility(View.GONE);
				mStatusText.setText(m.getData().getString("text"));
			}
		});
		
		setFocusable(true); // make sure we get key events 
	}
    
	public void setSomeText(String someText) {
		this.someText = someText;
        }
	public CustomThread getThread()
	{
        return thread;
    }
	
	@Override
    public void onWindowFocusChanged(boolean hasWindowFocus) 
	{
        if (!hasWindowFocus) thread.pause();
    }
	
    public void setTextView(TextView textView) 
	{
        mStatusText = textView;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
        thread.setSurfaceSize(width, height);
    }
	
	public void surfaceCreated(SurfaceHolder holder)
	{
        // A finished thread cannot start again, so a surface shown again gets a new one.
        if (thread.getState() == Thread.State.TERMINATED)
        {
            thread = new CustomThread(holder, getContext(), thread.mHandler);
            thread.unpause();
        }
        thread.setRunning(true);
        thread.start();
    }

	public void surfaceDestroyed(SurfaceHolder holder)
	{
        // we have to tell thread to shut down & wait for it to finish, or else
        // it might touch the Surface after we return and explode
        boolean retry = true;
        thread.setRunning(false);
        // An interrupt does not end the wait; join is retried until the drawing thread has
        // actually finished.
        while (retry)
		{
            try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) 
			{
            }
        }
    }
}
