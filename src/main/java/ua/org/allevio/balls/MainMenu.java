/*
 * Runs the game's main menu screen. It also keeps images, sound players, saved progress and
 * settings in public static fields that any other class can read and write. onCreate loads the
 * saved preferences and builds the drawables. onResume creates the sound players, inflates the
 * layout, starts the menu view's thread, schedules a 100 ms fixed-rate timer task and loads a
 * banner ad; onPause undoes most of this, and onStop, onPause and onDestroy each write the
 * settings back. Touches are tested against button rectangles scaled from a 480 by 750 layout, and
 * the key lock set by each accepted tap is released by StepMainMenu a few ticks after the finger
 * lifts.
 */
package ua.org.allevio.balls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;

/**
 * Listens to its own menu view's touches; the listener is registered in onResume after the layout
 * is inflated.
 */
public class MainMenu extends Activity implements View.OnTouchListener {
	
	private AdView adView;
	
	/**
	 * A new Timer is created in each onResume and cancelled in onPause, because a cancelled Timer
	 * cannot schedule tasks again.
	 */
	private Timer t_main_menu;

	public static final int mFieldX = 18;
	public static final int mFieldY = 26;
	public static final int mFielStepdX = 72;
	public static final int mFielStepdY = 104;

	public static Bitmap bmImg=null;

	public static int left_b=0; 
	public static int top_b=0; 

	public static int vektorX_latch;
	public static int vektorY_latch;
	public static int vektorXdown_latch;
	public static int vektorYdown_latch;

	public static Drawable mSharImage;
	public static Drawable mMagnitImage;
	public static Drawable mExitImage;
	/**
	 * Index i holds the resource numbered 9 - i, so index 0 is bomb_9a and index 9 is bomb_0a.
	 */
	public static Drawable[] mBombImage=new Drawable[10];
	/**
	 * Sixteen frames, with bomb_frame01 to bomb_frame16 at indexes 0 to 15.
	 */
	public static Drawable[] mBombFrame=new Drawable[16];
	public static Drawable mUgolok1Image;
	public static Drawable mUgolok2Image;
	public static Drawable mUgolok3Image;
	public static Drawable mUgolok4Image;
	public static Drawable mUgolok1aImage;
	public static Drawable mUgolok2aImage;
	public static Drawable mUgolok3aImage;
	public static Drawable mUgolok4aImage;

	public static Drawable mBlack;
	
	public static Bitmap mBackgroundUp;

	public static Drawable mWhitePelena;
	public static Drawable mSoundOff;

	
	public static Bitmap mBackgroundImage;

	private String linkUrl;

	private MainMenuView mCustomView;
	
	
	/**
	 * Raised by the back key in menu mode 2 and lowered by StepMainMenu once delay_but_pressed
	 * counts down to 1.
	 */
	public static boolean but_pressed=false; 
	/**
	 * Ticks left before a pending button action completes; 0 means none is pending, and
	 * onBackPressed needs that before it queues another.
	 */
	private int delay_but_pressed; 
	private int next_menu_mode=0;
	/**
	 * Screen state: 0 is the main menu, and onBackPressed gives modes 1 to 4 their own back-key
	 * behaviour.
	 */
	public static int menu_mode=0;


	public static int x_last;
	public static int x_current;
	public static int y_last;
	public static int y_current;
	
	private int vektorXXdown;
	private int vektorYYdown;
	
	/**
	 * Which button is pending; StepMainMenu opens level selection only when this is 5 as the delay
	 * ends.
	 */
	public static int num_but_pressed;	
	private int width_main_menu, height_main_menu;


	public static String datastring;
	public static int GAME_MODE=0;

	/**
	 * Keys in the private preferences file that loadPrefData reads and saveOpenLevels writes.
	 */
	public static final String PREF_OPEN_1LEVELS = "openlevels1room";
	public static final String PREF_ENABLE_SOUND = "enablesound";
	public static final String PREF_ENABLE_MELODY = "enablemelody";
	public static final String PREF_RATE = "counterrate";
	public static final String PREF_GAME_SCORE = "gamescore";
	
	
	/**
	 * Ten digit images at indexes 0 to 9, plus a blank image at index 10.
	 */
	public static Drawable[] mDigit= new Drawable[11];
	public static int[] index_dig_score=new int[6];

	private MainMenuView.CustomThread mCustomThread;
	
	private static final int NONE = 0;
	private static final int DOWN = 1;
	private static final int MOVE = 2;    
	
	/**
	 * Only element 0 is loaded and saved by this class.
	 */
	public static int[] open_levels_of_room=new int[2];
	public static int counter_rate;
	public static int GAME_SCORE;
	
	
	/**
	 * Ticks counted since the finger lifted; StepMainMenu compares it with 5.
	 */
	private int cnt_tim=0;
	/**
	 * Set on ACTION_UP so that StepMainMenu starts counting toward releasing the key lock.
	 */
	private boolean mask_enable_timer=false;
	/**
	 * Key lock: while true, ACTION_DOWN is ignored, so one tap cannot trigger several buttons or
	 * repeat while a button's action is starting.
	 */
	private boolean mask_key_down=false;
	public static int mmx;
	public static int mmy;
	
	/**
	 * initSound creates each player only while its field is null, and stopSound releases the
	 * player and sets the field back to null.
	 */
	public static MediaPlayer mpMusicM=null;
	public static MediaPlayer mpClick=null;
	public static  MediaPlayer mpAppl=null;
	public static  MediaPlayer mpGameOver=null;
	public static  MediaPlayer mpBomb1=null;
	public static  MediaPlayer mpBomb2=null;
	public static  MediaPlayer mpBomb3=null;
	public static  MediaPlayer mpUdar=null;
	public static  MediaPlayer mpClick2=null;
	
	public static boolean changed_background=false;
	
	public static boolean mask_enable_sound=true;
	public static boolean mask_enable_melody=true;
	public static boolean enable_black_screen=false;

	public static int num_room=1;
	public static int current_num_colors=4;
	public static int CURRENT_NUM_LEVEL=0; 

	public static int[][] mField = new int[8][11]; //Игровое поле 8 на 11 ячеек
	
	
	/**
	 * Writes the level count, rate counter, score and both sound switches. Each value gets its own
	 * edit and synchronous commit, so every key is stored before the method returns.
	 */
	private  void saveOpenLevels() {
		
		//сохраняем количество открытых уровней
		getSharedPreferences("ua.org.allevio.v201311.boost", MODE_PRIVATE)
		.edit()
		.putInt(PREF_OPEN_1LEVELS, open_levels_of_room[0])
		.commit();
		
		getSharedPreferences("ua.org.allevio.v201311.boost", MODE_PRIVATE)
		.edit()
		.putInt(PREF_RATE, counter_rate)
		.commit();
		
		getSharedPreferences("ua.org.allevio.v201311.boost", MODE_PRIVATE)
		.edit()
		.putInt(PREF_GAME_SCORE, GAME_SCORE)
		.commit();
		
		
		getSharedPreferences("ua.org.allevio.v201311.boost", MODE_PRIVATE)
		.edit()
		.putBoolean(PREF_ENABLE_SOUND,mask_enable_sound)
		.commit();
		
		getSharedPreferences("ua.org.allevio.v201311.boost", MODE_PRIVATE)
		.edit()
		.putBoolean(PREF_ENABLE_MELODY,mask_enable_melody)
		.commit();
	}
	
	
	/**
	 * Defaults apply on first run: zero open levels, zero counter and score, with sound and melody
	 * switched on.
	 */
	private void loadPrefData() //Загружаем информацию об открытых уровней
	{

		//Читаем информацию об открытых уровней
		open_levels_of_room[0] = getSharedPreferences("ua.org.allevio.v201311.boost", MODE_PRIVATE)
				.getInt(PREF_OPEN_1LEVELS, 0);
		
		counter_rate = getSharedPreferences("ua.org.allevio.v201311.boost", MODE_PRIVATE)
		.getInt(PREF_RATE, 0);
		
		GAME_SCORE = getSharedPreferences("ua.org.allevio.v201311.boost", MODE_PRIVATE)
		.getInt(PREF_GAME_SCORE, 0);
		
		
		mask_enable_sound = getSharedPreferences("ua.org.allevio.v201311.boost", MODE_PRIVATE)
		.getBoolean(PREF_ENABLE_SOUND, true);
		
		mask_enable_melody = getSharedPreferences("ua.org.allevio.v201311.boost", MODE_PRIVATE)
		.getBoolean(PREF_ENABLE_MELODY, true);
		

	}

	/**
	 * Recycles whichever of the two background bitmaps exist; the fields keep their references.
	 */
	private void deleteBitmaps()  //удаляю битмапы
	{
		if(mBackgroundImage!=null)
			mBackgroundImage.recycle();
		
		if(mBackgroundUp!=null)
			mBackgroundUp.recycle();
		
						
	}



	/**
	 * A resume after onPause reuses the existing players. A resume after stopSound or stopMelody
	 * builds new ones for the fields those calls set to null.
	 */
	private void initSound() {
		if(mpMusicM==null) {
			mpMusicM = MediaPlayer.create(this, R.raw.music);
			mpMusicM.setLooping(true);
		}
		if(mpClick==null) {
			mpClick = MediaPlayer.create(this, R.raw.double_click02);
			mpClick.setLooping(false);
		}
		if(mpAppl==null) {
			mpAppl = MediaPlayer.create(this, R.raw.applause);
			mpAppl.setLooping(false);
		}
		if(mpGameOver==null) {
			mpGameOver = MediaPlayer.create(this, R.raw.game_over);
			mpGameOver.setLooping(false);
		}
		
		
		if(mpBomb1==null) {
			mpBomb1 = MediaPlayer.create(this, R.raw.vzryv01);
			mpBomb1.setLooping(false);
		}
		if(mpBomb2==null) {
			mpBomb2 = MediaPlayer.create(this, R.raw.vzryv02);
			mpBomb2.setLooping(false);
		}
		if(mpBomb3==null) {
			mpBomb3 = MediaPlayer.create(this, R.raw.vzryv03);
			mpBomb3.setLooping(false);
		}
		
		if(mpUdar==null) {
			mpUdar = MediaPlayer.create(this, R.raw.udar04);
			mpUdar.setLooping(false);
		}
		if(mpClick2==null) {
			mpClick2 = MediaPlayer.create(this, R.raw.schelchek04);
			mpClick2.setLooping(false);
		}
		
		// The looping menu music starts only when the melody switch is on.
		if((mask_enable_melody)&&(mpMusicM!=null)) mpMusicM.start();
		
	}
	
	/**
	 * Stops, releases and sets to null every player, so initSound will rebuild them; it runs
	 * before the activity finishes.
	 */
	private void stopSound() {
		if(mpMusicM!=null) {
			mpMusicM.stop();
			mpMusicM.release();
			mpMusicM=null;
		}
		if(mpClick!=null) {
			mpClick.stop();
			mpClick.release();
			mpClick=null;
		}
		if(mpAppl!=null) {
			mpAppl.stop();
			mpAppl.release();
			mpAppl=null;
		}
		if(mpGameOver!=null) {
			mpGameOver.stop();
			mpGameOver.release();
			mpGameOver=null;
		}
		
		if(mpBomb1!=null) {
			mpBomb1.stop();
			mpBomb1.release();
			mpBomb1=null;
		}
		if(mpBomb2!=null) {
			mpBomb2.stop();
			mpBomb2.release();
			mpBomb2=null;
		}
		if(mpBomb3!=null) {
			mpBomb3.stop();
			mpBomb3.release();
			mpBomb3=null;
		}
		
		if(mpUdar!=null) {
			mpUdar.stop();
			mpUdar.release();
			mpUdar=null;
		}
		if(mpClick2!=null) {
			mpClick2.stop();
			mpClick2.release();
			mpClick2=null;
		}
		
	}
	
	/**
	 * Frees only the music player. The next initSound recreates it and restarts it if the melody
	 * switch is on, as when the menu resumes after a store link.
	 */
	private void stopMelody() {
		if(mpMusicM!=null) {
			mpMusicM.stop();
			mpMusicM.release();
			mpMusicM=null;
		}
	}
	
	
	/**
	 * Fills the shared static drawable fields from resources; onCreate calls it, so the fields are
	 * set before onResume starts the menu view's thread.
	 */
	private void createDrawable()  //загружаем изображение
	{
		mSharImage=getResources().getDrawable(R.drawable.shar_a);
		mMagnitImage=getResources().getDrawable(R.drawable.magnit_c);
		mExitImage=getResources().getDrawable(R.drawable.exit_a);		
		mBombImage[0]=getResources().getDrawable(R.drawable.bomb_9a);
		mBombImage[1]=getResources().getDrawable(R.drawable.bomb_8a);
		mBombImage[2]=getResources().getDrawable(R.drawable.bomb_7a);
		mBombImage[3]=getResources().getDrawable(R.drawable.bomb_6a);
		mBombImage[4]=getResources().getDrawable(R.drawable.bomb_5a);
		mBombImage[5]=getResources().getDrawable(R.drawable.bomb_4a);
		mBombImage[6]=getResources().getDrawable(R.drawable.bomb_3a);
		mBombImage[7]=getResources().getDrawable(R.drawable.bomb_2a);
		mBombImage[8]=getResources().getDrawable(R.drawable.bomb_1a);
		mBombImage[9]=getResources().getDrawable(R.drawable.bomb_0a);

		mBombFrame[0]=getResources().getDrawable(R.drawable.bomb_frame01);
		mBombFrame[1]=getResources().getDrawable(R.drawable.bomb_frame02);
		mBombFrame[2]=getResources().getDrawable(R.drawable.bomb_frame03);
		mBombFrame[3]=getResources().getDrawable(R.drawable.bomb_frame04);
		mBombFrame[4]=getResources().getDrawable(R.drawable.bomb_frame05);
		mBombFrame[5]=getResources().getDrawable(R.drawable.bomb_frame06);
		mBombFrame[6]=getResources().getDrawable(R.drawable.bomb_frame07);
		mBombFrame[7]=getResources().getDrawable(R.drawable.bomb_frame08);
		mBombFrame[8]=getResources().getDrawable(R.drawable.bomb_frame09);
		mBombFrame[9]=getResources().getDrawable(R.drawable.bomb_frame10);
		mBombFrame[10]=getResources().getDrawable(R.drawable.bomb_frame11);
		mBombFrame[11]=getResources().getDrawable(R.drawable.bomb_frame12);
		mBombFrame[12]=getResources().getDrawable(R.drawable.bomb_frame13);
		mBombFrame[13]=getResources().getDrawable(R.drawable.bomb_frame14);
		mBombFrame[14]=getResources().getDrawable(R.drawable.bomb_frame15);
		mBombFrame[15]=getResources().getDrawable(R.drawable.bomb_frame16);

		
		mUgolok1Image=getResources().getDrawable(R.drawable.ugolok1_c);
		mUgolok2Image=getResources().getDrawable(R.drawable.ugolok2_c);
		mUgolok3Image=getResources().getDrawable(R.drawable.ugolok3_c);
		mUgolok4Image=getResources().getDrawable(R.drawable.ugolok4_c);
			
		mUgolok1aImage=getResources().getDrawable(R.drawable.ugolok1_b);
		mUgolok2aImage=getResources().getDrawable(R.drawable.ugolok2_b);
		mUgolok3aImage=getResources().getDrawable(R.drawable.ugolok3_b);
		mUgolok4aImage=getResources().getDrawable(R.drawable.ugolok4_b);
		        
	        mDigit[0]=getResources().getDrawable(R.drawable.d0_gold);
	        mDigit[1]=getResources().getDrawable(R.drawable.d1_gold);
	        mDigit[2]=getResources().getDrawable(R.drawable.d2_gold);
	        mDigit[3]=getResources().getDrawable(R.drawable.d3_gold);
	        mDigit[4]=getResources().getDrawable(R.drawable.d4_gold);
	        mDigit[5]=getResources().getDrawable(R.drawable.d5_gold);
	        mDigit[6]=getResources().getDrawable(R.drawable.d6_gold);
	        mDigit[7]=getResources().getDrawable(R.drawable.d7_gold);
	        mDigit[8]=getResources().getDrawable(R.drawable.d8_gold);
	        mDigit[9]=getResources().getDrawable(R.drawable.d9_gold);

	        mDigit[10]=getResources().getDrawable(R.drawable.blank);
	        
	        mWhitePelena=getResources().getDrawable(R.drawable.white_pelena);
	        
	        mSoundOff=getResources().getDrawable(R.drawable.sound_off);
	        
	        mBlack=getResources().getDrawable(R.drawable.black);
	        
	        
			mBombFrame[0]=getResources().getDrawable(R.drawable.bomb_frame01);
			mBombFrame[1]=getResources().getDrawable(R.drawable.bomb_frame02);
			mBombFrame[2]=getResources().getDrawable(R.drawable.bomb_frame03);
			mBombFrame[3]=getResources().getDrawable(R.drawable.bomb_frame04);
			mBombFrame[4]=getResources().getDrawable(R.drawable.bomb_frame05);
			mBombFrame[5]=getResources().getDrawable(R.drawable.bomb_frame06);
			mBombFrame[6]=getResources().getDrawable(R.drawable.bomb_frame07);
			mBombFrame[7]=getResources().getDrawable(R.drawable.bomb_frame08);
			mBombFrame[8]=getResources().getDrawable(R.drawable.bomb_frame09);
			mBombFrame[9]=getResources().getDrawable(R.drawable.bomb_frame10);
			mBombFrame[10]=getResources().getDrawable(R.drawable.bomb_frame11);
			mBombFrame[11]=getResources().getDrawable(R.drawable.bomb_frame12);
			mBombFrame[12]=getResources().getDrawable(R.drawable.bomb_frame13);
			mBombFrame[13]=getResources().getDrawable(R.drawable.bomb_frame14);
			mBombFrame[14]=getResources().getDrawable(R.drawable.bomb_frame15);
			mBombFrame[15]=getResources().getDrawable(R.drawable.bomb_frame16);
	
	}
	

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        loadPrefData(); //Загружаем информацию об открытых уровней
        
        // Volume keys then adjust the music stream, which MediaPlayer uses by default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
         createDrawable();
        
        // A fresh activity always opens on the main menu with no button shown as pressed.
        menu_mode=0;
    	but_pressed=false; 

        
    }
   

    
    @Override
    public void onStart() {
    super.onStart();
}

    
    @Override
    public void onStop() {
    super.onStop();
    
    // Settings are saved here as well, because onStop still runs when the app only leaves the
    // foreground.
    saveOpenLevels(); 

    
} 
    
    @Override
    public void onDestroy() {
        adView.destroy();
     	
    	saveOpenLevels(); 
    	
    super.onDestroy();
} 
    
    @Override
    protected void onPause() {
    	adView.pause();
    	
    	saveOpenLevels(); 
    	
    	super.onPause();
    	
    	// Cancelling and purging stop the tick task; onResume schedules it again on a new Timer.
    	t_main_menu.cancel();
		t_main_menu.purge();

 
	    mCustomView.getThread().pause(); // pause game when Activity pauses
	    // Calls the view's surface teardown directly, passing a null holder.
	    mCustomView.surfaceDestroyed(null);
	    
	    
	    // Frees the background pixels while the menu is hidden; onResume decodes mBackgroundImage
	    // again.
	    if(mBackgroundImage!=null)
			mBackgroundImage.recycle();
			
			
	    if(mBackgroundUp!=null)
			mBackgroundUp.recycle();

}

	 /**
	  * The back key acts by menu_mode: 0 saves and quits, 1 and 3 return to the main menu
	  * background, 2 queues a button action, and 4 does nothing.
	  */
	 @Override
		public void onBackPressed() {
		 	if((mask_enable_sound)&&(mpClick!=null)) mpClick.start();
		 	
			
			if (menu_mode==0) 	{
				
				// Same shutdown as the on-screen exit button: save, lock keys, free the players
				// and bitmaps, then finish.
				saveOpenLevels(); 
				
				mask_key_down=true;
				
				stopSound();
				deleteBitmaps();
				
				enable_black_screen=true;
				finish();
				
			} else
			if(menu_mode==1) 		{
				Resources res=getResources();
				
				// enable_black_screen stays true only while the new main menu background is
				// decoded and changed_background is raised.
				enable_black_screen=true; 							
				menu_mode=0;
								 
				mBackgroundImage= BitmapFactory.decodeResource(res, R.drawable.main_menu);
				changed_background=true;
				
				enable_black_screen=false; 
				
			}  else
			if(menu_mode==2) 		{
					// Ignored while an earlier action is still counting down. Example: with a
					// delay of 7, but_pressed drops on the sixth StepMainMenu call and the delay
					// ends on the seventh. No level screen opens, because num_but_pressed is 1,
					// not 5.
					if(delay_but_pressed==0){
						
						but_pressed=true; 
						
						num_but_pressed=1; 
												
			        	next_menu_mode=0;
			        	
			        	delay_but_pressed=7;
					}
			} else
			if(menu_mode==3) 		{
				// Mode 3 goes back to the main menu exactly as mode 1 does.
				Resources res=getResources();
				
				enable_black_screen=true; 							
				menu_mode=0;
								 
				mBackgroundImage= BitmapFactory.decodeResource(res, R.drawable.main_menu);
				changed_background=true;
				
				enable_black_screen=false; 
				
				
			} else
			if(menu_mode==4) 		{
				
			} 
			
		}
	 
	  @Override
	  public void onResume() {
	    super.onResume();
	    
	    // Rebuilds any players that stopSound or stopMelody freed, and restarts the music if the
	    // melody switch is on.
	    initSound();
	    
	    Resources res=getResources();
	    
	    
		mBackgroundImage= BitmapFactory.decodeResource(res, R.drawable.main_menu);
    		
	    if(menu_mode==0) {
	    	
	    	if(mBackgroundImage!=null)
				mBackgroundImage.recycle();
				
	    	mBackgroundImage= BitmapFactory.decodeResource(res, R.drawable.main_menu);
	    }
	    
	    

	    // Mode 1 does not survive a resume; the menu falls back to mode 0.
	    if(menu_mode==1) {

			menu_mode=0;
				
	    }
	    
	  	// Inflating the layout creates a new view on each resume, so the view, its thread and the
	  	// touch listener are looked up again below.
	  	setContentView(R.layout.main2);

		
        mCustomView = findViewById(R.id.mainmenu_view);
        mCustomView.setOnTouchListener(this);//This one is interested in touch events. 
	    
        mCustomThread=mCustomView.getThread();
		
        
        mCustomThread.doStart(); // start the game
      
	   
	    // Keeps the display on while the menu is shown.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 

	    // Clears any key lock left by the tap that left the menu, so the first tap after returning
	    // is accepted.
	    mask_key_down=false;
	    enable_black_screen=false;
		
		t_main_menu = new Timer();  
		
		// The task is given this activity, runs at once, then every 100 ms at a fixed rate until
		// onPause cancels it.
		t_main_menu.scheduleAtFixedRate(new StepUpdaterMainMenu(this), 0, 100);   
		
		cnt_tim=0;
		
	    
        // Create an ad. The layout inflated above replaced the ad view of the last resume, which
        // is released here.
        if (adView != null) adView.destroy();
        adView = findViewById(R.id.banner2ViewMain);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
	    

	  }
	  
	  
	 
	 	 /**
	 	  * Returns true for every event so the view keeps receiving the gesture. If ACTION_DOWN
	 	  * were not consumed, the ACTION_UP that starts the unlock count would not arrive.
	 	  */
	 	 public boolean onTouch(View v, MotionEvent event){
	 	 	 	 

	 	 	 	 switch (event.getAction() & MotionEvent.ACTION_MASK) {
			       case MotionEvent.ACTION_DOWN:

			    	   if(!mask_key_down){ 	    	  
			    		   // Only the first pointer's position is used.
			    		   vektorXXdown=(int)event.getX(0);
			    		   vektorYYdown=(int)event.getY(0);
			    	   
			    	   
			    		   // The size is read on each tap, so the hit rectangles follow the view's
			    		   // current size.
			    		   height_main_menu=mCustomView.getHeight();
			    		   width_main_menu=mCustomView.getWidth();
						   
			    		   
			    		   
			    		   if(menu_mode==0) {
				    		   // Bounds are written for a 480 by 750 layout and scaled by
				    		   // multiplying before dividing, because 445/750 alone is 0 in
				    		   // integer math. Example: a 960 by 1500 view gives y from 890 to
				    		   // 1040 and x from 260 to 700, with both edges excluded.
				    		   if((vektorYYdown>height_main_menu*445/750)&&(vektorYYdown<height_main_menu*520/750)&&
				    				   (vektorXXdown>width_main_menu*130/480)&&(vektorXXdown<width_main_menu*350/480)) {
				    			   
				    			   mask_key_down=true;
				    			   
				    			   if((mask_enable_sound)&&(mpClick!=null)) mpClick.start();
    					    	
								   num_but_pressed=0; 
								   

									mask_key_down=true;
						  	    			  	
							      // Opens level selection in game mode 0, room 1, with the black
							      // screen flag raised first.
							      Intent selectIntent =
							      new Intent(this, SelectLevels.class);
							      
								  GAME_MODE=0;
								  
				    	    	  		
									enable_black_screen=true;
									num_room=1;
									
								   startActivity(selectIntent);
				    		   }	 
				    		   
				    		   
				    		   // Store link for this app; the music is freed first so it does not
				    		   // keep playing over the store.
				    		   if((vektorYYdown>height_main_menu*340/750)&&(vektorYYdown<height_main_menu*420/750)&&
				    				   (vektorXXdown>width_main_menu*170/480)&&(vektorXXdown<width_main_menu*307/480)) {
				    			   
				    			   mask_key_down=true;
				    			   
				    			   if((mask_enable_sound)&&(mpClick!=null)) mpClick.start();

				    			   stopMelody();
									                  			       

									linkUrl="market://details?id=ua.org.allevio.balls";
									
									openBrowser();
									enable_black_screen=true;
			
				    		   }	 
				    		   
				    		   
				    		   
				    		   // Exit button: the same shutdown as the back key in mode 0.
				    		   if((vektorYYdown>height_main_menu*550/750)&&(vektorYYdown<height_main_menu*620/750)&&
				    				   (vektorXXdown>width_main_menu*150/480)&&(vektorXXdown<width_main_menu*320/480)) {
				    			   
				    			   
				    			   if((mask_enable_sound)&&(mpClick!=null)) mpClick.start();
				  
				    			   saveOpenLevels(); 
				    			   
				    			   mask_key_down=true;
				    			   
				    			   stopSound();
				    			   deleteBitmaps();	
				    			   
				    			   enable_black_screen=true;
				    			   finish();
				    		   }	 
				    		  
				    		   

				    		   if((vektorYYdown>height_main_menu*630/750)&&(vektorYYdown<height_main_menu*720/750)&&
				    				   (vektorXXdown>width_main_menu*155/480)&&(vektorXXdown<width_main_menu*330/480)) {
				    			   
				    			   mask_key_down=true;
				    			   
				    			   if((mask_enable_sound)&&(mpClick!=null)) mpClick.start();

				    			   stopMelody();
				    			   

									// Store link for another app; the music is handled the same
									// way as for the first link.
									linkUrl="market://details?id=ua.org.allevio.v140512.logicballs2";
									
									openBrowser();
									enable_black_screen=true;

				    		   }	 
				    		   
				    		   
				    		   // Melody switch: pauses or resumes the existing music player, and
				    		   // saveOpenLevels stores the new state later.
				    		   if((vektorYYdown>height_main_menu*340/750)&&(vektorYYdown<height_main_menu*420/750)&&
				    				   (vektorXXdown>width_main_menu*85/480)&&(vektorXXdown<width_main_menu*165/480)) {
				    			   
				    			   mask_key_down=true;
				    			   
				    			   if((mask_enable_sound)&&(mpClick!=null)) mpClick.start();
				    			   
				    			   	if(mask_enable_melody) {
				    			   		mask_enable_melody=false;
				    			   		if(mpMusicM!=null) mpMusicM.pause();
				    			   	}
				    			   	else {
				    			   		mask_enable_melody=true;
				    			   		if(mpMusicM!=null) mpMusicM.start();
				    			   	}
				    		   }	 				    		   
				    		   
				    		   
				    		   
				    		   // Sound switch: the click plays only when sound is switched on,
				    		   // since turning it off plays nothing.
				    		   if((vektorYYdown>height_main_menu*340/750)&&(vektorYYdown<height_main_menu*420/750)&&
				    				   (vektorXXdown>width_main_menu*310/480)&&(vektorXXdown<width_main_menu*390/480)) {
				    			   
				    			   mask_key_down=true;
				    			   
				    			   
				    			   if(mask_enable_sound)
				    				   mask_enable_sound=false;
				    			   else {
				    				   mask_enable_sound=true;
				    				   if((mpClick!=null)) mpClick.start();  
				    			   }
				    			   
				    		   }	
				    		   
				    		   }

			    		   
			    		   if(menu_mode==4) 		{
			    		   }		   
			    		   
			    	   }
						
			
			       	break;

			       // Lifting the finger resets the tick count, so the key lock is released six
			       // ticks after the last lift.
			       case MotionEvent.ACTION_UP:

			    	   mask_enable_timer=true;  
			    	   cnt_tim=0;

			       break;

			       }
	 	 	 	 
	 	 	 	 
	 			return(true);
	 		}
		 
/**
 * Opens linkUrl with an ACTION_VIEW intent, so the caller must set linkUrl first.
 */
private void openBrowser(){
		
		Uri uri = Uri.parse(linkUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// A device without an app store has nothing to open the link with.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
		
	}		 
	  
	/**
	 * Runs one tick of two countdowns: the delay of a pending button and the release of the key
	 * lock. Example: after ACTION_UP, cnt_tim reaches 6 on the sixth call, which exceeds 5, and
	 * taps are accepted again.
	 */
	public void StepMainMenu(){
	    	
	    	if (delay_but_pressed>0) {
	        	delay_but_pressed--;
	        	
	        	// but_pressed drops one tick before the pending action itself completes.
	        	if (delay_but_pressed==1) but_pressed=false; 
	        	
	        	// Only a pending button numbered 5 opens level selection, with the same settings
	        	// as the play button.
	        	if((delay_but_pressed==0)&&(num_but_pressed==5)){


			    	num_but_pressed=0;

					
					mask_key_down=true;
		  	    			  	
			      Intent selectIntent =
			      new Intent(this, SelectLevels.class);
			      
				  GAME_MODE=0;
				  
    	    	  		
					enable_black_screen=true;
					num_room=1;
					
				   startActivity(selectIntent);
	        	
	    		}

	    	}
	    	
	    	
	    	
			if(mask_enable_timer){
				
				cnt_tim++;	

				
				// Releases the lock once more than five ticks have passed; a further ACTION_UP
				// resets the count and starts the wait again.
				if(cnt_tim>5)
				{
					mask_enable_timer=false;
					
					mask_key_down=false;
				}
			}

	}
}
