/*
 * TimerTask whose each run calls StepLogoMenu on the held BeginActivity, on the timer's thread.
 */
package ua.org.allevio.balls;

import java.util.TimerTask;

public class StepUpdaterLogoMenu extends TimerTask {

	BeginActivity act;

	StepUpdaterLogoMenu(BeginActivity act) {
		this.act = act;
	}

	@Override
	public void run() {
		act.StepLogoMenu();
	}
}
