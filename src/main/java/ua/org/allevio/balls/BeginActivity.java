package ua.org.allevio.balls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;

/**
 * Launcher: shows the logo for about two seconds, then hands on to LoadingGame.
 */
public class BeginActivity extends Activity {

	private Timer t_logo_menu;
	private int cnt_logo = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
	}

	@Override
	public void onResume() {
		super.onResume();
		t_logo_menu = new Timer();
		t_logo_menu.scheduleAtFixedRate(new StepUpdaterLogoMenu(this), 0, 100);
	}

	@Override
	protected void onPause() {
		super.onPause();
		t_logo_menu.cancel();
		t_logo_menu.purge();
	}

	/** Runs every 100 ms on the Timer's thread; the 20th step starts LoadingGame. */
	public void StepLogoMenu() {
		cnt_logo++;
		if (cnt_logo == 20) {
			startActivity(new Intent(this, LoadingGame.class));
			finish();
		}
	}
}
