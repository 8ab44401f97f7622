package ua.org.allevio.balls;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part around the app under Robolectric: starts its screens and passes on touches.
 * Tests extend it, so that each begins clean and leaves no screen running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class AndroidHost {

	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	/** Robolectric plays sounds only when told their length; statics from an earlier run are cleared. */
	@Before
	public void reset() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		MainMenu.mpMusicM = MainMenu.mpClick = MainMenu.mpAppl = MainMenu.mpGameOver = null;
		MainMenu.mpBomb1 = MainMenu.mpBomb2 = MainMenu.mpBomb3 = MainMenu.mpUdar = MainMenu.mpClick2 = null;
		GameActivity.mode_load_banner = 0;
		GameActivity.need_charboost = false;
		SelectLevels.marker_end_level = false;
	}

	/** Starts the activity that the manifest names as the launcher. */
	public static ActivityController<? extends Activity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(intent);
	}

	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Brings a screen up; its timers and threads run until closeAll. */
	public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen;
	}

	/** Pauses every screen still in front, so that no timer or game thread outlives its test. */
	@After
	public void closeAll() throws Exception {
		Field resumed = Activity.class.getDeclaredField("mResumed");
		resumed.setAccessible(true);
		for (ActivityController<? extends Activity> screen : screens)
			if (resumed.getBoolean(screen.get())) screen.pause();
		screens.clear();
	}

	/** Waits, running the main looper, until cond holds; fails after timeoutMs. */
	public static void waitFor(String what, long timeoutMs, BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the screen has started another, then brings that one up as Android does. */
	public static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> from) throws Exception {
		Activity activity = from.get();
		Intent[] next = new Intent[1];
		waitFor(activity.getClass().getSimpleName() + " to start a screen", 10000,
				() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		from.pause();
		ActivityController<? extends Activity> to = start(next[0]);
		from.stop();
		if (activity.isFinishing()) from.destroy();
		return to;
	}

	/** The finished screen under the top one comes back, as after Back. */
	public static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> under) {
		top.pause();
		under.restart().start().resume();
		top.stop().destroy();
	}

	/** Touch events at view coordinates; x, y in the refW by refH layout that the screen's art uses. */
	public static void touch(View view, int action, int x, int y, int refW, int refH) {
		shadowOf(Looper.getMainLooper()).idle();
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				x * view.getWidth() / (float) refW, y * view.getHeight() / (float) refH, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	public static void tap(View view, int x, int y, int refW, int refH) {
		touch(view, MotionEvent.ACTION_DOWN, x, y, refW, refH);
		touch(view, MotionEvent.ACTION_UP, x, y, refW, refH);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
