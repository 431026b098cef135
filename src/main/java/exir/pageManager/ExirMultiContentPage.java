/*
 * Offers its holder builders for text and image blocks in a vertical layout, and a text search
 * over the text blocks. onCreate attaches the holder, lets it set the content and default
 * commands, then applies the page theme. reset clears body_form_layout and has the holder set the
 * content again. The search keeps its current match in a one-element array shared by the bar's
 * listeners, and highlight both counts matches and paints them.
 */
package exir.pageManager;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.saba.R;

import exir.variableManager.ExirLocalVariableProvidor;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.cotainer.SelectableTextView;
import sama.framework.graphics.ImageUtils;

/**
 * The activity of a multi-content page: blocks of text and images, one under the other.
 */
public class ExirMultiContentPage extends ExirHolderPage {

	private ExirMultiContentPageHolder holder;

	public ExirMultiContentPage() {
	}

	public ExirMultiContentPage(ExirMultiContentPageHolder holder) {
		this.holder = holder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		holder = (ExirMultiContentPageHolder) attachHolder(savedInstanceState, R.layout.multi_content_page);
		if (holder == null)
			return;
		holder.androidAfterPageCreate(this);
		holder.setContent();
		holder.androidInitDefaultCommands();
		setSpecificTheme();
	}

	/**
	 * A block of text, aligned "right", "left" or "center", with the characters from selStart
	 * (selLength of them) in selColor.
	 */
	public void addTextToContent(StringBuffer text, LinearLayout layout, String alignment, int selStart,
			int selLength, String selColor) {
		SelectableTextView tv = new SelectableTextView(this);
		SpannableString s = new SpannableString(text);
		// The color span applies only when it starts inside the text and has a positive length,
		// and its end is clipped to the text. For example, with text of 10 characters, selStart 8
		// and selLength 5 color characters 8 and 9.
		if (selLength > 0 && selStart >= 0 && selStart < s.length())
			s.setSpan(new ForegroundColorSpan(parseColor(selColor)), selStart, Math.min(s.length(), selStart + selLength),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(s);
		// Any alignment other than "left" or "center", null included, gives right alignment.
		tv.setGravity("left".equals(alignment) ? Gravity.LEFT : "center".equals(alignment) ? Gravity.CENTER_HORIZONTAL
				: Gravity.RIGHT);
		// Inter-word justification exists only from API 26, so older devices keep ragged lines.
		if (holder.isJustified() && Build.VERSION.SDK_INT >= 26)
			tv.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		tv.setPadding(10, 5, 10, 5);
		layout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static int parseColor(String color) {
		try {
			return Color.parseColor(color);
		} catch (RuntimeException e) {
			// A color string that Color.parseColor rejects falls back to red.
			return Color.RED;
		}
	}

	/**
	 * An image from the assets, or from an image variable ("$name"), as wide as the width
	 * given in pixels or as a percentage of the screen ("50%"); the whole width when none.
	 */
	public void addImageToContent(String path, LinearLayout layout, String width, boolean multiTouch) {
		// A "$" path names an image variable, which is looked up without the "$"; when the path is
		// null or either source gives no image, nothing is added.
		Image image = path != null && path.startsWith("$") ? holder.getImageVariable(path.substring(1))
				: path == null ? null : ImageUtils.createImage(path);
		if (image == null)
			return;
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(image.getBitmap());
		iv.setAdjustViewBounds(true);
		int w = ViewGroup.LayoutParams.MATCH_PARENT;
		if (width != null && width.trim().length() > 0) {
			String t = width.trim();
			// A percentage is taken of the portlet width with integer arithmetic, so "50%" on a
			// 720-pixel width gives 360. Other text is read as pixels, and text that is not a
			// number throws NumberFormatException.
			w = t.endsWith("%") ? AppViewer.getPortletWidth() * Integer.parseInt(t.substring(0, t.length() - 1)) / 100
					: Integer.parseInt(t);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		layout.addView(iv, lp);
	}

	/**
	 * Shows the search bar of the profile layout in the page's header; its views tagged edit,
	 * ok, next and cancel search the text blocks, go to the next match and close the bar.
	 */
	public void startTextSearch(String profile, String editElement, String cancelElement, String okElement,
			String nextElement, ExirLocalVariableProvidor variables) {
		final LinearLayout header = (LinearLayout) findViewById(R.id.header_form_layout);
		// Any earlier header content, a previous search bar included, is removed first.
		header.removeAllViews();
		// The profile names a layout resource found by name at run time. It is inflated against
		// header only for layout parameters and then attached once by addView.
		final View bar = getLayoutInflater().inflate(getResources().getIdentifier(profile, "layout", getPackageName()),
				header, false);
		header.addView(bar);
		final EditText edit = (EditText) bar.findViewWithTag(editElement);
		// A one-element array lets the three listeners share and change the current match index.
		final int[] match = { -1 };
		bar.findViewWithTag(okElement).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// OK restarts from -1, so the search lands on the first match.
				match[0] = -1;
				findNext(edit.getText().toString(), match);
			}
		});
		bar.findViewWithTag(nextElement).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				findNext(edit.getText().toString(), match);
			}
		});
		bar.findViewWithTag(cancelElement).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty text clears every highlight, and then the bar is removed.
				highlight("", -1);
				header.removeView(bar);
			}
		});
	}

	/**
	 * Marks the match after match[0] (counting the matches of all blocks in order), or the
	 * first one again after the last.
	 */
	private void findNext(String text, int[] match) {
		// A first pass with current -1 counts the matches while marking all of them, so the modulo
		// below has a total. With no match, match[0] stays as it was.
		int total = highlight(text, -1);
		if (total == 0)
			return;
		// The index wraps around: with 3 matches and match[0] at 2, the next match is 0.
		match[0] = (match[0] + 1) % total;
		highlight(text, match[0]);
	}

	/**
	 * Highlights every match of text in the text blocks, the current one darker; gives the
	 * number of matches.
	 */
	private int highlight(String text, int current) {
		LinearLayout body = (LinearLayout) findViewById(R.id.body_form_layout);
		int n = 0;
		for (int i = 0; i < body.getChildCount(); i++) {
			if (!(body.getChildAt(i) instanceof TextView))
				continue;
			TextView tv = (TextView) body.getChildAt(i);
			// Each pass rebuilds the text from plain characters, which drops earlier spans,
			// including a selection color set by addTextToContent.
			SpannableString s = new SpannableString(tv.getText().toString());
			// Searching again from at + 1 also finds overlapping matches, so "aa" in "aaa" is
			// marked at 0 and at 1. Empty text starts the loop at -1, so nothing is marked.
			for (int at = text.length() == 0 ? -1 : s.toString().indexOf(text); at >= 0; at = s.toString().indexOf(text, at + 1)) {
				s.setSpan(new BackgroundColorSpan(n == current ? Color.rgb(255, 160, 0) : Color.YELLOW), at,
						at + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (n == current)
					tv.requestRectangleOnScreen(new android.graphics.Rect(0, 0, tv.getWidth(), tv.getHeight()));
				n++;
			}
			tv.setText(s);
		}
		return n;
	}

	public ExirPageHolder getPageHolder() {
		return holder;
	}

	public void reset() {
		((LinearLayout) findViewById(R.id.body_form_layout)).removeAllViews();
		holder.setContent();
	}
}
