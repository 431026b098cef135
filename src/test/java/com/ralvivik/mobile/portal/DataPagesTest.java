/*
 * Tests a list view page filled from a module's SQLite table. Tapping a row must open a
 * multi-content page titled with that row's text, whose body holds the title, a text and an image.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.saba.R;

import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirMultiContentPage;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A list view page over the module's SQLite table, and a multi-content page with text and an
 * image variable.
 */
@RunWith(PortalTestRunner.class)
public class DataPagesTest {

	@Test
	public void aListFromTheModulesDatabaseLeadsToAMultiContentPage() throws Exception {
		Host host = new Host();
		assertTrue(host.openInstalled(102, 11) instanceof ExirListviewPage);
		ListView list = (ListView) host.current().findViewById(R.id.listView1);
		// The module's table supplies exactly three rows.
		assertEquals(3, list.getCount());
		assertTrue(host.texts().contains("\u062d\u0630\u0641 \u0633\u0631\u0648\u06cc\u0633"));

		// a tap runs the default command: the selected row's title goes to $guideTitle, the caption
		host.tap("\u062d\u0630\u0641 \u0633\u0631\u0648\u06cc\u0633");
		assertTrue(host.current() instanceof ExirMultiContentPage);
		// The tapped row's title becomes the new page's caption, so the two strings must be
		// identical.
		assertEquals("\u062d\u0630\u0641 \u0633\u0631\u0648\u06cc\u0633", host.current().getTitle().toString());
		LinearLayout body = (LinearLayout) host.current().findViewById(R.id.body_form_layout);
		// the title (centred), the text (right) and the image
		assertEquals(3, body.getChildCount());
		assertTrue(body.getChildAt(2) instanceof ImageView);
	}
}
