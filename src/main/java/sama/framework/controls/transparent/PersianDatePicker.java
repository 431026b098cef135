/*
 * Shows a Jalali date as text, starting at today. A tap opens a dialog with day, month and year
 * pickers side by side, and OK keeps the choice only when it is a real date. caption becomes the
 * dialog's title, and required is only stored for the form to read.
 */
package sama.framework.controls.transparent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;

/**
 * A Jalali date box: it shows its date; a tap opens year, month and day pickers.
 */
public class PersianDatePicker extends TextView {

	private Date selectedDate = DateUtils.today();
	private String caption = "";
	private boolean required;

	public PersianDatePicker(Context context) {
		super(context);
		setText(selectedDate.toString());
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pick();
			}
		});
	}

	/**
	 * Min and max are set before the value so that the value falls inside the range.
	 */
	private NumberPicker picker(int min, int max, int value) {
		NumberPicker p = new NumberPicker(getContext());
		p.setMinValue(min);
		p.setMaxValue(max);
		p.setValue(value);
		return p;
	}

	private void pick() {
		LinearLayout row = new LinearLayout(getContext());
		final NumberPicker day = picker(1, 31, selectedDate.day);
		final NumberPicker month = picker(1, 12, selectedDate.month);
		// Years offered run from 1300 to 1500, and every month offers days up to 31.
		final NumberPicker year = picker(1300, 1500, selectedDate.year);
		row.addView(day);
		row.addView(month);
		row.addView(year);
		new AlertDialog.Builder(getContext()).setTitle(caption).setView(row)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Date d = new Date(year.getValue(), month.getValue(), day.getValue());
						// Impossible combinations, such as day 31 of month 7, are dropped silently
						// and the old date stays.
						if (DateUtils.isValidDate(d.toString()))
							setSelectedDate(d);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Takes the date as given, without checking it; isValidDate can test it afterwards.
	 */
	public void setSelectedDate(Date date) {
		selectedDate = date;
		setText(date.toString());
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	public boolean isValidDate() {
		return DateUtils.isValidDate(selectedDate.toString());
	}

	public void setCaption(String caption) {
		// A null caption is stored as "", so the dialog title is never null.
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
}
