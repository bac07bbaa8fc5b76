/*
 * Stacks two full-size children, a menu underneath and a content view drawn on top, and reveals
 * the menu by sliding the content to the right. toggle and closeMenu start a TranslateAnimation on
 * the content, and SlideAnimationListener then lays the content out at its final left edge and
 * clears the shared animating flag. While that flag is set, toggle, closeMenu and moveContent do
 * nothing. offsetX records how far the content is open and drives both the open-or-close choice
 * and the animation duration.
 */
package com.elranex.smb.adrouterclient.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.common.MenuProvider;
import com.elranex.smb.adrouterclient.ui.adapter.MenuAdapter;
import com.elranex.smb.adrouterclient.utils.DisplayUtils;

public class SlideMenuView extends ViewGroup {
	private final String logTag = "SlideMenuView: ";

	private static int DEFAULT_MENU_WIDTH = 260;
	private static int NO_VALUE = -1;

	private View contentView;
	private Activity activity;
	private MenuAdapter menuAdapter;
	private ListView menuList;
	private int gap = NO_VALUE;
	private int menuWidth = NO_VALUE;
	/**
	 * Current left edge of the content in pixels, set by moveContent and toggle; closeMenu does
	 * not reset it.
	 */
	private int offsetX = NO_VALUE;
	boolean animating = false;

	/**
	 * The menu is added first and the content second, so the content draws over the menu and
	 * checkChildCount sees exactly two children.
	 */
	public SlideMenuView(Activity activity, View Menu, View Content) {
		super(activity);
		this.activity = activity;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(Menu, lp);
		addView(Content, lp);

		contentView = Content;
		menuWidth = DisplayUtils.dpToPx(activity, DEFAULT_MENU_WIDTH);
	}

	/**
	 * The deltas are relative to the current layout and move only what is drawn; fill-after holds
	 * the last frame until the listener lays the view out at endLeft.
	 */
	private void animateSlide(int fromXDelta, int toXDelta, final int endLeft) {
		animating = true;
		TranslateAnimation animation = new TranslateAnimation(fromXDelta,
				toXDelta, 0, 0);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setFillAfter(true);
		animation.setDuration(getDuration());
		animation.setAnimationListener(new SlideAnimationListener(this,
				contentView, endLeft));
		contentView.startAnimation(animation);
	}

	private void checkChildCount() {
		if (2 != getChildCount()) {
			throw new IndexOutOfBoundsException(
					"Can ONLY contains two view!");
		}
	}

	/**
	 * Scales a 300 ms base by how close offsetX is to menuWidth: with menuWidth 780, offsetX 780
	 * gives 300 ms and offsetX 390 gives 150 ms.
	 */
	private int getDuration() {
		int delta = offsetX - menuWidth;
		if (delta <= 0) {
			delta = -delta;
		}
		return Math.abs((menuWidth - delta) * 300 / menuWidth);
	}

	public void initMenu() {
		menuAdapter = new MenuAdapter(this.activity, MenuProvider.getMenuItems(), 0);
		// findViewById searches this view's children, so the menu view passed to the constructor
		// must contain this ListView.
		menuList = (ListView) findViewById(R.id.widget_menu_list);
		menuList.setAdapter(menuAdapter);
	}

	public void moveContent(int gap) {
		// 只有当滑动菜单处于打开状态 且 不在动画状态中时，才有效
		if (!isOpen() || animating) {
			return;
		}
		contentView.layout(gap, 0, gap + getWidth(), contentView.getHeight());
		offsetX = gap;
	}

	public boolean isOpen() {
		// Open means the content's left edge is anywhere other than 0, including a partial drag.
		return contentView.getLeft() != 0;
	}

	public void toggle() {
		if (animating)
			return;

		// The constructor already sets a 260 dp width, so the container width minus gap is used
		// only if menuWidth was set to -1.
		menuWidth = (NO_VALUE == menuWidth ? getWidth() - gap : menuWidth);

		if (isOpen()) {
			Logger.logInfo(logTag + "sliding, currentWidth: " + offsetX);
			Logger.logInfo(logTag + "sliding, width: " + menuWidth);
			// Below 95 % of the menu width, or exactly at it, the content closes; otherwise it
			// settles at menuWidth. With menuWidth 800, 700 closes, 780 opens fully and 800
			// closes.
			if ((offsetX < (menuWidth * 0.95)) || (offsetX == menuWidth)) {
				Logger.logInfo(logTag + "sliding, ani I");
				animateSlide(0, -offsetX, 0);
			} else {
				Logger.logInfo(logTag + "sliding, ani II");
				animateSlide(0, menuWidth - offsetX, menuWidth);
				offsetX = menuWidth;
			}

		} else {
			offsetX = menuWidth;
			animateSlide(0, menuWidth, menuWidth);
		}
	}

	public void closeMenu() {
		if (animating) {
			Logger.logInfo(logTag+"sliding2 return directly");
			return;
		}
		
		if (isOpen()) {
			Logger.logInfo(logTag+"sliding2 is open before ani");
			animateSlide(0, -offsetX, 0);
		} 
		
		Logger.logInfo(logTag+"sliding2 finish");
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int padding = 0;
		checkChildCount();

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int h = child.getMeasuredHeight();
			// Every child is placed at left 0, so a layout pass also puts the content back over
			// the menu.
			child.layout(0, padding, child.getMeasuredWidth(), h);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Both dimensions must be EXACTLY, and the children get the same specs, so the menu and
		// the content each fill the view.
		if (widthMode != MeasureSpec.EXACTLY
				|| heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		// The children are given the same width and height as the scrollLayout
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	public void setGap(int gap){
		this.gap = gap;
	}
	
	public void setMenuWidth(int menuWidth){
		this.menuWidth = menuWidth;
	}
}
