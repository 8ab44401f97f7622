package ua.org.allevio.balls;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches a level as a user does (main menu, Play, its level button) and plays it. The game thread's
 * own steps run here one at a time: each tick is the thread's 15 ms step, every 33rd also its 500 ms
 * bomb pass, followed by its frame where a frame changes play: the ball's start and the banner.
 */
public class GameDriver {

	final ActivityController<MainMenu> menu;
	final ActivityController<? extends Activity> levels;
	ActivityController<? extends Activity> game;
	CustomView view;
	ShadowDrawingSurfaceView.Holder holder;
	private int ticks;

	GameDriver(int level) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("ua.org.allevio.v201311.boost", Context.MODE_PRIVATE)
				.edit().putInt(MainMenu.PREF_OPEN_1LEVELS, level).commit();
		menu = AndroidHost.open(MainMenu.class, null);
		AndroidHost.tap(menu.get().findViewById(R.id.mainmenu_view), 240, 482, 480, 750);
		levels = AndroidHost.follow(menu);
		AndroidHost.tap(SelectLevels.level_buttons[level], 1, 1, 2, 2);
		game = AndroidHost.follow(levels);
		surface();
	}

	/** The surface is ready, as Android reports it: the view learns its 480x800 size and draws. */
	void surface() throws Exception {
		view = (CustomView) game.get().findViewById(R.id.game_view);
		holder = (ShadowDrawingSurfaceView.Holder) view.getHolder();
		view.surfaceChanged(holder, 0, 480, 800);
		tick();
	}

	private static Field field(String name) throws Exception {
		Field f = CustomView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Method method(String name, Class<?>... types) throws Exception {
		Method m = CustomView.CustomThread.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m;
	}

	int cell(int x, int y) throws Exception {
		return ((int[][]) field("mField").get(view))[x][y];
	}

	void tick() throws Exception {
		field("frameDelay").setLong(view, 15);
		if (++ticks % 33 == 0) field("bombDelay").setLong(view, 500);
		method("updateCoordinate").invoke(view.getThread());
		if (GameActivity.firstTime || GameActivity.mode_load_banner == 4)
			method("doDraw", Canvas.class).invoke(view.getThread(), holder.lockCanvas(null));
	}

	boolean bombsActive() throws Exception {
		for (int[] column : (int[][]) field("mField").get(view))
			for (int value : column)
				if (value >= 5 && value <= 29) return true;
		return false;
	}

	/** A finger drawn 120 of 480 units across the field, the way a player swipes. */
	void swipe(char direction) {
		int dx = direction == 'L' ? -120 : direction == 'R' ? 120 : 0;
		int dy = direction == 'U' ? -120 : direction == 'D' ? 120 : 0;
		AndroidHost.touch(view, MotionEvent.ACTION_DOWN, 240, 400, 480, 800);
		AndroidHost.touch(view, MotionEvent.ACTION_MOVE, 240 + dx, 400 + dy, 480, 800);
		AndroidHost.touch(view, MotionEvent.ACTION_UP, 240 + dx, 400 + dy, 480, 800);
	}

	/** Swipes, then lets the game run until the ball stands and every hit bomb has gone. */
	void roll(char direction) throws Exception {
		swipe(direction);
		for (int i = 0; GameActivity.move_mode != 0 || bombsActive(); i++) {
			assertTrue("the ball settles", i < 5000);
			tick();
		}
	}

	/** Plays swipes in turn; a banner that comes up between levels is closed with a touch first. */
	void play(String swipes) throws Exception {
		for (char c : swipes.toCharArray()) {
			AndroidHost.waitFor("the banner", 1000, () -> !GameActivity.need_charboost);
			if (GameActivity.mode_load_banner == 4) AndroidHost.tap(view, 240, 400, 480, 800);
			roll(c);
		}
	}

	/** The ball's cell, from its position in quarter cells. */
	String ball() {
		return CustomView.xLeft / 4 + "," + CustomView.yTop / 4;
	}
}
