/*
 * Level selection screen whose setup runs on every resume: it decodes the level background into
 * the shared MainMenu bitmap, inflates the layout, starts the SelectLevelsView thread and enables
 * the level buttons from the first up to the room's highest opened level. A button click or a tap
 * in the bottom-left strip zone stores a zero-based level in MainMenu.CURRENT_NUM_LEVEL and starts
 * GameActivity, while the bottom-right zone finishes the activity. onPause calls the view's
 * surfaceDestroyed and then recycles the shared bitmap, which the next onResume decodes again.
 */
package ua.org.allevio.balls;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class SelectLevels extends Activity implements View.OnClickListener, View.OnTouchListener {
    	
	/**
	 * Zero-based index of the highest enabled level, read from open_levels_of_room and capped at
	 * 31 so it stays inside level_buttons.
	 */
	private int lastOpenLevel;
	private SelectLevelsView mCustomView;
	private SelectLevelsView.CustomThread mCustomThread;
	/**
	 * Static, so it holds the buttons of the most recently inflated layout; index i is the button
	 * for level i+1 and matches the value stored in CURRENT_NUM_LEVEL.
	 */
	public static Button[] level_buttons = new Button[32];
	/**
	 * Only cleared in onResume here.
	 */
	public static boolean marker_end_level = false;

	/**
	 * Position of the first pointer at the latest ACTION_DOWN, in view pixels.
	 */
	private int vektorXXdown;
	private int vektorYYdown;
    
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing is built here; onResume builds the layout and background each time, which
        // matters because onPause recycles that bitmap.
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	/**
	 * Hit zones are on a 557x800 reference layout. For a 1114x1600 view, the strip is y 1460 to
	 * 1580. The left zone, x 20 to 400, starts level lastOpenLevel; the right zone, x 708 to 1080,
	 * closes the screen.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Built on every event but used only when the left zone is hit.
		Intent i1 = new Intent(this, GameActivity.class);
		
		int width_select_levels = 0;
		
		// Masking drops the pointer index bits; a second finger arrives as ACTION_POINTER_DOWN, a
		// different value, so only the first finger's down reaches the hit test.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN: 
			vektorXXdown = (int) event.getX(0); // Первая координата X для первого пальца (index=0)
			vektorYYdown = (int) event.getY(0); // Первая координата Y для первого пальца (index=0)
			
			// Before layout both sizes are 0, every bound becomes 0 and no zone can match.
			int height_select_levels = mCustomView.getHeight(); // измеренная высота
			    width_select_levels = mCustomView.getWidth();  // измеренная ширина
			
			// 800 - расчетная высота разрешения
			if (vektorYYdown > height_select_levels * 730 / 800 && vektorYYdown < height_select_levels * 790 / 800)
			{
				// Integer division and strict comparisons: at width 720 the bounds are 12 and 258,
				// so x 13 to 257 counts. This zone ends below where the right one starts, so one
				// tap hits at most one zone.
				if (vektorXXdown > width_select_levels * 10 / 557 && vektorXXdown < width_select_levels * 200 / 557)
				{
					// lastOpenLevel is the highest opened level of the room, as set in onResume.
					MainMenu.CURRENT_NUM_LEVEL = lastOpenLevel;
				
					// The click sound needs both sound enabled and an existing player.
					if (MainMenu.mask_enable_sound && MainMenu.mpClick != null) MainMenu.mpClick.start();
					startActivity(i1);
				}
				
				// At width 720 the bounds are 457 and 698, so x 458 to 697 counts.
				if (vektorXXdown > width_select_levels * 354 / 557 && vektorXXdown < width_select_levels * 540 / 557)
				{
					if (MainMenu.mask_enable_sound && MainMenu.mpClick != null) MainMenu.mpClick.start();
					finish();
				}
		    }
			
		// ACTION_DOWN runs on into these labels and leaves at the same break; move and up events
		// match no case.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}
		
		// Returning true for every action keeps this listener receiving the rest of the gesture.
		return true;
	}
    
	@Override
    protected void onResume() {
        super.onResume();
        
        Resources res = getResources();
        
        // The previous bitmap is recycled before the shared reference is replaced; on the first
        // resume it is null and skipped.
        if (MainMenu.mBackgroundImage != null)
		{
        	MainMenu.mBackgroundImage.recycle();
        }
        
        MainMenu.mBackgroundImage = BitmapFactory.decodeResource(res, R.drawable.levels);
        // The main menu's Play leaves its black screen set; the level art shows here.
        MainMenu.enable_black_screen = false;
        
        // Inflated again on each resume, so the view, its thread and all 32 buttons are looked up
        // fresh.
        setContentView(R.layout.levels2_layout);
        
        mCustomView = findViewById(R.id.levels_view);
        mCustomThread = mCustomView.getThread();
        
        mCustomThread.doStart();
        mCustomView.setOnTouchListener(this);
        
		level_buttons[0] = findViewById(R.id.butLevel1);
		level_buttons[1] = findViewById(R.id.butLevel2);
		level_buttons[2] = findViewById(R.id.butLevel3);
		level_buttons[3] = findViewById(R.id.butLevel4);
		level_buttons[4] = findViewById(R.id.butLevel5);
		level_buttons[5] = findViewById(R.id.butLevel6);
		level_buttons[6] = findViewById(R.id.butLevel7);
		level_buttons[7] = findViewById(R.id.butLevel8);
		level_buttons[8] = findViewById(R.id.butLevel9);
		level_buttons[9] = findViewById(R.id.butLevel10);
		level_buttons[10] = findViewById(R.id.butLevel11);
		level_buttons[11] = findViewById(R.id.butLevel12);
		level_buttons[12] = findViewById(R.id.butLevel13);
		level_buttons[13] = findViewById(R.id.butLevel14);
		level_buttons[14] = findViewById(R.id.butLevel15);
		level_buttons[15] = findViewById(R.id.butLevel16);
		level_buttons[16] = findViewById(R.id.butLevel17);
		level_buttons[17] = findViewById(R.id.butLevel18);
		level_buttons[18] = findViewById(R.id.butLevel19);
		level_buttons[19] = findViewById(R.id.butLevel20);
		level_buttons[20] = findViewById(R.id.butLevel21);
		level_buttons[21] = findViewById(R.id.butLevel22);
		level_buttons[22] = findViewById(R.id.butLevel23);
		level_buttons[23] = findViewById(R.id.butLevel24);
		level_buttons[24] = findViewById(R.id.butLevel25);
		level_buttons[25] = findViewById(R.id.butLevel26);
		level_buttons[26] = findViewById(R.id.butLevel27);
		level_buttons[27] = findViewById(R.id.butLevel28);
		level_buttons[28] = findViewById(R.id.butLevel29);
		level_buttons[29] = findViewById(R.id.butLevel30);
		level_buttons[30] = findViewById(R.id.butLevel31);
		level_buttons[31] = findViewById(R.id.butLevel32);

		// Every button gets the listener, then all are disabled so only the loop below decides
		// which are usable.
		for (int i = 0; i < 32; i++)
		{
			level_buttons[i].setOnClickListener(this);
		}

		for (int i = 0; i < 32; i++)
		{
			level_buttons[i].setEnabled(false);
		}
		
		// num_room counts from 1, so room 1 reads element 0. A stored 4 enables buttons 1 to 5; a
		// stored 40 is capped to 31 and enables all 32.
		lastOpenLevel = MainMenu.open_levels_of_room[MainMenu.num_room - 1];
		if (lastOpenLevel > 31) lastOpenLevel = 31;

		// enable every level up to the last opened one in this room
		for (int i = 0; i <= lastOpenLevel; i++)
		{
			level_buttons[i].setEnabled(true);
		}
		
		if (marker_end_level)
		{
			marker_end_level = false;
        }
    }

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		mCustomView.getThread().pause();
		
		// Called directly with a null holder, before the shared bitmap is recycled.
		mCustomView.surfaceDestroyed(null);
		
		if (MainMenu.mBackgroundImage != null)
		{
        	MainMenu.mBackgroundImage.recycle();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent i1 = new Intent(this, GameActivity.class);
		
		// -1 marks no match; a view that is not one of the 32 buttons leaves it and starts
		// nothing.
		MainMenu.CURRENT_NUM_LEVEL = -1;

		// Button butLevelN maps to zero-based level N-1, so butLevel12 gives 11.
		if (v.getId() == R.id.butLevel1) MainMenu.CURRENT_NUM_LEVEL = 0;
		if (v.getId() == R.id.butLevel2) MainMenu.CURRENT_NUM_LEVEL = 1;
		if (v.getId() == R.id.butLevel3) MainMenu.CURRENT_NUM_LEVEL = 2;
		if (v.getId() == R.id.butLevel4) MainMenu.CURRENT_NUM_LEVEL = 3;
		if (v.getId() == R.id.butLevel5) MainMenu.CURRENT_NUM_LEVEL = 4;
		if (v.getId() == R.id.butLevel6) MainMenu.CURRENT_NUM_LEVEL = 5;
		if (v.getId() == R.id.butLevel7) MainMenu.CURRENT_NUM_LEVEL = 6;
		if (v.getId() == R.id.butLevel8) MainMenu.CURRENT_NUM_LEVEL = 7;
		if (v.getId() == R.id.butLevel9) MainMenu.CURRENT_NUM_LEVEL = 8;
		if (v.getId() == R.id.butLevel10) MainMenu.CURRENT_NUM_LEVEL = 9;
		if (v.getId() == R.id.butLevel11) MainMenu.CURRENT_NUM_LEVEL = 10;
		if (v.getId() == R.id.butLevel12) MainMenu.CURRENT_NUM_LEVEL = 11;
		if (v.getId() == R.id.butLevel13) MainMenu.CURRENT_NUM_LEVEL = 12;
		if (v.getId() == R.id.butLevel14) MainMenu.CURRENT_NUM_LEVEL = 13;
		if (v.getId() == R.id.butLevel15) MainMenu.CURRENT_NUM_LEVEL = 14;
		if (v.getId() == R.id.butLevel16) MainMenu.CURRENT_NUM_LEVEL = 15;
		if (v.getId() == R.id.butLevel17) MainMenu.CURRENT_NUM_LEVEL = 16;
		if (v.getId() == R.id.butLevel18) MainMenu.CURRENT_NUM_LEVEL = 17;
		if (v.getId() == R.id.butLevel19) MainMenu.CURRENT_NUM_LEVEL = 18;
		if (v.getId() == R.id.butLevel20) MainMenu.CURRENT_NUM_LEVEL = 19;
		if (v.getId() == R.id.butLevel21) MainMenu.CURRENT_NUM_LEVEL = 20;
		if (v.getId() == R.id.butLevel22) MainMenu.CURRENT_NUM_LEVEL = 21;
		if (v.getId() == R.id.butLevel23) MainMenu.CURRENT_NUM_LEVEL = 22;
		if (v.getId() == R.id.butLevel24) MainMenu.CURRENT_NUM_LEVEL = 23;
		if (v.getId() == R.id.butLevel25) MainMenu.CURRENT_NUM_LEVEL = 24;
		if (v.getId() == R.id.butLevel26) MainMenu.CURRENT_NUM_LEVEL = 25;
		if (v.getId() == R.id.butLevel27) MainMenu.CURRENT_NUM_LEVEL = 26;
		if (v.getId() == R.id.butLevel28) MainMenu.CURRENT_NUM_LEVEL = 27;
		if (v.getId() == R.id.butLevel29) MainMenu.CURRENT_NUM_LEVEL = 28;
		if (v.getId() == R.id.butLevel30) MainMenu.CURRENT_NUM_LEVEL = 29;
		if (v.getId() == R.id.butLevel31) MainMenu.CURRENT_NUM_LEVEL = 30;
		if (v.getId() == R.id.butLevel32) MainMenu.CURRENT_NUM_LEVEL = 31;
		
		if(MainMenu.CURRENT_NUM_LEVEL >= 0)
		{
			if (MainMenu.mask_enable_sound && MainMenu.mpClick != null) MainMenu.mpClick.start();
			startActivity(i1);
		}
	}
}
