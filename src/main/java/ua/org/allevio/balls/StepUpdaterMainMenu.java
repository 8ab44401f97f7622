/*
 * TimerTask whose each run calls StepMainMenu on the held MainMenu, on the timer's thread.
 */
package ua.org.allevio.balls;

import java.util.TimerTask;

public class StepUpdaterMainMenu extends TimerTask {

	MainMenu act;

	StepUpdaterMainMenu(MainMenu act) {
		this.act = act;
	}

	@Override
	public void run() {
		act.StepMainMenu();
	}
}
