/*
 * Plays all 32 levels in order through GameDriver, one listed solution each, checking that every
 * solution opens the next level and that after the last one the end field is laid with the ball
 * placed and the end text shown.
 */
package ua.org.allevio.balls;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class BallsGameTest extends AndroidHost {

	/** A way through each of the 32 levels, one letter a swipe. */
	static final String[] SOLUTIONS = {
		"DR", "RDL", "LDL", "URU", "URUL", "LULUR", "LD", "URL", "LUL", "DLRL", "RDLLL", "LLDRD",
		"DL", "URR", "DDRU", "DLRU", "UDLUR", "DDLURD", "LDR", "DRD", "RRRU", "LDRU", "DDRDR", "LDDLUL",
		"DLRUD", "LLRDLU", "ULURDL", "LRULLD", "RDRLRUU", "ULDRRUR", "DRURUDR", "RULLRDRL",
	};

	@Test
	public void everyLevelCanBeFinishedAndTheLastOneLaysTheEndField() throws Exception {
		GameDriver game = new GameDriver(0);
		for (int level = 0; level < 32; level++) {
			assertEquals(level, MainMenu.CURRENT_NUM_LEVEL);
			game.play(SOLUTIONS[level]);
		}
		// The last solution leaves CURRENT_NUM_LEVEL at 32, and one more tick lays the end field
		// with the ball on cell 8,12.
		assertEquals(32, MainMenu.CURRENT_NUM_LEVEL);
		game.tick();
		assertEquals("8,12", game.ball());
		AndroidHost.waitFor("the end text", 1000, () -> "End of Levels. Press Back"
				.equals(((TextView) game.game.get().findViewById(R.id.game_text)).getText().toString()));
	}
}
