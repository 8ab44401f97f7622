/*
 * Follows the app from its launcher through the logo and loading screens to the main menu,
 * checking each screen's type, that every screen left behind is destroyed because it finished, and
 * that the menu holds its banner view.
 */
package ua.org.allevio.balls;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AndroidHost {

	@Test
	public void launcherShowsLogoThenLoadingThenMainMenuWithItsBanner() throws Exception {
		ActivityController<? extends Activity> logo = AndroidHost.launch();
		assertTrue(logo.get() instanceof BeginActivity);

		ActivityController<? extends Activity> loading = AndroidHost.follow(logo);
		assertTrue(loading.get() instanceof LoadingGame);
		assertTrue(logo.get().isDestroyed());

		ActivityController<? extends Activity> menu = AndroidHost.follow(loading);
		assertTrue(menu.get() instanceof MainMenu);
		assertTrue(loading.get().isDestroyed());
		assertTrue(menu.get().findViewById(R.id.banner2ViewMain) instanceof AdView);
	}
}
