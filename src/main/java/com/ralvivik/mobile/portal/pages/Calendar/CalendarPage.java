/*
 * Builds a grid for today's Jalali month. monthCells converts the month's first day to Gregorian
 * to find its weekday and pads the grid, the adapter draws each cell and highlights today, and a
 * tap on a day opens AddCustomEventDialog. Saving the dialog appends the new event's XML to the
 * variable named in the intent. It then raises the intent's signal through the command runner
 * passed by Nasim1PortalCustomSystemCommandRunner.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterPage;
import com.ralvivik.mobile.portal.utils.TextManager;

import exir.commandRunner.ExirCommandRunner;
import exir.variableManager.ExirVariableValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sama.framework.app.Portlet;
import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;

/**
 * The calendar of the calendar service: the days of the current Jalali month, weeks from
 * Saturday. A day takes an event (AddCustomEventDialog); a saved event is added to the
 * service's events variable as a UserEvent's XML, then the service's signal is raised.
 */
public class CalendarPage extends Portlet {

	/**
	 * Month titles, indexed by Jalali month minus one.
	 */
	private static final String[] MONTHS = { "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646",
			"\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f", "\u062a\u06cc\u0631",
			"\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u06cc\u0648\u0631", "\u0645\u0647\u0631",
			"\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u06cc", "\u0628\u0647\u0645\u0646",
			"\u0627\u0633\u0641\u0646\u062f" };

	private ExirCommandRunner commandRunner;

	/**
	 * The days of a Jalali month as grid cells: blanks before its first day so that each day
	 * falls under its weekday (Saturday first), then the day numbers.
	 */
	static List<String> monthCells(int year, int month) {
		List<String> cells = new ArrayList<String>();
		Date g = DateUtils.jalali2Gregorian(new Date(year, month, 1));
		Calendar c = Calendar.getInstance();
		c.set(g.year, g.month - 1, g.day);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so % 7 gives Saturday 0, Sunday 1 and
		// Friday 6. A month starting on a Tuesday (3) gets three blanks.
		int blanks = c.get(Calendar.DAY_OF_WEEK) % 7;
		for (int i = 0; i < blanks; i++)
			cells.add("");
		// Days are added until the date stops being valid, so a month of 30 days stops when day 31
		// fails.
		for (int day = 1; DateUtils.isValidDate(new Date(year, month, day).toString()); day++)
			cells.add(String.valueOf(day));
		return cells;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterPage());
		super.onCreate(savedInstanceState);
		// Fetched from the object repository; when the page was opened without one this is null,
		// and saving an event then changes nothing.
		commandRunner = (ExirCommandRunner) getSamaIntent().getObjectExtra("commandRunner");
		setContentView(R.layout.calendar_page);
		final Date today = DateUtils.today();
		setPageTitle(TextManager.convertToPersianNumber(today.toString()));
		((TextView) findViewById(R.id.calendar_month_title))
				.setText(MONTHS[today.month - 1] + " " + TextManager.convertToPersianNumber(String.valueOf(today.year)));
		final List<String> cells = monthCells(today.year, today.month);
		GridView grid = (GridView) findViewById(R.id.calendar_days);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cells) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(CalendarPage.this);
				tv.setText(TextManager.convertToPersianNumber(cells.get(position)));
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, 16, 0, 16);
				tv.setTextSize(16);
				// Only the current month is shown, so matching the day number finds today; blank
				// cells never match.
				boolean isToday = cells.get(position).equals(String.valueOf(today.day));
				tv.setBackgroundColor(isToday ? Color.rgb(21, 101, 192) : Color.rgb(227, 242, 253));
				tv.setTextColor(isToday ? Color.WHITE : Color.BLACK);
				return tv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Blank padding cells are ignored.
				if (cells.get(position).length() > 0)
					addEvent(new Date(today.year, today.month, Integer.parseInt(cells.get(position))));
			}
		});
	}

	private void addEvent(final Date day) {
		new AddCustomEventDialog(this, day, new AddCustomEventDialog.OnDialogButtonsClickListener() {
			public void onSaveClick(String title, String description) {
				// The event takes the stored calendar id from MobileSettings.
				UserEvent event = new UserEvent(title, description, day, MobileSettings.getInstance().calandarId,
						UserEvent.OWNER_TYPE.PERSON, UserEvent.STATUS.ACTIVE);
				String variable = getIntent().getStringExtra("eventsVariable");
				// The event is appended only when a runner and a non-empty variable name exist.
				// The signal is raised after that, so its handlers see the new XML.
				if (commandRunner != null && variable != null && variable.length() > 0) {
					ExirVariableValue events = commandRunner.getParamValue(variable);
					// The XML is appended rather than replacing the value, so earlier events stay
					// in the variable.
					events.setStringValue(events.getStringValue() + event.toXmlFormat());
				}
				String signal = getIntent().getStringExtra("signal");
				if (commandRunner != null && signal != null && signal.length() > 0)
					commandRunner.getAction().doSignal(signal);
			}

			public void onCancelClick() {
			}
		}).show();
	}
}
