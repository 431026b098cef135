/*
 * Shows AddCustomEventDialog on a plain Robolectric activity for one fixed Jalali date and checks
 * that the date appears in its title. It then checks that save stays disabled until both the
 * description and the title hold text, and that saving hands both to the listener and dismisses
 * the dialog.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.mobile.portal.PortalTestRunner;
import com.ralvivik.mobile.portal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sama.framework.calendar.Date;

@RunWith(PortalTestRunner.class)
public class AddCustomEventDialogTest {

	@Test
	public void saveNeedsATitleAndADescriptionAndHandsThemOn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A two-slot array lets the anonymous listener write back what it received: slot 0 the
		// title, slot 1 the description.
		final String[] saved = new String[2];
		AddCustomEventDialog dialog = new AddCustomEventDialog(activity, new Date("1405/09/24"),
				new AddCustomEventDialog.OnDialogButtonsClickListener() {
					public void onSaveClick(String title, String description) {
						saved[0] = title;
						saved[1] = description;
					}

					public void onCancelClick() {
					}
				});
		dialog.show();
		assertTrue(((TextView) dialog.findViewById(R.id.dlg_txt_date_title)).getText().toString()
				.contains("\u06f1\u06f4\u06f0\u06f5/\u06f0\u06f9/\u06f2\u06f4"));
		Button save = (Button) dialog.findViewById(R.id.dlg_btn_save);
		((EditText) dialog.findViewById(R.id.dlg_edt_event_description)).setText("d");
		// Only the description has text at this point, so a disabled save shows the title is
		// required as well.
		assertFalse(save.isEnabled());
		((EditText) dialog.findViewById(R.id.dlg_edt_event_title)).setText("t");
		assertTrue(save.isEnabled());
		save.performClick();
		assertEquals("t", saved[0]);
		assertEquals("d", saved[1]);
		assertFalse(dialog.isShowing());
	}
}
