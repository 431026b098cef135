/*
 * Adds horizontal-swipe detection to a transparent page. The page feeds its touch coordinates and
 * actions to showSweepDelta, which keeps the start point in fields between calls and ends a swipe
 * in onLeftSwipe or onRightSwipe.
 */
package sama.framework.app.transparentPortlet;

import android.view.MotionEvent;

import exir.pageManager.ExirPageInteface;

/**
 * A list page that a horizontal swipe moves to the next (leftwards) or previous (rightwards)
 * page.
 */
public abstract class TransparentMultiLanguagePortlet extends TransparentPortlet implements ExirPageInteface {

	/** How far a finger must move sideways to be a swipe, in pixels. */
	public static final int SWEEP_DELTA = 100;

	protected boolean sweepMoveStart;
	protected int sweepDownX;
	private int sweepDownY;

	/**
	 * The caption is not kept.
	 */
	public TransparentMultiLanguagePortlet(Object caption) {
	}

	/**
	 * Follows a finger: true while it is moving sideways as a swipe; a swipe ends in onLeftSwipe
	 * or onRightSwipe.
	 */
	protected boolean showSweepDelta(int x, int y, int action) {
		if (action == MotionEvent.ACTION_DOWN) {
			sweepDownX = x;
			sweepDownY = y;
			sweepMoveStart = false;
			return false;
		}
		int dx = x - sweepDownX;
		if (action == MotionEvent.ACTION_MOVE) {
			// Once a move has gone more than 100 pixels sideways, and further sideways than
			// vertically, the gesture stays a swipe until the finger lifts or the gesture ends.
			if (Math.abs(dx) > SWEEP_DELTA && Math.abs(dx) > Math.abs(y - sweepDownY))
				sweepMoveStart = true;
			return sweepMoveStart;
		}
		boolean swiped = sweepMoveStart || Math.abs(dx) > SWEEP_DELTA && Math.abs(dx) > Math.abs(y - sweepDownY);
		sweepMoveStart = false;
		// Any other action resets the state, but only ACTION_UP calls back. E.g. down at x 300 and
		// up at x 150 with 20 pixels of vertical travel gives dx -150, so onLeftSwipe runs and
		// true is returned; a dx of 0 after a counted swipe goes to onRightSwipe.
		if (swiped && action == MotionEvent.ACTION_UP) {
			if (dx < 0)
				onLeftSwipe();
			else
				onRightSwipe();
		}
		return swiped;
	}

	protected abstract void onLeftSwipe();

	protected abstract void onRightSwipe();
}
