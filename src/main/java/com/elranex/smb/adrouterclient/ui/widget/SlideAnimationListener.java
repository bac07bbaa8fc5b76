/*
 * Finishes a content slide: when the translate animation ends, it moves the real layout to the
 * final left edge and clears the menu's animating flag so new slides are accepted.
 */
package com.elranex.smb.adrouterclient.ui.widget;

import android.view.View;
import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
	final SlideMenuView slideMenu;
	private final View content;
	private final int endX;

	SlideAnimationListener(final SlideMenuView slideMenu, final View content, final int endX) {
		this.slideMenu = slideMenu;
		this.content = content;
		this.endX = endX;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The fill-after transform is dropped first; otherwise the offset would be drawn on top of
		// the new layout position and count twice.
		content.clearAnimation();
		content.layout(endX, 0, endX + slideMenu.getWidth(), content.getHeight());
		slideMenu.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
