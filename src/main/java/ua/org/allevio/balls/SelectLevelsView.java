package ua.org.allevio.balls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The level screen's SurfaceView: MainMenuView's thread draws MainMenu.mBackgroundImage, here the
 * level background, scaled to the surface, without the menu's sound and melody markers.
 */
public class SelectLevelsView extends MainMenuView {

	public SelectLevelsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawMarkers = false;
	}
}
