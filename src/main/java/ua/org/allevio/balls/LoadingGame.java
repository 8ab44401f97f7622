package ua.org.allevio.balls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;

/**
 * Loading screen: shown for about a second, then hands on to the main menu.
 */
public class LoadingGame extends Activity {

	private Timer t_loading_game;
	private int cnt_loading = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
	}

	@Override
	public void onResume() {
		super.onResume();
		t_loading_game = new Timer();
		t_loading_game.scheduleAtFixedRate(new StepUpdaterLoadingGame(this), 0, 100);
	}

	@Override
	protected void onPause() {
		super.onPause();
		t_loading_game.cancel();
		t_loading_game.purge();
	}

	/** Runs every 100 ms on the Timer's thread; the 10th step starts MainMenu. */
	public void StepLoadingGame() {
		cnt_loading++;
		if (cnt_loading == 10) {
			startActivity(new Intent(this, MainMenu.class));
			finish();
		}
	}
}
