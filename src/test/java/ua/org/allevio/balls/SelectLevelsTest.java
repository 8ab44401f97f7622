/*
 * Checks the level screen reached by the main menu's Play with an opened count of 3 saved: which
 * of the 32 buttons are enabled, that the level art is drawn, what an enabled or disabled button
 * and the bottom strip's Continue and Back zones do, and that taps outside the zones do nothing.
 */
package ua.org.allevio.balls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SelectLevelsTest extends AndroidHost {

	private ActivityController<MainMenu> menu;
	private ActivityController<? extends Activity> levels;

	/** Three levels finished earlier, then the main menu's Play. */
	@Before
	public void setUp() throws Exception {
		// A saved count of 3 enables buttons 1 to 4, which the loop below checks with i <= 3.
		RuntimeEnvironment.getApplication().getSharedPreferences("ua.org.allevio.v201311.boost", Context.MODE_PRIVATE)
				.edit().putInt(MainMenu.PREF_OPEN_1LEVELS, 3).commit();
		menu = AndroidHost.open(MainMenu.class, null);
		AndroidHost.tap(menu.get().findViewById(R.id.mainmenu_view), 240, 482, 480, 750);
		levels = AndroidHost.follow(menu);
	}

	private View view(int id) {
		return levels.get().findViewById(id);
	}

	/** A tap in the bottom strip of the 557x800 level art. */
	private void tapStrip(int x) {
		AndroidHost.tap(view(R.id.levels_view), x, 760, 557, 800);
	}

	private Intent started() {
		return shadowOf(levels.get()).getNextStartedActivity();
	}

	@Test
	public void openedLevelsAreEnabledAndAButtonStartsItsLevel() throws Exception {
		assertTrue(levels.get() instanceof SelectLevels);
		SelectLevelsView surface = (SelectLevelsView) view(R.id.levels_view);
		ShadowDrawingSurfaceView.Holder holder = (ShadowDrawingSurfaceView.Holder) surface.getHolder();
		surface.surfaceCreated(holder);
		surface.surfaceChanged(holder, 0, 480, 800);
		AndroidHost.waitFor("the level art, not black", 2000,
				() -> holder.posted != null && shadowOf(holder.posted).getDescription().contains("drawable/levels"));
		for (int i = 0; i < 32; i++)
			assertEquals("button " + (i + 1), i <= 3, SelectLevels.level_buttons[i].isEnabled());

		AndroidHost.tap(SelectLevels.level_buttons[4], 1, 1, 2, 2);
		// Button 5 is disabled, so its tap starts no screen.
		assertNull("a disabled button starts nothing", started());

		// butLevel3 starts index 2, as CURRENT_NUM_LEVEL counts levels from zero.
		AndroidHost.tap(view(R.id.butLevel3), 1, 1, 2, 2);
		assertEquals(GameActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(2, MainMenu.CURRENT_NUM_LEVEL);
	}

	@Test
	public void continueStartsTheHighestOpenedLevel() {
		// x 105 on the 557-wide strip is Continue; with 3 opened it starts index 3, the highest
		// enabled button.
		tapStrip(105);
		assertEquals(GameActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(3, MainMenu.CURRENT_NUM_LEVEL);

		// A stored count past the last level opens all 32 buttons, and Continue starts the last.
		MainMenu.open_levels_of_room[0] = 32;
		// Pausing and resuming makes the screen set its buttons from the new count.
		levels.pause().resume();
		assertTrue(SelectLevels.level_buttons[31].isEnabled());
		tapStrip(105);
		assertEquals(31, MainMenu.CURRENT_NUM_LEVEL);
	}

	@Test
	public void aTapOutsideTheZonesDoesNothing() {
		// x 280 on the strip and the point 280,710 above it fall outside every zone.
		tapStrip(280);
		AndroidHost.tap(view(R.id.levels_view), 280, 710, 557, 800);
		assertNull(started());
		assertFalse(levels.get().isFinishing());
	}

	@Test
	public void backClosesTheScreenAndTheMainMenuComesBack() {
		// x 447 on the strip is Back, which finishes the level screen.
		tapStrip(447);
		assertTrue(levels.get().isFinishing());

		AndroidHost.back(levels, menu);
		// Back on the menu, Play still opens the level screen.
		AndroidHost.tap(menu.get().findViewById(R.id.mainmenu_view), 240, 482, 480, 750);
		assertEquals(SelectLevels.class.getName(),
				shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
