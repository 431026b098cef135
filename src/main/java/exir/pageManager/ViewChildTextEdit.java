/*
 * Form text box, found by its view tag, whose value is its current text. Of the input rules it
 * holds, only the maximum length and the caption-only mode change the view itself; the minimum
 * length, the number range, the letter set and the leading-zero flag are kept in fields for other
 * code to check.
 */
package exir.pageManager;

import android.content.Context;
import android.widget.EditText;

/**
 * A text, number or date box of a form, with the rules that the form checks before a command.
 */
public class ViewChildTextEdit extends EditText implements ViewChild {

	public boolean allowZeroFirst = true;
	/**
	 * Long.MIN_VALUE and Long.MAX_VALUE as defaults mean there is no numeric bound until
	 * setMinimum or setMaximim narrows it.
	 */
	public long minimum = Long.MIN_VALUE;
	public long maximim = Long.MAX_VALUE;

	private String caption = "";
	private boolean required;
	private boolean justCaption;
	private int minLen;
	private String language = "";

	public ViewChildTextEdit(Context context) {
		super(context);
	}

	public String getName() {
		return getTag() == null ? null : getTag().toString();
	}

	public String getValue() {
		return getText().toString();
	}

	public void setValue(Object value) {
		// String.valueOf turns a null value into the text "null".
		setText(String.valueOf(value));
	}

	public void setCaption(String caption) {
		this.caption = caption == null ? "" : caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean getRequired() {
		return required;
	}

	/**
	 * A box that only shows its caption and takes no input.
	 */
	public void setJustCaption(boolean justCaption) {
		this.justCaption = justCaption;
		// Only focus is removed, so setValue can still fill the box.
		setFocusable(!justCaption);
	}

	public void setMaxLen(int maxLen) {
		// Zero or a negative length leaves the filters as they are; a positive length replaces any
		// filters already set with this single length filter.
		if (maxLen > 0)
			setFilters(new android.text.InputFilter[] { new android.text.InputFilter.LengthFilter(maxLen) });
	}

	public void setMinLen(int minLen) {
		this.minLen = minLen;
	}

	public int getMinLen() {
		return minLen;
	}

	/**
	 * The letters the box accepts: "persian", "arabic" or "english"; "" any.
	 */
	public void setLanguage(String language) {
		this.language = language == null ? "" : language;
	}

	public String getLanguage() {
		return language;
	}

	public void setMaximim(long maximim) {
		this.maximim = maximim;
	}

	public void setMinimum(long minimum) {
		this.minimum = minimum;
	}
}
