package ua.org.allevio.balls;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

/**
 * The game screen: CustomView's thread plays the level MainMenu.CURRENT_NUM_LEVEL, swipes set the
 * ball rolling, and StepGameActivity hands on what the game thread asks for.
 */
public class GameActivity extends Activity implements View.OnTouchListener {

	private Timer t_game_activity;

	private CustomView mCustomView;

	/** Touch states, as in MainMenu. */
	private static final int NONE = 0;
	private static final int DOWN = 1;
	private static final int MOVE = 2;

	/** Ball directions, as in CustomView. */
	private static final int MOVE_LEFT = 3;
	private static final int MOVE_RIGHT = 4;
	private static final int MOVE_UP = 5;
	private static final int MOVE_DOWN = 6;

	public static int move_mode = NONE;
	public static int mode = NONE;
	public static boolean firstTime = true;
	public static boolean need_charboost = false;
	public static boolean need_to_save_levels = false;
	public static int win_height;
	public static int win_width;
	public static int mode_load_banner = 0;
	public static int banner_percent = 0;
	public static Drawable mPelena;
	public static Drawable full_banner_image;

	private int vektorXXdown;
	private int vektorYYdown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mPelena = getResources().getDrawable(R.drawable.white_pelena);
		full_banner_image = getResources().getDrawable(R.drawable.full_banner);
	}

	@Override
	public void onResume() {
		super.onResume();

		setContentView(R.layout.game);

		mCustomView = findViewById(R.id.game_view);
		mCustomView.setTextView(findViewById(R.id.game_text));
		mCustomView.setOnTouchListener(this);

		move_mode = NONE;
		mode = NONE;
		mCustomView.getThread().doStart();

		t_game_activity = new Timer();
		t_game_activity.scheduleAtFixedRate(new StepUpdaterGameActivity(this), 0, 100);
	}

	@Override
	protected void onPause() {
		super.onPause();

		t_game_activity.cancel();
		t_game_activity.purge();

		mCustomView.getThread().pause();
		mCustomView.surfaceDestroyed(null);
	}

	/**
	 * A finger put down while the ball stands and moved more than a column's width picks the
	 * direction of the larger movement. A touch while the banner shows only closes it.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (mode_load_banner == 4) {
				mode_load_banner = 0;
			} else if (move_mode == NONE) {
				vektorXXdown = (int) event.getX(0);
				vektorYYdown = (int) event.getY(0);
				mode = DOWN;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == DOWN && move_mode == NONE) {
				int dx = (int) event.getX(0) - vektorXXdown;
				int dy = (int) event.getY(0) - vektorYYdown;
				if (Math.max(Math.abs(dx), Math.abs(dy)) > win_width / MainMenu.mFieldX) {
					if (Math.abs(dx) > Math.abs(dy))
						move_mode = dx > 0 ? MOVE_RIGHT : MOVE_LEFT;
					else
						move_mode = dy > 0 ? MOVE_DOWN : MOVE_UP;
					mode = MOVE;
					firstTime = false;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (mode == DOWN) mode = NONE;
			break;
		}
		return true;
	}

	/**
	 * Runs every 100 ms on the Timer's thread: saves the opened levels and shows the full-screen
	 * banner when the game thread asks for it.
	 */
	public void StepGameActivity() {
		if (need_to_save_levels) {
			need_to_save_levels = false;
			getSharedPreferences("ua.org.allevio.v201311.boost", MODE_PRIVATE)
			.edit()
			.putInt(MainMenu.PREF_OPEN_1LEVELS, MainMenu.open_levels_of_room[0])
			.commit();
		}
		if (need_charboost) {
			need_charboost = false;
			banner_percent = 0;
			mode_load_banner = 4;
		}
	}
}
