/*
 * Stand-in for the ads SDK's banner view, which no registry here serves. It is a plain View that
 * takes its place in a layout and shows nothing; loadAd, pause and destroy fetch nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
