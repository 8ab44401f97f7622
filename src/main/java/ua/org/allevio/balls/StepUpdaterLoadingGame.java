/*
 * TimerTask whose each run calls StepLoadingGame on the held LoadingGame, on the timer's thread.
 */
package ua.org.allevio.balls;

import java.util.TimerTask;

public class StepUpdaterLoadingGame extends TimerTask {

	LoadingGame act;

	StepUpdaterLoadingGame(LoadingGame act) {
		this.act = act;
	}

	@Override
	public void run() {
		act.StepLoadingGame();
	}
}
