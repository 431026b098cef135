/*
 * One shared instance holds the month table and is created lazily on the first getInstance call.
 * clearAll empties that table for every caller holding the instance.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import java.util.Hashtable;

/**
 * The months of the Islamic calendar as the calendar service gives them (their lengths differ
 * by sighting of the moon), kept until the calendar service changes.
 */
public class IslamicYearMonthManager {

	private static IslamicYearMonthManager _Instance;

	private final Hashtable<String, Object> months = new Hashtable<String, Object>();

	public static IslamicYearMonthManager getInstance() {
		if (_Instance == null)
			_Instance = new IslamicYearMonthManager();
		return _Instance;
	}

	public void clearAll() {
		months.clear();
	}
}
