package ua.org.allevio.balls;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android would, from its launcher, and prints each screen until the main menu is up. */
public class StartApp extends AndroidHost {

	@Test
	public void start() throws Exception {
		ActivityController<? extends Activity> screen = AndroidHost.launch();
		System.out.println("screen: " + screen.get().getClass().getSimpleName());
		while (!(screen.get() instanceof MainMenu)) {
			screen = AndroidHost.follow(screen);
			System.out.println("screen: " + screen.get().getClass().getSimpleName());
		}
	}
}
