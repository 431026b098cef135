/*
 * Builds one text tab for each page of a view pager's adapter, inside a horizontally scrolling
 * strip. Colours and even distribution must be set before setViewPager, because the tabs take them
 * when they are built. A tab tap moves the pager, and the pager's page changes colour the selected
 * tab.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip over a view pager: one tab a page, the selected one marked; a tap shows its
 * page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private final LinearLayout strip;
	private ViewPager viewPager;
	private int titleColor = Color.BLACK;
	private int[] indicatorColors = { Color.BLUE };
	private boolean distributeEvenly;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport lets the strip stretch to the full width when its tabs are narrower than
		// the screen.
		setFillViewport(true);
		strip = new LinearLayout(context);
		addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTabTitelsColor(int color) {
		titleColor = color;
	}

	public void setSelectedIndicatorColors(int[] colors) {
		indicatorColors = colors;
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	/**
	 * The pager must already have its adapter; calling this again rebuilds the tabs.
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		strip.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 16, 24, 16);
			tab.setTextColor(titleColor);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Even distribution gives every tab width 0 and weight 1, so the tabs share the width
			// equally; otherwise each tab is as wide as its title.
			strip.addView(tab, distributeEvenly ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markSelected(position);
			}
		});
		// Marks the page shown now, since the listener only reacts to later changes.
		markSelected(pager.getCurrentItem());
	}

	private void markSelected(int position) {
		// Only the selected tab gets a colour, taken from the colours in turn by its index, so
		// with two colours tab 3 gets the second; the array needs at least one colour.
		for (int i = 0; i < strip.getChildCount(); i++)
			strip.getChildAt(i).setBackgroundColor(i == position ? indicatorColors[i % indicatorColors.length] : Color.TRANSPARENT);
	}
}
