/*
 * Checks the game screen through GameDriver, mostly by running the game thread's steps one tick at
 * a time: rolling to a magnet, fixed and flipping corners, bombs, the banner after level five, and
 * play going on after a pause or a surface shown again. Two tests instead let the real game thread
 * run on the surface and wait for its results in real time.
 */
package ua.org.allevio.balls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

public class GameActivityTest extends AndroidHost {

	/** The game thread itself runs on the surface, in real time, through level 1 and into level 2. */
	@Test
	public void aSwipeRollsTheBallToAMagnetAndTheExitOpensTheNextLevel() throws Exception {
		GameDriver game = new GameDriver(0);
		game.view.surfaceCreated(game.holder);
		// From here the game thread steps on its own, so each check polls with a timeout instead
		// of ticking.
		AndroidHost.waitFor("the ball at its start", 2000, () -> game.ball().equals("6,12"));

		game.swipe('D');
		AndroidHost.waitFor("the ball to stop", 3000, () -> GameActivity.move_mode == 0);
		// The ball halts at 6,13, one cell short of 6,14, which keeps its value 2.
		assertEquals("6,13", game.ball());
		assertEquals(2, game.cell(6, 14));

		game.swipe('R');
		AndroidHost.waitFor("level 2", 3000, () -> MainMenu.CURRENT_NUM_LEVEL == 1);
		AndroidHost.waitFor("level 2's start", 2000, () -> game.ball().equals("8,13"));
		// StepGameActivity's 100 ms timer writes the opened count, so the saved value is awaited
		// as well.
		AndroidHost.waitFor("the opened level saved", 2000, () -> RuntimeEnvironment.getApplication()
				.getSharedPreferences("ua.org.allevio.v201311.boost", Context.MODE_PRIVATE)
				.getInt(MainMenu.PREF_OPEN_1LEVELS, 0) == 1);

		game.game.get().onBackPressed();
		assertTrue(game.game.get().isFinishing());
		// The level screen comes back and reads the opened count again: button 2 is now enabled,
		// button 3 still is not.
		AndroidHost.back(game.game, game.levels);
		assertTrue(SelectLevels.level_buttons[1].isEnabled());
		assertFalse(SelectLevels.level_buttons[2].isEnabled());
	}

	@Test
	public void aFixedCornerTurnsTheBall() throws Exception {
		GameDriver game = new GameDriver(11);
		assertEquals("9,15", game.ball());
		game.roll('L');
		// From 9,15 a left swipe reaches the corner at 8,15 and the ball ends at 8,8; the corner's
		// cell keeps its value 30.
		assertEquals("8,8", game.ball());
		assertEquals(30, game.cell(8, 15));
	}

	@Test
	public void aFlippingCornerTurnsAndFlipsAndLeavingTheFieldLaysTheLevelAgain() throws Exception {
		GameDriver game = new GameDriver(13);
		game.play("UR");
		assertEquals("10,15", game.ball());
		assertEquals(34, game.cell(10, 16));

		game.roll('D');
		assertEquals("5,17", game.ball());
		// After the flip the corner at 10,16 reads 37 instead of 34, and leaving the field keeps
		// the level at 13 instead of advancing.
		assertEquals(37, game.cell(10, 16));
		assertEquals(13, MainMenu.CURRENT_NUM_LEVEL);
	}

	@Test
	public void aMagnetRightAfterACornerStopsTheBallOnTheCorner() throws Exception {
		int[] level1 = BallsGame.dataLevels[0];
		// A small level built with BallsGame.c replaces level 1; dataLevels is shared static
		// state, so the finally block puts the real level back for later tests.
		BallsGame.dataLevels[0] = new int[] {BallsGame.c(8, 12, 1), BallsGame.c(12, 12, 33), BallsGame.c(12, 11, 2), 0};
		try {
			GameDriver game = new GameDriver(0);
			game.play("R");
			assertEquals("12,12", game.ball());
		} finally {
			BallsGame.dataLevels[0] = level1;
		}
	}

	@Test
	public void aHitBombCountsDownExplodesAndClearsItsCell() throws Exception {
		GameDriver game = new GameDriver(18);
		game.play("L");
		game.swipe('D');
		TreeSet<Integer> seen = new TreeSet<>();
		// Ticks until the cell at 6,15 is 0 again, collecting every value it passes through; i ==
		// 0 lets the first tick run before that check, and 1000 ticks bound the loop.
		for (int i = 0; i < 1000 && (i == 0 || game.cell(6, 15) != 0); i++) {
			game.tick();
			seen.add(game.cell(6, 15));
		}
		assertEquals("6,14", game.ball());
		// Each value from 5 to 29 must show up, the same range bombsActive treats as a live bomb.
		for (int value = 5; value <= 29; value++)
			assertTrue("bomb state " + value, seen.contains(value));
		assertEquals(0, game.cell(6, 15));
		game.play("R");
		assertEquals(19, MainMenu.CURRENT_NUM_LEVEL);
	}

	@Test
	public void theBannerAfterLevelFiveGrowsOverTheFieldAndATouchClosesIt() throws Exception {
		GameDriver game = new GameDriver(4);
		game.play("URUL");
		AndroidHost.waitFor("the banner", 1000, () -> GameActivity.mode_load_banner == 4);
		// Twenty ticks grow the banner, after which banner_percent must read 99.
		for (int i = 0; i < 20; i++) game.tick();
		assertEquals(99, GameActivity.banner_percent);

		game.swipe('U');
		// The swipe's DOWN only closes the banner without setting mode to DOWN, so its MOVE sets
		// no direction.
		assertEquals(0, GameActivity.mode_load_banner);
		assertEquals("the touch is no swipe", 0, GameActivity.move_mode);
	}

	@Test
	public void leavingAndComingBackLaysTheLevelAgainAndPlayGoesOn() throws Exception {
		GameDriver game = new GameDriver(0);
		game.play("D");
		// Losing focus and a full pause-to-resume cycle lay level 1 again, so the whole solution
		// DR is needed after surface().
		game.view.onWindowFocusChanged(false);
		game.game.pause().stop().restart().start().resume();
		game.surface();
		game.play("DR");
		assertEquals(1, MainMenu.CURRENT_NUM_LEVEL);
	}

	/** The window hides and shows the same view's surface: the game thread starts again and play goes on. */
	@Test
	public void theSurfaceShownAgainKeepsTheGameRunning() throws Exception {
		GameDriver game = new GameDriver(0);
		game.view.surfaceCreated(game.holder);
		game.view.surfaceDestroyed(game.holder);
		game.view.surfaceCreated(game.holder);
		game.view.surfaceChanged(game.holder, 0, 480, 800);
		game.swipe('D');
		AndroidHost.waitFor("the ball to stop at the magnet", 3000, () -> game.ball().equals("6,13"));
	}
}
