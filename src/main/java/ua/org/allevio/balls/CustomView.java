/*
 * Runs a grid puzzle on a SurfaceView. A ball travels in quarter-cell steps across a field of cell
 * codes held in mField; it stops at blocking cells and bombs, turns at corner cells, arms bombs it
 * bumps and loads the next level when it reaches an exit. The view builds a CustomThread and a
 * Handler. The thread loops over updateCoordinate, which advances the timers, ticks the bombs,
 * calls GameLogic and steps the ball, and then over doDraw. Ball coordinates are static fields and
 * the direction is the static GameActivity.move_mode, so every piece of code reads the same
 * values. Status text reaches the TextView only through Handler messages carrying "text" and
 * "viz". The surface callbacks set the lifecycle order: surfaceCreated starts the thread,
 * surfaceChanged sizes the cells and background, and surfaceDestroyed stops the thread and waits
 * for it.
 */
package ua.org.allevio.balls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

public class CustomView extends SurfaceView implements SurfaceHolder.Callback {

    private CustomThread thread;
    /**
     * Direction codes compared against GameActivity.move_mode; NONE is also written to
     * GameActivity.mode whenever the ball is stopped.
     */
    private static final int NONE = 0;
    private static final int MOVE_LEFT = 3;
    private static final int MOVE_RIGHT = 4;
    private static final int MOVE_UP = 5;
    private static final int MOVE_DOWN = 6;
    /**
     * Start position of the ball in quarter-cell units, taken by doDraw from the cell holding 1
     * and restored by SetBeginXY when the ball leaves the field.
     */
    private static int beginBallX = 0;
    private static int beginBallY = 0;
    /**
     * Position at which the ball is drawn and at which GameLogic reads cells, in quarter cells, so
     * the cell is value / 4. Being static, it is shared by every CustomView and outlives thread
     * replacement.
     */
    public static int xLeft = 0;
    public static int yTop = 0;
    /**
     * Position the next step starts from; updateCoordinate derives xLeft/yTop from it plus or
     * minus one and copies the result back, so both pairs are equal after each step.
     */
    private static int ballX = 0;
    private static int ballY = 0;
    /**
     * Milliseconds gathered toward the next bomb countdown step, which runs at 500 or more and
     * resets this to 0.
     */
    private long bombDelay;
    /**
     * Milliseconds gathered toward the next game tick at 15 or more; resetting it to 0 on each
     * tick is also what lets run draw.
     */
    private long frameDelay;
    /**
     * Number of levels; CURRENT_NUM_LEVEL is zero-based, so NewLevel advances while it is below
     * end_level - 1 (31) and treats 31 as the last.
     */
    private final int end_level=32;

    private TextView mStatusText;
    /**
     * Cell codes indexed [x][y] in whole cells: 0 empty, 1 ball start, 2 blocking, 3 level exit, 4
     * idle bomb, 5 to 13 bomb counting down, 14 to 29 explosion frames, 30 to 33 fixed corners and
     * 34 to 37 corners that change code after each deflection. LoadLevel refills it.
     */
    private int[][] mField=new int[MainMenu.mFieldX][MainMenu.mFieldY];
    String someText="Level 1";

    /**
     * Assigned by the CustomThread constructor and used by setState to look up string resources.
     */
    private Context mContext;

    /**
     * Game loop thread. Most entry points lock mSurfaceHolder so UI-thread calls and drawing do
     * not interleave. The locks nest, for example GameLogic calls NewLevel, which calls setState,
     * and Java monitors allow this because they are re-entrant.
     */
    class CustomThread extends Thread {

        /**
         * Modes kept in mMode; setState uses them to choose the status text and pause checks for
         * STATE_RUNNING.
         */
        public static final int STATE_LOSE = 1;
        public static final int STATE_PAUSE = 2;
        public static final int STATE_READY = 3;
        public static final int STATE_RUNNING = 4;
        public static final int STATE_WIN = 5;
        public static final int STATE_END_LEVELS = 6;
        public static final int UI_BAR = 100;
        public static final int UI_BAR_HEIGHT = 10;

        /**
         * Bundle keys shared by saveState and restoreState; the two methods must use the same set.
         */
        private static final String KEY_BALL_X = "ballX";
        private static final String KEY_BALL_Y = "ballY";
        private static final String KEY_BEGIN_BALL_X = "beginBallX";
        private static final String KEY_BEGIN_BALL_Y = "beginBallY";
        private static final String KEY_WINS = "mWinsInARow";
        /**
         * Wall-clock time of the previous update in ms. Setting it 100 ms in the future makes
         * updateCoordinate clamp it to now, so no time is counted until the clock catches up.
         */
        private long mLastTime;
        private int mMode;
        /**
         * Side of one square cell in pixels, set in setSurfaceSize and used for every bound in
         * doDraw; it stays 0 until the surface size is known.
         */
        public int cellSize;
        public int cellHeight;
        /**
         * Canvas size from setSurfaceSize, used to size and centre the banner overlay.
         */
        private int mCanvasHeight = 1;
        private int mCanvasWidth = 1;

        private Bitmap mBackgroundImage;

        private Paint mLinePaint;
        private Paint mLinePaintBad;
        /** Message handler used by thread to interact with TextView */
        private Handler mHandler;

        private SurfaceHolder mSurfaceHolder;

        /**
         * Used only in the STATE_WIN text; reset to 0 when STATE_LOSE is set and carried through
         * saveState and restoreState.
         */
        private int mWinsInARow;

        /**
         * Loop flag written by setRunning from the UI thread; volatile makes the new value visible
         * to run, so the loop ends once surfaceDestroyed clears it.
         */
        private volatile boolean mRun = false;

        /**
         * Keeps the holder and Handler, stores the context in the view's mContext and decodes the
         * background bitmap once; setSurfaceSize later scales it to the surface.
         */
        public CustomThread(SurfaceHolder surfaceHolder, Context context,
                Handler handler) {
            mSurfaceHolder = surfaceHolder;
            mHandler = handler;
            mContext = context;
            Resources res = context.getResources();
            mBackgroundImage = BitmapFactory.decodeResource(res, R.drawable.ramka);
            mLinePaint = new Paint();
            mLinePaint.setAntiAlias(true);
            mLinePaint.setARGB(255, 0, 255, 0);
            mLinePaintBad = new Paint();
            mLinePaintBad.setAntiAlias(true);
            mLinePaintBad.setARGB(255, 120, 180, 0);
            mWinsInARow = 0;
        }

        /**
         * Begins a level from scratch: rebuilds mField, sets firstTime so the next draw places the
         * ball on its start cell, holds the timers for 100 ms and switches to running, which posts
         * the level title.
         */
        public void doStart() {
            synchronized (mSurfaceHolder) {
                LoadLevel();
                GameActivity.firstTime = true;
                mLastTime = System.currentTimeMillis() + 100;
                setState(STATE_RUNNING);
            }
        }

        /**
         * Only a running game is switched to STATE_PAUSE, so losing focus in any other mode keeps
         * that mode and its text.
         */
        public void pause() {
            synchronized (mSurfaceHolder) {
                if (mMode == STATE_RUNNING)
                    setState(STATE_PAUSE);
            }
        }

        /**
         * Restores the values saveState wrote. setState runs first and posts the title, then the
         * ball and start positions are overwritten. mField is not part of the bundle, and a
         * missing key reads as 0.
         */
        public synchronized void restoreState(Bundle savedState) {
            synchronized (mSurfaceHolder) {
                setState(STATE_RUNNING);
                mWinsInARow = savedState.getInt(KEY_WINS);
                ballX = savedState.getInt(KEY_BALL_X);
                ballY = savedState.getInt(KEY_BALL_Y);
                beginBallX = savedState.getInt(KEY_BEGIN_BALL_X);
                beginBallY = savedState.getInt(KEY_BEGIN_BALL_Y);
            }
        }

        /**
         * Writes the win count and both ball positions into the caller's bundle under the KEY_
         * constants and returns the same bundle; a null bundle is returned as null with nothing
         * written.
         */
        public Bundle saveState(Bundle map) {
            synchronized (mSurfaceHolder) {
                if (map != null) {
                    map.putInt(KEY_WINS, mWinsInARow);
                    map.putInt(KEY_BALL_X, ballX);
                    map.putInt(KEY_BALL_Y, ballY);
                    map.putInt(KEY_BEGIN_BALL_X, beginBallX);
                    map.putInt(KEY_BEGIN_BALL_Y, beginBallY);
                }
            return map;
            }
        }

        @Override
        public void run() {
            // Each pass updates state and then may draw; nothing sleeps, so the loop spins between
            // ticks.
            while (mRun) {
                Canvas c = null;
                try {
                    updateCoordinate();
                    // frameDelay is 0 only right after a step, or before any time has built up, so
                    // frames are drawn at the step rate.
                    if (frameDelay == 0) {
                        // Locking the whole surface with a null dirty rect and drawing under the
                        // holder lock keeps doDraw from seeing a field half changed by a UI-thread
                        // call.
                        c = mSurfaceHolder.lockCanvas(null);
                        synchronized (mSurfaceHolder) {
                            doDraw(c);
                        }
                    }
                } finally {
                    // Posting in finally releases the canvas even when doDraw throws, so the
                    // surface is not left locked.
                    if (c != null) {
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
        }

        /**
         * Called with true by surfaceCreated before start and with false by surfaceDestroyed
         * before join.
         */
        public void setRunning(boolean b) {
            mRun = b;
        }

        /**
         * Reacts to the cells around the ball for the current direction. It reads two cells: the
         * neighbour in the direction of travel, which can stop the ball or arm a bomb, and the
         * cell the ball stands on, which can end the level or turn the ball. updateCoordinate
         * calls it both before and after each step.
         */
        public void GameLogic() {
            synchronized (mSurfaceHolder) {
            	// Both coordinates must be multiples of 4. Example: xLeft 12 and yTop 8 is cell
            	// [3][2] and is checked, while xLeft 13 lies between cells and is skipped, so the
            	// ball only stops or turns on whole cells.
            	if((xLeft%4==0)&&(yTop%4==0))
            		switch (GameActivity.move_mode) {
            		// Moving left, the neighbour checked is [x-1][y]; turns use the ball's own
            		// cell.
            		case MOVE_LEFT: 
            			 // A blocking cell ahead stops the ball and clears both GameActivity
            			 // modes, with the hit sound when sound is enabled and the player exists.
            			 if (mField[xLeft / 4 - 1][yTop / 4] == 2) {
            				GameActivity.move_mode = NONE;
                    		GameActivity.mode = NONE;
                    		if (MainMenu.mask_enable_sound) {
                    			if(MainMenu.mpUdar!=null){
                    				MainMenu.mpUdar.start();
                    			}
                    		}
                    	}
                        // Bumping an idle bomb (4) arms it as 5; the countdown in updateCoordinate
                        // then carries it to 13 and on into the explosion.
                        if (mField[xLeft / 4 - 1][yTop / 4] ==4) {
                        	mField[xLeft / 4 - 1][yTop / 4] = 5;
                        }
                        // Runs after the arming step, so a freshly armed 5 stops the ball too.
                        // Every bomb state from 4 to 13 blocks, with no sound. Once the explosion
                        // has returned the cell to 0, the way is open.
                        if ((mField[xLeft / 4 - 1][yTop / 4] >=4)&&(mField[xLeft / 4 - 1][yTop / 4] <=13)) {
                        	 GameActivity.move_mode = NONE;
                        	 GameActivity.mode = NONE;
                        }

                        // Standing on an exit cell calls NewLevel, which also stops the ball.
                        if (mField[xLeft / 4][yTop / 4] == 3) {
                        	NewLevel();
                        }
                        // Corner codes 32, 33, 36 and 37 ahead stop a left-moving ball with the
                        // hit sound; the other four corner codes let it enter and then turn it.
                        if (mField[xLeft / 4 - 1][yTop / 4] == 32) {
                            GameActivity.move_mode = NONE;
                            GameActivity.mode = NONE;
                            if (MainMenu.mask_enable_sound) {
                    			if(MainMenu.mpUdar!=null){
                    				MainMenu.mpUdar.start();
                    			}
                    		}
                        }
                        if (mField[xLeft / 4 - 1][yTop / 4] == 33) {
                            GameActivity.move_mode = NONE;
                            GameActivity.mode = NONE;
                            if (MainMenu.mask_enable_sound) {
                    			if(MainMenu.mpUdar!=null){
                    				MainMenu.mpUdar.start();
                    			}
                    		}
                        }
                        if (mField[xLeft / 4 - 1][yTop / 4] == 36) {
                            GameActivity.move_mode = NONE;
                            GameActivity.mode = NONE;
                            if (MainMenu.mask_enable_sound) {
                    			if(MainMenu.mpUdar!=null){
                    				MainMenu.mpUdar.start();
                    			}
                    		}
                        }
                        if (mField[xLeft / 4 - 1][yTop / 4] == 37) {
                            GameActivity.move_mode = NONE;
                            GameActivity.mode = NONE;
                            if (MainMenu.mask_enable_sound) {
                    			if(MainMenu.mpUdar!=null){
                    				MainMenu.mpUdar.start();
                    			}
                    		}
                        }
                        // Entering 30 turns the ball up and entering 31 turns it down; only
                        // move_mode changes, so the next step leaves this cell the new way.
                        if (mField[xLeft / 4][yTop / 4] == 30) {
                            GameActivity.move_mode = MOVE_UP;
                            if (MainMenu.mask_enable_sound) {
                    			if(MainMenu.mpUdar!=null){
                    				MainMenu.mpUdar.start();
                    			}
                    		}
                        }
                        if (mField[xLeft / 4][yTop / 4] == 31) {
                            GameActivity.move_mode = MOVE_DOWN;
                            if (MainMenu.mask_enable_sound) {
                    			if(MainMenu.mpUdar!=null){
                    				MainMenu.mpUdar.start();
                    			}
                    		}
                        }
                        // 34 and 35 turn the ball like 30 and 31, then change code: 34 becomes 37
                        // and 35 becomes 36, both of which block a left-moving ball. Example: a
                        // ball going left onto 34 leaves upward, and the next time it comes from
                        // the right it is stopped before the cell.
                        if (mField[xLeft / 4][yTop / 4] == 34) {
                            GameActivity.move_mode = MOVE_UP;
                            if (MainMenu.mask_enable_sound) {
                    			if(MainMenu.mpUdar!=null){
                    				MainMenu.mpUdar.start();
                    			}
                    		}
                            mField[xLeft / 4][yTop / 4] = 37;
                        }
                        if (mField[xLeft / 4][yTop / 4] == 35) {
                            GameActivity.move_mode = MOVE_DOWN;
                            if (MainMenu.mask_enable_sound) {
                    			if(MainMenu.mpUdar!=null){
                    				MainMenu.mpUdar.start();
                    			}
                    		}
                            mField[xLeft / 4][yTop / 4] = 36;
                        }
                        
            		break;
            		// Mirror of the left case: the neighbour is [x+1][y], and corners 30, 31, 34
            		// and 35 block instead of 32, 33, 36 and 37.
            		case MOVE_RIGHT: 
            			 if (mField[xLeft / 4 + 1][yTop / 4] == 2) {
            				GameActivity.move_mode = NONE;
                     		GameActivity.mode = NONE;
                     		if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                     	}
                         if (mField[xLeft / 4 + 1][yTop / 4] ==4) {
                        	 mField[xLeft / 4 + 1][yTop / 4] = 5;
                         }
                         if ((mField[xLeft / 4 + 1][yTop / 4] >=4)&&(mField[xLeft / 4 + 1][yTop / 4] <=13)) {
                        	 GameActivity.move_mode = NONE;
                        	 GameActivity.mode = NONE;
                         }

                         if (mField[xLeft / 4][yTop / 4] == 3) {
                         	NewLevel();
                         }
                         if (mField[xLeft / 4 + 1][yTop / 4] == 30) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4 + 1][yTop / 4] == 31) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4 + 1][yTop / 4] == 34) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4 + 1][yTop / 4] == 35) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         // Entering 32 turns the ball down and entering 33 turns it up.
                         if (mField[xLeft / 4][yTop / 4] == 32) {
                             GameActivity.move_mode = MOVE_DOWN;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4][yTop / 4] == 33) {
                             GameActivity.move_mode = MOVE_UP;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         // 36 and 37 turn the ball like 32 and 33, then change to 35 and 34, which
                         // block a right-moving ball.
                         if (mField[xLeft / 4][yTop / 4] == 36) {
                             GameActivity.move_mode = MOVE_DOWN;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                             mField[xLeft / 4][yTop / 4] = 35;
                         }
                         if (mField[xLeft / 4][yTop / 4] == 37) {
                             GameActivity.move_mode = MOVE_UP;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                             mField[xLeft / 4][yTop / 4] = 34;
                         }
                         
            		break;
            		// The neighbour is [x][y-1]; corners 30, 33, 34 and 37 block an upward ball.
            		case MOVE_UP: 
            			 if (mField[xLeft / 4][yTop / 4 - 1] == 2) {
            				GameActivity.move_mode = NONE;
                     		GameActivity.mode = NONE;
                     		if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                     	}
                         if (mField[xLeft / 4][yTop / 4 - 1] ==4) {
                        	 mField[xLeft / 4][yTop / 4 - 1] = 5;
                         }
                         if ((mField[xLeft / 4][yTop / 4 - 1] >=4)&&(mField[xLeft / 4][yTop / 4 - 1] <=13)) {
                        	 GameActivity.move_mode = NONE;
                        	 GameActivity.mode = NONE;
                         }

                         if (mField[xLeft / 4][yTop / 4] == 3) {
                         	NewLevel();
                         }
                         if (mField[xLeft / 4][yTop / 4 - 1] == 30) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4][yTop / 4 - 1] == 33) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4][yTop / 4 - 1] == 34) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4][yTop / 4 - 1] == 37) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         // Entering 31 or 35 sends the ball right and entering 32 or 36 sends it
                         // left; after turning, 35 becomes 34 and 36 becomes 37.
                         if (mField[xLeft / 4][yTop / 4] == 31) {
                             GameActivity.move_mode = MOVE_RIGHT;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4][yTop / 4] == 32) {
                             GameActivity.move_mode = MOVE_LEFT;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4][yTop / 4] == 35) {
                             GameActivity.move_mode = MOVE_RIGHT;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                             mField[xLeft / 4][yTop / 4] = 34;
                         }
                         if (mField[xLeft / 4][yTop / 4] == 36) {
                             GameActivity.move_mode = MOVE_LEFT;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                             mField[xLeft / 4][yTop / 4] = 37;
                         }
                         
            		break;
            		// The neighbour is [x][y+1]; corners 31, 32, 35 and 36 block a downward ball.
            		case MOVE_DOWN: 
            			 if (mField[xLeft / 4][yTop / 4 + 1] == 2) {
            				GameActivity.move_mode = NONE;
                     		GameActivity.mode = NONE;
                     		if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                     	}
                         if (mField[xLeft / 4][yTop / 4 + 1] ==4) {
                        	 mField[xLeft / 4][yTop / 4 + 1] = 5;
                         }
                         if ((mField[xLeft / 4][yTop / 4 + 1] >=4)&&(mField[xLeft / 4][yTop / 4 + 1] <=13)) {
                        	 GameActivity.move_mode = NONE;
                        	 GameActivity.mode = NONE;
                         }

                         if (mField[xLeft / 4][yTop / 4] == 3) {
                         	NewLevel();
                         }
                         if (mField[xLeft / 4][yTop / 4 + 1] == 31) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4][yTop / 4 + 1] == 32) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4][yTop / 4 + 1] == 35) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4][yTop / 4 + 1] == 36) {
                             GameActivity.move_mode = NONE;
                             GameActivity.mode = NONE;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         // Entering 30 or 34 sends the ball right and entering 33 or 37 sends it
                         // left; after turning, 34 becomes 35 and 37 becomes 36.
                         if (mField[xLeft / 4][yTop / 4] == 30) {
                             GameActivity.move_mode = MOVE_RIGHT;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4][yTop / 4] == 33) {
                             GameActivity.move_mode = MOVE_LEFT;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                         }
                         if (mField[xLeft / 4][yTop / 4] == 34) {
                             GameActivity.move_mode = MOVE_RIGHT;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                             mField[xLeft / 4][yTop / 4] = 35;
                         }
                         if (mField[xLeft / 4][yTop / 4] == 37) {
                             GameActivity.move_mode = MOVE_LEFT;
                             if (MainMenu.mask_enable_sound) {
                     			if(MainMenu.mpUdar!=null){
                     				MainMenu.mpUdar.start();
                     			}
                     		}
                             mField[xLeft / 4][yTop / 4] = 36;
                         }
                         
            		break;
            		
            		// NONE or any other code leaves the field and the direction unchanged.
            		default: break;
            			
            		}
            }
            
        }
        /**
         * Restarts the current level after the ball leaves the field. It plays the game-over
         * sound, moves the ball and its step base back to the start point, and runs a fresh
         * LoadLevel so armed bombs and changed corners return to their level values. Then it stops
         * the ball.
         */
        public void SetBeginXY() {
            synchronized (mSurfaceHolder) {
            	if (MainMenu.mask_enable_sound) {
	                    if(MainMenu.mpGameOver!=null){
	                    	MainMenu.mpGameOver.start();
	                    }
	            }
            xLeft = beginBallX;
            yTop = beginBallY;
            ballX=xLeft;
            ballY=yTop;
            LoadLevel();
            GameActivity.move_mode = NONE;
            GameActivity.mode = NONE;
            // firstTime makes the next doDraw find the start cell again in the reloaded field,
            // which also recomputes beginBallX and beginBallY.
            GameActivity.firstTime = true;
            }
        }
        /**
         * Clears mField and fills it from the packed entries in row CURRENT_NUM_LEVEL of
         * BallsGame.dataLevels, then posts the level title; cells with no entry stay 0.
         */
        private void LoadLevel() {
            int j = 1;
            int i = 0;
            // Every cell is zeroed first, so nothing from the previous level or from play
            // survives.
            for (int x = 0; x < MainMenu.mFieldX; x++) {
          	    for (int y = 0; y < MainMenu.mFieldY; y++) {
          	    	mField[x][y]=0;
            }
            i = 0;
            j = 1;
		}
          	  	   // each entry packs y in the high 16 bits, x in bits 8-15 and the cell type in the low byte
          	  	   while (j > 0) {
	          	  		// Reading stops at the first entry that is 0 or negative, so each row must
	          	  		// hold such an entry after its cells.
	          	  		j=BallsGame.dataLevels[MainMenu.CURRENT_NUM_LEVEL][i];
	          	  		i++;
	          	        if (j > 0) {
		          	  		// Worked example: for j = 197890, cellY = 3 and cellType = (197890 - 196608)
		          	  		// % 256 = 2. Then cellX = (1282 - 2) / 256 = 5, so cell [5][3] becomes
		          	  		// type 2. cellX must be below 18 and cellY below 26, or the store throws.
		          	  		int cellY = (j - j % 65536) / 65536;
		          	  		int cellType = (j - cellY * 65536) % 256;
		          	  		int cellX = (j - cellY * 65536 - cellType) / 256;
		          	  		mField[cellX][cellY] = cellType;
		          	  	}
         	 }
          	   // Titles are one-based, so index 0 shows "Level 1"; once
          	   // SelectLevels.marker_end_level is set, the end text replaces the title.
          	   CharSequence str = "Level " + (MainMenu.CURRENT_NUM_LEVEL + 1);
          	   if(SelectLevels.marker_end_level){
          		str = "End of Levels. Press Back";
          	   }
               // Android views may only be changed on their own thread, so the text goes through
               // mHandler and the view's handler reads "text" and "viz".
               Message msg = mHandler.obtainMessage();
               Bundle b = new Bundle();
               b.putString("text", str.toString());
               b.putInt("viz", View.VISIBLE);
               msg.setData(b);
               mHandler.sendMessage(msg);
        }
        /**
         * Finishes the current level and loads the next one, or sets the end state after the last
         * level.
         */
        public void NewLevel(){
        	synchronized (mSurfaceHolder) {
                // For level indices 4, 8, 10, 12, 14, 16, 18 and 20, and any index above 22, it
                // sets GameActivity.need_charboost; on other levels the flag keeps its value.
                if((MainMenu.CURRENT_NUM_LEVEL==4)||
               (MainMenu.CURRENT_NUM_LEVEL==8)||
               (MainMenu.CURRENT_NUM_LEVEL==10)||
               (MainMenu.CURRENT_NUM_LEVEL==12)||
               (MainMenu.CURRENT_NUM_LEVEL==14)||
               (MainMenu.CURRENT_NUM_LEVEL==16)||
               (MainMenu.CURRENT_NUM_LEVEL==18)||
               (MainMenu.CURRENT_NUM_LEVEL==20)||
               (MainMenu.CURRENT_NUM_LEVEL>22)){
            	   GameActivity.need_charboost=true;
               }

       	       GameActivity.move_mode = NONE;
       	       GameActivity.mode = NONE;
               if (MainMenu.mask_enable_sound) {
            	   if(MainMenu.mpAppl!=null){
            		   MainMenu.mpAppl.start();
            	   }
               }
               	// Advances while the index is below 31: finishing index 30 moves to 31, shown as
               	// "Level 32", and finishing 31 takes the else branch.
               	if(MainMenu.CURRENT_NUM_LEVEL<end_level-1){
               		// open_levels_of_room[0] only grows. Example: finishing index 5 with 3 stored
               		// raises it to 6 and sets need_to_save_levels, while a stored 9 stays 9.
               		if(MainMenu.open_levels_of_room[0]<MainMenu.CURRENT_NUM_LEVEL+1){
               			MainMenu.open_levels_of_room[0]= MainMenu.CURRENT_NUM_LEVEL+1;
               			GameActivity.need_to_save_levels=true;
               		}
               		MainMenu.CURRENT_NUM_LEVEL++;
               	}
                else {
                	// After the last level the index becomes end_level and the end marker is set,
                	// so setState and the following LoadLevel show the end text; LoadLevel then
                	// reads row end_level of BallsGame.dataLevels.
                	MainMenu.CURRENT_NUM_LEVEL=end_level;
                	SelectLevels.marker_end_level=true;
               		setState(STATE_END_LEVELS);
               		}
               LoadLevel();
               GameActivity.firstTime = true;
               // Holds the timers for 100 ms after the new field appears, as doStart does.
               mLastTime = System.currentTimeMillis() + 100;
               GameActivity.move_mode = NONE;
               GameActivity.firstTime = true;
           }
        }
        /**
         * Sets the current mode for the animation.
         * 
         * @param mode
         *            one of the STATE_* constants
         */
        public void setState(int mode) {
            // Passes null, so no extra line goes before the mode text.
            synchronized (mSurfaceHolder) {
                setState(mode, null);
            }
        }

        /**
         * Sets the current mode for the animation.
         * 
         * @param mode
         *            one of the STATE_* constants
         * @param message
         *            string to add to screen or null
         */
        public void setState(int mode, CharSequence message) {
            synchronized (mSurfaceHolder) {
                // The mode is stored before the text is chosen; besides the text, it is read by
                // pause.
                mMode = mode;
                CharSequence str="";
                // The running state shows the level title, or the end text once the end marker is
                // set; message is ignored in this branch.
                if (mMode == STATE_RUNNING) {
                	str = "Level " + (MainMenu.CURRENT_NUM_LEVEL + 1);
                	if(SelectLevels.marker_end_level){
                		str = "End of Levels. Press Back";
                	}
                    Message msg = mHandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("text", str.toString());
                    b.putInt("viz", View.VISIBLE);
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                } else {
                    Resources res = mContext.getResources();
                    str = "";
                    // The if/else chain below has no case for STATE_END_LEVELS, so this text is
                    // kept; any other unlisted mode shows an empty string.
                    if ( mMode == STATE_END_LEVELS ) 
                    {
                    	str = "End of Levels. Press Back";
                    }
                    if ( mMode == STATE_READY ) 
                    {
                    	str = res.getText(R.string.mode_ready);
                    } else if ( mMode == STATE_PAUSE ) 
                    {
                    	str = res.getText(R.string.mode_pause);
                    } else if ( mMode == STATE_LOSE ) 
                    {
                    	str = res.getText(R.string.mode_lose);
                    } else if ( mMode == STATE_WIN ) 
                    {
                    	str = res.getString(R.string.mode_win_prefix)
                    	+ mWinsInARow + " "
                    	+ res.getString(R.string.mode_win_suffix);
                    }
                    
                    // A caller's message goes on its own line above the mode text.
                    if (message != null) {
                        str = message + "\n" + str;
                    }
                    // Losing clears the streak after the text has been built.
                    if (mMode == STATE_LOSE) {
                        mWinsInARow = 0;
                    }
                    Message msg = mHandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("text", str.toString());
                    b.putInt("viz", View.VISIBLE);
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
            }
        }

        /* Callback invoked when the surface dimensions change. */
        public void setSurfaceSize(int width, int height) {
          // synchronized to make sure these all change atomically
          synchronized (mSurfaceHolder) {
        	  mCanvasWidth = width;
              mCanvasHeight = height;
              // The surface size is also published to GameActivity's static fields.
              GameActivity.win_height=height;
              GameActivity.win_width=width;
              // Cells are square, sized by whichever of 18 columns or 26 rows is tighter. For 480
              // x 800 that gives 26 and 30, so cellSize is 26.
              cellSize=mCanvasWidth/MainMenu.mFieldX;
              cellHeight=mCanvasHeight/MainMenu.mFieldY;
              if(cellHeight<cellSize)
            	  cellSize=cellHeight;
              // don't forget to resize the background image
              mBackgroundImage = Bitmap.createScaledBitmap(mBackgroundImage, width, height, true);
          }
        }

        /**
         * Resumes with mLastTime 100 ms ahead, so the first updates count no elapsed time.
         * surfaceCreated calls this on a replacement thread, whose mLastTime is still 0 and would
         * otherwise add the full current time to both timers on its first update.
         */
        public void unpause() {
            // Move the real time clock up to now
            synchronized (mSurfaceHolder) {
                mLastTime = System.currentTimeMillis() + 100;
            }
            // Called outside the block, but setState takes the same lock itself.
            setState(STATE_RUNNING);
        }

        /**
         * Draws the field and the ball to the provided Canvas.
         */
        private void doDraw(Canvas canvas) {
            // Draw the background image. Operations on the Canvas accumulate
            // so this is like clearing the screen.
            canvas.drawBitmap(mBackgroundImage, 0, 0, null);  
            // Every cell is visited each frame and its code picks the drawable; codes 0 and 1 draw
            // nothing over the background.
            for (int x = 0; x < MainMenu.mFieldX; x++) {
          	    for (int y = 0; y < MainMenu.mFieldY; y++) {
          	    	// While GameActivity.firstTime is true, every frame puts the ball, its step
          	    	// base and its start point on the cell holding 1, so the ball stays there
          	    	// until the flag is cleared. With several such cells, the last one in scan
          	    	// order (greatest x, then greatest y) wins.
          	    	if((mField[x][y]==1)&&(GameActivity.firstTime)){
          	    		xLeft=x*4;
          	    		yTop=y*4;
          	    		ballX=x*4;
          	    		ballY=y*4;
            	    	beginBallX = x*4;
            	    	beginBallY = y*4;
              	  	}
          	    	if(mField[x][y]==2){
          	    		MainMenu.mMagnitImage.setBounds(cellSize*x, cellSize*y, cellSize*x+cellSize, cellSize*y+cellSize);
          	    	    MainMenu.mMagnitImage.draw(canvas);
          	  	  	}
          	    	if(mField[x][y]==3){
          	    		MainMenu.mExitImage.setBounds(cellSize*x, cellSize*y, cellSize*x+cellSize, cellSize*y+cellSize);
          	    	    MainMenu.mExitImage.draw(canvas);
          	  	  	}
          	    	// Bomb codes 4 to 13 select mBombImage[0] to [9], one picture per countdown
          	    	// stage.
          	    	if((mField[x][y]>=4)&&(mField[x][y]<=13)){
          	    		MainMenu.mBombImage[mField[x][y]-4].setBounds(cellSize*x, cellSize*y, cellSize*x+cellSize, cellSize*y+cellSize);
                   	    MainMenu.mBombImage[mField[x][y]-4].draw(canvas);
          	  	  	}
          	    	// Explosion codes 14 to 29 select mBombFrame[0] to [15], drawn three cells
          	    	// wide and five cells high around the bomb. For cell [5][3] with cellSize 26,
          	    	// the bounds are 104, 26, 182, 156.
          	    	if((mField[x][y]>=14)&&(mField[x][y]<=29)){
          	    		MainMenu.mBombFrame[mField[x][y]-14].setBounds(cellSize*x-cellSize, cellSize*y-cellSize*2, cellSize*x+cellSize*2, cellSize*y+cellSize*3);
                   	    MainMenu.mBombFrame[mField[x][y]-14].draw(canvas);
          	  	  	}
          	    	// Codes 30 to 33 each have their own corner image.
          	    	if(mField[x][y]==30){
          	    		MainMenu.mUgolok1Image.setBounds(cellSize*x, cellSize*y, cellSize*x+cellSize, cellSize*y+cellSize);
   		    	        MainMenu.mUgolok1Image.draw(canvas);
       	  	  	    }
          	    	if(mField[x][y]==31){
          	    		MainMenu.mUgolok2Image.setBounds(cellSize*x, cellSize*y, cellSize*x+cellSize, cellSize*y+cellSize);
   		    	        MainMenu.mUgolok2Image.draw(canvas);
       	  	  	    }
          	    	if(mField[x][y]==32){
          	    		MainMenu.mUgolok3Image.setBounds(cellSize*x, cellSize*y, cellSize*x+cellSize, cellSize*y+cellSize);
   		    	        MainMenu.mUgolok3Image.draw(canvas);
       	  	  	    }
          	    	if(mField[x][y]==33){
          	    		MainMenu.mUgolok4Image.setBounds(cellSize*x, cellSize*y, cellSize*x+cellSize, cellSize*y+cellSize);
   		    	        MainMenu.mUgolok4Image.draw(canvas);
       	  	  	    }
          	    	// Codes 34 to 37 use separate images, so a code change made in GameLogic shows
          	    	// on the next frame.
          	    	if(mField[x][y]==34){
           	    		MainMenu.mUgolok1aImage.setBounds(cellSize*x, cellSize*y, cellSize*x+cellSize, cellSize*y+cellSize);
    		    	    MainMenu.mUgolok1aImage.draw(canvas);
        	  	  	}
           	         if(mField[x][y]==35){
           	        	 MainMenu.mUgolok2aImage.setBounds(cellSize*x, cellSize*y, cellSize*x+cellSize, cellSize*y+cellSize);
    		    	     MainMenu.mUgolok2aImage.draw(canvas);
        	  	  	 }
          	    	if(mField[x][y]==36){
          	    		MainMenu.mUgolok3aImage.setBounds(cellSize*x, cellSize*y, cellSize*x+cellSize, cellSize*y+cellSize);
   		    	        MainMenu.mUgolok3aImage.draw(canvas);
       	  	  	    }
          	    	if(mField[x][y]==37){
          	    		MainMenu.mUgolok4aImage.setBounds(cellSize*x, cellSize*y, cellSize*x+cellSize, cellSize*y+cellSize);
   		    	        MainMenu.mUgolok4aImage.draw(canvas);
       	  	  	    }
          	    }
            }
            // The ball is drawn after every cell, so it sits above them.
            canvas.save();
            // Quarter cells convert to pixels, multiplying before dividing to keep precision.
            // Example: xLeft 10 with cellSize 26 gives 65 px, two and a half cells.
            MainMenu.mSharImage.setBounds(xLeft*cellSize/4, yTop*cellSize/4, xLeft*cellSize/4+cellSize, yTop*cellSize/4+cellSize);
    	    MainMenu.mSharImage.draw(canvas);
            canvas.restore();
            
            
            // The overlay is grown and drawn only while GameActivity.mode_load_banner is 4;
            // banner_percent is static, so it keeps its value between frames.
            if(GameActivity.mode_load_banner==4){
            // banner_percent grows by 6 per frame and is capped at 99, so 96 becomes 102 and is cut to
            // 99. The image below is drawn only at exactly 99.
            if(GameActivity.banner_percent<99){ GameActivity.banner_percent=GameActivity.banner_percent+6;}
            if(GameActivity.banner_percent>99){ GameActivity.banner_percent=99;}
        	if(GameActivity.banner_percent==99){
        	}
            }
            
            
            if(GameActivity.mode_load_banner==4){
            	 // The overlay covers banner_percent percent of the canvas, centred. At 51 on a 480 px
            	 // width, ww is 244 and x_left is 118.
            	 int ww=(GameActivity.banner_percent*mCanvasWidth)/100;
             	 int hh=(GameActivity.banner_percent*mCanvasHeight)/100;
             	 int x_left=(mCanvasWidth-ww)/2;
             	 int x_right=x_left+ww;
             	 int y_top=(mCanvasHeight-hh)/2;
             	 int y_bot=y_top+hh;
             	 GameActivity.mPelena.setBounds(x_left, y_top, x_right, y_bot);
             	 GameActivity.mPelena.draw(canvas);
             	 // When fully grown, a square image is laid over the overlay: 460/480 of the
             	 // canvas width, 10/480 in from the left and centred vertically. On 480 x 800 that
             	 // is 460 px square at (10, 170).
             	 if(GameActivity.banner_percent==99){
             		int x1= (mCanvasWidth*10)/480;
 	    		    int dx = (mCanvasWidth*460)/480;
 	    		    int dy = dx;
 	    		    int y1= (mCanvasHeight-dy)/2;
         		       	GameActivity.full_banner_image.setBounds(x1, y1, x1+dx, y1+dy);
           	    		GameActivity.full_banner_image.draw(canvas);
 		    	}
             }
            
            
            
        }
        
        /**
         * Advances the bomb timers and moves the ball.
         */
        
        private void updateCoordinate() {
            // Adds the elapsed time to both timers. On a tick of 15 ms or more, it advances
            // explosions, may run a countdown step, and moves the ball one quarter cell. Leftover
            // time is dropped, so 40 ms since the last tick still gives one step, not two.
            long now = System.currentTimeMillis();
            // A timestamp in the future, such as the +100 set by doStart, NewLevel and unpause or
            // a clock stepping back, is clamped so the delta below is 0 and never negative.
            if (mLastTime > now) {
                mLastTime = now;
            }
            bombDelay = bombDelay + (now - mLastTime);
            frameDelay = frameDelay + (now - mLastTime);
            mLastTime = now;
            
            
            if (frameDelay>=15) {
                //бомбы, детонация!!!
                frameDelay=0;
                // Explosion frames advance once per tick. 29 is cleared before 14 to 28 step up,
                // so a cell that reaches 29 shows it for one tick and then turns 0. The run from
                // 14 lasts 16 ticks, about 240 ms at 15 ms per tick.
                for(int x=0;x<MainMenu.mFieldX;x++)
        	   		for(int y=0;y<MainMenu.mFieldY;y++){
        	   			if(mField[x][y]==29)
        	   				mField[x][y]=0;
        	   			if((mField[x][y]>=14)&&(mField[x][y]<29))
        					 mField[x][y]++;
                    }
                // Nested inside the tick, so the countdown is checked at most once per tick and
                // steps every 500 ms or more.
                if(bombDelay>=500) {
                	bombDelay=0;
                	for(int x=0;x<MainMenu.mFieldX;x++)
                		for(int y=0;y<MainMenu.mFieldY;y++){
                			// 13 is checked before the 5-to-12 increment, so a bomb rising from 12
                			// to 13 waits a full step before it explodes. A bomb armed at 5 needs
                			// nine steps to reach 14, about 4.5 s. Idle 4 is excluded and never
                			// counts on its own.
                			if(mField[x][y]==13){
                				mField[x][y]=14;
                				if (MainMenu.mask_enable_sound) {
                					// Three players let up to three explosions sound at once; the
                					// first one not playing is used, and if all three are busy the
                					// explosion is silent.
                					if(!MainMenu.mpBomb1.isPlaying()){
                						MainMenu.mpBomb1.start();
                					}
                					else if(!MainMenu.mpBomb2.isPlaying()){
                						MainMenu.mpBomb2.start();
                					}
                					else if(!MainMenu.mpBomb3.isPlaying()){
                						MainMenu.mpBomb3.start();
                					}
                	    	        }
                			} 
                			// Codes 5 to 12 step up once per countdown step, with a click when
                			// sound is on.
                			if((mField[x][y]>4)&&(mField[x][y]<13)){
                				 mField[x][y]++;
                				 if (MainMenu.mask_enable_sound) {
                					 MainMenu.mpClick2.start();
                	   	 	        }
                			}
                        }
            	}
                // Checked before moving, so a blocking neighbour or a newly set direction takes
                // effect before the step; the second call after the step handles the cell just
                // reached.
                GameLogic();
            	// Each step adds or removes one quarter cell, so crossing a cell takes four ticks,
            	// about 60 ms.
            	if(GameActivity.move_mode==MOVE_RIGHT){
                	xLeft=ballX+1;
                	yTop=ballY;
                	ballX=xLeft;
                	ballY=yTop;
                	// Past x 67, at x 0, at y 0 or past y 99 the ball has left the playable area,
                	// and SetBeginXY restarts the level instead of running GameLogic.
                	if(xLeft>67){
                    	SetBeginXY();
                	} else GameLogic();
            	}
            	else if(GameActivity.move_mode==MOVE_LEFT){
                	xLeft=ballX-1;
                	yTop=ballY;
                	ballX=xLeft;
                	ballY=yTop;
                	if(xLeft==0){
                    	SetBeginXY();
                	} else GameLogic();
            	}
            	else if(GameActivity.move_mode==MOVE_UP){
                	xLeft=ballX;
                	yTop=ballY-1;
                	ballX=xLeft;
                	ballY=yTop;
                	if(yTop==0){
                    	SetBeginXY();
                	} else GameLogic();
            	}
            	else if(GameActivity.move_mode==MOVE_DOWN){
                	xLeft=ballX;
                	yTop=ballY+1;
                	ballX=xLeft;
                	ballY=yTop;
                	if(yTop>99){
                    	SetBeginXY();
                	} else GameLogic();
            	}
            }
           }
    }

    /**
     * Registers for surface callbacks and creates the thread with a Handler. A Handler built this
     * way is bound to the thread running this constructor, so handleMessage updates the TextView
     * there.
     */
    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);

        // create thread only; it's started in surfaceCreated()
        thread = new CustomThread(holder, context, new Handler() {

        	        @Override
        	        public void handleMessage(Message m) {
        	        	// viz is applied before text; both come from the bundle built by LoadLevel
        	        	// or setState, and mStatusText must be set through setTextView before the
        	        	// first message arrives.
        	        	mStatusText.setVisibility(m.getData().getInt("viz"));
        	            mStatusText.setText(m.getData().getString("text"));
        	        }
        	    });
        
        
        setFocusable(true); // make sure we get key events
    }

    public void setSomeText(String mSomeText){
    	someText=mSomeText;
    }
    
    /**
     * After surfaceCreated replaces a finished thread this returns the new one; a reference
     * obtained earlier may still point at the finished thread.
     */
    public CustomThread getThread() {
        return thread;
    }

    /**
     * Standard window-focus override. Notice focus lost so we can pause on
     * focus lost. e.g. user switches to take a call.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus)
            thread.pause();
    }

    /**
     * Installs a pointer to the text view used for messages.
     */
    public void setTextView(TextView textView) {
        mStatusText = textView;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    	// Forwards every size change so the cell size and the background scaling follow the
    	// surface.
    	thread.setSurfaceSize(width, height);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // A finished thread cannot start again, so a surface shown again gets a new one; the
        // field and the ball are the view's, and play goes on where it was.
        if (thread.getState() == Thread.State.TERMINATED) {
            thread = new CustomThread(holder, getContext(), thread.mHandler);
            thread.unpause();
        }
        // start throws on a thread that has already been started, so this relies on
        // surfaceDestroyed having ended the previous thread before the surface returns.
        thread.setRunning(true);
        thread.start();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish, or else
        // it might touch the Surface after we return and explode
        boolean retry = true;
        // Clearing mRun lets run finish its current pass and leave the loop.
        thread.setRunning(false);
        // join is retried until it completes, so an interrupt cannot make this return while the
        // thread may still draw.
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }
}
