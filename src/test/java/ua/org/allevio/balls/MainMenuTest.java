/*
 * Checks the main menu by tapping zones of its 480x750 art: Play, rate, more games, the melody and
 * sound toggles, exit, Back and misses. It reads the started intents and MainMenu's static sound
 * flags and players, the settings saved across a restart, and that the drawing thread keeps going
 * after a pause and a surface hidden and shown again.
 */
package ua.org.allevio.balls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MainMenuTest extends AndroidHost {

	private ActivityController<MainMenu> menu;
	private MainMenuView view;

	@Before
	public void setUp() {
		menu = AndroidHost.open(MainMenu.class, null);
		view = (MainMenuView) menu.get().findViewById(R.id.mainmenu_view);
	}

	/** A tap at the middle of a zone of the 480x750 menu art. */
	private void tap(int x, int y) {
		AndroidHost.tap(view, x, y, 480, 750);
	}

	/** StepMainMenu unlocks taps six steps after the finger is lifted. */
	private void waitForUnlock() throws InterruptedException {
		// 800 ms covers the six 100 ms steps with room for the timer thread's delay.
		Thread.sleep(800);
	}

	private Intent started() {
		return shadowOf(menu.get()).getNextStartedActivity();
	}

	@Test
	public void playOpensLevelSelectForRoomOneWithAClick() {
		// Room 2 is set first so the check below shows Play resets num_room to 1.
		MainMenu.num_room = 2;
		tap(240, 482);
		assertEquals(SelectLevels.class.getName(), started().getComponent().getClassName());
		assertEquals(1, MainMenu.num_room);
		assertTrue(MainMenu.mpClick.isPlaying());
	}

	@Test
	public void rateStopsTheMelodyAndOpensTheStorePage() {
		assertTrue(MainMenu.mpMusicM.isPlaying());
		tap(238, 380);
		// The melody player is released and set to null before the store page is opened.
		assertNull(MainMenu.mpMusicM);
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=ua.org.allevio.balls", intent.getDataString());
	}

	@Test
	public void moreGamesOpensTheSecondStorePage() {
		tap(242, 675);
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=ua.org.allevio.v140512.logicballs2", intent.getDataString());
	}

	@Test
	public void melodyPausesAndStartsAgainOnceTapsUnlock() throws Exception {
		tap(125, 380);
		assertFalse(MainMenu.mask_enable_melody);
		assertFalse(MainMenu.mpMusicM.isPlaying());

		tap(125, 380);
		assertFalse("a tap while taps are locked does nothing", MainMenu.mask_enable_melody);

		waitForUnlock();
		tap(125, 380);
		assertTrue(MainMenu.mask_enable_melody);
		assertTrue(MainMenu.mpMusicM.isPlaying());
	}

	@Test
	public void soundOffIsMarkedOnTheMenuAndOnAgainClicks() throws Exception {
		MainMenuView.CustomThread thread = view.getThread();
		ShadowDrawingSurfaceView.Holder holder = (ShadowDrawingSurfaceView.Holder) view.getHolder();
		// The surface is created and sized so the drawing thread posts frames into holder.posted.
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, 0, 480, 750);

		tap(350, 380);
		assertFalse(MainMenu.mask_enable_sound);
		// Clearing posted means only a frame drawn after the tap can pass; Robolectric's canvas
		// description names the bitmaps drawn, here the sound-off marker.
		holder.posted = null;
		AndroidHost.waitFor("the sound off marker", 2000,
				() -> holder.posted != null && shadowOf(holder.posted).getDescription().contains("sound_off"));
		assertFalse(MainMenu.mpClick.isPlaying());

		waitForUnlock();
		tap(350, 380);
		assertTrue(MainMenu.mask_enable_sound);
		assertTrue(MainMenu.mpClick.isPlaying());
		view.surfaceDestroyed(holder);
		// surfaceDestroyed has stopped the drawing thread by the time it returns.
		assertFalse(thread.isAlive());
	}

	@Test
	public void aTapOutsideEveryZoneDoesNothing() {
		// Misses: a top corner, and a point between the Play tap at y 482 and the exit tap at y
		// 585.
		tap(20, 20);
		tap(240, 530);
		assertNull(started());
		assertFalse(menu.get().isFinishing());
		assertTrue(MainMenu.mask_enable_sound && MainMenu.mask_enable_melody);
	}

	@Test
	public void exitSavesTheSettingsReleasesTheSoundsAndTheNextStartReadsThemBack() throws Exception {
		MainMenu.open_levels_of_room[0] = 5;
		// Sound and then melody are switched off, each after the unlock, and exit at 235,585 must
		// save both with the opened count of 5.
		tap(350, 380);
		waitForUnlock();
		tap(125, 380);
		waitForUnlock();
		tap(235, 585);
		assertTrue(menu.get().isFinishing());
		assertNull(MainMenu.mpClick);
		assertNull(MainMenu.mpMusicM);
		menu.pause().stop().destroy();

		// The statics are overwritten so that only the saved settings can bring back 5 and both
		// flags false on the next start.
		MainMenu.open_levels_of_room[0] = 0;
		MainMenu.mask_enable_sound = MainMenu.mask_enable_melody = true;
		AndroidHost.open(MainMenu.class, null);
		assertEquals(5, MainMenu.open_levels_of_room[0]);
		assertFalse(MainMenu.mask_enable_sound);
		assertFalse(MainMenu.mask_enable_melody);
	}

	@Test
	public void backLeavesTheMenuAndReleasesTheSounds() {
		menu.get().onBackPressed();
		assertTrue(menu.get().isFinishing());
		assertNull(MainMenu.mpClick);
	}

	@Test
	public void pauseAndResumeKeepTheMenuWorking() throws Exception {
		menu.pause().stop().restart().start().resume();
		view = (MainMenuView) menu.get().findViewById(R.id.mainmenu_view);
		// The window hides and shows the same view's surface: its drawing thread starts again.
		ShadowDrawingSurfaceView.Holder holder = (ShadowDrawingSurfaceView.Holder) view.getHolder();
		// Create, destroy and create on one holder is the window hiding and showing the surface;
		// posted is cleared before the last create so only a frame from the new thread counts.
		view.surfaceCreated(holder);
		view.surfaceDestroyed(holder);
		holder.posted = null;
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, 0, 480, 750);
		AndroidHost.waitFor("a frame on the surface shown again", 2000, () -> holder.posted != null);
		tap(240, 482);
		assertEquals(SelectLevels.class.getName(), started().getComponent().getClassName());
	}
}
