package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves: a menu view that slides in
 * over an activity's content from the left or right edge, with the calls the pages make.
 */
public class SlidingMenu extends RelativeLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout menuFrame;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private int marginThreshold = 48;
	private int behindOffset;
	private boolean showing;
	private OnOpenedListener onOpened;
	private OnClosedListener onClosed;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		menuFrame.setVisibility(View.GONE);
	}

	/**
	 * Puts the activity's content inside this view, under the menu.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored: the content is always moved out of android.R.id.content. The
		// library, given SLIDING_WINDOW, would wrap the window's decor view, action bar included.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		addView(menuFrame, menuParams());
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private LayoutParams menuParams() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (mode == LEFT)
			lp.rightMargin = behindOffset;
		else
			lp.leftMargin = behindOffset;
		return lp;
	}

	public void setMenu(View menu) {
		menuFrame.removeAllViews();
		menuFrame.addView(menu);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setTouchmodeMarginThreshold(int threshold) {
		marginThreshold = threshold;
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		if (menuFrame.getParent() == this)
			menuFrame.setLayoutParams(menuParams());
	}

	public void setBehindOffsetRes(int res) {
		setBehindOffset(getResources().getDimensionPixelSize(res));
	}

	/**
	 * The shadow, scroll-scale and fade setters do nothing here, so no shadow or fade is ever
	 * drawn, unlike in the library.
	 */
	public void setShadowWidthRes(int res) {
	}

	public void setShadowDrawable(int res) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpened = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosed = listener;
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void showMenu(boolean animate) {
		if (showing)
			return;
		showing = true;
		menuFrame.setVisibility(View.VISIBLE);
		menuFrame.bringToFront();
		if (onOpened != null)
			onOpened.onOpened();
	}

	public void showContent(boolean animate) {
		if (!showing)
			return;
		showing = false;
		menuFrame.setVisibility(View.GONE);
		if (onClosed != null)
			onClosed.onClosed();
	}

	public void toggle(boolean animate) {
		if (showing)
			showContent(animate);
		else
			showMenu(animate);
	}

	/**
	 * A touch at the menu's edge (within the margin threshold) opens it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch down within the margin opens the menu at once here. In the library the menu
		// follows a drag from the edge.
		if (!showing && touchMode != TOUCHMODE_NONE && ev.getAction() == MotionEvent.ACTION_DOWN) {
			float x = mode == LEFT ? ev.getX() : getWidth() - ev.getX();
			if (touchMode == TOUCHMODE_FULLSCREEN || x <= marginThreshold) {
				showMenu(true);
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
