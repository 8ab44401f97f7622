/*
 * TimerTask whose each run calls StepGameActivity on the held GameActivity, on the timer's thread.
 */
package ua.org.allevio.balls;

import java.util.TimerTask;

public class StepUpdaterGameActivity extends TimerTask {

	GameActivity act;

	StepUpdaterGameActivity(GameActivity act) {
		this.act = act;
	}

	@Override
	public void run() {
		act.StepGameActivity();
	}
}
